/*
 * A background thread that sends "#update admins" to the chosen server and waits until setStopFlag
 * delivers the reply text. It then splits the reply into normal and restricted user names and
 * shows RestrictUserDialog with them. The wait cursor stays on from sending the command until the
 * reply is parsed.
 */
package lotus.domino.console;

import java.util.Vector;

public class RestrictUser extends Thread {

	public void setStopFlag(String str) {
		// The reply is stored before the flag is set, and interrupt wakes the sleep so the loop
		// sees the flag without waiting out the 200 ms.
		aInfoStr = str;
		stopflag = true;
		interrupt();
	}

	public RestrictUser(DominoConsole dc, int ServerIdx) {
		this.dc = dc;
		controller = ServerIdx;
	}

	public void run() {
		dc.setWaitCursorOn(true);
		dc.sendCommand("#update admins", controller, false);

		// If setStopFlag is never called, the thread keeps polling and never reaches the dialog.
		while (!stopflag) {
			try {
				sleep(200);
			} catch (InterruptedException e) {
			}
		}

		// Split the reply into normal and restricted users
		Vector NormalPerson = new Vector(20, 5);
		Vector RestrictPerson = new Vector(10, 5);

		if (aInfoStr != null && aInfoStr.length() > 0) {
			int index = 0;
			int len = aInfoStr.length();
			String s = "true";
			String line = null;
			int nextLine = 0, check = 0;

			// Each line is "name,flag". An empty line, meaning two newlines in a row, makes index
			// equal nextLine and ends parsing, so any lines after it are ignored.
			while (true) {
				nextLine = aInfoStr.indexOf('\n', index);
				if (nextLine == -1)
					nextLine = len;
				if (index >= nextLine)
					break;

				line = aInfoStr.substring(index, nextLine).trim();
				index = nextLine + 1;
				int comma = line.indexOf(',');
				if (comma == -1)
					comma = line.length();

				// A name is restricted when the text right after the first comma starts with
				// "true", so "A,true" and "A,trueX" are restricted. A line with no comma has
				// nothing after it and is counted as normal.
				check = line.regionMatches(comma + 1, s, 0, s.length()) ? 1
						: 0;
				if (check == 1)
					RestrictPerson.add(line.substring(0, comma));
				else
					NormalPerson.add(line.substring(0, comma));
			}
		}

		dc.setWaitCursorOn(false);
		RestrictUserDialog.showDialog(dc, NormalPerson, RestrictPerson);
	}

	private DominoConsole dc;
	private boolean stopflag = false;
	private String aInfoStr = null;
	private int controller = 0;
}
