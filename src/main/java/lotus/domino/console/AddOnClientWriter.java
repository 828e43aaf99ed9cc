package lotus.domino.console;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 *  This thread writes all messages from the server to a user's application (as a client).
 *  When writing fails it stops.
 */
class AddOnClientWriter extends Thread {
    private DominoConsole dc;
    private ObjectStack dmap;
    private Socket sock;
    private int index;
    private boolean stopflag = false;

    /**
     * The constructor saves the information needed to write to the socket.
     */
    public AddOnClientWriter(DominoConsole dc, ObjectStack dmap, Socket sock, int index, ThreadGroup tg) {
        super(tg, tg.getName() + "-" + "AddOnClientWriter");
        this.dc = dc;
        this.sock = sock;
        this.dmap = dmap;
        this.index = index;
    }

    /**
     * This method is called when we want to stop this thread.
     * The interrupt lets the thread get out of sleeping mode.
     */
    public void setstop() {
	stopflag = true;
	this.interrupt();
    }


    /**
     * THREAD. this takes the messages from the data map and writes them to the socket.
     */
    public void run() {
        lotus.domino.console.BinaryMsgFormat bmf;
        byte[] buff;
        lotus.domino.console.ObjectStack p = null;
        java.io.BufferedOutputStream bos = null;

        // If the output stream cannot be opened the thread ends silently and the reader is not
        // stopped.
        try {
            bos =  new BufferedOutputStream(sock.getOutputStream());
        } catch (IOException ioe) {
        }
        if (bos == null) {
            return;
        }
        while (!stopflag) {
            try {
		// Blocks until the server sends data for this map; setstop() interrupts this wait.
		bmf = (lotus.domino.console.BinaryMsgFormat) dmap.popObject();
	    } catch (InterruptedException ie) {
		continue;  // just ignore, timeout wakes up thread
	    }
	    buff = bmf.bdata();
	    try {
		bos.write(buff, 0, buff.length);
		bos.flush();
	    } catch (IOException e4) {
		System.out.println(getName() + ": writing failed with error - " + e4.getMessage());
		stopflag = true;
	    }
        }

	// Also stops this writer itself, since it is in the same thread group.
	StopAddOnService();
    }

    /**
     * Logs that the thread is exiting.
     */
    public void finalize() {
        System.out.println("Thread " + getName() + " exiting");
    }

    /**
     * This method stops the writer threads of the same thread group.
     */
    private void StopAddOnService() {
	// stop Writer thread of the same thread group
	java.lang.ThreadGroup tg = getThreadGroup();
	Thread tlist[] = new Thread[tg.activeCount()];
	tg.enumerate(tlist, false);
	for (int i = 0; i < tlist.length; i++) {
	    if (tlist[i] instanceof AddOnClientWriter) {
		AddOnClientWriter acw = (AddOnClientWriter)tlist[i];
		acw.setstop();
	    }
	}

    }

}
