package lotus.domino.console;

import java.io.BufferedWriter;
import java.util.Vector;

/**
 * This class is responsible for getting commands from the command queue and
 * send them for processing.
 */
class OS400DominoWriter extends Thread {

	private BufferedWriter oOutput;
	private Vector DominoCmdList;
	private volatile boolean stopflag = false;

	static {
		try {
			System.loadLibrary("LIBCNTRLR");

		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			System.out.println("Did not find LIBCNTRLR.SRVPGM");

		}
	}

	/*
	 * Native method used to send commands to Domino
	 */
	public native void putCmdOnCmdQ(String cmd, int length);

	public native void putPwdOnPwdQ(String cmd);

	/*
	 * OS400DominoWriter Constructor. Keeps the command queue to read from
	 */
	public OS400DominoWriter(Vector CmdQ) {
		DominoCmdList = CmdQ;
	}

	public void setstop() {
		this.stopflag = true;
		this.interrupt();
	}

	/**
	 * This method overrides the run method of the Thread class.
	 */
	public void run() {

		String cmd = null;
		while (!stopflag) {
			cmd = null;
			if (DominoCmdList.size() == 0) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
				}
				continue;
			}
			cmd = (String) (DominoCmdList.elementAt(0));
			DominoCmdList.removeElementAt(0);
			try {

				String passwordPrompts = "os400Password:";
				if (cmd.startsWith(passwordPrompts)
						&& cmd.length() > passwordPrompts.length()) {
					String extraGuff = cmd.concat("\n");
					cmd = extraGuff
							.substring(extraGuff.indexOf(':') + 1);
					cmd = cmd.substring(0, cmd.length());
					putCmdOnCmdQ(cmd, cmd.length());
					System.out.println("Returned from native code....");
				} else {
					putCmdOnCmdQ(cmd, cmd.length());
				}

			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
				System.out
						.println("OS400DominoWriter (General Exception): "
								+ e1.getMessage());
			}
		}
	}
}
