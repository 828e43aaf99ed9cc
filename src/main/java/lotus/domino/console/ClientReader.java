/*
 * Runs one thread per connected client or add-on service, reading its input until the stream ends
 * or setstop is called. Input is serialized BinaryMsgFormat objects or, for version 1.0 peers,
 * UTF-8 text lines. Shell commands are queued for a ShellCmdParser thread, and controller commands
 * each get a new ControllerCmdParser thread. Numbered prompt and password replies are filtered for
 * repeats; the rest are access-checked and appended to the controller's Domino command list.
 * Errors go back as MsgInfo entries on the controller's message list, and a read failure starts a
 * disconnect command.
 */
package lotus.domino.console;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

/********************************************************************************/
/** ClientReader reads texts from Clients or add-on services and have them      */
/** executed by DominoController.                                               */
/********************************************************************************/

class ClientReader extends Thread {

	private DominoController dc;
	private UserInfo ui;
	private ClientInfo ci;
	private Vector DominoCmdList;
	private boolean srvTypeWin;
	private ShellCmdParser shellParser = null;
	private ObjectStack shellCmdStack = new ObjectStack();

	private boolean readObject = true;
	/**
	 * Shared by every ClientReader, these hold the highest prompt and password reply numbers
	 * forwarded so far; run updates them under the class lock.
	 */
	private static int passwdCntr = 0;
	private static int promptCntr = 0;

	// Some "special" domino cmds
	private static String sShellCmd = "shell";
	private static String sControllerCmd = "controller";
	private static String sPromptCntr = "PromptCntr";
	private static String sPasswordCntr = "PasswordCntr";
	private static String sDisconnect = "disconnect";

	private boolean stopflag = false;

	public static String PromptCntr() {
		return (String.valueOf(promptCntr));
	}

	/**
	 * Parses the number after the prefix and returns it plus one, so "PromptCntr4" gives 5. Text
	 * without the prefix gives 0, and non-numeric digits throw NumberFormatException, which run
	 * catches.
	 */
	public static int PromptCntr(String cntrPrompt) {
		int cmdCntr = 0;
		if (cntrPrompt != null && cntrPrompt.startsWith(sPromptCntr)) {
			cmdCntr = Integer.parseInt(cntrPrompt.substring(sPromptCntr.length()));
			cmdCntr++;
		}
		return (cmdCntr);
	}

	public static String PasswdCntr() {
		return (String.valueOf(passwdCntr));
	}

	public static int PasswdCntr(String cntrPasswd) {
		int cmdCntr = 0;
		if (cntrPasswd != null
			&& cntrPasswd.startsWith(sPasswordCntr)) {
			cmdCntr = Integer.parseInt(cntrPasswd.substring(sPasswordCntr.length()));
			cmdCntr++;
		}
		return (cmdCntr);
	}

	public ClientReader(DominoController dc, UserInfo ui, ClientInfo ci) {
		// Runs in the client's thread group and is named after the client id; ci.version() must be
		// non-null here.
		super(ci.getThreadGroup(), "ClientReader" + ci.getCId());
		this.dc = dc;
		this.ui = ui;
		this.ci = ci;

		DominoCmdList = dc.getDominoCmdList();
		// Version 1.0 clients send plain text lines instead of objects
		if (ci.version().equalsIgnoreCase("1.0")) {
			this.readObject = false;
		}

		String osname = null;
		// True when os.name starts with "Windows", ignoring case; run uses it for the nsd checks
		// and escape handling.
		srvTypeWin = System.getProperty("os.name").regionMatches(true, 0, "Windows", 0, 7);
	}

	public void setstop() {
		stopflag = true;
		interrupt();
	}

	public void sendErrorMessage(String msg)
	{

		// For API connections the text is wrapped in BeginData and EndData lines; every error is
		// queued as message type 6 for this client.
		StringBuffer msgBuf = new StringBuffer(msg);
		if (ci.getApiConnection()) {
			msgBuf.insert(0, "BeginData\n");
			msgBuf.append("\nEndData\n");
		}
		MsgInfo msgInfo = new MsgInfo(ci.getCId(), msgBuf.toString(), 6);
		dc.getMsgList().addElement(msgInfo);

	}

	private void SendMessage(int msgType, String msg) {
		MsgInfo msgInfo = new MsgInfo(ci.getCId(), msg, msgType);
		dc.getMsgList().addElement(msgInfo);
	}

	// Message objects may only consist of console classes and basic java.lang/java.util types
	private static boolean isAcceptedClass(String name) {
		// Leading '[' characters give the array depth. A one-letter element is a primitive array,
		// an "L...;" element is unwrapped, and any other array form is refused. The package is the
		// text before the last dot and must equal one of the three names exactly, so subpackages
		// and classes without a package fail; e.g. "[Ljava.lang.String;" yields "java.lang" and is
		// accepted.
		int dims = 0;
		while (dims < name.length() && name.charAt(dims) == '[') dims++;
		String elem = name.substring(dims);
		if (dims > 0) {
			if (elem.length() == 1) return true;	// array of primitives
			if (elem.startsWith("L") && elem.endsWith(";")) {
				elem = elem.substring(1, elem.length() - 1);
			} else {
				return false;
			}
		}
		int dot = elem.lastIndexOf('.');
		String pkg = (dot < 0) ? "" : elem.substring(0, dot);
		return pkg.equals("lotus.domino.console") || pkg.equals("java.lang")
			|| pkg.equals("java.util");
	}


	public void run() {

		boolean errFlag = false;

		DateFormat dateformat = DateFormat.getDateTimeInstance(
									DateFormat.SHORT, DateFormat.SHORT);

		BufferedReader bufreader = null;
		ObjectInputStream objstream = null;
		ResourceBundle res = DominoController.getRes();
		String cmdStr = null;
		String binderMsg = "";
		DominoSvcObj dso = null;

		// A service connection adds the binder address to the log lines and gets its DominoSvcObj
		// for activity timestamps.
		if (ci.getSvcName() != null) {
			binderMsg = "[Binder=" +
						ci.getSocket().getInetAddress().toString() +
						"]";
			dso = dc.dominoService().getDominoSvcObj(ci.getSvcName());
		}

        if (DominoController.osTypeOS400 == false) {
          Object[] messageArguments = new Object[] { ui.userName(),
              ConsoleConstants.getHostname(ci.getCHost()) + binderMsg,
              dateformat.format(new Date())};
          System.out.println(MessageFormat.format(res.getString(
                              "msgUserConnected"), messageArguments));
        }


		// create stream to read strings or objects from clients or add-on services
		try {
			if (readObject) {
				objstream = new ObjectInputStream(ci.getSocket().getInputStream()) {
					// Each class descriptor read from the stream is checked before it is resolved.
					// A refused class makes readObject throw InvalidClassException, an IOException
					// that ends the read loop.
					protected Class resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						if (!isAcceptedClass(desc.getName())) {
							throw new InvalidClassException(desc.getName(),
									"Unexpected class in message stream");
						}
						return super.resolveClass(desc);
					}
				};
			} else {
				bufreader = new BufferedReader(new InputStreamReader(ci.getSocket().getInputStream(), "UTF8"));
			}
		}
		catch (IOException ioe) {
			if (!(ioe instanceof EOFException)) {
				System.out.println("IOException=" + ioe.toString());
			}
			errFlag = true;
			stopflag = true;
		}

		boolean entFlag = false;
		BinaryMsgFormat msg = null;

		// read texts/objects from client or addon services
		while (!stopflag) {
			try {
				if (readObject) {
					msg = null;
					try {
						 msg = (BinaryMsgFormat) objstream.readObject();
					} catch (ClassNotFoundException e) {
						System.out.println("ClientReader: " + getName() +
							", ClassNotFoundException - " + e.toString());
						msg = null;
					}

					// A null object, including one whose class was not found, is treated like end
					// of input below.
					if (msg == null) {
						cmdStr = null;
					} else if(msg.msgType == 13) {
						// addon service specific text to pass to domino
						ObjectStack objstk = ci.getAddOnDataMap(msg.svcname());
						// The message is queued on the stack kept for its service name and skips
						// all command handling.
						try {
							objstk.pushObject(msg);
						} catch (InterruptedException ex) {}
						continue;
					} else {
						cmdStr = msg.data;
					}
					// go active for this connection if msg != null,so that we don't
					// timeout some one actively sending data but don't print anything
					// for too long.
					if (cmdStr != null && dso != null) {
						dso.setActiveTimestamp();
					}
				} else {
					cmdStr = bufreader.readLine();
				}
				if (cmdStr == null) {
					// If the thread was interrupted the loop just rechecks stopflag with no error;
					// otherwise the stream has ended and the disconnect command will run.
					if (!isInterrupted()) {
						errFlag = true;
						stopflag = true;
					}
					continue;
				}

				String cmd = cmdStr.trim();

				if (cmd == null) continue;
				// next marks the end of the first word. A leading '$', or a first word of 3 to 5
				// letters that starts "shell" ignoring case, selects the shell branch; e.g. "she
				// dir" has next 3 and matches, while "sh dir" does not.
				int next = cmd.indexOf(' ');

				/*****************************************************/
				/* Process different kinds of the cmds               */
				/*****************************************************/

				// Domino Shell cmd
				if ((cmd.length() > 0 && cmd.charAt(0) == '$')
                    || (next > 2 && next <= sShellCmd.length()
                       && cmd.regionMatches(true, 0, sShellCmd, 0, next))) {
					if (cmd.charAt(0) == '$') {
						next = 0;
					}
                    String fwdCmd = cmd.substring(next + 1).trim();
                    if (ui.checkShellAccess(fwdCmd) == false) {
                      Object[] messageArgs = new Object[] {fwdCmd};
                      sendErrorMessage(MessageFormat.format(res.getString(
                      					"msgNoAccess"), messageArgs));
                      continue;
                    }

					if (srvTypeWin) {
						String nsdcmd = "nsd";
						String nsdexecmd = "nsd.exe\n";
						String ntnsdcmd = "nsd ";
						String ntnsdexecmd = "nsd.exe ";
						SendMessage(1, "\n\n\n");

						// Don't allow nsdcmd
						// check if it's not a fullpath to nsd
						int indl =
    						fwdCmd.lastIndexOf(System.getProperty("file.separator"));
    					String strvact;
						if (indl >= 0) {
    						strvact = fwdCmd.substring(indl+1,fwdCmd.length());
    					} else strvact = fwdCmd;
						// strvact is the text after the last file separator and strvprog is the
						// base name of the first word; either one starting with nsd, ignoring
						// case, is refused. E.g. "C:\bin\nsd.exe -x" gives strvact "nsd.exe -x"
						// and strvprog "nsd.exe".
						String strvprog = fwdCmd;
						int inds = fwdCmd.indexOf(' ');
						if (inds >= 0) strvprog = fwdCmd.substring(0, inds);
						strvprog = strvprog.substring(strvprog.lastIndexOf(System.getProperty("file.separator")) + 1);

						if (strvact.regionMatches(true,0,nsdcmd, 0, nsdcmd.length())
       						|| strvact.regionMatches(true,0,ntnsdcmd, 0, ntnsdcmd.length())
     						|| strvact.regionMatches(true,0,nsdexecmd, 0, nsdexecmd.length())
       						|| strvact.regionMatches(true,0,ntnsdexecmd,0,ntnsdexecmd.length())
       						|| strvprog.regionMatches(true,0,nsdcmd, 0, nsdcmd.length())) {
							SendMessage(1, fwdCmd);
							SendMessage(6,
									res.getString("msgNsdShell"));
							continue;
						}
					} else {
						SendMessage(1, "\n\n\n"+fwdCmd);
					}
					// Start empty ShellCmdParser on the first shell command
					if (shellParser == null || !shellParser.isAlive()) {
						if (srvTypeWin) SendMessage(1, fwdCmd);
						// The parser is built with the same shellCmdStack this reader pushes onto;
						// a parser thread that has ended is replaced on the next shell command.
						shellParser = new ShellCmdParser(shellCmdStack, dc, ci, srvTypeWin);
						shellParser.start();
					}
					// Stack command
					try {
						shellCmdStack.pushObject(fwdCmd);
					} catch (InterruptedException ex) {}

					continue;
				} else if ((cmd.length() > 0 && cmd.charAt(0) == '#')
                || (next > 2 && next <= sControllerCmd.length()
					&& cmd.regionMatches(true, 0, sControllerCmd, 0, next))) {
				// DominoController command
					if (cmd.charAt(0) == '#') {
						next = 0;
					}
                    // In the controller branch, a '#' prefix or a first word of 3 to 10 letters
                    // starting "controller", as in "cont show", selects it; each such command runs
                    // in its own ControllerCmdParser thread in this reader's group.
                    String fwdCmd = cmd.substring(next + 1).trim();
                    if (ui.checkControllerAccess(fwdCmd) == false) {
                      Object[] messageArgs = new Object[] {fwdCmd};
                      sendErrorMessage(MessageFormat.format(res.getString(
                                          "msgNoAccess"), messageArgs));
                      continue;
                    }

					ControllerCmdParser ctrlpars = new ControllerCmdParser(dc, fwdCmd, ci, getThreadGroup());
				    ctrlpars.setCmdFromUser(true);
					ctrlpars.start();
					continue;
				} else
    				if (cmd != null
    					&& (cmd.startsWith(sPromptCntr)
    					|| cmd.startsWith(sPasswordCntr))) {

    					// A numbered reply "PromptCntrN=text" is forwarded only if N+1 is above
    					// the last seen counter, so a repeated reply is dropped; a line without
    					// '=' or with a non-numeric counter is ignored.
    					int pos = cmd.indexOf('=');
    					if (pos < 0) continue;
    					String sdir = cmd.substring(0,pos);
    					// From here cmd holds only the reply text after '=', which falls through
    					// to escape translation and the Domino command list.
    					cmd = cmd.substring(pos+1);
    					// the reply goes to the Domino console like a command, so it needs the same access
    					if (ui.checkDominoAccess(cmd) == false) {
    						Object[] messageArgs = new Object[] {sdir};
    						sendErrorMessage(MessageFormat.format(
    								res.getString("msgNoAccess"), messageArgs));
    						continue;
    					}

    					try {
    					// The class lock makes compare-and-update of the shared counters one step
    					// across all readers; e.g. with promptCntr 5, "PromptCntr4=y" yields 5 and
    					// is dropped, while "PromptCntr5=y" yields 6 and is forwarded.
    					synchronized (ClientReader.class) {
    					if (sdir.startsWith(sPromptCntr)) {
    						int cmdCntr = PromptCntr(sdir);
    						if (cmdCntr > promptCntr) {
    							promptCntr = cmdCntr;
    						} else {
    							continue; // duplicate
    						}
    					} else {
    						int cmdCntr = PasswdCntr(sdir);
    						if (cmdCntr > passwdCntr) {
    							passwdCntr = cmdCntr;
    						} else {
    							continue; // duplicate
    						}
    					}
    					}
    					} catch (NumberFormatException nfe) {
    						continue;
    					}
    				} else {
						if (ui.checkDominoAccess(cmd) == false) {
    						Object[] messageArgs = new Object[] {cmd};
    						sendErrorMessage(MessageFormat.format(
    								res.getString("msgNoAccess"), messageArgs));
    						continue;
    					}
						// For API connections the command is rewritten to write to a per-client
						// file, e.g. "show server" for client 2 becomes "!show server >tmpFile2",
						// and a "filedata tmpFile2" controller command is started.
						if (ci.getApiConnection()) {
		    				String tmpFileName = "tmpFile" + ci.getCId();
		    				cmd = "!"+cmd+" >"+tmpFileName;
		    				ControllerCmdParser ctrlpars =
		    					new ControllerCmdParser(dc, "filedata "+tmpFileName, ci, getThreadGroup());
		    				ctrlpars.setCmdFromUser(true);
		    				ctrlpars.start();
		    			}
		    		}
				// Translate 3 bytes escape sequence
				if ((cmd != null) && (cmd.length() == 3) && cmd.startsWith(">")
					&& cmd.endsWith("<") && cmd.charAt(1) == '\u001B') {
    					// The three-character form ">ESC<" becomes the escape character alone,
    					// doubled on non-Windows servers.
    					cmd=cmd.substring(1,2);
					if (!srvTypeWin) {
						cmd = cmd.concat(cmd);				// for UNIX
					}
				}

				// Commands are queued only while Domino runs; otherwise the client gets an error
				// and the command is discarded.
				if ((cmd != null) && DominoStarter.isDominoRunning()) {
        				DominoCmdList.addElement(cmd);
				} else if (cmd != null) {
        				sendErrorMessage(res.getString("msgDominoNotRunning"));
        				continue;
				} else {
					continue;
				}
			}

			catch (IOException ioe) {
				// An IOException while interrupted ends the reader quietly; any other marks an
				// error so the disconnect command runs.
				if (!isInterrupted()) {
					errFlag = true;
				}
				break;
			}
		} // end while

	  	// Disconnect the client after a read error
		if(errFlag) {
			new ControllerCmdParser(dc, sDisconnect, ci, getThreadGroup()).start();
		}

		if (DominoController.osTypeOS400 == false) {
  		Object[] messageArguments = new Object[] { ui.userName(),
              ConsoleConstants.getHostname(ci.getCHost()) + binderMsg,
              dateformat.format(new Date())};
  		System.out.println(MessageFormat.format(res.getString(
                      "msgUserDisconnected"), messageArguments));
		}

	}

	public void finalize() {
	}
}
