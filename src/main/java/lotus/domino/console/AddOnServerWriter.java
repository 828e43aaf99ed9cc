package lotus.domino.console;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * This is a server thread that deals with the write intricacies of the 
 * socket.
 */
class AddOnServerWriter extends Thread {

    	DominoController dc;
	ClientInfo ci;
	Socket sock;
	String svcname;

    	private ObjectStack dmap;
	private boolean stopflag=false;

	/**
	 * The constructor saves the information needed to write to the socket.
	 */
	public AddOnServerWriter(DominoController dc, ClientInfo ci, String svcname, Socket sock, ThreadGroup tg) {
	    super(tg,tg.getName()+"-AddOnServerWriter");
	    this.dc = dc;
	    this.sock = sock;
	    this.ci = ci;
	    this.svcname = svcname;
	    // The data map is looked up once by service name; later changes to the client's maps are
	    // not seen.
	    this.dmap =  ci.getAddOnDataMap(svcname);
	}

	/**
	 * This method is called when we want to stope this thread
	 */
	public void setstop() {
		stopflag = true;
		this.interrupt();
	}

	/**
	 * THREAD.  this takes the messages from the data map and writes them to the socket.
	 */
	public void run() {
	    BinaryMsgFormat bmf;
	    byte[] buff;
	    ObjectStack p = null;
	    java.io.BufferedOutputStream bos = null;
	    try {
		bos =  new BufferedOutputStream(sock.getOutputStream());
	    }
	    catch (IOException e) {
		System.out.println(getName()+": BufferedOutputStream creation failed - "+e.getMessage());
		e.printStackTrace();
	    }
	    if (bos == null) {
		return;
	    }
			
	    System.out.println("AddOnServiceWriter started - " + getName());
	    while (!stopflag) {
	        try {
        		bmf = (BinaryMsgFormat) dmap.popObject();
		    } catch (InterruptedException ie) {
			continue; // just ignore, timeout wakes up thread
		    }
		    buff = bmf.bdata();
		    try {
			bos.write(buff, 0, buff.length);
			// Flushes after each message so the add-on client gets data without waiting for the
			// buffer to fill.
			bos.flush();
		    }
		    catch (IOException e) {
			System.out.println(getName()+": writing failed - "+e.getMessage());
			e.printStackTrace();
			stopflag = true;
		    }
	    }

	    StopAddOnService();
	}
	 
	/**
	 * Logs that the thread is exiting.
	 */
	public void finalize() {
		System.out.println(getName()+": thread exiting");
	}

	/**
	 * This method is called when the writing loop ends.
	 * It clears some variables in dc and stops reader thread for this writer.
	 */
	private void StopAddOnService() {
	    // Ends the service on the server and then stops the reader of the same session.
	    dc.dominoService().stopAddOnSvcByName(svcname);

	    // stop Reader thread of the same thread group
	    java.lang.ThreadGroup tg = getThreadGroup();
	    Thread tlist[] = new Thread[tg.activeCount()];
	    tg.enumerate(tlist, false);
	    for (int i = 0; i < tlist.length; i++) {
	    	if (tlist[i] instanceof AddOnServerReader) {
		    AddOnServerReader asr = (AddOnServerReader)tlist[i];
        	    asr.setstop();
		}	    
	    } 
	}

}
