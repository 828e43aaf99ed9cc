/*
 * Copies bytes one way, from one socket's input to another socket's output, on its own thread.
 * Before copying, run writes an identify line naming the read side's host. If any copier hits an
 * I/O error, it closes its write socket and calls setstop on every BinderReadWriter directly in
 * its thread group, so the others in that group stop too.
 */
package lotus.domino.console;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

// rSocket  Socket to read from
// wSocket  Socket to write to

class BinderReadWriter extends Thread
{
    private Socket rSocket;
    private Socket wSocket;
    private byte [] dataBuf;
    /**
     * Each read moves at most this many bytes into the one buffer allocated by the constructor.
     */
    private int dataBufSize = 2048 ;
    private boolean stopflag = false;
    private String rHostName, wHostName;


	public BinderReadWriter(ThreadGroup tg, String sName, Socket rsoc, Socket wsoc, String readAddress,String writeAddress) {
	    // The thread name is the group name, a dash and sName, which lets log lines tell channels
	    // apart.
	    super(tg, tg.getName()+ "-"+sName);
		rSocket = rsoc;
	    wSocket = wsoc;

		dataBuf= new byte [dataBufSize];
		// Both addresses must contain ':'; the host is the text before the first one, so
		// "host:2050" gives "host".
		rHostName = readAddress.substring(0, readAddress.indexOf(':'));
		wHostName = writeAddress.substring(0, writeAddress.indexOf(':'));
	}



	public void setstop()
	{
  		stopflag = true;
		// The loop checks stopflag only between reads, and the interrupt lets the thread reach
		// that check.
		interrupt();
	}

	public void run() {
		InputStream iis = null;
		OutputStream ios = null;
		int rc=0;
		long wbytes=0;

    	String str = NewService.SB_IDENTIFY_FOUND+ ":" + rHostName +"\n";
    	Print.debugMsg(Print.DEBUG_CONNECT,"BinderReadWriter","run","Channel for the service "+ getName()+ " from " + rHostName + " to "+ wHostName+ " started");
		byte[] bArray;
    	try {
        	bArray = str.getBytes("UTF8");
    	} catch (UnsupportedEncodingException e) {
        	Print.errorMsg("BinderReadWriter","run","UnsupportedEncodingException "+ e.toString());
        	// Falls back to the platform default charset.
        	bArray = str.getBytes();
    	}

    	try {
   		    iis = rSocket.getInputStream();
    	    ios = wSocket.getOutputStream();
			ios.write(bArray, 0, bArray.length);
			ios.flush();
			while (!stopflag) {
        	    rc = iis.read(dataBuf,0,dataBufSize);
	    		if (rc == -1) {
        			// socket closed
    				Print.debugMsg(Print.DEBUG_DATA_FLOW,"BinderReadWriter","run",getName()+ "Socket got closed");
        			break;
    			} else if (isInterrupted()) {
    				Print.debugMsg(Print.DEBUG_DATA_FLOW,"BinderReadWriter","run",getName()+ "Socket got interrupted");
    			} else {
   		    		ios.write(dataBuf,0, rc);
	   				ios.flush();

   		    		wbytes += rc;
    			    Print.debugMsg(Print.DEBUG_DATA_FLOW,"BinderReadWriter","run",getName()+ " wrote " + rc + " bytes/" + wbytes + " total bytes");
    			}
	    	}
	    	if (iis != null) iis.close();
     	    if (ios != null) ios.close();

    	} catch (IOException e) {

    		Print.errorMsg("BinderReadWriter","run", getName()+ "Exception=" +e.toString());
	    	try {
    			wSocket.close();
	    	} catch (IOException e1) {}

    		ThreadGroup tg = getThreadGroup();
    		Thread [] threads = new Thread[tg.activeCount()];
    		// With false the enumeration is not recursive, so only threads directly in this group
    		// are stopped; unfilled slots stay null and fail the instanceof test.
    		tg.enumerate(threads, false);
    		// Stop all the BinderReadWriter threads in this group
    		for (int i=0; i<threads.length ; i++) {
    			if (threads[i] instanceof BinderReadWriter) {
    				((BinderReadWriter)threads[i]).setstop();	// Stop this BinderReadWriter
    			}
    		}
		}
		iis = null; ios = null;
        Print.debugMsg(Print.DEBUG_CONNECT,"BinderReadWriter","run","Channel for the service "+ getName()+ " from " + rHostName + " to "+ wHostName+ " stopped");
	}


}
