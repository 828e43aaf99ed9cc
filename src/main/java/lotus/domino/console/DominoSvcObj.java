package lotus.domino.console;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.Vector;

//========================================
//           DominoSvcObj
//         =================
//
//    Domino service object wrapper class.
//
//========================================

class DominoSvcObj 
{	
		
	// service operation types
	public static int SVC_ADD = 1;
	/**
	 * Operation codes kept in state; a new object starts as SVC_ADD.
	 */
	public static int SVC_CHG = 2;
	public static int SVC_DEL = 3;
	
	private String name;
	private boolean on;
	private boolean running;
	private int state;
	private int maxConTime = 0;	// maximum amount of time a user is allowed to be connected to a server task
	private Timer maxConTimer = null;
	private int maxConWaitTime = 0;
	private Timer maxConWaitTimer = null;
	private int maxInactiveTime = 0;
	private Timer maxInactiveTimer = null;
	private long lastActiveTimestamp = 0;
	private int maxConAllowed = 0; // maximum number of connections allowed
	private Thread starter;
	private MaxConAllowedKeeper maxConAllowedKeeper;
	private Vector allowedAddOns;	// allowed add-ons
	private Vector runningAddOns;	// running add-ons
		
	//==================
	//    Accessors
	//==================
	public String name() { return name; }
	public void name(String name) { this.name = name; }
	public boolean on() { return on; }
	public void on(boolean on) { this.on = on; }
	public boolean running() { return running; }
	/**
	 * Setting running also sets on to the same value.
	 */
	public void running(boolean running) { this.running = running; this.on = running; }
	public int state() { return state; }
	public void state(int state) { this.state = state; }
	
	// max connected time in minutes
	public void maxConTime(int time) { this.maxConTime = time; }
	public int maxConTime() { return maxConTime; }
	/**
	 * Minutes to milliseconds, e.g. 5 becomes 300000; int arithmetic overflows above about 35791
	 * minutes.
	 */
	public int maxConTimeInMils() { return (this.maxConTime * 60 * 1000); }
	public void maxConTimer(Timer maxConTimer) {this.maxConTimer = maxConTimer; }
	public Timer maxConTimer() { return this.maxConTimer; }

	// max connecting wait time in seconds
	public void maxConWaitTime(int time) { this.maxConWaitTime = time; }
	public int maxConWaitTime() { return maxConWaitTime; }
	/**
	 * Seconds to milliseconds, e.g. 30 becomes 30000.
	 */
	public int maxConWaitTimeInMils() { return (this.maxConWaitTime * 1000); }
	public void maxConWaitTimer(Timer maxConWaitTimer) { this.maxConWaitTimer = maxConWaitTimer; }
	public Timer maxConWaitTimer() { return this.maxConWaitTimer; }

	// max inactive time in minutes
	public void maxInactiveTime(int time) { this.maxInactiveTime = time; }
	public int maxInactiveTime() { return this.maxInactiveTime; }
	public int maxInactiveTimeInMils() { return (this.maxInactiveTime * 60 * 1000); }
	public void maxInactiveTimer(Timer maxInactiveTimer) { this.maxInactiveTimer = maxInactiveTimer; }
	public Timer maxInactiveTimer() { return this.maxInactiveTimer; }

	// last active timestamp in milliseconds from January 1, 1970
	public void lastActiveTimestamp(long lastActiveTimestamp) { this.lastActiveTimestamp = lastActiveTimestamp; }
	public long lastActiveTimestamp() { return this.lastActiveTimestamp; }	
	
	// max connections allowed
	public void maxConAllowed(int maxConAllowed) { this.maxConAllowed = maxConAllowed; }
	public int maxConAllowed() { return this.maxConAllowed; }
	
	public void starter(Thread starter) { this.starter = starter; }
	public Thread starter() { return this.starter; }
	
	public Vector allowedAddOns() { return allowedAddOns; }
	public void allowedAddOns(Vector a) { allowedAddOns = a; }
	public Vector runningAddOns() { return runningAddOns; }
		

	//----------------------------------
	// Constructor, pass in name and on state
	//----------------------------------
	public DominoSvcObj(String name, boolean on)
	{
		this.name = name;
		this.on = on;
		this.running = false;
        this.maxConTime = 0;
        this.maxConWaitTime = 0;
        this.maxConAllowed = 0;
        this.maxInactiveTime = 0;
		this.state = DominoSvcObj.SVC_ADD;
		allowedAddOns = new Vector(3);
	}

	//--------------------------------
	// equals support
	//--------------------------------
	public boolean equals(Object o)
	{
		// Equality is by name only, and an object of another type throws ClassCastException
		// instead of returning false.
		if( o == null )
		{
			return false;
		}
		
		DominoSvcObj t = (DominoSvcObj) o;
		if( name.equals( t.name() ) )
		{
			return true;
		}

		return false;
	}
	
	//----------------------------------------------
	// Method to return obj string representation
	// Format str =
	//   name,on,state,maxcontime,maxconwaittime,maxconallowed,maxinactivetime,addon1,addon2, ... ,addonn
	//----------------------------------------------
	public String toString()
	{
		// add attrs
		StringBuffer b = new StringBuffer( name + "," + on + "," + state );
		b.append( "," + maxConTime );
		b.append( "," + maxConWaitTime );
		b.append( "," + maxConAllowed );
		b.append( "," + maxInactiveTime );
		// add any add-ons	  	
		for( int i=0; i<allowedAddOns.size(); i++ )
		{
			b.append( "," + ( (String) allowedAddOns.elementAt( i ) ) );
		}
		
		return b.toString();
	}

	//--------------------------
	// Parse a string into a svc obj
	//--------------------------
	public static DominoSvcObj parse( String in )
	{
		// StringTokenizer skips empty fields, so ",," shifts later values into earlier slots; a
		// non-numeric field throws NumberFormatException. An empty input returns null.
		StringTokenizer t = new StringTokenizer( in, "," );

		DominoSvcObj obj = null;
		if( t.hasMoreTokens() )
		{
			String v = t.nextToken().trim();
			if( v != null )
			{
				obj = new DominoSvcObj( v, false );
			}
			if( t.hasMoreTokens() )
			{
				v = t.nextToken().trim();
				if( v != null )
				{
					obj.on = Boolean.valueOf( v );
				}
			}    	    	    	    	    
			if( t.hasMoreTokens() )
			{
				v = t.nextToken().trim();
				if( v != null )
				{
					obj.state = Integer.parseInt( v );
				}
			}
			if( t.hasMoreTokens() )
			{
				v = t.nextToken().trim();
				if( v != null )
				{
					obj.maxConTime = Integer.parseInt( v );
				}
			}
			if( t.hasMoreTokens() )
			{
				v = t.nextToken().trim();
				if( v != null )
				{
					obj.maxConWaitTime = Integer.parseInt( v );
				}
			}
			if( t.hasMoreTokens() )
			{
					v = t.nextToken().trim();
					if ( v != null )
					{
						obj.maxConAllowed = Integer.parseInt( v );
					}
			}	
			if( t.hasMoreTokens() )
			{
				v = t.nextToken().trim();
				if( v != null )
				{
					obj.maxInactiveTime = Integer.parseInt( v );
				}
			}
			// add on attributes
			while( t.hasMoreTokens() )
			{
				v = t.nextToken().trim();
				if( v != null )
				{
					obj.allowedAddOns.add( v );
				}    	    	    	    	    	    	
			}
		}

		return obj;
	}
	
    // start maxConTimer and so other timer kept for the service
    // just pass in dominocontroller handle
	public void startMaxConTimer(DominoController dc)
	{
        if (maxConTime() > 0)
        {
        	maxConTimer = new Timer();
        	// Runs first after maxConTime minutes and then again every maxConTime minutes; a zero
        	// value starts no timer.
        	maxConTimer.schedule(new TimeTrackerTask(dc, TimeTrackerTask.MAX_CONNECTED_TIME, this), maxConTimeInMils(), maxConTimeInMils()); // run every maxConTime minutes
        }
	}
	
    // stop maxConTimer and so other timer kept for the service
	public void stopMaxConTimer()
	{
    	if (maxConTimer != null)
    	{
    		maxConTimer.cancel();
    		maxConTimer = null;
    	} 
	}

	// start maxConWaitTimer and so other timer kept for the service
   // just pass in dominocontroller handle
	public void startMaxConWaitTimer(DominoController dc)
	{
       if (maxConWaitTime() > 0)
       {
       	maxConWaitTimer = new Timer();
       	maxConWaitTimer.schedule(new TimeTrackerTask(dc, TimeTrackerTask.MAX_CONNECT_WAIT_TIME, this), maxConWaitTimeInMils(), maxConWaitTimeInMils()); // run every maxConWaitTime seconds
       }
	}
	
	// start maxinactiveTimer and so other timer kept for the service
	// this timer is different from others as we have to reschedule it or 
	// every session activity
	   // just pass in dominocontroller handle
    public void startMaxInactiveTimer(DominoController dc)
    {
    	if (maxInactiveTime() > 0)
    	{
    		scheduleInactiveTimer(dc, this.maxInactiveTimeInMils());
    	}
    }
    
    public void scheduleInactiveTimer(DominoController dc, long delay)
    {
    	if (delay > 0)
    	{
    		// Any earlier inactivity timer is cancelled so that only one is ever pending per
    		// service.
    		if (this.maxInactiveTimer != null)
    		{
    			this.maxInactiveTimer.cancel(); 
            }
    		this.maxInactiveTimer = new Timer();
    		
    		// After the delay the task repeats every 1 ms until the timer is cancelled or
    		// rescheduled.
    		this.maxInactiveTimer.schedule(
    		        new TimeTrackerTask(dc, TimeTrackerTask.MAX_INACTIVE_TIME, this), delay, 1);
    	}    				
    }
            
    // stop Timer and so other timer kept for the service
	public void stopMaxConWaitTimer()
	{
    	if (maxConWaitTimer != null)
    	{
    		maxConWaitTimer.cancel();
    		maxConWaitTimer = null;
    	} 
	}

    // stop inactiveTime Timer and so other timer kept for the service
	public void stopMaxInactiveTimer()
	{
    	if (maxInactiveTimer != null)
    	{
    		maxInactiveTimer.cancel();
    		maxInactiveTimer = null;
    	} 
	}

	// get Current time in milliseconds from January 1, 1970
	public long getCurTimeInMils()
	{
		Date date = new Date();
		return (date.getTime());		
	}
	
	public void setActiveTimestamp()
	{
		this.lastActiveTimestamp(getCurTimeInMils());
	}
	
	// start the keeper that restarts the service while connections remain
    // just pass in dominocontroller handle
	public void startMaxConAllowedKeeper(DominoController dc)
	{
		// Each call uses up one allowed connection; the keeper is started only while some remain,
		// and the count never drops below zero.
		this.maxConAllowed--;
		if (this.maxConAllowed > 0)
		{
			this.maxConAllowedKeeper = new MaxConAllowedKeeper(this, dc, this);
			this.maxConAllowedKeeper.start();
		}
		else
		{
			this.maxConAllowed = 0;
		}
	}
    	
	  // stop maxConAllowedKeeper kept for the service
	public void stopMaxConAllowedKeeper()
	{
		if (this.maxConAllowedKeeper != null)
		{
			if (this.maxConAllowedKeeper.isAlive())
			{
				// Wakes the keeper thread, which then restarts the service.
				this.maxConAllowedKeeper.stopService();
            }
			this.maxConAllowedKeeper = null;
		}
	}
	
   static class MaxConAllowedKeeper extends Thread
   {
	   DominoController dc = null;
	   DominoSvcObj dso = null;
	   private final DominoSvcObj svcObj;
	   private boolean stopRequested = false;
	   
	   public MaxConAllowedKeeper(final DominoSvcObj svcObj_, DominoController dc_, DominoSvcObj dso_)
	   {
		   this.svcObj = svcObj_;
		   this.dc = dc_;
		   this.dso = dso_;
	   }
	   
	   public void run()
	   {
		   this.startService();
	   }
	      
	   // waits until notified, then restarts the service
	   public synchronized void startService()
	   {
		   try
		   {
				// Blocks until stopService() notifies, waits 20 ms, then turns the service back on
				// and starts it again. A stop requested before wait() begins is still honoured.
				if (dso.maxConAllowed() > 0)
				{
					   while (!stopRequested)
					   {
						   this.wait();
					   }
					   Thread.sleep(20);
					   System.out.println("starting the service again as maxConAllowed is " + svcObj.maxConAllowed);
					   dso.on(true);
					   dc.dominoService().startService(dc, dso);
				}				
	      	}
	      	catch (InterruptedException e)
	      	{
	      		System.out.println("Interrupted and exiting");
	      	}
	   }

	   public synchronized void stopService()
	   {
		   stopRequested = true;
		   this.notify();
	   }
	}   

}
