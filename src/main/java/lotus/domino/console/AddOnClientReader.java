package lotus.domino.console;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * This class is a client thread, a reader. It is created by AddOnClientAcceptor object.
 * It reads the data from the user's client application connected to the local port
 * and forwards it to the server.
 */
class AddOnClientReader extends Thread {
    private static final int MAXCHAR = 2048;
    private DominoConsole dc;
    private Socket sock;
    private int index = 0;
    private String svcname;
    private boolean stopflag = false;

    /**
     * The constructor to save all the information needed to communicate
     */
    public AddOnClientReader(DominoConsole dc, String svcname, Socket sock, int index, ThreadGroup tg) {
        // svcname here holds the map name passed by the acceptor; it is sent to the server as the
        // command name of every data packet.
        super(tg, svcname + "-" + tg.getName() +"-AddOnClientReader");
        this.dc = dc;
        this.sock = sock;
        this.svcname = svcname;
	this.index = index; // index to a controller
    }

    /**
     * This method is called then we want to stop the thread
     */
    public void setstop() {
	stopflag = true;
	this.interrupt();
    }

    /**
     *
     * The client input thread.  This reads stuff from the socket and puts it on the command map.
     */
    public void run() {
        // First get the command map to push the strings on
        lotus.domino.console.ObjectStack cmap = dc.getCmap();
	java.lang.String input = null;
	BufferedInputStream br = null;

	try {
	    InputStream is = sock.getInputStream();
	    br = new BufferedInputStream(is);
	} catch (IOException e) {
	    System.out.println(getName() + ": BufferReader creation failed with error - " + e.getMessage());
	    e.printStackTrace();
	    return;
	}

	// now start getting the stuff
	byte[] bdata = new byte[MAXCHAR];
	int len = 0;

	while (!stopflag) {
	    try {
		// Reads whatever is available, up to 2048 bytes; -1 means the client closed the
		// connection.
		len = br.read(bdata, 0, MAXCHAR);
		if (len == -1) {
		    break;
		}
	    } catch (IOException ioe) {
		System.out.println(getName() + ": readLine failed with error - " + ioe.getMessage());
		// Setting the flag ends the loop on the next check, so the service is stopped the same way
		// as on end of stream.
		stopflag=true;
		continue;
	    }
	    // A new CommandMap is built for each read; the data call is given the length, since the
	    // buffer is reused and only its first len bytes are valid.
	    lotus.domino.console.CommandMap cp = new lotus.domino.console.CommandMap();
	    cp.cmd(svcname);
	    cp.data(bdata, len);
	    cp.group(false);
	    cp.dest("");
	    cp.indx(index); // set controller index
	    cp.type(13);
	    try {
		cmap.pushObject(cp);
	    } catch (InterruptedException ie3) {
		continue; // lost some data, just go ahead, don't block here
	    }
        }

	// Runs on every exit from the loop, so the server is always told to stop the service and the
	// paired writer is stopped.
	stopAddOnService();
	try {
	    sock.close();
	} catch (IOException e) {
	    System.out.println(getName() + ": socket close failed with error - " + e.getMessage());
	}
    }

    /**
     * Logs that the thread is exiting.
     */
    public void finalize() {
	System.out.println(getName() + ": thread exiting");
    }

    /**
     * This method stops the connection to the server.
     * and stops Writer thread for this write.
     */
    private void stopAddOnService() {
	java.lang.String buf = "#AOSStop " +svcname;
	dc.sendCommand(buf, ((ServerMap) dc.getSmap().elementAt(index)).indx(), false);

	// stop Writer thread of the same thread group
	java.lang.ThreadGroup tg = getThreadGroup();
	// The array is sized from an estimate; threads started after this call may be missed, and
	// unused slots stay null, which instanceof skips.
	Thread tlist[] = new Thread[tg.activeCount()];
	tg.enumerate(tlist, false);
	for (int i = 0; i < tlist.length; i++) {
	    if (tlist[i] instanceof AddOnClientWriter) {
		AddOnClientWriter aow = (AddOnClientWriter)tlist[i];
		aow.setstop();
	    }
	}

    }



}
