package lotus.domino.console;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

/**
 *  This is a server thread that will read data from the socket and queue
 *  it up into Message List for distribution. This class runs in separate
 *  thread.
 */
class AddOnServerReader extends Thread {
	private static final int MAXCHAR = 2048;
	private DominoController dc;
	private boolean stopflag = false;
	private DominoMsgList MsgList;
	private ClientInfo ci;
	private Socket sock;
	private String svcname;

	/**
	 * This method is called when we want to stope this thread.
	 * The interrupt lets the thread get out of sleeping mode.
	 */
	public void setstop() {
		stopflag = true;
		this.interrupt();
	}

	/**
	 * The constructor to save info needed for communicating
	 */
	public AddOnServerReader(DominoController dc, ClientInfo ci, String svcname, Socket sock, ThreadGroup tg) {
		super(tg,tg.getName()+"-AddOnServerReader");
		this.dc = dc;
		MsgList = dc.getMsgList();
		this.ci = ci;
		this.svcname = svcname;
		this.sock = sock;
	}

	/**
	 * THREAD.  This reads the socket and puts the stuff in the MsgList.
	 */
	public void run() {
		java.io.BufferedInputStream br = null;
		MsgInfo minfo;
		try {
			java.io.InputStream is = sock.getInputStream();
			if (is == null) {
				return;
			}
			br = new BufferedInputStream(is);
			byte[] bdata = new byte[MAXCHAR];
			int len = 0;
			System.out.println("AddOnServiceReader started - " + getName());
			while (!stopflag) {
				// Reads up to 2048 bytes per message; -1 ends the loop when the client closes the
				// socket.
				len = br.read(bdata, 0, MAXCHAR);
				if (len == -1) {
					break;
				}
				// Passes the length with the shared buffer, so only the bytes read in this pass
				// are valid in it.
				minfo = new MsgInfo(ci.getCId(), bdata, 13, len);
				minfo.message(svcname);
				MsgList.addElement(minfo);
			}
		} catch (IOException e) {
			System.out.println(getName()+": IOException="+e.toString());
			// Both branches test the same condition, so the second message is never printed.
			if (e instanceof SocketException || e instanceof EOFException) {
				System.out.println("Socket is closed");
			}
			else
			if (e instanceof SocketException || e instanceof EOFException) {
				System.out.println("SocketStream is corrupted");
			}
		}
		if (br != null) {
			try {
				br.close();
			}
			catch (IOException e) {
			}
		}

		// Notify Domino controller about stopping of the service
		StopAddOnService();
	}

	/**
	 * Logs that the thread is exiting.
	 */
	public void finalize() {
		System.out.println(getName()+": thread exiting");
	}

	/**
	 * This method is called when session to the client ends.
	 * This method clears some variables in dc and sends a message
	 * to the client.
	 * and stops Writer thread for this reader.
	 */
	private void StopAddOnService() {
		java.lang.String cmdstr = "AOSStop "+svcname;
		// Message type 11 carries the stop command, while data messages from the loop use type 13.
		MsgInfo mi = new MsgInfo(ci.getCId(), cmdstr.getBytes(), 11, cmdstr.getBytes().length);
		mi.message(svcname);
		MsgList.addElement(mi);
		// Both the reader and the writer call this on exit, so it may run twice for one service.
		dc.dominoService().stopAddOnSvcByName(svcname);

		// stop Writer thread of the same thread group
		java.lang.ThreadGroup tg = getThreadGroup();
		Thread tlist[] = new Thread[tg.activeCount()];
		tg.enumerate(tlist, false);
		for (int i = 0; i < tlist.length; i++) {
			if (tlist[i] instanceof AddOnServerWriter) {
				AddOnServerWriter aow = (AddOnServerWriter)tlist[i];
				aow.setstop();
			}
		}
	}

}
