package lotus.domino.console;

// This class will read whatever the domino server sends to the
// client information can be any kind of data for example :
// Console interaction, Mail router events, telnet server events,
// Real Media events etc
class OS400DominoInputReader extends Thread
{
	private DominoMsgList MsgList; // data structure for the buffer where we put

	// the data
	private String line_sep = "\n";
	private volatile boolean stopflag = false;
	private static final String sToken = "tr=\""; //convert transactionID to int
	private static final String sPIDToken = "pi=\""; //convert ThreadID to int

	// native method returning the next line of server output
	public native String getOutputString();

	// Constructor for InputReader
	public OS400DominoInputReader(DominoMsgList L) 
	{
		MsgList = L; // let the passed list be common.
	}

	// stops this thread
	public void setstop()
	{
		stopflag = true;
		this.interrupt(); //just to be safe that serivice wakes up
	}

    public void sendMessage(String toRouter)
    {
        int begIndex, endIndex;

	if (toRouter.startsWith("> ") )
	{
	   if (toRouter.length() == 2)
	  	toRouter = "\n";
	   else  // may have more data or more'>'
		toRouter = toRouter.substring(2);
	}
		
	// check for server status
	begIndex = toRouter.indexOf("ss=\"");
	if (begIndex != -1)
	{
	    begIndex += "ss=\"".length();
	    endIndex = toRouter.indexOf("\"", begIndex);
	    String status;
	    if (endIndex==-1)
		status = toRouter.substring(begIndex);
	    else
		status = toRouter.substring(begIndex, endIndex);
															
	    if (status.equalsIgnoreCase("Ready"))
	        DominoStarter.setDominoIsServing(true);
	    else if (status.equalsIgnoreCase("Quit"))
	        DominoStarter.setDominoIsQuiting(true);
	    return;
	    
	}

	// convert tranaction ID to int
	toRouter = convertTID(toRouter);
	// convert pi= thread id from hex to decimal
	toRouter = convertPID(toRouter);
	// create a new event with this data
	MsgInfo  msginfo = new MsgInfo(999,toRouter);
	MsgList.addElement(msginfo);

    }
    
    public String convertTID(String toRouter)
    {
	int start, end, new_tid1, new_tid2;
	String	brk;

	if (toRouter == null || toRouter.length() == 0) //just to be safe
	return (toRouter);

	try {
		start = toRouter.indexOf(sToken); //must have
		if (start <= 0)
		return (toRouter);  // just return it

		start += sToken.length();	   // move to the value

		end = toRouter.indexOf("-", start); //must have
		new_tid1 = Integer.parseInt(toRouter.substring(start, end ), 16);

		start  =  end + 1; // for '-'
		end = toRouter.indexOf("\"", start); // must have, otherwise server got mad
		new_tid2 = Integer.parseInt(toRouter.substring(start, end), 16);

		brk = toRouter.substring(0, sToken.length() + toRouter.indexOf(sToken));     
		toRouter = brk + new_tid1 + "-" + new_tid2 + toRouter.substring(end, toRouter.length());
	} catch (Exception e) {
		System.out.println("Exception in ConvertTID : " + toRouter);
		e.printStackTrace();
		return (toRouter); //return it as it is
	}

	return (toRouter);
    }
    
    private String convertPID(String toRouter)
    {
	int start, end, pi;

	if (toRouter == null || toRouter.length() == 0) //just to be safe
	return (toRouter);

	try {
		start = toRouter.indexOf(sPIDToken); //must have
		if (start <= 0)
		return (toRouter);  // just return it

	    	start += sPIDToken.length();	   // move to the value

	    	end = toRouter.indexOf("\"", start); //must have
	    	pi = Integer.parseInt(toRouter.substring(start, end ), 16);
	    	toRouter = toRouter.substring(0, start) + pi + toRouter.substring(end, toRouter.length());

	} catch (Exception e) {
		System.out.println("Exception in ConvertPID : " + toRouter);
		e.printStackTrace();
		return (toRouter); //return it as it is
	}

	return (toRouter);
    }

	// polls the native interface for server output
	// and passes it on as messages

	public void run() {
		String str = null;

		char[] buffer = new char[10];
		int len = 0;

		while (stopflag == false) {
			try {
				str = null;

				// get the line with the data from the console
				// through the native method
				str = getOutputString();

				// check if we got anything from output buffer
				if (str == null || str.length() <= 1) {
					Thread.sleep(75); // wait 75 milliseconds before a retry
					continue;
				}
				if (str.startsWith("> ")) {
					str = str.substring(2);
				}
				// passing text to the client software for consideration.
				sendMessage(str);
			}
			catch (InterruptedException e) {
			}
			catch (Exception e) {
				System.out.println("OS400DominoInputReader: " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

    public static void printHexBytes(byte[] buffer, int length) 
    {
	DominoInputReader.printHexBytes(buffer, length);
    }
    
    // Stops all other OS400DominoWriter threads running in the
    // thread group of the given thread
    public static void stopOtherDominoThreads (Thread t)
    {
	// get the group in which this thread is running, so that
	// I can get the other threads
	ThreadGroup tg = t.getThreadGroup();

	int 		index =0;

	try
	{

		// see if this thread group we are running could be modified
		tg.checkAccess();

		// put all the threads in this group in an array
		Thread[] threads = new Thread[ tg.activeCount()];
		int len = tg.enumerate(threads, false);

		// parse through the threads and stop all other threads
		for(index=0; index<len; index++)
		{
			// dont stop the current thread
			if(threads[index] == t)
				continue;

			// first make sure you can stop them individually
			threads[index].checkAccess();

			// you can stop this thread
			if (threads[index] instanceof lotus.domino.console.OS400DominoWriter)
				((lotus.domino.console.OS400DominoWriter)threads[index]).setstop();
		}
	}
	catch(SecurityException se)
	{
	// we dont have permissions to stop the thread
	System.out.println ("No Permission to stop thread "+ tg.getName());
    }
}
}
