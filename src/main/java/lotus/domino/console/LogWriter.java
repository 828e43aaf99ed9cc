package lotus.domino.console;

import java.util.Vector;

/**
 * Process the request for log entries into the log file.
 */

class LogWriter extends Thread {

  	private Vector logList;
  	private LogMessages lmess;
	private boolean stopflag = false;


	/**
	   * Constructor for this object.
	   *
	   * @param logList Vector containing log entries
	   * @param lmess LogsMessages object.
	   */
	public LogWriter(Vector logList, LogMessages lmess) {
		this.logList = logList;
		this.lmess = lmess;
	}

	/**
	   * Stop the thread.
	   */
	public void setstop() { stopflag = true; interrupt();}

	/**
	   *
	   * Take queued log entries from the vector and write
	   * them to the log file.
	   */
	public void run() {


    		String msgEntry = null;

	  	while (!stopflag || logList.size() > 0) {
			msgEntry = null;
			// Polls every 100 ms while empty; setstop interrupts the sleep so the loop can exit.
			if (logList.size() == 0) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {}
			} else {
				// Take the oldest message from the vector
				msgEntry = (String)logList.elementAt(0);
				logList.removeElementAt(0);  // clear the entry taken

				// Add the entry to the log file
				lmess.writeLine(msgEntry);
			}
		}
  	}

 }
