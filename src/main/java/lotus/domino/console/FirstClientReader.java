/*
 * Runs as a thread that echoes each line of a stream to standard output with the prefix
 * "Console::" until setstop is called, then closes the stream.
 */
package lotus.domino.console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class FirstClientReader extends Thread
{
  private BufferedReader iInput;

  private boolean stopflag = false;
    
  public FirstClientReader(InputStream is)
  {
    iInput = new BufferedReader(new InputStreamReader(is));
  } 
  
  public void setstop()
  {
    stopflag = true;
    interrupt();
  }
  
  public void run()
  {
    while(!stopflag)
    {
      try
      {
        // Checking ready() keeps readLine from blocking, so the stop flag is rechecked at least
        // every 500 ms; interrupt wakes the sleep early.
        if(iInput.ready())
        {
          String line = iInput.readLine();
          System.out.println("Console::"+line);
        } else
        {
          try
          {
            sleep(500);
          } catch(InterruptedException ie){}
        }
      }catch(IOException ioe)
      {
        System.out.println("FirstClientReader: " + ioe.getMessage());
      }
    }

    try
    {
      iInput.close();
    } catch(IOException e)
    {
      System.out.println("FirstClientReader: "+e.getMessage());
    }
  }
}
