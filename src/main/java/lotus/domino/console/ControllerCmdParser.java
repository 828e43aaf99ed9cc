package lotus.domino.console;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

// Class that parses controller commands
class ControllerCmdParser extends Thread {
    private String cmd;                     // Controller command
    private int rdestination = -1;          // Receiver of the message
    private ThreadGroup ptg;                // Parent's Thread Group
    private DominoController dc;            // Holds information about the controller
    private ClientInfo ci;                  // Info structure on the submitter of the
                                            //   command - null if submitted by shell
    private DominoMsgList MsgList;          // Message list
    private boolean cmdFromUser = false;    // true if cmd was entered by user - used
                                            //   to see if the refresh acknowledgement
                                            //   should be sent to the user

    // define resource bundle handler
    private ResourceBundle rb = DominoController.getRes();

    // the Constructor
    public ControllerCmdParser (DominoController dc, String cmd, ClientInfo ci, ThreadGroup tg) {
        setName("ControllerCmdParser");
        this.cmd = cmd.trim();
        this.ci = ci;
        if (ci != null)
            rdestination = ci.getCId();
        this.ptg = tg;
        this.dc = dc;
        MsgList = dc.getMsgList();
    }

    // mark whether the command was entered by the user
    public void setCmdFromUser (boolean cmdUser) {
        cmdFromUser = cmdUser;
    }


    // mainly handle the Controller messages originating from internal chores

    // send the list of users connected to the client
    public void sendClientList() {
        Object messageArguments[] = new Object[3];
        String pattern = rb.getString("msgUserPattern");
        StringBuffer msg = new StringBuffer("\n");
        ClientInfo tC = null;

        for (Enumeration ce = ClientInfo.activeClients(); ce.hasMoreElements();) {
            tC = (ClientInfo)ce.nextElement();

            if (!tC.isActive())
                continue;

            // get localAddress for useful displays for binder
            InetAddress localAddress =  tC.getSocket().getLocalAddress();
            String localname = localAddress.getHostName();

            messageArguments[0] = tC.getUName();
            messageArguments[1] = ConsoleConstants.getHostname(tC.getCHost());
            messageArguments[2] = localAddress.toString();

            // If we are in Binder, we want more information in the IP  address
            if (tC.getSvcName() != null)
                messageArguments[2] = ((String)messageArguments[2]).concat("[Binder=" + tC.getSocket().getInetAddress().toString()+"]");

            msg = msg.append(MessageFormat.format(pattern, messageArguments) + "\n");                 // format and concat message and NL

        }

        // now send the message to the user/client
        sendThisMessage(new String(msg), 1);        // create a String to free up the StringBuffer
    }

    // send the list of processes running under the client
    public void sendProcessList(int rm) {
        // Issue "!sh ta -xml >filename"
        final String fname = new StringBuffer().append("ShowTasksXml").append(rdestination).append(Thread.currentThread().hashCode()).toString();
        final File ftemp = new File(fname);
        boolean windows = System.getProperty("os.name").regionMatches(true, 0, "Windows", 0, 7);
        ftemp.delete();
        dc.getDominoCmdList().addElement(new StringBuffer().append("!sh ta -xml >").append(fname).toString());

        // Read result into StringBuffer
        StringBuffer tbuf = new StringBuffer();
        ReadFileData(ftemp, tbuf);
        String input = tbuf.toString();

        // Search for task data
        tbuf.setLength(0);
        Vector aPids = new Vector();
        int absStart = 0;
        int absEnd = 0;
        int absPid = 0;
        int absAddin = 0;
        String curPID = null;
        String curAddin = null;
        String swTasks = new String("<taskdata ");
        String ewTasks = new String("</taskdata>");
        String spTag = new String("pid=\"");
        String saTag = new String("addin=\"");
        String endTag = new String("\"");

        // MainLoop Parsing for text
        while(true) {
            // Search for beginning of task data
            absStart = input.indexOf(swTasks, absEnd);
            if (absStart==-1) // Beginning not found
                break;
            else
                absStart += swTasks.length();

            // Find End of data
            absEnd = input.indexOf(ewTasks, absStart);
            if (absEnd==-1) // End_of_specific_data_not_found, break parsing
                break;
            else
                absEnd += ewTasks.length();
            // Keep searching in current task block after absStart, up to absEnd

            // Search for PID
            absStart--;
            absPid = input.indexOf(spTag,absStart);
            if (absPid==-1 || absPid>absEnd)
                break;
            else
                absPid += spTag.length();
            // Search for end of pid tag
            absStart = input.indexOf(endTag, absPid);
            if (absStart==-1 || absStart>absEnd)
                break;
            // Extract pid from pid tag
            curPID = input.substring(absPid, absStart);
            absStart++;

            // Search for Addin, if any
            absAddin = input.indexOf(saTag, absStart);
            if (absAddin == -1 || absAddin > absEnd) {
                if (windows)
                    // Set Server as the Addin if none is found and Windows
                    curAddin = new String("nserver");
                else
                    curAddin = new String("server");
            } else {
                absAddin += saTag.length();
                absStart = input.indexOf(endTag, absAddin);
                if (absStart == -1 || absStart > absEnd)
                    break;
                curAddin = input.substring(absAddin, absStart);
            }

            // Add PID to Vector
            if (!aPids.contains(curPID)) {
                aPids.add(curPID);
            tbuf.append(new StringBuffer().append(curPID).append(" ").append(curAddin).append("\n").toString());
            }
        }

        sendThisMessage(new String(tbuf),rm);
    }

    // currently does nothing
    public void sendMessages(long start, long stop) {
    }

    // send back to rdestination the local server information
    public void sendLocalServerInfo() {
        int dest = rdestination;
        if (dc.localSrvrInfoChanged()) {
            dest = 999;
            dc.localSrvrInfoChanged(false);
        } else if (dest == -1)
            return;
        sendThisMessage(dest, dc.getAdminDataParser().getLocalServerInfo(), 3);
    }

    // send back to rdestination the list of servers
    public void sendServersList() {
        Vector data = new Vector(20,10);
        dc.getAdminDataParser().readServers(data);
        dc.getAdminDataParser().readGroups(data);

        for(int i=0; i<data.size(); i++)
            sendThisMessage((String)data.elementAt(i), 3);

        // also send the acknowledgement that server refresh was complete
        // if this command has been sent by a user
        if (cmdFromUser) {
            sendThisMessage(rb.getString("msgRefreshSrvrs"), 6);
        }
    }

    // send back to rdestination the list of groups
    public void sendGroupsList() {
        Vector data = new Vector(20,10);
        dc.getAdminDataParser().readGroups(data);
        for(int i=0; i<data.size(); i++)
            sendThisMessage((String)data.elementAt(i), 4);
    }

    // send back to rdestination the list of administrators
    public void sendAdminList() {
        // first update internal admin table
        if (AdminDataParser.AdminDataXmlChanged())
            updateAdmins();

        StringBuffer adminlist = new StringBuffer();

        UserInfo aui;
        Enumeration userenum = dc.getUserTable().elements();

        Collator collator = Collator.getInstance(Locale.US);

        // iterate through vector dc.usertable send each admin's name and type
        while(userenum.hasMoreElements()) {
            aui = (UserInfo)userenum.nextElement();

            // skip the super admin
            if (collator.equals(aui.userName(), dc.getSuperUser()))
                continue;

            adminlist.append(new StringBuffer().append(aui.userName()).append(",").append(aui.restrict()).append("\n").toString());
        }

        sendThisMessage(new String(adminlist), 9);
    }

    // update the internal user table (dc.usertable) with the latest values found
    // in AdminData.xml. Then, call sendLocalServerInfo() to notify listening
    // rdestination clients of the change in the server information
    public void updateAdmins() {
        // create a vector that holds is the list of users with what restrict value
        Vector userlist = new Vector(20,10);

        // read the list of users from AdminData.xml. Returns the same list as found in admindata
        dc.getAdminDataParser().readAdmins(userlist);

        if (userlist.size() > 0) {      // if there were admins read from admindata
            // restrict values are used by dc.usertable to supply console users with admin or public views
            UserInfo nUser, sTable;
            Vector user_table = dc.getUserTable();

            // compare userlist against dc.usertable in order to carry over the restrict values
            Collator collator = Collator.getInstance(Locale.US);
            for(Enumeration e5 = user_table.elements(); e5.hasMoreElements();) {
                nUser = (UserInfo)e5.nextElement();

                // if user is not restricted, go on
                if (!nUser.restrict())
                    continue;

                // nUser is restricted, search for it in userlist
                for(int i=0; i<userlist.size(); i++) {
                    sTable = (UserInfo)userlist.elementAt(i);
                    if (collator.equals(sTable.userName(), nUser.userName())) {
                        sTable.restrict(nUser.restrict());
                        break;      //  get out and check the next nUser from user_table
                    }
                }
            }

            // clear dc.usertable leaving only the super user info
            synchronized (user_table) {
                Object superTable =  user_table.elementAt(0);
                user_table.clear();
                user_table.addElement(superTable);

                // copy userlist into user table
                for(Enumeration e6 = userlist.elements(); e6.hasMoreElements();)
                    user_table.addElement(e6.nextElement());
                user_table.trimToSize();
            }
        }
        userlist = null;

        // finaly send an update to listening rdestinations about local server info
        sendLocalServerInfo();

        if (cmdFromUser) {
            sendThisMessage(rb.getString("msgRefreshAdmins"), 6);
        }
    }


    // dispatch the message to the rdestination
    public void sendThisMessage(String msg, int rm) {
        if (rdestination == -1)
            return;
        sendThisMessage(rdestination, msg, rm);
    }

    public void sendThisMessage(int rdest, String msg, int rm) {
        if (rdest == -1)
            return;

        String tempMsg = null;
        if (ci != null && ci.getApiConnection())
            tempMsg = new StringBuffer().append("BeginData\n").append(msg).append("\nEndData\n").toString();
        else
            tempMsg = msg;
        MsgInfo msgInfo = new MsgInfo(rdest, tempMsg, rm);
        MsgList.addElement(msgInfo);
    }

    // dispatch the message to the rdestination
    public void sendBinaryMessage(String msg, int rm, String svcname) {
        if (rdestination == -1)
            return;
        sendBinaryMessage(rdestination, msg, rm, svcname);
    }

    public void sendBinaryMessage(int rdest, String msg, int rm, String svcname) {
        if (rdest == -1)
            return;

        String tempMsg = null;
        if (ci != null && ci.getApiConnection())
            tempMsg = new StringBuffer().append("BeginData\n").append(msg).append("\nEndData\n").toString();
        else
            tempMsg = msg;

        byte[] buffer = tempMsg.getBytes();
        MsgInfo msgInfo = new MsgInfo(rdest, buffer, rm, buffer.length);
        msgInfo.message(svcname);
        MsgList.addElement(msgInfo);
    }


    // dispatch data from a file that exists on the server/controller machine
    // Used in conjunction with the controller command "FileData filename"
    private void sendFileData(File f1) {
        // read data from file, wrapped in BeginData/EndData markers; sendThisMessage
        // wraps the replies to API clients itself
        boolean api = ci != null && ci.getApiConnection();
        StringBuffer tbuf = new StringBuffer(api ? "" : "BeginData\n");
        ReadFileData(f1, tbuf);

        if (!api)
            tbuf.append("EndData\n");
        sendThisMessage(new String(tbuf), 1);
    }

    // read the whole file into the buffer, then delete the file
    private void ReadFileData(File f1, StringBuffer sbuf) {
        // Make sure the file is created and written before starting to read: its writer creates it
        // first, so wait until it holds data that did not grow since the last poll; give up after a minute
        boolean isCreated = true;
        int polls = 0;
        long size = 0;
        while (isCreated) {
            long now = f1.length();
            if (now > 0 && now == size)
                isCreated = false;
            else if (++polls > 1200)
                return;
            size = now;
            // poll every 50 milliseconds
            try {
                Thread.sleep(50);
            } catch(InterruptedException ie) {
            }
        }

        String tmpstr = null;

        // Open a stream to the file
        RandomAccessFile raf1;
        try {
            raf1 = new RandomAccessFile(f1, "r");
        }
        catch(IOException ioe) {
            return;
        }

        // Keep reading into the buffer until file is done
        try {
            FileInputStream fis1 = new FileInputStream(raf1.getFD());

            BufferedReader br = new BufferedReader(new InputStreamReader(fis1, "UTF8"));
            while (true) {
                try {
                    tmpstr = br.readLine();
                    if (tmpstr == null)
                        break;
                    sbuf = sbuf.append(new StringBuffer().append(tmpstr).append("\n").toString());
                }
                catch (IOException ioe) {
                    break;
                }
            }
            br.close();
            raf1.close();
        } catch (IOException ioe) {
        }

        // delete temp file
        f1.delete();
    }


    // quit the Domino Server
    public void quitDomino() {
        if (DominoStarter.isDominoRunning()) {

            // Stop the FaultRecoveryService if it is running
            DominoStarter.stopFaultRecovery();

            DominoStarter.setDominoIsQuiting(true); // signal faultRecovery to ignore abrupt Domino End

            dc.getDominoCmdList().addElement("quit");
        }
    }

    // restart the Domino Server
    public void restartDomino() {
        if (DominoStarter.isDominoRunning())
            quitDomino();

        int nTimeCount = 0;
        while (DominoStarter.isDominoRunning()) {
            // start a timer that kills the Domino Server after a given time
            try {
                // sleep for a second
                nTimeCount += 1;
                Thread.sleep(1000);

                // every 3 minutes kill the Domino Server if it does not exit
                if (nTimeCount == 180) {
                    // kill the server
                    DominoStarter.killServer();

                    // reset the Timer count and loop back to wait for Domino to restart
                    nTimeCount = 0;
                }
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }

        startDomino();
    }

    // start the Domino Server
    public void startDomino() {
        if (DominoStarter.isDominoRunning())
            return;

        if (DominoController.osTypeOS400)
            new OS400DominoStarter(dc, false).start();
        else
            new DominoStarter(dc, false).start();
    }

    // delete all the threads that belong to the current thread group
    public void deleteThreadGroup(ThreadGroup tg, int rdest) {
        try {
            tg.checkAccess();
            if (!tg.isDestroyed()) {
                Thread[] tarray = new Thread[tg.activeCount()];
                int num = tg.enumerate(tarray, false);
                Thread nTh = null;
                for (int i=0; i<num; i++) {
                    nTh = tarray[i];
                    if (nTh != this) {
                        nTh.checkAccess();
                        if (nTh instanceof ClientReader)
                            ((ClientReader)nTh).setstop();
                        else if (nTh instanceof ClientWriter)
                            ((ClientWriter)nTh).setstop();
                        else if (nTh instanceof ShellCmdParser)
                            ((ShellCmdParser)nTh).setstop();
                    }
                }
            }
        } catch (SecurityException se) {
            return;
        }
        if (rdest == 999 || rdest == -1)
            return;

        ClientInfo nC = ClientInfo.clientInfoById(rdest);
        if (nC == null) {
            return;
        }
        if (nC.isActive()) {
            nC.setActive(false);
        }

        // If we are in Binder, stop the service
        if (nC.getSvcName() != null) {
            dc.dominoService().setStopService(nC.getSvcName());
        }
    }


    // parse and execute the command
    public void run() {
        // process the command
        final Object[] msgArgs = {cmd};
        StringTokenizer st = new StringTokenizer(cmd);
        String ip = null;

        // flag that tells whether the command is understood.
        // If not understood, send a message returning the bad command
        boolean badCommand = true;

        try {
            if (!st.hasMoreTokens())
                return;

            // get the token and see what type of command we got
            ip = st.nextToken();

            // the "quit" command shuts down the Domino Server and then the controller
            if (ip.equalsIgnoreCase("quit") || ip.equalsIgnoreCase("exit")) {

                // only to be done for clients that are APIs and not for Shell commands
                if (ci != null && ci.getApiConnection()) {
                    sendThisMessage(
                        ci.getCId(),
                        (MessageFormat.format(rb.getString("msgCmdInitiated"), msgArgs)),
                        1);
                }

                // stop Domino Server
                quitDomino();

                // now wait on actual termination of Domino Server
                try {
                    while( DominoStarter.isDominoRunning() )
                        Thread.sleep(1000);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }

                // dispose of all threads
                deleteThreadGroup(ptg, rdestination);

                // signal the controller there is no more work for him
                badCommand = false;

                // the data handler should break from the thread loop and finish
                dc.shutdown();
            }

            // if the user entered the command "start domino", go and start the Domino server
            else if (ip.equalsIgnoreCase("start")) {
                if (st.hasMoreTokens()) {
                    ip = st.nextToken();
                    if (ip.equalsIgnoreCase("domino")) {
                        badCommand = false;
                        startDomino();
                        if (ci != null && ci.getApiConnection()) {
                            sendThisMessage(ci.getCId(), (MessageFormat.format(rb.getString("msgCmdInitiated"), msgArgs)), 1);
                        }
                    }
                }
            }

            // if the user entered the command "stop domino", stop the Domino Server
            else if (ip.equalsIgnoreCase("stop")) {
                if (st.hasMoreTokens()) {
                    ip = st.nextToken();
                    if (ip.equalsIgnoreCase("domino")) {
                        badCommand = false;
                        quitDomino();
                        if (ci != null && ci.getApiConnection())
                            sendThisMessage(ci.getCId(), (MessageFormat.format(rb.getString("msgCmdInitiated"), msgArgs)), 1);
                    }
                }
            }

            // if the user entered the command "restart domino", restart the Domino Server
            else if (ip.equalsIgnoreCase("restart")) {
                if (st.hasMoreTokens()) {
                    ip = st.nextToken();
                    if (ip.equalsIgnoreCase("domino")) {
                        badCommand = false;
                        restartDomino();
                        if (ci != null && ci.getApiConnection())
                            sendThisMessage(ci.getCId(), (MessageFormat.format(rb.getString("msgCmdInitiated"), msgArgs)), 1);
                    }
                }
            }

            // if the user issued a "kill domino" command, take care of that
            else if (ip.equalsIgnoreCase("kill")) {
                if (st.hasMoreTokens()) {
                    ip = st.nextToken();
                    if (ip.equalsIgnoreCase("domino")) {
                        badCommand = false;
                        DominoStarter.killServer();
                        if (ci != null && ci.getApiConnection())
                            sendThisMessage(ci.getCId(), (MessageFormat.format(rb.getString("msgCmdInitiated"), msgArgs)), 1);
                    }
                }
            }

            // the user terminated the connection
            else if (ip.equalsIgnoreCase("disconnect")) {
                deleteThreadGroup(ptg, rdestination);
                badCommand = false;
            }

            // if the first token was "broadcast", receive as data the arguments (rest of command) and
            // post that data to all clients
            else if (ip.equalsIgnoreCase("broadcast")) {
                ip = cmd.substring(ip.length()).trim();
                final Object[] tmpmsgArgs = {ci.getUName(), ConsoleConstants.getHostname(ci.getCHost()), ip};
                String pattern = rb.getString("msgBroadcastPattern");
                StringBuffer msg = new StringBuffer();
                msg.append("[").append(new Date().getTime()).append("]\n").append(MessageFormat.format(pattern, tmpmsgArgs));
                MsgInfo msgInfo = new MsgInfo(999, new String(msg), 6);
                MsgList.addElement(msgInfo);

                // signal the controller there is no more work for him
                badCommand = false;
            }

            // restrict or unrestrict the admins in dc.usertable
            else if (ip.equalsIgnoreCase("disable") || ip.equalsIgnoreCase("enable")) {
                boolean add = ip.equalsIgnoreCase("disable");
                final ThreadGroup mainTh = ptg;
                UserInfo nRec = null;
                ClientInfo tT;

                // going through all the comma separated admin names
                Enumeration e1;
                while (st.hasMoreTokens()) {
                    ip = st.nextToken(",").trim();
                    if (ip != null) {
                        // try to see if admin is part of usertable
                        nRec = UserManager.findUser(ip);

                        if (nRec != null) {
                            if (add) {
                                nRec.restrict(true);
                                // get rid of admin if this is a realtime console session
                                Collator collator = Collator.getInstance(Locale.US);
                                for(e1 = ClientInfo.activeClients(); e1.hasMoreElements(); ) {
                                    tT = (ClientInfo)e1.nextElement();
                                    if (tT.isActive() && collator.equals(ip, tT.getUName())) {
                                        deleteThreadGroup(tT.getThreadGroup(), tT.getCId());
                                        break;
                                    }
                                }
                            } else {
                                nRec.restrict(false);
                            }
                        } else {
                            // if the administrator is unknown, notify the user
                            Object[] tmpmsgArgs = {ip};
                            sendThisMessage(
                                (MessageFormat.format(rb.getString("msgUnknownAdmin"), tmpmsgArgs)),
                                6);
                        }
                    }
                }
                // signal the controller there is no more work for him
                badCommand = false;
            }

            // refresh the servers, admins or local server information
            else if (ip.equalsIgnoreCase("refresh")) {
                if (st.hasMoreTokens()) {
                    ip = st.nextToken();
                    if (ip.equalsIgnoreCase("servers")) {
                        sendServersList();
                        badCommand = false;
                    } else if (ip.equalsIgnoreCase("admins")) {
                        updateAdmins();
                        badCommand = false;
                    } else if (ip.equalsIgnoreCase("self")) {
                        sendLocalServerInfo();
                        badCommand = false;
                    }
                }
            }

            // read the contents of the given file in the working directory and send it back
            else if (ip.equalsIgnoreCase("FileData")) {
                if (st.hasMoreTokens()) {
                    ip = st.nextToken();
                    if (ip != null && NewClient.isInWorkDir(new File(ip))) {
                        sendFileData(new File(ip));
                        badCommand = false;
                    }
                }
            }

            // if the first token is "show", expect as second token the property to be displayed
            // At the time, valid properties are "processes" and "users"
            else if (ip.equalsIgnoreCase("show")) {
                if (st.hasMoreTokens()) {
                    ip = st.nextToken();
                    if (ip.equalsIgnoreCase("users")) {
                        sendClientList();
                        badCommand = false;
                    } else if (ip.equalsIgnoreCase("processes")) {
                        sendProcessList(1);
                        badCommand = false;
                    }
                }
            } else if (ip.equalsIgnoreCase("dump")) {
                if (st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("users")) {
                    ClientInfo.dumpClientHistory();
                    badCommand = false;
                }
            } else if (ip.equalsIgnoreCase("update")) {
                if (st.hasMoreTokens()) {
                    ip = st.nextToken();
                    if (ip.equalsIgnoreCase("admins")) {
                        sendAdminList();
                        badCommand = false;
                    }
                    else if (ip.equalsIgnoreCase("processes")) {
                        sendProcessList(8);
                        badCommand = false;
                    }
                }
            } else if (ip.equalsIgnoreCase("set")) {
                if (st.hasMoreTokens()) {
                    final String parameter = st.nextToken();
                    if (parameter != null && parameter.indexOf("=") != -1) {
                        // Parse Controller Settings
                        String sub = null;
                        int atEndSub = 0;
                        atEndSub = parameter.indexOf("=");
                        sub = parameter.substring(0,atEndSub);
                        ip = parameter.substring(atEndSub+1);
                        if (sub != null && ip != null) {
                            if (sub.equalsIgnoreCase("ControllerLogType"))
                                dc.getDominoLogger().logFileType(ip);
                            else if (sub.equalsIgnoreCase("ControllerLogFileName"))
                                dc.getDominoLogger().setLogFileName(ip);
                            else if (sub.equalsIgnoreCase("ControllerLogExpiration"))
                                dc.getDominoLogger().logExpiration(ip);
                        }

                        // Write configuration settings from current Controller instance to
                        // file Control.ini
                        dc.saveConfigFile();
                        badCommand = false;
                    }
                }
            } else if (ip.equalsIgnoreCase("get")) {
                long start = 0;
                long end = 0;
                if (st.hasMoreTokens())
                    ip = st.nextToken();
                if (ip.equalsIgnoreCase("from")) {
                    if (st.hasMoreTokens()) {
                        ip = st.nextToken();
                        start = Integer.parseInt(ip);
                    }

                    if (st.hasMoreTokens())
                        ip = st.nextToken();
                    if (ip.equalsIgnoreCase("to")) {
                        if (st.hasMoreTokens())
                            end = Integer.parseInt(st.nextToken());
                    } else if (ip.equalsIgnoreCase("count"))
                        if (st.hasMoreTokens())
                            end = start + Integer.parseInt(st.nextToken());
                } else if (ip.equalsIgnoreCase("last"))
                    if (st.hasMoreTokens()) {
                        end = -1;
                        start = Integer.parseInt(st.nextToken());
                    }

                if (end != 0) {
                    badCommand = false;
                    sendMessages(start, end);
                }
            } else if (ip.equalsIgnoreCase("AOSStart")) {
                String addonname = null;
                String svcobjid = null;
                String hostport = null;

                if (st.hasMoreTokens())
                    addonname = st.nextToken();
                if (st.hasMoreTokens())
                    svcobjid = st.nextToken();
                if (st.hasMoreTokens())
                    hostport = st.nextToken();
                if (addonname == null || svcobjid == null || hostport == null) {
                    sendBinaryMessage("AOSStart " + addonname + " " + svcobjid + " " + hostport + " Failed.", 11, svcobjid);
                    return;
                } else
                    StartAddOnService(addonname, svcobjid, hostport);
                badCommand = false;
            } else if (ip.equalsIgnoreCase("AOSStop")) {
                String addonname = null;

                if (st.hasMoreTokens())
                    addonname = st.nextToken();
                if (addonname == null) {
                    sendBinaryMessage("AOSStop " + addonname + " Failed.", 11, addonname);
                    return;
                } else
                    StopAddOnService(addonname);
                badCommand = false;
            } else if (ip.equalsIgnoreCase("SvcInfo")) {
                UserInfo uinfo = UserManager.findUser(ci.getUName());
                if (uinfo == null || !uinfo.checkFullAccess()) {
                    sendThisMessage("NOT_A_FULLACCESS_ADMIN", 10);
                    return;
                }
                DominoService nSvc = dc.dominoService();
                if (st.hasMoreTokens())
                    ip = st.nextToken();
                badCommand = false;
                if (ip.equalsIgnoreCase("get"))
                    sendThisMessage(nSvc.toString(null, ":"), 10);
                else if (ip.equalsIgnoreCase("set")) {
                    if (st.hasMoreTokens()) {
                        String key = st.nextToken();
                        if (key != null)
                            nSvc.parseObject(key.trim(), ":");
                    }
                    // After setting config parameters start/stop necessary services
                    nSvc.startOrStopServices(dc);
                } else
                    badCommand = true;
            }

            // if no recognizable command, report the bad command
            if (badCommand)
                sendThisMessage(MessageFormat.format(rb.getString("msgBadControllerCommand"), msgArgs), 1);

        } catch (NoSuchElementException nsee) {
            nsee.printStackTrace();
        } catch (NumberFormatException nfe) {
            sendThisMessage(MessageFormat.format(rb.getString("msgBadControllerCommand"), msgArgs), 1);
        }
    }

    public void StartAddOnService(String addonname, String svcobjid, String hostport) {

        DominoService nSvc = dc.dominoService();
        // Look for Addon Service Object in the List
        AddOnService aoobj = nSvc.getAddOnService(ci.getSvcName(), addonname);
        if (aoobj == null) {
            sendBinaryMessage("AOSStart " + addonname + " " + svcobjid + " " + hostport + " Failed.", 11, svcobjid);
            return;
        }

        // Make A Socket Connection With the AddOnServer
        Socket aossocket = null;
        try {
            aossocket = new Socket(aoobj.host(), Integer.parseInt(hostport));
        } catch (Exception e) {
            if (e instanceof BindException)
                System.out.println( getName() +": BindException - " + e.getMessage());
            else if (e instanceof NoRouteToHostException)
                System.out.println( getName() +": NoRouteToHostException - " + e.getMessage());
            else if (e instanceof UnknownHostException)
                System.out.println( getName() +": UnknownHostException - " + e.getMessage());
            else
                System.out.println( getName() +": Exception - " + e.getMessage());
            sendBinaryMessage("AddOnSvcNotStarted", 11, svcobjid);
            return;
        }
        // Create Instance of AddOnSvc Object
        AddOnSvcObj aosvcobj = new AddOnSvcObj(svcobjid);
        aosvcobj.addonname(addonname);
        aosvcobj.svcname(ci.getSvcName());
        aosvcobj.addSocket(aossocket);
        aosvcobj.running(true);
        nSvc.addAddOnSvcObj(aosvcobj);
        // Create instances of AddOnServerReader, AddOnServerWriter and spawn threads
        ThreadGroup nTH = new ThreadGroup(ci.getThreadGroup(), svcobjid);
        sendBinaryMessage("AddOnSvcStarted", 11, svcobjid);
        new AddOnServerReader(dc, ci, svcobjid, aossocket, nTH).start();
        new AddOnServerWriter(dc, ci, svcobjid, aossocket, nTH).start();
    }

    public void StopAddOnService(String addonname) {
        DominoService nSvc = dc.dominoService();
        nSvc.stopAddOnSvcByName(addonname);
    }
}
