package lotus.domino.console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.net.Socket;

/**
 * This handles service init request from a requestor only.
 * This is the service requestor end.
 */

class NewService extends Thread
{
  private ServiceBinder sb;
  private Socket sokt;

  private BufferedReader is = null;
  private OutputStreamWriter out = null;

  // client service object of this service requestor
  private ServiceObject svcUsr = new ServiceObject();

  private boolean stopflag = false;

  // Constants

  public static String SB_PUBLISHER = "Publisher";
  public static String SB_SUBSCRIBER = "Subscriber";

  // Wildcard username.
  public static String NS_ALLUSERS = "*";

  // Client connection state
  public static int NS_NOTCONNECTED = 0;
  public static int NS_CONNECTED = 1;
  public static int NS_LOOKING = 2;
  public static int NS_NOPUBLISHER = 3;
  public static int NS_INTERRUPTED = 4;
  public static int NS_TIMEDOUT = 5;

  // Client identifying Strings
  public static String SB_IDENTIFY_TYPE = "ServiceType";
  public static String SB_IDENTIFY_SVC = "ServiceName";
  public static String SB_IDENTIFY_USER = "ServiceUser";
  public static String SB_IDENTIFY_HOST = "ServiceHost";
  public static String SB_IDENTIFY_OK = "OK";
  public static String SB_IDENTIFY_FOUND = "Found";
  public static String SB_IDENTIFY_NOT_FOUND = "NotFound";
  public static String SB_UNKNOWN_CMD = "UnknownCMD";


  /**
   * Constructor for NewService
   */
  public NewService( ServiceBinder callingSB, Socket S, ThreadGroup TG)
  {
    super( TG, "NewService");
    sb = callingSB;
    sokt = S;

        // assign this socket to a service object
        svcUsr.svcSokt = sokt;
        svcUsr.svcConn = false;  // not connected yet
  }

    public void setstop()
    {
        stopflag = true;
        this.interrupt(); //just to be safe that serivice wakes up
    }

  /**
   * Read a line from the service requestor
   * @return String
   */
  public String ReadFromRequester()
  {
    try
    {
      String st = null;
      while (stopflag == false)
      {
          try
          {
              st = is.readLine();
          }
          catch (InterruptedIOException isoe)
          {
              // interrupted read, retry while not stopped
              Print.debugMsg(Print.DEBUG_DATA_FLOW, "NewService",
                          "ReadFromRequester", isoe.getMessage());
              continue;
          }
          break; // if it gets here, everth went fine and just break
      }

      Print.debugMsg(Print.DEBUG_DATA_FLOW, "NewService", "ReadFromRequester", st);

      // Trim string before returning
      if (st != null)
        st = st.trim();

      return st;
    } catch (IOException E) {
      Print.errorMsg("NewService", "ReadFromRequester", E.getMessage());
      return null;
    }
  }

  /**
   * Write a line to the service requestor
   */
  public void WriteToRequester(String M)
  {
    try
    {
      Print.debugMsg(Print.DEBUG_DATA_FLOW, "NewService", "WriteToRequestor", M);

      out.write(M+"\n");
      out.flush();
    } catch (IOException E) {
      Print.errorMsg("NewService", "WriteToRequestor", E.getMessage());
    }
  }

  /*
   * Cleanup after the service requestor
   */

  public void cleanup()
  {
    is = null;
    out = null;
    try {
      sokt.close();
    } catch(IOException ioe) {
        Print.errorMsg("NewService", "cleanup", "IOException " + ioe.toString());
        ioe.printStackTrace();
    }
  }

  public void run()
  {
    // Identify the service requestor
    try
    {
      String tmp = null;
      int state = 0;

      is = new BufferedReader(new InputStreamReader(sokt.getInputStream(),"UTF8"));
      out = new OutputStreamWriter(sokt.getOutputStream(),"UTF8");

      WriteToRequester(SB_IDENTIFY_TYPE);
      tmp = ReadFromRequester();
      if (tmp == null) {
        cleanup();
        return;
      }

      svcUsr.svcType = tmp;

      WriteToRequester(SB_IDENTIFY_SVC);
      tmp = ReadFromRequester();
      if (tmp == null) {
        cleanup();
        return;
      }

      svcUsr.svcName = tmp;

      WriteToRequester(SB_IDENTIFY_USER);
      tmp = ReadFromRequester();
      if (tmp == null) {
          cleanup();
          return;
      }

      svcUsr.svcUser = tmp;

      WriteToRequester(SB_IDENTIFY_HOST);
      tmp = ReadFromRequester();

      if (tmp == null) {
        cleanup();
        return;
      }

      svcUsr.svcHost = tmp;

      WriteToRequester(SB_IDENTIFY_OK);

      //Timed Thread to monitor Service
      svcUsr.mwt = new MatchWaitThread(this, sokt, this.getThreadGroup());
      svcUsr.mwt.start();

      //Let MW Thread to initialize before starting NS
      try { Thread.sleep(100); } catch(InterruptedException ie) {}

      state = sb.MatchService(svcUsr); //blocking call till timeout happens or found

      if (state != NS_CONNECTED)
      {
        //Remove this client from the table of available svc usr
        sb.removeService(svcUsr);
        if (state == NS_TIMEDOUT) {
          WriteToRequester(SB_IDENTIFY_NOT_FOUND);
          if (svcUsr.mwt.isAlive()) {
            svcUsr.mwt.setstop();
          }
        }

        try { Thread.sleep(100); } catch(InterruptedException ie) {}
        cleanup();
      }

      Print.debugMsg(Print.DEBUG_DATA_FLOW, "NewService", "run",
          "Status from MatchServie is " + state + " for " + svcUsr.svcType);
    } catch(IOException ioe) {
        Print.errorMsg("NewService", "run", this.getName() +
                " IOException - " + ioe.toString());
        ioe.printStackTrace();
    }
    is = null;
    out = null;
  }
}
