package lotus.domino.console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/********************************************************************************/
/** ShellCmdParser runs the operating system commands that a client queues on    */
/** its shell stack, one after the other, and sends their output to the client.  */
/********************************************************************************/

class ShellCmdParser extends Thread {

	private ObjectStack cmdStack;
	private DominoController dc;
	private ClientInfo ci;
	private boolean win;
	private boolean stopflag = false;
	private Process proc = null;

	public ShellCmdParser(ObjectStack cmdStack, DominoController dc, ClientInfo ci, boolean win) {
		super(ci.getThreadGroup(), "ShellCmdParser" + ci.getCId());
		this.cmdStack = cmdStack;
		this.dc = dc;
		this.ci = ci;
		this.win = win;
	}

	public void setstop() {
		stopflag = true;
		Process p = proc;
		if (p != null)
			p.destroy();
		interrupt();
	}

	private void sendMessage(String msg) {
		if (ci.getApiConnection())
			msg = "BeginData\n" + msg + "\nEndData\n";
		dc.getMsgList().addElement(new MsgInfo(ci.getCId(), msg, 1));
	}

	public void run() {
		while (!stopflag) {
			String cmd;
			try {
				cmd = (String) cmdStack.popObject();
			} catch (InterruptedException e) {
				continue;
			}
			String[] cmdarray = win ? new String[] {"cmd", "/c", cmd}
									: new String[] {"/bin/sh", "-c", cmd};
			StringBuffer out = new StringBuffer();
			try {
				ProcessBuilder pb = new ProcessBuilder(cmdarray);
				pb.redirectErrorStream(true);
				proc = pb.start();
				proc.getOutputStream().close();
				BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
				String line;
				while ((line = br.readLine()) != null)
					out.append(line).append("\n");
				br.close();
				proc.waitFor();
			} catch (IOException e) {
				out.append(e.getMessage()).append("\n");
			} catch (InterruptedException e) {
			}
			proc = null;
			if (!stopflag)
				sendMessage(out.toString());
		}
	}
}
