/*
 * Runs as a thread that feeds console commands into the given output stream as UTF-8 lines. It
 * takes strings from the front of the shared command vector, oldest first. When the vector is
 * empty and the native console is running, it forwards one line at a time from
 * noteslog/notes.input instead. Two lines from that file are intercepted: "recycle noteslog" sets
 * the reset flag, and "controller quit" writes the quit string into .jsc_cmd. The loop runs until
 * setstop, then closes the native input reader and the writer.
 */
package lotus.domino.console;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;
import java.util.Vector;

class DominoWriter extends Thread
{
  private OutputStream outs;
  private Vector DominoCmdList;
  /**
   * These static fields are shared by every instance; run opens them only when the native console
   * is running, and closes the reader when it ends.
   */
  private static File NativeConsoleInput;
  private static FileInputStream NativeConsoleInput_is;
  private static BufferedReader NativeConsoleInput_BIS;
  
  /**
   * The path is relative to the working directory; a "controller quit" line overwrites this file
   * with quitString.
   */
  private File cmdFile = new File(".jsc_cmd");
  
   
  private String quitString = "quit\n";
  
  /**
   * The flag is volatile so that a setstop call from another thread is seen by the loop.
   */
  private volatile boolean stopflag = false;
    
  public DominoWriter(Vector dominoCmdList, OutputStream os)
  {
    this.outs = os;
    DominoCmdList = dominoCmdList;
  } 
  
  public void setstop()
  {
    stopflag = true;
    // The interrupt cuts short the 100 ms idle sleep, so the loop sees the flag without waiting.
    interrupt();
  }
  
  public void run()
  {
    BufferedWriter buffW = null;
    try
    {
      // If UTF8 is unsupported, the thread returns before writing anything.
      buffW = new BufferedWriter(new OutputStreamWriter(outs, "UTF8"));
    }
    catch(UnsupportedEncodingException uee)
    {
      uee.printStackTrace();
      return;
    }
    
    if( DominoStarter.isDominoNativeConsoleRunning() ) {
      try {
	NativeConsoleInput = new File("noteslog/notes.input");
	// The file is created when absent so the FileInputStream below has something to open; a failed
	// create is only printed.
	if (!NativeConsoleInput.exists()) {
	  if(!NativeConsoleInput.createNewFile()) { 
	    System.out.println("Failed to create " + NativeConsoleInput.getName());
	  }
	}
	NativeConsoleInput_is = new FileInputStream(NativeConsoleInput);
	NativeConsoleInput_BIS = new BufferedReader(new InputStreamReader(NativeConsoleInput_is));
      } catch (Exception e) {
	e.printStackTrace();
	return;
      }        
    }

    while(!stopflag)
    {
      String cmd;
      
      // Queued commands take priority: native console input is read only while the vector is
      // empty.
      if( DominoCmdList.size() == 0 ) {
	cmd = null;
	
	if( DominoStarter.isDominoNativeConsoleRunning() ) {
	    // At most one line is forwarded per pass; cmd stays null, so the loop still sleeps 100 ms
	    // afterwards.
	    ReadFromNativeConsole(buffW);
	}
      } else {	
          cmd = (String)DominoCmdList.elementAt(0);
          DominoCmdList.removeElementAt(0);
            
          try
          {
              // Each command gets a newline and is flushed at once; an IOException is printed and
              // the loop goes on.
              buffW.write(cmd.concat("\n"));
              buffW.flush();
          }
          catch(IOException ioe)
          {
	    System.out.println("DominoWriter: " +ioe.getMessage());
	    ioe.printStackTrace();
          }
      }	
              
      // The loop sleeps only when nothing was dequeued, so queued commands are written back to
      // back.
      if( cmd == null  ) {
          try {
              Thread.sleep(100);
          } catch(InterruptedException ie)
          {}            
      }     
    }
    
    // The reader is null when the native console was not running; closing buffW also closes the
    // wrapped stream.
    try {
      if (NativeConsoleInput_BIS != null) {
        NativeConsoleInput_BIS.close();
      }
    }
    catch(IOException ioe)
    {
      System.out.println("DominoWriter: " +ioe.getMessage());
    }
    try {
      buffW.close();
    }
    catch(IOException ioe)
    {
      System.out.println("DominoWriter: " +ioe.getMessage());
      ioe.printStackTrace();
    }
  }

  /**
   * Reads at most one line, and returns with nothing written when the file has no new line or the
   * line is blank. The first two tokens are matched ignoring case. For example, "Controller QUIT
   * now" writes quitString to cmdFile and is not forwarded, while "recycle" on its own is
   * forwarded unchanged.
   */
  public void ReadFromNativeConsole(BufferedWriter buffW) {
      String inputStr;    
      try {
	  if( (inputStr = NativeConsoleInput_BIS.readLine()) != null) {
	      StringTokenizer st = new StringTokenizer(inputStr);
	      if(st.countTokens() > 0) {
		String token = st.nextToken();
		boolean write_to_nativeConsoleLog = true;
		if(token.compareToIgnoreCase("recycle") == 0) {
		  if(st.hasMoreElements()) {
		    token = st.nextToken();
		    if(token.compareToIgnoreCase("noteslog") == 0) {
		       write_to_nativeConsoleLog = false;
		       DominoStarter.set_reset_noteslog(true);
		    }
		  }
		} else if(token.compareToIgnoreCase("controller") == 0) {
		  if(st.hasMoreElements()) {
		      token = st.nextToken();
		      if(token.compareToIgnoreCase("quit") == 0) {
			   write_to_nativeConsoleLog = false;
			   // quitString is encoded in the default charset.
			   FileOutputStream outs = new FileOutputStream(cmdFile);
			   outs.write(quitString.getBytes());
			   outs.flush();
			   outs.close();				       
		      }
		  }
	        }
	      // Any line not intercepted above is forwarded verbatim with a newline.
	      if(write_to_nativeConsoleLog) {	      
		buffW.write(inputStr.concat("\n"));
		buffW.flush();
	      }
	    }
	  }
      } catch(IOException ioe) {
	System.out.println("DominoWriter: " +ioe.getMessage());
	ioe.printStackTrace();
      }
  }
    
    /**
     * Prints the string's bytes in the default charset and again in UTF-8. Each byte is printed
     * as two hex digits with no separator.
     */
    public static void printHexString( String comment, String strIn) {
       System.out.println("-----------------" + comment + "------------");
       byte bArray[] = strIn.getBytes();
       System.out.print("String::");
       System.out.println(strIn);
       System.out.print("HexString::");
       DominoInputReader.printHexBytes(bArray, bArray.length);
       try {
           byte bArray1[] = strIn.getBytes("UTF8");
           System.out.print("UTF8::");
	    DominoInputReader.printHexBytes(bArray1, bArray1.length);
        } catch (UnsupportedEncodingException uee) {
	System.out.println("printHexString: " +uee.getMessage());
        }
 	System.out.println("-----------------" + comment + "------------");
    }
}
