/*
 * Accepts SSL client connections on one port and address in its own thread and starts a NewClient
 * for each accepted socket. run binds the listening socket through Init before it sets doneInit,
 * so callers can poll initialized() to learn that listening has begun. If binding fails, the
 * thread simply ends. setstop sets the flag the accept loop checks and interrupts the thread.
 */
package lotus.domino.console;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.SocketException;
import java.text.MessageFormat;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

// Listen on port in thread and create a NewClient upon a connect.

class ClientAcceptor extends Thread {

    DominoController dc;
    int sport;
	private SSLServerSocket srvSock = null;
	private InetAddress hInetAddress = null;
	private boolean stopflag = false;
	private boolean doneInit = false;


	public void setstop() {
		stopflag = true;
    	interrupt();
	}


	public ClientAcceptor(DominoController dc, InetAddress hInetAddr, int port) {
	    this.dc = dc;
		sport = port;
		hInetAddress = hInetAddr;
	}

	/**
	 * Returns 0 once the server socket exists and 1 on any failure, with a backlog of 50. A
	 * BindException gets its own message naming the port and host address.
	 */
	public int Init() {
		try {
		  srvSock = SSL.createServerSocket(sport, 50, hInetAddress);
		} catch (Exception ex) {
		  if (ex instanceof BindException) {
			System.out.println(MessageFormat.format(
					DominoController.getRes().getString("msgBindProblem"),
					new Object[] {String.valueOf (sport), dc.getHostInetAddress()}));
	  	} else {
			System.out.println(MessageFormat.format(
					DominoController.getRes().getString("msgListenerSocketFail"),
					new Object[] {ex.getMessage()}));
			ex.printStackTrace();
		  }
		  return 1;
		}
		if (srvSock == null) return 1;
		return 0;
	}


    public boolean initialized() {
    	return doneInit;
    }

	public void run() {
		SSLSocket cs = null;

		if (Init() > 0) return;

    	doneInit = true;

		// listen for client connect and handle each
		while (!stopflag) {
            cs = null;
            try {
                cs = SSL.getServerSocket(srvSock);
            } catch(Exception e) {
                // These failures print nothing and the loop rechecks stopflag; any other exception
                // is printed and the accept is retried.
                if(e instanceof InterruptedIOException
                   || e instanceof SocketException
                   || e instanceof SSLException) {
                       // no messages for an accept timeout or a closed socket
                       continue;
                } else {
                    System.out.println("ClientAcceptor::run warning: report this to customer support ...");
                    e.printStackTrace();
                    cs = null;
                }
            }
	        if ( cs == null) {
	            // There was a problem, just continue
	            continue;
		    }

    		// Start a new thread for client
        	new NewClient(dc, cs).start();

		}
        finalize();
	}


	/**
	 * Called at the end of run; srvSock is nulled after closing, so a second call does nothing.
	 */
	public void finalize() {
		if (srvSock != null) {
			try {
				srvSock.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			srvSock = null;
		}
	}
}
