package com.pelrara.ilts;

import com.ibm.amw.touchpoint.cimom.TSLTrace;
import com.ibm.amw.touchpoint.cimom.TSLTraceImpl;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

public class Collector {

	private static int m_iDebug = -1;

	public native double getDominoStat(String stat,String aspect);
 	public native String getDominoStatString(String stat,String aspect);
 	public native int  updateDominoStat( String server,String stat, int pollFreq,  int maxStoredVals, int delay );
 	
	public native long IsDDMEnabled();
	public native void RefreshRMEvalProbeConfig();  
	public native void UnloadRMEvalProbeConfig(); 	
	public native void LogEvent(long type, String source, String itemname, String datatype,
								String details, String instances);
	
	public native long GetCpuEnabled();
	public native long GetCpuSevLow();
	public native long GetCpuSevHi();
	public native double GetCpuLow(int idx);
	public native double GetCpuHi(int idx);
	public native long GetDiskEnabled();
	public native long GetDiskSevLow();	
	public native long GetDiskSevHi();
	public native double GetDiskLow(int idx);
	public native double GetDiskHi(int idx);
	public native long GetNetEnabled();	
	public native long GetNetSevLow();	
	public native long GetNetSevHi();
	public native double GetNetLow(int idx);	
	public native double GetNetHi(int idx);
	public native long GetMemEnabled();	
	public native long GetMemSevLow();	
	public native long GetMemSevHi();
	public native double GetMemLow(int idx);	
	public native double GetMemHi(int idx);
	
	public native void UnloadDiskProbe();
	public native String getTecInfo();
    public native String getDiskSpindleInfo();
	
	public static final int SERVER_OS_WINDOWS = 1;
	public static final int SERVER_OS_SUN     = 3;
	public static final int SERVER_OS_AIX     = 4;
	public static final int SERVER_OS_LINUX   = 5;
	public static final int SERVER_OS_OS400   = 6;
	public static final int SERVER_OS_ZOS	  = 10;
	public static final int SERVER_OS_UNKNOWN = 99;

	public static String ServerOS = null;
	public static int nOSType = SERVER_OS_UNKNOWN;
	
	private static 	TSLTrace trace = null;
    static        boolean bPlatformStatsEnabled = false;
    static        boolean bPlatformDiskStatsEnabled = false;
    static        boolean bPlatformNetworkStatsEnabled = false;
    static        boolean bPlatformMemoryStatsEnabled = false;
    static        boolean bPlatformCpuStatsEnabled = false;
    static        boolean bPlatformStatsChecked = false; 


    final static int PLATFORM_STAT_CHECK_RETRIES = 4;
    final static int PLATFORM_STAT_CHECK_INTERVAL_MS = 1000*15;	// 15 seconds
    final static int PLATFORM_STAT_SERVER_ELAPSED_TIME_THRESHOLD_MINS = 10;	
    
    // Names of platform statistic libraries for various operating systems supported:
    final static String DOMSTAT_LIBRARY = "rmstat";
    final static String DOMSTAT_LIBRARY_AIX   = "rmstat_r";
    final static String DOMSTAT_LIBRARY_OS400 = "librmstat";
    

    static {
    	
    	Session notesSession = null;
    	String DomstatLibrary = null;    	
    	
			getOS();
			if (nOSType == SERVER_OS_AIX) {
				DomstatLibrary = new String( DOMSTAT_LIBRARY_AIX );
			} else if (nOSType == SERVER_OS_OS400) {
				DomstatLibrary = new String( DOMSTAT_LIBRARY_OS400 );				
			} else {
				DomstatLibrary = new String( DOMSTAT_LIBRARY );
			}
			System.mapLibraryName(DomstatLibrary);
			try { 			
				System.loadLibrary(DomstatLibrary);
				
			} catch(Exception e) {
			  
	          e.printStackTrace();
	          System.exit(-1);
	          
			}
	        catch(UnsatisfiedLinkError e) {
	          e.printStackTrace();
	          System.exit(-1);
	        }
    	  
      }
 /*
  * Initialize the debug level and check the platform statistics
  */
   public Collector() {
	  Collector();
   }

   public void Collector() {
	  trace3("Collector: BEGIN Collector() Constructor");
		if (m_iDebug == -1)
		{
			String s = getEnv("DEBUG_RMEVAL");
			if (s.equals("1")) m_iDebug = 1;
			else if (s.equals("2")) m_iDebug = 2;
			else if (s.equals("3")) m_iDebug = 3;
			else m_iDebug = 0;
		}
		if(!bPlatformStatsChecked) {
			trace3("Collector: About to check Platform Stats");
			checkPlatformStats();		
		}
   } 

  public float getStat(String stat, String aspect)
  {
    float result = -1;
    try{    
        result = new Double(getDominoStat(stat,aspect)).floatValue();
	}
    catch(Exception e){ 
       System.out.println( getClass().getName() + 
       ": EXCEPTION while collecting stat: " + e);
       e.printStackTrace();
	}	
    return result;	
  }

  public String getStatString(String stat, String aspect)
  {
    String result = null;
    try{    
        result = new String(getDominoStatString(stat,aspect));
	}
    catch(Exception e){ 
       System.out.println( getClass().getName() +
       ": EXCEPTION while collecting stat string: " + e);
       e.printStackTrace();
	}	
    return result;	
  }
  
  public int updateStat(String server, String stat, int pollFreq,  int maxStoredVals, int delay )
  {
    int result = -1;
    try{    
        result = updateDominoStat(server, stat, pollFreq, maxStoredVals, delay);
	}
    catch(Exception e){ 
       System.out.println( getClass().getName() +
       ": EXCEPTION while updating stat: " + e);
       e.printStackTrace();
	}	
    return result;	
  }

  public String getEnv(String attr) 
  {
    Session notesSession = null;
	String result = "";
    try{
  		NotesThread.sinitThread();
		notesSession = NotesFactory.createSession();
		result = notesSession.getEnvironmentString(attr, true);
    }
    catch(Exception e){
      System.out.println( getClass().getName() + 
       ": EXCEPTION while getting environment info: " + e);
      e.printStackTrace();
    }
    finally { 
           try {
               if ( notesSession != null ) {
                   notesSession.recycle();
                   notesSession = null;
               }
           } catch (Exception e) {
               if (trace != null) {
                   trace.traceException(this,"Collector::getEnv finally", "Got exception. Re-throwing...", e);
               }
			   e.printStackTrace();
           } finally {
               NotesThread.stermThread();
           }
       }
    return result;	
  }

    /*
   * Determine the operating system type (numeric) for this instance 
   */
   
  public static String getOS() {
  
  		if ( ServerOS == null ) {
    		ServerOS = System.getProperty("os.name");
			if ( ServerOS.startsWith("Windows") ) {
				nOSType = SERVER_OS_WINDOWS;
				
			} else if( ServerOS.startsWith("Sun")) {
				nOSType = SERVER_OS_SUN;
				
			} else if( ServerOS.startsWith("AIX")) {
				nOSType = SERVER_OS_AIX;		

			} else if( ServerOS.startsWith("Linux")) {
				nOSType = SERVER_OS_LINUX;	
				
			} else if( ServerOS.startsWith("OS/400")) {
				nOSType = SERVER_OS_OS400 ;					
				
			} else if( ServerOS.startsWith("z/OS")) {
				nOSType = SERVER_OS_ZOS ;
							
			} else {
				nOSType = SERVER_OS_UNKNOWN;
			}
		}
		return ServerOS;
  } // end getOS()

  /*
   * check to determine if platform statistics are enabled.  
   * first see if they are explicitly disabled in the environment, then check
   * whether they are instantiated
   *
   * input:	nothing at present
   *
   * returns:  bPlatformStatsEnabled
   *
   */

	public boolean checkPlatformStats() {
		if(!bPlatformStatsChecked) {
			String rc = new String(getEnv("PLATFORM_STATISTICS_DISABLED"));		
			if ( rc.equals("1")) {
				bPlatformStatsEnabled = false;
				
			} else {
				// otherwise, make sure the stats are actually available/instantiated
				checkIfPlatformStatsInstantiated();
	
			}				
			bPlatformStatsChecked = true;
		}		
		return bPlatformStatsEnabled;
	} 
  /*
   * determine if platform statistics are instantiated.  
   * If they are not seen yet and the server has been up for less than the
   * threshold, wait and retry a few times; otherwise report them as disabled.
   * When enabled, the disk, memory, network and CPU flags are set as well.
   */
   
  public boolean checkIfPlatformStatsInstantiated() {

	if(new Float(getStat("Platform",	"Time.SampleRateInMins")).intValue() > 0) {
		bPlatformStatsEnabled = true;
		
	} else {		// platform stats could be enabled, but not instantiated yet
	 	// check how long server has been up
		float fServerUpTimeMins = getServerRunTimeMins();
        // server has been up long enough and the stats still aren't there:
        //  don't bother trying again - just return disabled
        if ( fServerUpTimeMins >= PLATFORM_STAT_SERVER_ELAPSED_TIME_THRESHOLD_MINS) {
           trace1(getClass().getName() + ": WARNING: Platform Statistics have not " +
                  "been instantiated, despite server being active for " + fServerUpTimeMins +
                  " minutes." );
           bPlatformStatsEnabled = false;
          
          // if the Domino server has not been up for a 'significant' amount of time, 
		  //  retry for a while before bailing out
        } else { 
		   int loop=0;
		   for ( loop = 0; loop < PLATFORM_STAT_CHECK_RETRIES; loop++) {
			  	trace1(getClass().getName() + ": Platform Statistics are not seen yet... wait and retry." );
				try {
					Thread.sleep(PLATFORM_STAT_CHECK_INTERVAL_MS);
				} catch (Exception e4) {
					e4.printStackTrace();
				}	
				if(new Float(getStat("Platform",	"Time.SampleRateInMins")).intValue() > 0) {
					// the sample rate is used as the indicator
					bPlatformStatsEnabled = true;
					break;    // prematurely exit the retries
               }
           }
           if (loop == PLATFORM_STAT_CHECK_RETRIES) {
              trace1(getClass().getName() + ": WARNING: Platform Statistics have not " +
                     "been instantiated, despite " + PLATFORM_STAT_CHECK_RETRIES + " waits and retries." );
			  bPlatformStatsEnabled = false;
           } 
		} 
	}	 

	if(bPlatformStatsEnabled) {
		if( checkPlatformDiskStats() ) {
			bPlatformDiskStatsEnabled = true;
		}
		// Don't set bPlatformMemoryStatsEnabled on Linux
		if (nOSType != SERVER_OS_LINUX) {
		    bPlatformMemoryStatsEnabled = true;
		}
		bPlatformNetworkStatsEnabled = true;
		bPlatformCpuStatsEnabled = true;
	}
	
	return bPlatformStatsEnabled;
  } 

  /*
   * Determine the elapsed (uptime) time of the Domino server in minutes.
   * With three tokens they are read as hours and minutes first; otherwise the
   * first token is the day count and the third and fourth are hours and minutes.
   */
   
  public float getServerRunTimeMins() {
	Integer nDays = null;
	Integer nHours = null;
	Integer nMins = null;
	int nPos = 0;
	int nLoop = 0;
	String strTime[] = new String[10];
	String strStat = getStatString("Server", "ElapsedTime");
	String strElapsedTime = new String(strStat == null ? "" : strStat);
	StringTokenizer st = new StringTokenizer(strElapsedTime, ": ");
	int ntokens = st.countTokens();
    try{
		while(st.hasMoreTokens()) {
    		strTime[nPos++] = new String(st.nextToken());
        }
    } catch (NoSuchElementException e1) {
    	// skip - hit end of token list
    }
	
	if ( ntokens == 3 ) {
		// there's no days to trim off
		nDays = new Integer( 0 );
		nLoop = 0;

	} else {				// there are days to trim off
		try { 
			nDays = new Integer(strTime[0]);
		} catch (NumberFormatException e2) {
			nDays = new Integer(0);				    		
		}
		nLoop = 2;
	}
	try { 
		nHours = new Integer(strTime[nLoop]);
	} catch (NumberFormatException e2) {
		nHours = new Integer(0);
	}
	try { 
		nMins = new Integer(strTime[nLoop+1]);
	} catch (NumberFormatException e2) {
		nMins = new Integer(0);
	}
	
    // we now know the server up time in minutes
	long minups = (nDays.intValue() * 24 * 60) + (nHours.intValue() * 60) + nMins.intValue();
	
	return new Float( minups );
  }

  /*
   * determine if platform DISK statistics are instantiated.
   *
   * input:	nothing at present
   *
   * returns:  boolean
   *
   */
   
  public boolean checkPlatformDiskStats() {

	if (bPlatformStatsEnabled) {
      //  see how many disks we have.  If 0, then we don't have any disk stats enabled.
      if(new Float(getStat("Platform",	"LogicalDisk.TotalNumofDisks")).intValue() > 0) {
         //  Disks.  Good!
         bPlatformDiskStatsEnabled = true;

      } else {
         // no attempts, simply set to false;
         trace1(getClass().getName() + ": checkPlatformDiskStats(): ERROR: Platform " + 
                "Disk Statistics are not Instantiated, could not get #Disks" );
         bPlatformDiskStatsEnabled = false;
      }

	} else {
		trace1(getClass().getName() + ": checkPlatformDiskStats(): ERROR: Platform Statistics are not Enabled");
	}
	
	return bPlatformDiskStatsEnabled;
	
  } 
  
 /*
   boolean ArePlatformStatsInstantiated()

   get the platform stats flag indicating if the stats are enumerated
 
   input:  none
   returns bPlatformStatsEnabled flag
*/

	public boolean ArePlatformStatsInstantiated() {
		return  bPlatformStatsEnabled;
	}

 /*
   boolean ArePlatformStatsEnabled()

   get the platform stats flag indicating if the stats are enabled (not nec instantiated);
   checks the stats first if that hasn't been done yet
 
   input:  none
   returns bPlatformStatsEnabled flag
*/

	public boolean ArePlatformStatsEnabled() {
		if ( bPlatformStatsChecked ) {
   			return  bPlatformStatsEnabled;
   		} else {
   			return  checkPlatformStats();
   		}
	}
	 
 /*
   boolean ArePlatformLogicalDiskStatsEnabled()

   get the platform stats flag indicating if the logical disk stats are enabled
 
   input:  none
   returns bPlatformDiskStatsEnabled flag   
*/

	public boolean ArePlatformLogicalDiskStatsEnabled() {
		return  bPlatformDiskStatsEnabled;
	}

    /* Route trace messages by level of detail
     * Level 1: most terse entries
     * Level 2: intermediate entries
     * Level 3: most verbose
     */
    public void trace1(String myTraceText) {
        int traceLevel = 1       ;
        if (traceLevel > m_iDebug) return;
        traceMsg(m_iDebug, myTraceText, "");
    }

    public void trace2(String myTraceText) {
        int traceLevel = 2       ;
        if (traceLevel > m_iDebug) return;
        traceMsg(m_iDebug, myTraceText, "");

    }

    public void trace3(String myTraceText ) {
        int traceLevel = 3       ;
        if (traceLevel > m_iDebug) return;
        traceMsg(m_iDebug, myTraceText, "");
    }

   /* 
    *  Send text to the trace facility, or to standard output if none is available
    */
    private void traceMsg(int traceLevel,  String myTraceText, String text) {
        if( trace == null ) {
            trace = TSLTraceImpl.getInstance();
        }
        if( trace != null ) {
            trace.logMsg(traceLevel,this, myTraceText, text);
        } else {
            System.out.println(myTraceText);
        }    
    }
 
 
} //Collector class
