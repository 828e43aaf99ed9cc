/*
 * Each started thread sends the notification mail, then kills the Domino server unless the restart
 * limit is reached, a QOS_NO_KILL file exists or the QOS_NOKILL setting is on. Before the kill it
 * stops probing and, if asked, triggers failover and collects nsd output. After a five-second wait
 * it starts a new starter thread if the server is down and no QOS_NO_RESTART file exists. The
 * static Kill_Complete flag lets other threads see, through is_Kill_Complete, that the kill
 * command was issued.
 */
package lotus.domino.console;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;

class QOSKillerThread extends Thread 
{
	private ThreadGroup ptg;
	private DominoController dc;
	private QOSController qc;
	private ClientInfo ci;
	private ResourceBundle rb;
	private boolean stopflag;
	private final String criticalException;
	/**
	 * Shared by all instances; it starts false in the static block and run sets it true after the
	 * kill command.
	 */
	private static AtomicBoolean Kill_Complete;
	/**
	 * QoSOutFile, runNsd and triggerFailover are static, so each new instance replaces the values
	 * that every existing instance reads.
	 */
	private static String QoSOutFile;
	private static boolean runNsd;
	private static boolean triggerFailover;
	static public int DebugOn;


	public QOSKillerThread(DominoController argdc, QOSController argqc, String qoSOutFile, boolean argrunNsd, boolean argtriggerFailover, String criticalException) 
	{
		rb = DominoController.getRes();
		stopflag = false;
		setName("QOSKillerThread");
		dc = argdc;
		qc = argqc;
		QoSOutFile = qoSOutFile;
		runNsd = argrunNsd;
		triggerFailover = argtriggerFailover;
		// Copies the controller's debug level when the thread is built; DebugMsg echoes to
		// standard output only when it is above zero.
		DebugOn = QOSController.DebugOn;
		this.criticalException = criticalException;
	}
	
	public void setstop() {
		stopflag = true;
		interrupt();
	}
	public void deleteThreadGroup(ThreadGroup ptg_argtg, int OpID) {}
	
	
	public static boolean is_Kill_Complete() 
	{
		return Kill_Complete.get();
	}
	public static void set_Kill_Complete(boolean arg) 
	{
		Kill_Complete.set(arg);
	}
	
	@Override
	public void run() 
	{
		// Sending mail first
		qc.sendMailNotifyWithOrigin(criticalException);
		
		// When the restart limit is reached, probing is stopped and marked disabled, and the
		// server is left running.
		if (qc.checkLimitation()) {
			QOSController.deactivate_Probing();
			QOSController.set_QOS_Probing_Disabled(true);
			DebugMsg("QoS Kill","QoS restart limitation reatched at " + dc.getQOSRstMaximum() + " times within " + dc.getQOSRstPeriod() + " ms. "+
                                                    "Will no longger Killed");
			return;
		}
		// The path is relative, so the marker file is looked up in the process working directory.
		File checkKillFile = new File("QOS_NO_KILL");
		if (checkKillFile.exists()) {
			DebugMsg("QoS Kill","The QOS_NO_KILL file exists.  QoS will not kill server.");
			return;
		} else if (dc.getQOSNoKill()) {
			DebugMsg("QoS Kill","The QOS_NOKILL is enabled.  QoS will not kill server.");
			return;
		}
	
		QOSController.deactivate_Probing();

		
		// Trigger failover, if any
		if (triggerFailover) {
			File file = new File("triggerImmediateServerFailover");
			DebugMsg("QoS Kill","Triggering failover...");
			try {
				// The failover marker file exists for about four seconds and is then deleted; an
				// interrupt from setstop cuts the wait short.
				file.createNewFile();
				try {Thread.sleep(4000);} catch (InterruptedException e) {}
				file.delete();
			} catch (IOException e) {
				DebugMsg("QoS Kill","Unable to create the failover file: " + e.getMessage());
			}
		}
		
		
		// run nsd to see how server is doing before killing it
		if (runNsd && dc.osTypeOS400 == false) {
			DebugMsg("QoS Kill","Running nsd...");
			DominoStarter.getNSDWithNSDCmd();
		}
				
		DebugMsg("QoS Kill","Killing Domino Server...");
		QOSController.set_SERVER_Ready(false);
		DominoStarter.killServerWithNSDCmd();
		DebugMsg("QoS Kill","Setting kill complete.");
		// Set as soon as the kill command returns, before anything confirms that the server has
		// stopped.
		set_Kill_Complete(true);
	
		// wait for the kill to take effect
		try {
			sleep(5000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// Checked once after the wait; if the server is still up, no restart is attempted and the
		// error goes only to standard output.
		if (DominoStarter.isDominoRunning() == false) {

			// A QOS_NO_RESTART file suppresses the automatic restart
			File noRestart = new File("QOS_NO_RESTART");

			if (noRestart.exists()) {
				DebugMsg("QoS Kill","The QOS_NO_RESTART file exists.  QoS will not restart the server.");
			} else {

				// Start a new DominoStarter thread
				DebugMsg("QoS Kill","Restarting DominoStarter thread");
				if (dc.osTypeOS400) {
					new OS400DominoStarter(dc, true).start();
				} else {
					new DominoStarter(dc, true).start();
				}
			}

		} else {
			ErrorMsg("QoS Kill","DominoStarter still running");
		}

	}
	
	/**
	 * Appends a timestamped line to QoSOutFile, opening and closing the file on every call and
	 * ignoring write failures; the same text is also printed when DebugOn is above zero.
	 */
	private void DebugMsg(String argLoc, String argMsg) {
		try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				String formattedDate = sdf.format( new Date() );
				FileWriter fw = new FileWriter(QoSOutFile, true);
				BufferedWriter out = new BufferedWriter(fw);	
				try {
				out.write(formattedDate + " " + argLoc + ": " + argMsg);
				
				out.newLine();
				out.flush();
				} finally {
				out.close();
				}
		  } catch (IOException e) {}
		if (DebugOn > 0) {
			PrintMsg(argLoc,argMsg,true);
		}
	}
	/**
	 * Errors go only to standard output, never to QoSOutFile.
	 */
	private void ErrorMsg(String argLoc, String argMsg) {
		PrintMsg(argLoc,argMsg,true);
	}
	private void PrintMsg(String argLoc, String argMsg, boolean addPID) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String formattedDate = sdf.format( new Date() );
		System.out.println(formattedDate + " " + argLoc + ": " + argMsg);
	}
	
	static {
		Kill_Complete = new AtomicBoolean();
		DebugOn = 0;
	}
}
