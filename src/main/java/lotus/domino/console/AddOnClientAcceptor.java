package lotus.domino.console;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * This class runs in a separate thread in the generic add-on service to listen
 * for a client connection coming back to the server.
 */
class AddOnClientAcceptor extends Thread {
    DominoConsole dc;
    int sport;
    String host, name, svcname, svcport;
    private ServerSocket srvSock = null;
    private int sinst = 1; // instance
    private boolean stopflag = false;
    private int index;

    /**
     * This method is called when we stop the service.
     */
    public void setstop() {
	stopflag = true;
	this.interrupt();
    }

    /**
     * The constructor saves the information needed to accept client connections.
     * The listening socket is opened in Init(). For each accepted connection
     * new data and command maps are created, named
     * name_host_port_instance,
     * a start request is sent to the server, and when the server confirms,
     * a reader and a writer thread are started (look at AddOnClientReader/Writer threads).
     */
    public AddOnClientAcceptor( DominoConsole dc, String svcname,  String svcport, String name, String host, int sport, int index, ThreadGroup tg) {
        super(tg, tg.getName() + "-" + "AddOnClientAcceptor");
        this.dc = dc;
        this.name = name;
        this.host = host;
        this.svcname = svcname;
        this.svcport = svcport;
        this.sport = sport;
        this.index = index;
    }

    /**
     * Creates the server socket to listen for a connection
     */
    public int Init() {
        try {
            // Binds only to the console's local address with a backlog of 50, so clients on other
            // interfaces cannot connect.
            srvSock = new ServerSocket(sport, 50, dc.getLocalInetAddress());
            if (srvSock != null) {
		return (0);
            }
            return (1);
	} catch (BindException be) {
            Object[] msgargs = {String.valueOf(sport), dc.getLocalHostName()};
	    System.out.println(MessageFormat.format(dc.getRes().getString("msgBindProblem"), msgargs));
	    return(1);
	} catch (IOException ioe) {
            Object[] msgargs = {ioe.getMessage()};
	    System.out.println(MessageFormat.format(dc.getRes().getString("msgListenerSocketFail"), msgargs));
	    ioe.printStackTrace();
	    return(1);
	}

    }


    /**
     * The client connection acceptor. Waits for connections and starts the add-on service for each of them.
     */
    public void run() {
	// open connection to socket
	if (Init() > 0) return; // when no success we stop here

	Socket sock;
	// Each accepted connection is handled in turn; the loop does not accept again until the server
	// has answered the start request.
	while(!stopflag) {
	    try {
		sock = srvSock.accept();
	    } catch (IOException i) {
		// Closing the server socket makes accept() throw SocketException, which is how the loop
		// ends when stopping.
		if (i instanceof SocketException) break; // this is normal error if we stop thread, just get out
		if (i instanceof InterruptedIOException) continue;  // simply ignore this, timeout wakes up thread
		i.printStackTrace();
		continue;
	    }

	    // build a unique map name for this connection
	    java.lang.String mapname = name + "_" + host +"_"+sport+"_"+sinst++;

	    lotus.domino.console.ObjectStack dmap = dc.getAddOnDataMap(mapname);
	    lotus.domino.console.ObjectStack cmap = dc.getAddOnCmdMap(mapname);
	    java.lang.String cmdstr = "#AOSStart "+svcname+" "+mapname+" "+svcport;
	    dc.sendCommand(cmdstr, ((ServerMap) dc.getSmap().elementAt(index)).indx(), false);
	    // now wait for response
            String reason;
            try {
		// Blocks until the server answers on the command map; an interrupt drops this connection
		// attempt and goes back to accept().
		reason = (String)cmap.popObject();
	    } catch (InterruptedException ie) {
		closeSock(sock);
		dc.delAddOnDataMap(mapname);
		dc.delAddOnCmdMap(mapname);
		continue; // just ignore this, timeout wakes up thread
	    }

	    if (reason.equalsIgnoreCase("AddOnSvcStarted")) { // ALL IS OK Server started service
		// Start receive and transmit threads on these sockets
		java.lang.ThreadGroup tg = new ThreadGroup(getThreadGroup(), mapname);
		lotus.domino.console.AddOnClientReader r = new lotus.domino.console.AddOnClientReader(dc, mapname, sock, index, tg);
		r.start();
		lotus.domino.console.AddOnClientWriter w = new lotus.domino.console.AddOnClientWriter(dc, dmap, sock, index, tg);
		w.start();
	    } else {
		//  ERROR:  Server cannot start Add On Service
		MultilineLabel dml = new MultilineLabel(reason, FontDialog.getCurFont());

		PasswordDialog.showMessageDialog(dc, dml, dc.getRes().getString("msgError"),
		    JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
		// clean up data structures
    		dc.delAddOnDataMap(mapname);
		closeSock(sock);
	    }
	}

	// Closes the listening socket when the loop exits.
	finalize();

    }

    private void closeSock(Socket s) {
	try {
	    s.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Free the associated socket.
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
