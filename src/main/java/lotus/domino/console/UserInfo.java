package lotus.domino.console;

import java.util.StringTokenizer;
import java.util.Vector;

class UserInfo {

    private String[] userNames;
    private String[] userIDs = new String[1];
    private String userPWD;
    private Vector userAccess;
    private boolean restrict;

    private static Vector viewOnlyCommands = new Vector();
    private static Vector resCommands = new Vector();
    private static Vector resControllerCommands = new Vector();

    public final static String FULL_ADMIN_ACCESS = "4";
    public final static String VO_REMOTE_ACCESS = "24";
    public final static String FULL_REMOTE_ACCESS = "7";
    public final static String FULL_SYSTEM_ACCESS = "25";
    public final static String RES_SYSTEM_ACCESS = "26";

    //default constructor
    public UserInfo() {
	this(null, null, null);
    }

    //constructor when there is no user name
    public UserInfo(String userID, String userPWD) {
	this(userID, userPWD, userID);
    }

    //constructor
    public UserInfo(String userID, String userPWD, String userName) {
	userNames = new String[1];
	userIDs[0] = userID;
	userNames[0] = userName;
	this.userPWD = userPWD;
	userAccess = new Vector();
	restrict = false;
    }

    //check if the password same as the user password
    public boolean checkPassword(String pwd) {
	if (!userPWD.equals(pwd)) {
	    return false;
	}
	return true;
    }

    //check if user have access to run Domino Command
    public boolean checkDominoAccess(String cmd) {
	if (userAccess.contains(FULL_ADMIN_ACCESS) || userAccess.contains(FULL_REMOTE_ACCESS)) {
	    return true;
	}
	else if (userAccess.contains(VO_REMOTE_ACCESS) && 
	    viewOnlyCommands.size() > 0) {

	    String trimmed = cmd.trim();
	    int index = trimmed.indexOf(" ");
	    if (index == -1) index = trimmed.length(); 
	    cmd = trimmed.substring(0, index);

	    for (int i = 0; i < viewOnlyCommands.size(); i++) {
		if (((String)viewOnlyCommands.elementAt(i)).regionMatches(true, 0, cmd, 0, cmd.length())) {
		    return true;
		}
	    }
	    return false;
	}
	return false;
    }

    //check if user have access to OS Command
    public boolean checkShellAccess(String cmd) {
	if (userAccess.contains(FULL_ADMIN_ACCESS) || userAccess.contains(FULL_SYSTEM_ACCESS)) {
	    return true;
	}
	else if (userAccess.contains(RES_SYSTEM_ACCESS) &&
	    resCommands.size() > 0) {

	    String trimmed = cmd.trim();
	    int index = trimmed.indexOf(" ");
	    if (index == -1) index = trimmed.length(); 
	    cmd = trimmed.substring(0, index);

	    for (int i = 0; i < resCommands.size(); i++) {
		if (((String)resCommands.elementAt(i)).equalsIgnoreCase(cmd)) {
		    return true;
		}
	    }
	    return false;
	}
	return false;
    }

    //check if user have access to Controller Command
    public boolean checkControllerAccess(String cmd) {
	if (userAccess.contains(FULL_ADMIN_ACCESS) || userAccess.contains(FULL_REMOTE_ACCESS)) {
	    return true;
	}

	String trimmed = cmd.trim();
	int index = trimmed.indexOf(" ");
	if (index == -1) index = trimmed.length(); 
	cmd = trimmed.substring(0, index);

	for (int i = 0; i < resControllerCommands.size(); i++) {
	    if (((String)resControllerCommands.elementAt(i)).equalsIgnoreCase(cmd)) {
		return false;
	    }
	}
	return true;
    }

    //return true if user have full admin access, false otherwise
    public boolean checkFullAccess() {
	if (userAccess.contains(FULL_ADMIN_ACCESS) || userAccess.contains(FULL_REMOTE_ACCESS)) {
	    return true;
	}
	return false;
    }

    //get the user access
    public Vector userAccess() {
	return userAccess;
    }

    //get the user name
    public String userName() {
	return userNames[0];
    }

    //get the user ids, a user may have several ids
    public String[] userIDs() {
	return userIDs;
    }

    //get the user names, a user may have several names
    public String[] userNames() {
	return userNames;
    }

    //get the user password
    public String userPWD() {
	return userPWD;
    }

    //get the restrict
    public boolean restrict() {
	return restrict;
    }

    //set the user access
    public void userAccess(String userAccess) {
	StringTokenizer st = new StringTokenizer(userAccess, ",");
	while (st.hasMoreTokens()) {
	    String token = st.nextToken();
	    this.userAccess.addElement(token);
	}
    }

    //set the user name
    public void userName(String userName) {
	userNames[0] = userName;
    }

    //set the user ids
    public void userIDs(Vector userIDs) {
	this.userIDs = new String[userIDs.size()];
	userIDs.copyInto(this.userIDs);
    }

    //set the user names, a user may have several names
    public void userNames(Vector userNames) {
	this.userNames = new String[userNames.size()];
	userNames.copyInto(this.userNames);
    }

    //set user password
    public void userPWD(String userPWD) {
	this.userPWD = userPWD;
    }

    //set the restrict
    public void restrict(boolean restrict) {
	this.restrict = restrict;
    }

    //set the view only commands that user can run
    public static void viewOnlyCommands(String viewOnlyCommands) {
	StringTokenizer st = new StringTokenizer(viewOnlyCommands, ",");
	while (st.hasMoreTokens()) {
	    String token = st.nextToken();
	    UserInfo.viewOnlyCommands.addElement(token);
	}
    }

    //set the OS restricted commands that user can run
    public static void resCommands(String resCommands) {
	StringTokenizer st = new StringTokenizer(resCommands, ",");
	while (st.hasMoreTokens()) {
	    String token = st.nextToken();
	    UserInfo.resCommands.addElement(token);
	}
    }

    //set the restricted Controller commands that user can not run
    public static void resControllerCommands(String resControllerCommands) {
	StringTokenizer st = new StringTokenizer(resControllerCommands, ",");
	while (st.hasMoreTokens()) {
	    String token = st.nextToken();
	    UserInfo.resControllerCommands.addElement(token);
	}
    }

}
