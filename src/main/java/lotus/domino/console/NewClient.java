package lotus.domino.console;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

//Thread class handles request from a  client only
class NewClient extends Thread
{
  private DominoController dc;

  private Vector userTable;
  private String srvrName;
  private String srvrOSName;
  private String srvrTitle;

  private Socket sokt;

  private BufferedReader is = null;
  private OutputStreamWriter out = null;

  private boolean apiConnection = false;
  private boolean appletConnection = false;

  private String usr = null;
  private String pwd = null;

  //All Command IDs
  private final int UI_CMD = 0;
  private final int ST_CMD = 1;
  private final int EXIT_CMD = 2;
  private final int API_CMD = 3;
  private final int BAD_CMD = 4;
  private final int CNTR_CMD = 5;
  private final int APPLET_CMD = 6;
  private final int CFILE_CMD = 7;
  private final int UADDRESS_CMD = 8;
  private final int VER_CMD = 9;
  private final int CHK_ACL_CMD = 10; // check access level of user
  private final int TIME_STAMP_CMD = 11;

  private final int MaxAllowedTrials = 3;
  private VerifyPassword vrfyPwd = new VerifyPassword();

  // the cookie file name is passed from the client side
  private String cookieFilename = null;

  // applet users are validated by "name", "cookie" and "address"
  // entries of the cookie file
  private String appletUserAddress = null;

  // defaults to 1.0, overwritten when the client sends its version
  private String clientVersion = "1.0";

  // passes the polling service name(from client server.NRPC)
  // if it is a polling client request
  private String svcName = null;

  // the actual client address; it may differ from the socket's
  // address when the client connects through a NAT, router or gateway
  private String clientHost = null;

  //patterns to search for to get method call parameters.
  private static String sNameDq   =    "name=\"";
  private static String sNameSq   =    "name='";
  private static String sCookieDq =  "cookie=\"";
  private static String sCookieSq =  "cookie='";
  private static String sAddressDq = "address=\"";
  private static String sAddressSq = "address='";
  private static String sTokenEndDq = "\"";
  private static String sTokenEndSq = "'";
  private static String sUserBeg = "<user ";
  private static String sUserEnd = ">";

  private static String sFileSep = System.getProperty("file.separator");

  /**
   * Constructor for NewClient
   */
  public NewClient(DominoController controller, Socket socket )
  {
    dc = controller;
  sokt = socket;

    userTable = dc.getUserTable();
    srvrName = dc.getSrvrName();
    srvrOSName = dc.getSrvrOSName();
    srvrTitle = dc.getSrvrTitle();
    clientHost = sokt.getInetAddress().getHostAddress();
  }

  /**
   * This sets the client host address for a service client
   * comes from NRPC
   */

  public void SetClientHost(String service, String client) {

    svcName = service;

      try
      {
          // we get the host address here
          clientHost = InetAddress.getByName(client).getHostAddress();
      }
      catch (UnknownHostException UHE)
      {
        System.out.println("SetClientHost=" + UHE.getMessage());
      }
  }

  public int ReadFromUser()
  {
    try
    {
      String line = null;
      line = is.readLine();
      if (line == null) {
        return EXIT_CMD;
      }

      line = line.trim();

      String param = null;
      StringTokenizer st = new StringTokenizer(line);
      if (st.hasMoreTokens())
        param = st.nextToken();

      if (param == null)
        return BAD_CMD;

      if (param.equals("#EXIT"))
        return EXIT_CMD;
      else if (param.equals("#ST"))
        return ST_CMD;

      else if (param.equals("#CNTR"))
        return CNTR_CMD;

      else if (param.equals("#API"))
        return API_CMD;

      else if (param.equals("#APPLET"))
        return APPLET_CMD;

        else if (param.equals("#CHKACCESS"))
            return CHK_ACL_CMD;

        else if (param.equals("#TIMESTAMP"))
            return TIME_STAMP_CMD;

      else if (param.equals("#COOKIEFILE")) {
        if (st.hasMoreTokens())
          cookieFilename = st.nextToken().trim();
        else
          return BAD_CMD;
        return CFILE_CMD;
      }

      else if (param.equals("#USERADDRESS")) {
        if (st.hasMoreTokens()) {
          appletUserAddress = st.nextToken().trim();
        }
        else
          return BAD_CMD;
        return UADDRESS_CMD;
      }

      else if (param.equals("#UI")) {
        if (st.hasMoreTokens())
          usr = st.nextToken(",").trim(); // user name
        if (usr == null) {
          return BAD_CMD;
        }
        if (st.hasMoreTokens())
          pwd = st.nextToken().trim(); // user pwd
        if (pwd == null) {
          return BAD_CMD;
        }
      }

      // this a command to set the client version sent from the client
      else if (param.equals("#VERSION")) {
        if (st.hasMoreTokens())
          clientVersion = st.nextToken().trim();
        else
          clientVersion = "1.0";

        return VER_CMD;
      }

      else
        return BAD_CMD;
    }
    catch (IOException e)
    {
      System.out.println("NewClient::ReadFromUser: " + e.getMessage());
      e.printStackTrace();
      return EXIT_CMD;
    }
    return UI_CMD;
  }

  /**
   * This is to send message to the user through socket.
   * @param M is the message to be sent.
   */

  public void WriteToUser(String M){
    try {
      out.write(M+"\n");
      out.flush();
    } catch (IOException e) {
      System.out.println("NewClient::WriteToUser: " + e.getMessage());
      e.printStackTrace();
    }
  }

  public void run()
  {
    int command = -1;
    int AccessLimit = 0;
    boolean valid = false;  //to validate username and password
    UserInfo ui = null;
    try
    {
      is = new BufferedReader(new InputStreamReader(sokt.getInputStream(),"UTF8"));
      out = new OutputStreamWriter(sokt.getOutputStream(),"UTF8");
      while (true)
      {
        command = ReadFromUser();
        if ( command == EXIT_CMD )
        {
          break;
        }
        // respond back with the server data
        else if (command == ST_CMD) {
            WriteToUser(srvrName+":"+srvrOSName+":"+srvrTitle+":"+ dc.getSrvrDomain());
        }

        else if (command == CNTR_CMD) {
          WriteToUser(ClientReader.PasswdCntr()+":"+ClientReader.PromptCntr());
        }

        else if (command == API_CMD) {
          apiConnection = true;
        }

        else if (command == APPLET_CMD) {
          appletConnection = true;
        }

        else if (command == BAD_CMD) {
          WriteToUser("BAD_COMMAND");
        }

        else if (command == VER_CMD) {
          WriteToUser("2.0");
        }

        else if (command == TIME_STAMP_CMD) {
            Calendar calendar = Calendar.getInstance();
            long millisTime = calendar.getTimeInMillis();
            WriteToUser(Long.toString(millisTime));
        }

        else if (command == CHK_ACL_CMD) {
            if (ui != null) {
                boolean full = ui.checkFullAccess();
                if (full)
                    WriteToUser("FULLACCESS");
                else
                    WriteToUser("VALID_USER");
            }
            else
                WriteToUser("BAD_COMMAND");
        }

        else if (command == UI_CMD)
        {
          if (AccessLimit++ >= MaxAllowedTrials) {
            valid = false;
            break;      //get out of while loop to exit the thread
          }

          else if (ClientInfo.activeClientCount() >= dc.getMaxClientsAllowed())
            WriteToUser("MAXED_OUT");

          else
          {
            boolean isSupervisor = usr.equals(dc.getSuperUser());

            if (isSupervisor) {
              if (!dc.getHostAddress().equals(clientHost)) {
                WriteToUser("NOT_LOCAL_ADMIN");
                continue;
              }

              ui = UserManager.findSuperUser();
              if (ui != null) {
                valid = ui.checkPassword(pwd + clientHost);
              }
            }
            else {
              ui = UserManager.findUser(usr);

              if (ui == null) {
                WriteToUser("NOT_REG_ADMIN");
                continue;
              }

              if (ui.restrict()) {
                WriteToUser("RESTRICTED_ADMIN");
                continue;
              }

              if (pwd == null) {
                WriteToUser("WRONG_PASSWORD");
                continue;
              }

              // this is not an applet connection
              if (appletConnection == false) {
                valid = vrfyPwd.verifyUserPassword(pwd, ui.userPWD());
              }
              else {
                // check the applet user info
                valid = this.verifyAppletUserCookie(usr, pwd);
              }
            }

            if ( valid )
            {
              WriteToUser("VALID_USER");
              continue;
            }
            else {
              if (AccessLimit == MaxAllowedTrials)
                WriteToUser ("MAXED_TRIALS");
              else
                WriteToUser ("WRONG_PASSWORD");
              ui = null;
              continue;
            }
          }
        }
      }

      // new thread for readwrite to be started from here
      if ( valid )
      {
        // starts two new threads for reading and writing to user
        startClientInterface(ui);
        if (svcName != null) {
          // reset the polling timer(s) for this polling service
          dc.dominoService().startTimersForThisServie(dc, svcName);
        }
      }
      else
      {
        // let the released service get ready for new service for this service
        dc.dominoService().setStopService(svcName);
        // otherwise this is an invalid client, we close its socket here
        try
        {
          sokt.close();
        } catch(IOException ioe) {}
      }
    } catch(IOException ioe) {
      ioe.printStackTrace();
      return;
    }

    is = null;
    out = null;
  }

  // for security reason, do not allow to read files
  // from any parent directory
  private boolean isValidPath(String path)
  {
    if (path == null || path.length() == 0)
      return false;

    // for security reason, users should not have access
    // any file(s) from the parent directory
    // the following will verify this
    String pattern = ".." + sFileSep;
    if (path.startsWith(pattern))
    {
      return false;
    }
    if (path.contains(sFileSep + pattern))
    {
      return false;
    }
    return true;
  }

  // true if the file lies in the working directory or below it
  static boolean isInWorkDir(File file)
  {
    try
    {
      String basePath = new File(".").getCanonicalPath();
      if (!basePath.endsWith(sFileSep))
        basePath = basePath + sFileSep;
      return file.getCanonicalPath().startsWith(basePath);
    }
    catch (IOException IOE)
    {
      return false;
    }
  }

  // this will verify the applet user against the cookie file
  public boolean verifyAppletUserCookie(String usr, String cookie) {
    // initial assume it's invalid
    boolean isValid = false;

    // we start from this directory
    if (!isValidPath(cookieFilename))
        return isValid;

    String dirName = ".";
    // this is the file to read from
    String fileName = dirName + sFileSep + cookieFilename;

    File file = new File(fileName);
    if (!isInWorkDir(file))
      return isValid;

    if (file.exists() == false || file.length() == 0)
      return isValid;

    InputStreamReader isr = null;

    try
    {
      isr = new InputStreamReader(new FileInputStream(file), "UTF8");
    }
    catch (UnsupportedEncodingException UEE)
    {
      return isValid;
    }
    catch (FileNotFoundException FNF)
    {
      return isValid;
    }

    // file is read as Buffer here
    int dataRemaining = (int) file.length();
    char[] buf = new char [dataRemaining + 1];

    try
    {
      isr.read(buf, 0, dataRemaining);
      isr.close();
    }
    catch (IOException IOE)
    {
      // just return the invalid condition
      return isValid;
    }

    String filename = usr;
    String fUser = null;           // username to validate
    String fPWD = null;
    String fAddress = null;

    fUser = AdminDataParser.parseXmlPreDeclaredEntities(filename);

    fPWD = AdminDataParser.parseXmlPreDeclaredEntities(cookie);
    fAddress = appletUserAddress;

    String entireFile = new String(buf);

    int beg = 0;
    int matchBeg = 0;
    int end = 0;

    String sUserName, sUserPW;  // user info from the xml file
    String sAddress;

     while ((beg = entireFile.indexOf(sUserBeg, matchBeg)) >= 0) {
      if ((end = entireFile.indexOf(sUserEnd, beg)) == -1)
        break;

      sUserName = getStringToken(entireFile, sNameDq, sTokenEndDq, beg, end);
      if (sUserName == null) {
        sUserName = getStringToken(entireFile, sNameSq, sTokenEndSq, beg, end);
      }

      sUserPW = getStringToken(entireFile, sCookieDq, sTokenEndDq, beg, end);
      if (sUserPW == null) {
        sUserPW = getStringToken(entireFile, sCookieSq, sTokenEndSq, beg, end);
      }

      sAddress = getStringToken(entireFile, sAddressDq, sTokenEndDq, beg, end);
      if (sAddress == null) {
        sAddress = getStringToken(entireFile, sAddressSq, sTokenEndSq, beg, end);
      }

      if (sUserName != null && sUserPW != null && sAddress != null && fAddress != null) {
        if (fUser.equalsIgnoreCase(sUserName) && fPWD.equalsIgnoreCase(sUserPW) && fAddress.equalsIgnoreCase(sAddress)) {
          // this is a valid user
          isValid = true;
          break;
        }
      }
      else {
        // incomplete entry, move on to the next one
        matchBeg = end + 1;
        continue;
      }

      matchBeg = end + 1;
    }   // end of while loop

    try {
      isr.close();
    }
    catch (IOException IOE) {}

    return isValid;
  }

  // gets the string from between tfirstToken and tlastToken
  // within (From, To) index
  public String getStringToken(String source, String tfirstToken,
                               String tlastToken, int From, int To)
  {
    int   matchBeg = 0;
    int   matchEnd = 0;
    String  sValue = null;

    matchBeg = source.indexOf(tfirstToken, From);
    matchEnd = source.indexOf(tlastToken, (matchBeg + tfirstToken.length()));
    if (matchEnd > To)  // out of range
      matchEnd = 0;

    if (matchBeg > 0 && matchEnd > 0)
       sValue =
      AdminDataParser.parseXmlPreDeclaredEntities(source.substring(matchBeg + tfirstToken.length(), matchEnd));

    return sValue;
  }

  public void startClientInterface(UserInfo ui)
  {
    // saves info to Client info class and get its clientId
    ClientInfo clnt = saveClientInfo();
    ClientReader OCR = new ClientReader(dc,ui, clnt);  // constructor
    OCR.start();                // starts the thread

    // then creates another thread that handles the writting part
    ClientWriter client_writer = new ClientWriter(dc,clnt);
    client_writer.start();

    dc.ConsoleConnected(true);
  }

  // this returns the 'clnt' for other info such as the client id
  // if any
  public synchronized ClientInfo saveClientInfo()
  {
    ClientInfo clnt = ClientInfo.getInstance();

    // each client gets its own thread group

    clnt.setSocket (sokt);
    clnt.setCHost (clientHost);
    clnt.setSvcName (svcName);
    clnt.version (clientVersion);
    clnt.setUName(usr);
    clnt.setApiConnection(apiConnection);
    clnt.setThreadGroup(new ThreadGroup("TG"+ clnt.getCId()));
    clnt.setActive(true);

    return clnt;
  }
}
