/*
 * Tracks long-running applications reported through a message list, and raises a timeout event
 * when one stops reporting progress. The run loop wakes once a second and reads each new entry
 * from the apps message list. It dispatches on the entry's operation to add, update, remove or
 * clear entries in a static list, keeping QOSController's long-running-application counter in
 * step. After draining, and only when QOSController.is_QOS_PROBE_Timeout() returns true, it scans
 * the list and posts at most one timeout message to the QoS message list until a clear resets the
 * latch. PrintMsg appends each message to the QoS output file whatever the debug level.
 */
package lotus.domino.console;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.ListIterator;

public class QOSAppsThread extends Thread {

	private DominoController Controller;

	private QOSMsgList QOSMessageList;
	private QOSMsgList AppsMessageList;
	/**
	 * Position of the last entry read from AppsMessageList; run advances it with nextIndex before
	 * each read.
	 */
	private int AppsMsgIndex;

	private String QoSOutFile;
	/**
	 * Read from DEBUG_QOS_PROBE in the constructor, and 0 when that variable is unset; PrintMsg
	 * shows messages at or below this level on standard output.
	 */
	private int DebugLevel;
	private String debugMsg;
	/**
	 * Latch set after the first timeout message so later scans post no more; only
	 * ClearLongRunningAppsList resets it.
	 */
	private boolean appsTimeout = false;
	
	private static class LongRunningApp {
		String appName;
		String dbName;
		/**
		 * Time of the ADD or of the latest UPDATE; CheckLongRunningAppsProgress measures staleness
		 * from it.
		 */
		Date progressCheck;
		
		LongRunningApp(String appName, String dbName)
		{		
			this.appName = appName;
			this.dbName = dbName;
			this.progressCheck = new Date();
		}
	}

	/**
	 * Static, so every instance of this class shares it, while appsTimeout is per instance; its
	 * size should match QOSController's LongRunningApplications counter, which
	 * PrintLongRunningAppsList checks.
	 */
	private static LinkedList LongRunningAppsList = new LinkedList();

	public QOSAppsThread(DominoController C, ThreadGroup G, QOSMsgList QOSML, QOSMsgList AppsML, String qosOutFile) {
		this.setName("QOSAppsThread");

		this.Controller = C;

		this.QOSMessageList = QOSML;
		this.AppsMessageList = AppsML;
		QoSOutFile = qosOutFile;
		
		// Deleted at construction so each thread starts with an empty debug file, since PrintMsg
		// only ever appends to it.
		File DebugFile = new File("qosapps_debug.out");
		if (DebugFile.exists()) {
			DebugFile.delete();
		}
		
		String DebugVar = System.getenv("DEBUG_QOS_PROBE");
		if (DebugVar != null) {
			// A non-numeric value makes parseInt throw NumberFormatException out of the
			// constructor.
			DebugLevel = Integer.parseInt(DebugVar);
		}

	}

  private void PrintMsg(int level, String msg) {

	String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
		.format(new Date());
     
	// Example: with DebugLevel 1, a level-1 message reaches standard output but not the debug
	// file, which needs DebugLevel exactly 2; level-0 messages show whenever DebugLevel is 0 or
	// more.
	if (level <= DebugLevel) {
		System.out.println(time + " " + msg);
		
		if (DebugLevel == 2) {
			try {     
				FileWriter fw = new FileWriter("qosapps_debug.out", true);     			
				BufferedWriter bw = new BufferedWriter(fw);     
				try {
					bw.write(time + " " + msg);     
					bw.newLine();     
					bw.flush();     
				} finally {
					bw.close();     
				}
			} catch (IOException e) { }     
		}
	}

	// Runs for every message regardless of level, so QoSOutFile gets the full log; the file is
	// opened and closed on each call, and write errors are ignored.
	try {     
		FileWriter fw = new FileWriter(QoSOutFile, true);     			
		BufferedWriter bw = new BufferedWriter(fw);     
		try {
			bw.write(time + " " + msg);     
			bw.newLine();     
			bw.flush();     
		} finally {
			bw.close();     
		}
	} catch (IOException e) { }     

   }
   
   private void AddToLongRunningAppsList(String appName, String dbName) {

		LongRunningApp App = new LongRunningApp(appName, dbName);

		debugMsg = "QoS Applications: Adding " + appName + "[" + dbName + "] to long running apps list"; 
		PrintMsg(1,debugMsg);

		// There is no duplicate check: adding the same name pair twice leaves two entries and a
		// count of 2, and update or remove then touches only the first.
		LongRunningAppsList.add(App);
		QOSController.increment_LongRunningApplications();

		if (DebugLevel > 0)
			PrintLongRunningAppsList();		
   }

   private void UpdateLongRunningAppProgress(String appName, String dbName) {

	   boolean appFound = false;
	   
	   debugMsg = "QoS Applications: Updating progress for long running app " 
		   + appName + "[" + dbName + "]";
	   PrintMsg(1,debugMsg);

	   ListIterator it = LongRunningAppsList.listIterator(0);

	   while (it.hasNext()) {
		   LongRunningApp App = (LongRunningApp)it.next();

		   // Name and database must both match exactly; the first match gets the current time and
		   // the search stops.
		   if (App.appName.compareTo(appName) == 0 &&
		       App.dbName.compareTo(dbName) == 0) {
				App.progressCheck = new Date();
				appFound = true;
				break;
		   }
	   }
	   
	   if (!appFound) {
		   debugMsg = "QoS Applications: Could not update progress for long running app " + appName + "[" + dbName + "]!"; 
		   PrintMsg(1,debugMsg);
	   }
	   

	   if (DebugLevel > 0)
		   PrintLongRunningAppsList();

   }
   
   private void RemoveFromLongRunningAppsList(String appName, String dbName) {

	   boolean appFound = false;
	   
	   debugMsg = "QoS Applications: Removing " + appName + "[" + dbName + "] from long running apps list"; 
	   PrintMsg(1,debugMsg);
		
	   ListIterator it = LongRunningAppsList.listIterator(0);

	   while (it.hasNext()) {
		   LongRunningApp App = (LongRunningApp)it.next();

		   if (App.appName.compareTo(appName) == 0 &&
		       App.dbName.compareTo(dbName) == 0) {
			   
				// Removing through the iterator keeps the iteration valid instead of raising
				// ConcurrentModificationException.
				it.remove();
				appFound = true;
				break;
		   }
	   }

	   // Decrementing only on a match keeps the counter equal to the list size.
	   if (appFound)
			QOSController.decrement_LongRunningApplications();
	   else {
		   debugMsg = "QoS Applications: Could not find long running app " + appName + "[" + dbName + "]!"; 
		   PrintMsg(1,debugMsg);
	   }


	   if (DebugLevel > 0)
		   PrintLongRunningAppsList();

   }
   
   private void CheckLongRunningAppsProgress() {
	   
	   ListIterator it = LongRunningAppsList.listIterator(0);

	   while (it.hasNext()) {
		   LongRunningApp App = (LongRunningApp)it.next();
		   Date now = new Date();
		   // Milliseconds since the entry's last progress. For example, with a timeout of 600000
		   // and a last update 660000 ms ago, 660000 > 600000 marks the entry stalled.
		   long delta = now.getTime() - App.progressCheck.getTime();
		   
		   long qosAppsTimeout = Controller.GetQOSAppsTimeout();
               
		   if (delta > qosAppsTimeout) {
			   // Only the first stalled entry found after a clear produces a message; other
			   // stalled entries and later scans stay silent while appsTimeout is true.
			   if (!appsTimeout) {
				   debugMsg = "QoS Applications: Long running app " + App.appName +
						"[" + App.dbName + "] is not making progress!"; 
				   PrintMsg(1,debugMsg);
				   QOSMsgInfo MsgInfo = new QOSMsgInfo(QOSConstants.QOS_EVENT_TIMEOUT,
						   App.appName);
				   QOSMessageList.addElement(MsgInfo);
				   appsTimeout = true;
			   }
		   }
	   }

	   
   }
   
   private void PrintLongRunningAppsList() {

		int elementCount = 0;
		LongRunningApp App;
		ListIterator it = LongRunningAppsList.listIterator(0);
		
		PrintMsg(1,"QoS Applications: Current long running apps list:"); 

		while (it.hasNext()) {
			App = (LongRunningApp)it.next();
			debugMsg = App.appName + "[" + App.dbName + "][" + App.progressCheck 
				+ "]"; 

			PrintMsg(1,debugMsg); 
		}

		// The count check runs only when the list is not empty.
		if (LongRunningAppsList.size() == 0)
			PrintMsg(1,"QoS Applications: Long running apps list is empty."); 
	   else if (LongRunningAppsList.size() != 
		   QOSController.get_LongRunningApplications())
			PrintMsg(1,"LongRunningApplications count does not equal elements in LongRunningAppsList!!!"); 

   }
   
   private void ClearLongRunningAppsList () {
	   PrintMsg(1,"QoS Applications: Clearing long running apps list"); 
	   LongRunningAppsList.clear();
	   // The counter and latch are reset with the list, so the next ADD starts from a count of 1
	   // and a new timeout can be reported.
	   QOSController.set_LongRunningApplications(0);
	   appsTimeout = false;
   }
	
   public void run() {
      QOSMsgInfo MsgInfo;
      String opMsg;
      String type;
      String objectType;
      String objectValue;

	  // Reading starts from the list's current index, taken once before the loop.
	  AppsMsgIndex = AppsMessageList.curIndex();
      
      while (true) {

         try {
            sleep(1000);
         } catch (InterruptedException e) {
            // an interrupted sleep skips this round and sleeps again
            continue;
         }

         // Drains every entry added since the last round before any progress check, so an UPDATE
         // received this round counts before timeouts are judged.
         while (AppsMessageList.hasNewElements(AppsMsgIndex)) {

            AppsMsgIndex = AppsMessageList.nextIndex(AppsMsgIndex);
            
            MsgInfo = AppsMessageList.readElement(AppsMsgIndex);

            // A null entry is skipped; the index has already moved past it.
            if (MsgInfo == null) continue;

            opMsg = MsgInfo.OpMsg();
            type = MsgInfo.Type();
            objectType = MsgInfo.ObjectType();
            objectValue = MsgInfo.ObjectValue();

			String debugMsg = "QOS Applications: OpMsg=" + opMsg;
			
			if (type != null)
				debugMsg = debugMsg.concat(", Type=" + type);
			
			if (objectType != null)
				debugMsg = debugMsg.concat(", ObjectType=" + objectType);
			
			if (objectValue != null)
				debugMsg.concat(", ObjectValue=" + objectValue);

			// For ADD, UPDATE and REMOVE, Type carries the application name and ObjectType the
			// database name; the operation match is exact and case-sensitive.
			if (opMsg.compareTo(QOSConstants.QOS_APPS_EVENT_ADD) == 0) {
				AddToLongRunningAppsList(type, objectType);
			} else if (opMsg.compareTo(QOSConstants.QOS_APPS_EVENT_UPDATE) == 0) {
				UpdateLongRunningAppProgress(type, objectType);
			} else if (opMsg.compareTo(QOSConstants.QOS_APPS_EVENT_REMOVE) == 0) {
				RemoveFromLongRunningAppsList(type, objectType);
			} else if (opMsg.compareTo(QOSConstants.QOS_APPS_EVENT_CLEAR) == 0) {
				ClearLongRunningAppsList();
			} else {
				PrintMsg(0,"QoS Applications: Unknown QoS Applications event.");
			}
			
         }
		 
		 // Stalled applications are looked for only while this condition holds; otherwise entries
		 // just age.
		 if (QOSController.is_QOS_PROBE_Timeout())
				CheckLongRunningAppsProgress();
      }
   }

}
