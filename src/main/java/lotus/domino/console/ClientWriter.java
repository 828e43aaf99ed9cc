package lotus.domino.console;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;

/********************************************************************************/
/** ClientWriter sends the messages of the DominoMsgList that are meant for one  */
/** client to it: text lines to version 1.0 clients, BinaryMsgFormat objects     */
/** to the others.                                                              */
/********************************************************************************/

class ClientWriter extends Thread {

	private DominoController dc;
	private ClientInfo ci;
	private boolean stopflag = false;
	private boolean textMode;
	private OutputStreamWriter textOut = null;
	private ObjectOutputStream objOut = null;
	private int sequence = 0;

	public ClientWriter(DominoController dc, ClientInfo ci) {
		super(ci.getThreadGroup(), "ClientWriter" + ci.getCId());
		this.dc = dc;
		this.ci = ci;
		textMode = ci.version().equalsIgnoreCase("1.0");
	}

	public void setstop() {
		stopflag = true;
		interrupt();
	}

	private void send(MsgInfo m) throws IOException {
		if (textMode) {
			String s = (m.data() != null) ? new String(m.data(), 0, m.length(), "UTF8") : m.message();
			if (s == null)
				return;
			textOut.write(s.endsWith("\n") ? s : s + "\n");
			textOut.flush();
		} else {
			BinaryMsgFormat bmf = new BinaryMsgFormat("msg", sequence++, null, 0, MsgFormat.MsgFormats[0]);
			if (m.data() != null) {
				bmf.setData(m.data(), m.length());
				bmf.svcname(m.message());
			} else {
				bmf.setBData(m.message());
				bmf.length = (m.message() == null) ? 0 : m.message().length();
			}
			bmf.msgType = m.type();
			objOut.writeObject(bmf);
			objOut.flush();
			objOut.reset();
		}
	}

	public void run() {
		DominoMsgList msgList = dc.getMsgList();
		int msgIndex = msgList.curIndex();
		int cid = ci.getCId();
		try {
			if (textMode)
				textOut = new OutputStreamWriter(ci.getSocket().getOutputStream(), "UTF8");
			else
				objOut = new ObjectOutputStream(ci.getSocket().getOutputStream());

			// the client first learns whether the server runs
			send(new MsgInfo(cid, DominoStarter.getDominoStatusMessage(), 7));

			while (!stopflag) {
				if (msgList.hasNewElements(msgIndex)) {
					msgIndex = msgList.nextIndex(msgIndex);
					MsgInfo m = msgList.readElement(msgIndex);
					if (m != null && (m.destination() == 999 || m.destination() == cid))
						send(m);
				} else if (HeartbeatTimer.isHBavailable()) {
					MsgInfo hb = HeartbeatTimer.getHBmsg();
					if (hb != null)
						send(hb);
				} else {
					try {
						sleep(100);
					} catch (InterruptedException e) {
					}
				}
			}
		} catch (IOException e) {
			if (!stopflag)
				new ControllerCmdParser(dc, "disconnect", ci, getThreadGroup()).start();
		}
	}
}
