/*
 * Watches the qosprobe addin through the probe message list and raises a timeout when the addin
 * goes quiet. run waits for probing to become active and queues the start command. Every two
 * seconds it then drains new probe messages, reports errors once per run of failures and records
 * the time of the last event. If nothing arrives within the controller's probe timeout, or the
 * addin reports a timeout, it flags this on QOSController, deactivates probing and posts a TIMEOUT
 * message to the QoS list. PrintMsg writes every message to QoSOutFile and filters console output
 * by DEBUG_QOS_PROBE.
 */
package lotus.domino.console;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QOSProbeThread extends Thread 
{
	private DominoController Controller;
	private QOSMsgList QOSMessageList;
	private QOSMsgList ProbeMessageList;
	/**
	 * Last one-based position read from ProbeMessageList; it starts at the list's curIndex, so
	 * messages queued before probing began are skipped.
	 */
	private int ProbeMsgIndex;
	private String Protocol; 
	private String QoSOutFile; 
	/**
	 * Zero unless DEBUG_QOS_PROBE is set; level 2 also writes qosprobe_debug.out.
	 */
	private int DebugLevel;
	private String debugMsg;

	public QOSProbeThread(DominoController Control, ClientInfo ci, ThreadGroup ptg, String thisProtocol,
						  QOSMsgList thisQOSMessageList, QOSMsgList thisProbeMessageList,String qoSOutFile) 
	{
		setName("QOSProbeThread");
		Controller = Control;
		Protocol = thisProtocol;
		QOSMessageList = thisQOSMessageList;
		ProbeMessageList = thisProbeMessageList;
		QoSOutFile = qoSOutFile;
		// Each new instance starts the debug file from scratch.
		File fdebug = new File("qosprobe_debug.out");
		if (fdebug.exists())
		{	
			fdebug.delete();
		}
		String envqpStr = System.getenv("DEBUG_QOS_PROBE");
		if (envqpStr != null )
		{
			// A non-numeric value makes Integer.parseInt throw from the constructor.
			DebugLevel = Integer.parseInt(envqpStr);
			if (DebugLevel == 2)
			{
				try
				{
					FileWriter fw = new FileWriter("qosprobe_debug.out", true);
					BufferedWriter out = new BufferedWriter(fw);
					out.write("DEBUG_QOS_PROBE file begin - settings:");
					out.newLine();
					out.newLine();
					out.write("QOS_PROBE_TIMEOUT= " + Controller.GetQOSProbeTimeout());
					out.newLine();
					out.flush();
					out.close();
				}
				catch(IOException e)
				{
					// DebugLevel = 2 said they wanted a debug file. Since we couldn't create one,
					// downgrade DebugLevel to 1 so we don't create a file later
					DebugLevel = 1;// 2 => 1
						System.out.println("Problem creating probe debug file.  Using DEBUG_QOS_PROBE=1.");
				}
			}
		}
	}

	/**
	 * With DebugLevel 1, messages of level 0 and 1 reach standard output and level 2 does not; the
	 * QoS output file receives every message at any level.
	 */
	private void PrintMsg(int level, String message)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String formattedDate = sdf.format(new Date());
		
		if (level <= DebugLevel)
		{
			System.out.println(formattedDate + " " + message);
	
			if (DebugLevel == 2)
			{	
				try
				{
					FileWriter fw = new FileWriter("qosprobe_debug.out", true);
							
					BufferedWriter out = new BufferedWriter(fw);
					try {
					out.write(formattedDate + " " + message);
					
					out.newLine();
					out.flush();
					} finally {
					out.close();
					}
				} 
				catch(IOException e) {}
			}
		}
		try
		{
			FileWriter fw = new FileWriter(QoSOutFile, true);
			
			BufferedWriter out = new BufferedWriter(fw);
			try {
			out.write(formattedDate + " " + message);
			
			out.newLine();
			out.flush();
			} finally {
			out.close();
			}
		} 
		catch(IOException e)
		{
			System.out.println("Problem writing QoS output file.");
		}
	}
	
	private void StartQoSProbe()
	{
			debugMsg = "QoS Probe: Starting qosprobe...";
			PrintMsg(2, debugMsg);
			Controller.getDominoCmdList().addElement(QOSConstants.QOS_START_PROBE_ADDIN);
			// Clearing the restart flag stops run from queuing the start command again on its next
			// pass.
			QOSController.set_QOS_PROBE_Restart(false);
	}
	private void QuitQoSProbe()
	{
			debugMsg = "QoS Probe: Quitting qosprobe...";
			PrintMsg(2, debugMsg);
			Controller.getDominoCmdList().addElement(QOSConstants.QOS_QUIT_PROBE_ADDIN);
	}

	public void run()
	{
		String OpMsg;
		String Type;
		String ObjectType;
		String ObjectValue;
		Date TimeNow = null;
		Date TimeLastEvent;
		boolean ErrorReported = false;
		boolean ProbeTimedOut = false;
		boolean FirstProbe = true;
		boolean ProbeStarted = false;
		QOSMsgInfo QOSProbeMessage;
		
		// Wait until probing is activated, then start the qosprobe addin
		try
		{
			// Polls every two seconds; an interrupt ends the wait without starting the addin.
			while (true)
			{
				if (QOSController.is_QOS_PROBE_Active())
				{	
					StartQoSProbe();
					break;
				}
				else
				{
					sleep(2000);
				}
			}
		}
		catch (InterruptedException e) 
		{
		}

		ProbeMsgIndex = ProbeMessageList.curIndex();
		TimeLastEvent = new Date();
		// An interrupt only cuts the current sleep short and re-enters the polling loop.
		while (true) 
		{
			try
			{
				while (true) 
				{
					sleep(2000);
					
					// Messages added by the pipe watcher always carry non-null OpMsg and Type,
					// which the compareTo calls below rely on.
					while (ProbeMessageList.hasNewElements(ProbeMsgIndex))
					{
						// Step first, then read: with ProbeMsgIndex at MAXMSGS, nextIndex wraps it
						// to 1.
						ProbeMsgIndex = ProbeMessageList.nextIndex(ProbeMsgIndex); 
						QOSProbeMessage = ProbeMessageList.readElement(ProbeMsgIndex);
						if (QOSProbeMessage == null) {
							continue;
						}
						OpMsg = QOSProbeMessage.OpMsg();
						Type = QOSProbeMessage.Type();
						ObjectType = QOSProbeMessage.ObjectType();
						ObjectValue = QOSProbeMessage.ObjectValue();

						debugMsg = "QoS Probe: OpMsg=" + OpMsg;
						if (Type != null) 
							debugMsg = debugMsg.concat(", Type=" + Type);
						if (ObjectType != null)
							debugMsg = debugMsg.concat(", ObjectType=" + ObjectType);
						if (ObjectValue != null)
							debugMsg = debugMsg.concat(", ObjectValue=" + ObjectValue);		

						// Don't print out for SUCCESS messages
						if (OpMsg.compareTo(QOSConstants.QOS_EVENT_SUCCESS) != 0) {
							PrintMsg(1, debugMsg);
						}

						if (OpMsg.compareTo(QOSConstants.QOS_EVENT_START) == 0) 
						{
							TimeLastEvent = new Date();
							ProbeStarted = true;
						} 
						else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_SUCCESS) == 0) 
						{
							ErrorReported = false;
							// Only the first success is reported at level 0.
							if (FirstProbe) 
							{
								debugMsg = "QoS Probe: The QoS Probe is probing.";
								PrintMsg(0, debugMsg);
								FirstProbe = false;
							}
							
							String PassFail = "(" + ObjectValue + "ms)";
							debugMsg = "QoS Probe: " + OpMsg + " " + PassFail;
							PrintMsg(1, debugMsg);
						} 
						else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_ERROR) == 0) 
						{
							// A run of errors is reported once; the next success clears
							// ErrorReported.
							if (ErrorReported == false) 
							{
								String PassFail = ": " + ObjectType + "=" + ObjectValue;
								debugMsg = "QoS Probe: " + OpMsg + PassFail;
								PrintMsg(0, debugMsg);
							}						
							ErrorReported = true;
						} 
						else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_TIMEOUT) == 0) 
						{
							debugMsg = "QoS Probe: The qosprobe addin has timed out.";
							PrintMsg(0, debugMsg);
							// Acted on below only while probing is active and a start event has
							// been seen; until then the flag stays set.
							ProbeTimedOut = true;
						}
						else 
						{
							// Unknown event
							debugMsg ="QoS Probe: Unknown QoS Probe event.";
							PrintMsg(1, debugMsg);
						}
						// Every message, of any kind, resets the silence timer.
						TimeLastEvent = new Date();
					}

					if (QOSController.is_QOS_PROBE_Active())
					{
						if (QOSController.does_QOS_PROBE_Need_Restart() == true)
						{
							ProbeStarted = false;
							StartQoSProbe();
						}

						if (ProbeStarted == true)
						{
							TimeNow = new Date();
							// If the timeout is 60000 ms and the last event was 61000 ms ago,
							// 61000 > 60000 marks a timeout; checks run every two seconds, so
							// detection can lag by that much.
							long Duration = TimeNow.getTime() - TimeLastEvent.getTime();
							if (Duration > Controller.GetQOSProbeTimeout())
							{
								debugMsg = "QoS Probe: The probe thread has not received a message from qosprobe within the timeout period.";
								PrintMsg(0, debugMsg);
								ProbeTimedOut = true;
							}
							if (ProbeTimedOut == true)
							{
								debugMsg = "QoS Probe: The qosprobe addin has timed out, is not responding, or is not running.";
								PrintMsg(0, debugMsg);
								
								// Mark the timeout as coming from the qosprobe addin
								QOSController.set_QOS_PROBE_Timeout(true);
								
								QOSController.deactivate_Probing();

								// Posted to the QoS message list rather than the probe list, so
								// the timeout reaches that list's readers.
								QOSMsgInfo MsgInfo = new QOSMsgInfo(QOSConstants.QOS_EVENT_TIMEOUT, QOSConstants.QOS_PROBE);
								QOSMessageList.addElement(MsgInfo);

								// Cleared once reported; ProbeStarted stays true.
								ProbeTimedOut = false;
							}
						}
					}
					else
					{
						// Keep the last event time current while probing is inactive
						TimeLastEvent = new Date();
					}
				}
			}
			catch (InterruptedException e) 
			{
			}
		}
	}
}
