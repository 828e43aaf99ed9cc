package lotus.domino.console;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

//=====================================================
//          DominoStarter
//        ==================
//
//  Start and host the Domino server.
//
//=====================================================

class DominoStarter extends Thread
{
	DominoController dc;
	private DominoInputReader dr;
	private DominoInputReader der;
	private DominoWriter dw;
	private Process sp;
	private DominoMsgList MsgList;
	private Vector DominoCmdList;
	private DominoLogger DominoLoggerT;
	private String cmdarray[];
	private static volatile boolean DominoStarted = false;
	private Timer heartBeatTimer = null;
	private static boolean DominoIsWaiting = false;
	private static boolean DominoIsQuiting = false;
	private static AtomicBoolean DominoIsServing = new AtomicBoolean();
	private static boolean stopFaultRecovery = false;
    private static String cleanupCmd; // when there is a fault in domino, we need to execute the cleanup cmd
    private static boolean zOSNativeConsoleActive = false; // flag used for z/OS native and remote console
	private static boolean zOSNativeConsole_recycle_noteslog = false; // Used to determine if there is a need to move the notes.log file
	private static AtomicBoolean autoStarted = new AtomicBoolean();
	
    //-------------------------------
    // zNativeConsoleActive Interface     
    //-------------------------------
    // Checks for the zOSNativeConsoleActive property
    // This is used to determine if we are running a Native or Remote Console
    // We can therefore tailor various methods, otherwise ignored
	public static void CheckForNativeConsole(){
		if ((System.getProperty("zOSNativeConsoleActive")!= null)){
			zOSNativeConsoleActive = true;
		}
	}	

	public static boolean isResetNoteslog(){
		return (zOSNativeConsole_recycle_noteslog);
	}
	
	public static void set_reset_noteslog(boolean state){
		zOSNativeConsole_recycle_noteslog = state;
	}
	
	//-------------------------------
	/* Remove/Delete the notes.input Pass File for the Remote Console */
	//-------------------------------
	public static void removezOSNotesInputFile(){
		System.out.println("removing notes.input file ");
		File notesLogFile = new File("noteslog/notes.input");
		if(!notesLogFile.delete())
		{
			System.out.println("Failed to remove " + notesLogFile.getName());
		}
	}
	
	//-------------------------------
	/* Rename the notes.log file to notes_@datetimestamp.log */
	/* We do this so we keep a copy of the notes.log to review later */
	//-------------------------------
	public static void removezOSNotesLogFile(){
		System.out.println("called removezOSNotesLogFile()");
		File notesLogFile = new File("noteslog/notes.log");
		// Uses the 24-hour field HH, so 01:05 and 13:05 on the same day give different names;
		// the rename fails only if that file already exists.
		String notesLogDateTimeStamp = new SimpleDateFormat("yyyy_MM_dd@HH_mm_ss").format(new Date());

		if(!notesLogFile.renameTo(new File("noteslog/notes_"+ notesLogDateTimeStamp +".log")))
		{
			System.out.println("Failed to rename notes.log file");
		}
		
		// Re Lay Down a new notes.log file as it won't exist
		File newNotesLogFile = new File("noteslog/notes.log");
		try{
			if(!newNotesLogFile.createNewFile())
			{
				System.out.println("Failed to create notes.log file");
			}
			// Also create the domcon_restart_log file for this same reason
			File newConsoleRestartLogFile = new File("noteslog/domcon_restart_log");
				if(!newConsoleRestartLogFile.createNewFile())
				{
					System.out.println("Failed to create domcon_restart_log file");
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	//--------------------------------------------------------
		// Static Methods called from DominoController           
		//---------------------------------------------------------
	    public static boolean isDominoNativeConsoleRunning(){
	    		return (zOSNativeConsoleActive);
	    }
	    
        //------------------------------------------------------------
        // Constructor
        //------------------------------------------------------------
	    public DominoStarter(DominoController controller, boolean autoStarted) {
	    	dc              = controller;
            MsgList         = dc.getMsgList();
            DominoCmdList   = dc.getDominoCmdList();
            DominoLoggerT    = dc.getDominoLogger();
            
            String ServerDir = dc.getProgramName();
            
            // Kept static so killServer() can reuse the cleanup command built from the last
            // constructed starter; killServer() only asks the controller when this is still null.
            cleanupCmd = ServerDir + " -sa -kn";
            
            //-----------------------------------
            // Get the Domino command name & args
            //-----------------------------------
            Vector cmdl = dc.getProgramArgs();
            Object b[] = cmdl.toArray();

            cmdarray = new String[b.length + 1];
            cmdarray[0] = ServerDir;      /* command to run */

            // Copies the program arguments after the command itself; every element of
            // getProgramArgs() must be a String or the cast throws ClassCastException. With args
            // [a, b] the array becomes [ServerDir, a, b].
            for (int i = 1; i < cmdarray.length; i++) {
                    cmdarray[i] = (String) b[i - 1];
            }

            //--------------------------------------
            // Save the controller
            //--------------------------------------
            this.dc = dc;
            // Stored in shared static state, so constructing a second starter overwrites the
            // auto-started flag for every caller.
            setDominoAutoStarted(autoStarted);            
            // Need to check for the zOSNativeConsole system property to selectively control zOS behavior
            // We can modify behaviors a little; however basic store/forward cmds will be supported
            
            CheckForNativeConsole();
      }
	    
        //-----------------------------------------------------
        // Return if domino server is running if currently
        // running.
        //-----------------------------------------------------
        public static boolean isDominoRunning()
        {        	
        	if(DominoController.osTypeOS400) 
        		return(OS400DominoStarter.isDominoRunning());
        	else
            	return DominoStarted;
        }

        //-----------------------------------------------------
        // Return if domino server is serving if currently
        // running and serving.
        //-----------------------------------------------------
        public static boolean isDominoServing()
        {
        	if(DominoController.osTypeOS400)
        		return(OS400DominoStarter.isDominoServing());
        	else
        		return DominoIsServing.get();
        }

        //-----------------------------------------------------
        // Return if domino server is quiting if currently
        // is in quiting process.
        //-----------------------------------------------------
        public static boolean isDominoQuiting()
        {
        	if(DominoController.osTypeOS400)
        		return(OS400DominoStarter.isDominoQuiting());
        	else
        		return DominoIsQuiting;
        	
        }

        //-----------------------------------------------------
        // Return if domino server is waiting if currently
        // is in waiting mode.
        //-----------------------------------------------------
        public static boolean isDominoWaiting()
        {
        	if(DominoController.osTypeOS400)
        		return(OS400DominoStarter.isDominoWaiting());
        	else 
        		return DominoIsWaiting;
        }
        
        //-----------------------------------------------------
        // Return if domino server is auto started
        //-----------------------------------------------------
        public static boolean isDominoAutoStarted()
        {
        	 if(DominoController.osTypeOS400)
        		 return(OS400DominoStarter.isDominoAutoStarted());
        	 else 
        		 return ( autoStarted.get() );
        }
        
        private static void setDominoAutoStarted(boolean autoStarted)
        {
        	 if(DominoController.osTypeOS400)
        		 OS400DominoStarter.setDominoAutoStarted(autoStarted);
        	 else 
        		 DominoStarter.autoStarted.set(autoStarted);
        }        

        //------------------------------------------------------------
        // Set the quitting flag; quitting also clears serving.
        //------------------------------------------------------------
        public static void setDominoIsQuiting(boolean flag)
        {
        	if(DominoController.osTypeOS400)
        		 OS400DominoStarter.setDominoIsQuiting(flag);
        	else 
        		 DominoIsQuiting = flag;
        	
        	// Setting quitting also clears serving; clearing quitting leaves serving unchanged.
        	if (flag)
        	{
            	setDominoIsServing (! flag);
        	}
        }
        
        //------------------------------------------------------------
        // Set the waiting flag.
        //------------------------------------------------------------
        public static void setDominoIsWaiting(boolean flag)
        {
        	if(DominoController.osTypeOS400)
        		 OS400DominoStarter.setDominoIsWaiting(flag);
        	else 
        		 DominoIsWaiting = flag;
        }
        
        //------------------------------------------------------------
        // Set the serving flag.
        //------------------------------------------------------------
        public static void setDominoIsServing(boolean flag)
        {
        	if(DominoController.osTypeOS400)
        		 OS400DominoStarter.setDominoIsServing(flag);
        	else 
        		 DominoStarter.DominoIsServing.set(flag);
        }

        //------------------------------------------------------------
        // Setstop method for fault recovery to quit.
        //------------------------------------------------------------
        public static void stopFaultRecovery()
        {
        	if(DominoController.osTypeOS400)
        		 OS400DominoStarter.stopFaultRecovery();
        	else 
        		 stopFaultRecovery = true;
        }
        
        //------------------------------------------------------------
        // Get Domino status message
        //------------------------------------------------------------
        public static String getDominoStatusMessage()
        {        
        	if(DominoController.osTypeOS400)
        		return(OS400DominoStarter.getDominoStatusMessage());
        	else
        		return (DominoStarted ? "domino-running" : "domino-exited");
        }
        
	    //------------------------------------------------------------
	    // The thread run() method starts the Domino server.
	    //                                                     
	    // It runs continuously until the domino is stopped or it
	    // encounters an error in starting domino.
	    //------------------------------------------------------------
	    public void run() {					    						    			
	            //-----------------------------------------------------
	            // Give the runtime class a moment to get everything
	            // in order.
	            //-----------------------------------------------------
                try {
            		// Delays the first start by one second; an interrupt only shortens the delay.
            		Thread.sleep(1000);
         		} catch ( InterruptedException ie ) {
            		;
         		}	    								
							
	    	int rc;
	    	
	    	//************************************************************
	    	// Start the domino server, and do loop to watch on Notes
	    	//************************************************************
	    	while(true)
	    	{
	    		try
	    		{
	    			// Each pass of the loop starts a fresh server process; if it cannot be started
	    			// the full command line is reported and the thread ends without recording an
	    			// exit status.
	    			sp = Runtime.getRuntime().exec(cmdarray);
	    		} 
	    		catch (IOException e)
	    		{	
	    			StringBuffer cmd = new StringBuffer(cmdarray[0]);
	    			for (int i=1; i<cmdarray.length; i++)
	    			{
	    				cmd.append(" " + cmdarray[i]);
	    			}

                	Object args[] = { cmd.toString(), e.getMessage() };
                	System.out.println(MessageFormat.format(
			                      DominoController.getRes().getString(
                                  "msgDominoStartFail"),
                                  args));
	    			break;
	    		}
        	
               	// Start or restart domino log monitor
	    		if (DominoLoggerT.isAlive())
	    			DominoLoggerT.reInit();
               	else
               		DominoLoggerT.start();

	    		// clear the quitting flag, and a stop asked of an earlier server
	    		DominoIsQuiting = false;
	    		stopFaultRecovery = false;
	    		       
                	// Update message widget to show the domino is up
	    		sendDominoStatus(true);
	            	
	            	//-----------------------------------------------------
	            	// Create domino reader, error reader and writer threads.
	            	//-----------------------------------------------------
	            	dr = new DominoInputReader(dc, MsgList, sp.getInputStream());
	            	dr.start();
                
	            	der = new DominoInputReader(dc, MsgList, sp.getErrorStream());
	            	der.start();	
                
	            	dw = new DominoWriter(DominoCmdList, sp.getOutputStream());
	            	dw.start();	

	            	//-----------------------------------------------------
	            	// Wait for domino process
	            	//-----------------------------------------------------
	            	try
	            	{
	            		rc = sp.waitFor();
	            	} catch (InterruptedException e)
	            	{
	            		rc = -1;
	            	}	  

	            	// Holds the restart until the busy flag file is gone, polling every 50 ms; an
	            	// interrupt ends the wait early and the loop goes on to the exit-code
	            	// handling.
	            	File fbusy = new File("fault_recovery.busy");
	                while (fbusy.exists())
	                {
	                	try
	                	{
	                		Thread.sleep(50);
	                	} catch (InterruptedException ie)
	                	{
	                		// If we catch an exception, we're goining to start up 
	                		// anyway - the user may have to manually interact with
	                		// Domino to finish up whatever its in the process of 
	                		// withe its QuiesceRecycle/KillServer command
	                		break;
	                	}
	                }
	            	// Wait for fautresolution to get close job flag
	            	if (!(dc.osTypeWindows()))
	            	{
	            		// Outside Windows, this flag file turns any exit code into 5, the fault
	            		// recovery restart path; the file is deleted so the next exit is judged on
	            		// its own code.
	            		File fcljob = new File("fault_recovery_restart_me");
	            		if (fcljob.exists())
	            		{
                    		rc = 5;
                    		fcljob.delete();
	            		}
	            	}
	            	
	            	// --------------------------------------------
	            	// Stop Reader/Writer Threads
	            	// --------------------------------------------
	            	dr.setstop();
	            	dw.setstop();
	            	der.setstop();
	            	
		        // Stop Heart Beat Timer
		        if (heartBeatTimer != null)
		        {
		        	heartBeatTimer.cancel();
		        	heartBeatTimer = null;
		        }
                	
	            	// Called even after waitFor() has returned, so that when the wait was
	            	// interrupted (rc -1) the child is still torn down.
	            	sp.destroy();

                // Update message widget to show the domino is down
	    		sendDominoStatus(false);
	            	
	            	// Sleep a few seconds to give threads time to exit
	            	try {
	            		// Gives the reader and writer threads three seconds to exit before they
	            		// are checked; any still alive are reported as an abnormal end.
	            		Thread.sleep(3000);
	            	} catch ( InterruptedException ie ) {
	            		;
	            	}	    								

	            	// Report threads that are still alive
	            	if (dr.isAlive() || dw.isAlive() || der.isAlive())
	            	{
	            		System.out.println(
	            				DominoController.getRes().getString(
	            						"msgDominoDiedAbnormally"));
	            	}
            	
	            	dr = null;
	            	dw = null;
	            	der = null;
	            	if( isDominoNativeConsoleRunning() )
	        				removezOSNotesInputFile(); //  Remove the old notes.input password file: Remote Console Only	        							
	            	
	        		// Exit code 0 ends the loop normally; code 5 restarts unless
	        		// stopFaultRecovery() was called, which is consumed once here; 0x142 (322)
	        		// records the status, shuts the controller down and still loops; any other
	        		// code records the status and stops.
	        		if (rc == 0)
	        		{
	        			dc.setDominoExitStatus(rc);
	        			break;
	        		} else if (rc == 5)
	            	{	 
	        			// fault recovery job completed
                  		if( isDominoNativeConsoleRunning() )
                  			removezOSNotesLogFile(); // If Remote or Native Console is Active Recycle the Notes.Log file by Renaming it
	                    	if (stopFaultRecovery)
	                    	{
	                    		stopFaultRecovery = false;
	                    		break;
	                    	}
	                    continue;
	                } else if (rc == 0x142)
	                {
	        			dc.setDominoExitStatus(rc);
	        			dc.shutdown();
	                	continue;
	                } else
	                {
	    				dc.setDominoExitStatus(rc);
	    				break;		// Domino server is done	
	                }	    	  
            }
	    }

    //------------------------------------------------------------
    //       Send Domino Status
    //------------------------------------------------------------
    private void sendDominoStatus(boolean running) 
    {
        DateFormat dateFormat = DateFormat.getDateTimeInstance(
                  DateFormat.SHORT, DateFormat.SHORT);
        
    	// Writes the static flag through the instance; it is volatile so status queries from other
    	// threads see the change.
    	this.DominoStarted = running;
    	
    	// Leaving the running state also resets every other state flag, so no stale serving or
    	// quitting value remains after the server exits.
    	if ( !running ) {
        	setDominoIsServing (running);
        	setDominoIsQuiting (running);
        	setDominoIsWaiting (running);
        	setDominoAutoStarted (running);
    	}
    	
		// The status text is read after DominoStarted is set, so the message reflects the new
		// state.
		MsgInfo msgInfo = new MsgInfo( 999, getDominoStatusMessage(), 7 );
		MsgList.addElement( msgInfo );
    		
      	Object args[] = {dateFormat.format(new Date())};
          System.out.println(MessageFormat.format(
		                        DominoController.getRes().getString(running ? 
    			                	"msgDominoStarted":"msgDominoStopped"),
                                args));    			        			    	
	}

	//------------------------------------------------------------
	// Kill the server that's running.
	//------------------------------------------------------------
    public static void killServer()
    {
      	if(cleanupCmd == null)
      	{
       		cleanupCmd = DominoController.getCleanupCmd();
      	}
	    	killServer(cleanupCmd);
    }
	    
    public static void killServer(String cleanup_cmd)
    {
    	
    	if(DominoController.osTypeOS400)
    	{
    		OS400DominoStarter.killServer();
    	}
    	else
    	{
    	Process p = null;
    	String cmd = cleanup_cmd;
    	
    	boolean err = false;
        String errmsg = "";
        
        	try
        	{
        		// Marked as quitting before the cleanup runs; if the command cannot be started,
        		// the flags are put back to serving and not quitting.
        		setDominoIsQuiting(true);
        		
        		p = Runtime.getRuntime().exec(cmd);
   			 	
        		if(p == null)
            		err = true;
        	} 
     	    catch (IOException e)
     	    {
     	    	err = true;
     	    	errmsg = e.getMessage();
     	    }
     	    // check error
     	    if(err) {
     	    	Object args[] = { cmd, errmsg };
     	    	System.out.println(MessageFormat.format(
     	    			DominoController.getRes().getString("msgKillStartFail"),
     	    			args));
     	    	setDominoIsQuiting(false);
             	setDominoIsServing(true);
     	    	return;
     	    }
    	
    	try {
   	    try {
    		// make sure output reader is finished
    		drainErrorStream(p);
	    	InputStreamReader inr = new InputStreamReader(p.getInputStream());
	    	BufferedReader br = new BufferedReader(inr);
	    	while ( (br.readLine()) != null ) ; { }
   	    } catch ( IOException e )   {
   	    	e.getMessage();
   	    }
    	    // wait for process death
        p.waitFor();
        // The server counts as stopped only after the cleanup process ends, and the busy flag is
        // removed so the restart wait in run() can proceed.
        DominoStarted = false;
        File stopflag = new File("fault_recovery.busy");
        if(stopflag.exists()){
              stopflag.delete();
        }
    	} catch (InterruptedException e)
    	{
    		int err_code = -1;
    	} finally {
    		closeStreams(p);
    	}
    	}
    }    
	    
   //------------------------------------------------------------
	 // Kill the server that's running.
   //------------------------------------------------------------
      public static void killServerWithNSDCmd()
      {
      	String cmd = DominoController.GetNSDProgramPath()+" -kill";
      	killServer(cmd);
      }

      //------------------------------------------------------------
   	 // Run NSD in batch mode against the running server.
      //------------------------------------------------------------
         public static void getNSDWithNSDCmd()
         {
         	Process p = null;
        	String cmd = DominoController.GetNSDProgramPath()+" -batch";
        	
            String errmsg = "";
            
            try
            {
            	p = Runtime.getRuntime().exec(cmd);
       			 	
           	} 
         	    catch (IOException e)
         	    {
         	    	errmsg = e.getMessage();
         	    }
         	    // nothing to wait for if the command could not be started
         	    if (p == null)
         	    {
         	    	System.out.println("Failed to run " + cmd + ": " + errmsg);
         	    	return;
         	    }
         	try {
         	try{
   	    	// Reads the output to its end so NSD does not block writing before the wait below.
   	    	InputStreamReader inr = new InputStreamReader(p.getInputStream());
   	    	BufferedReader br = new BufferedReader(inr);
   	    	 while ( (br.readLine()) != null ) ; { }
   	    }
   	    catch ( IOException e)   {
   	    	e.getMessage();
   	    }
        // wait for process death
        p.waitFor();
   	} catch (InterruptedException e)
   	{
   		int err_code = -1;
   	} finally {
   		closeStreams(p);
   	}
   }

   private static void drainErrorStream(final Process p)
   {
   	Thread t = new Thread()
   	{
   		public void run()
   		{
   			try
   			{
   				InputStream es = p.getErrorStream();
   				byte[] buf = new byte[1024];
   				while (es.read(buf) != -1) { }
   			} catch (IOException e) { }
   		}
   	};
   	t.setDaemon(true);
   	t.start();
   }

   private static void closeStreams(Process p)
   {
   	try { p.getOutputStream().close(); } catch (IOException e) { }
   	try { p.getInputStream().close(); } catch (IOException e) { }
   	try { p.getErrorStream().close(); } catch (IOException e) { }
   }
}
