package lotus.domino.console;

import java.text.Collator;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

class UserManager {

    private int frequency;
    private DominoController dc;
    private Vector userTable;
    private Timer refreshTimer;
    private static UserManager adminRefreshManager;
    private static UserInfo superUser = null;

    //constructor
    public UserManager(DominoController dc, int frequency) {
	this.frequency = frequency;
	this.dc = dc;
	userTable = dc.getUserTable();
	saveSuperUser(dc.getSuperUser(), dc.getSuperUser() + dc.getHostAddress());
    }

    //start the admin refresh timer
    public static void startAdminRefreshTimer(DominoController dc, int frequency) {
	adminRefreshManager = new UserManager(dc, frequency);
	adminRefreshManager.schedule(0, 60000); //run right away, then every minute
    }

    //find the super user
    public static UserInfo findSuperUser() {
	return superUser;
    }

    //set the super user password after running refresh admins
    public static void setSuperUserPWD() {
	if (superUser != null) {
	    superUser.userPWD(adminRefreshManager.dc.getSuperUser() + adminRefreshManager.dc.getHostAddress());
	}
    }

    //search the userTable for the userName
    public static UserInfo findUser(String userName) {
	return adminRefreshManager.findAUser(userName);
    }

    //task that will be executed by timer
    static class UserTimerTask extends TimerTask {
	long period;
	boolean readOldFile;
	private final UserManager manager;

	public UserTimerTask(UserManager UM, long period) {
	    this.manager = UM;
	    this.period = period;
	    //on the one-minute timer with an existing admin xml, the first change seen is the old file
	    if ((period == 60000) && AdminDataParser.AdminDataXmlExists()) {
		readOldFile = true;
	    }
	    else {
		readOldFile = false;
	    }
	}

	public void run() {
	    //if admin xml exists, update it
	    if (AdminDataParser.AdminDataXmlExists() && AdminDataParser.AdminDataXmlChanged()) {
		ControllerCmdParser parser = new ControllerCmdParser(manager.dc, "refresh admins", null, null);
		parser.start();
		if (this.period == manager.frequency) {//already running on the frequency, then finish
		    return;
		}
		else if (readOldFile) { //old file read, keep the current timer
		    readOldFile = false;
		    return;
		}
		else if (period == 60000) { //switch to the frequency time
		    manager.schedule(manager.frequency, manager.frequency);
		}
	    }
	}
    }

    //shedule a task on frequency delay and frequency period
    public void schedule(long delay, long frequency) {
	if (refreshTimer != null) {
	    refreshTimer.cancel();
	}
	refreshTimer = new Timer(true);
	refreshTimer.schedule(new UserTimerTask(this, frequency), delay, frequency);
    }

    //get the userName object
    public UserInfo findAUser(String userName) {
	boolean finded = false;
	UserInfo userInfo = null;
	Enumeration userInfoList = userTable.elements();
	Collator myCollator = Collator.getInstance(Locale.US);
	//compare without regard to case
	myCollator.setStrength(Collator.SECONDARY);
	    
	while (!finded && userInfoList.hasMoreElements()) {
	    userInfo = (UserInfo)userInfoList.nextElement();
	    String names[] = userInfo.userNames();
	    for (int i = 0; i < names.length; i++) {
		if (myCollator.equals(userName, names[i])) {
		    finded = true;
		    break;
		}
	    }
	    if (!finded) {
		String ids[] = userInfo.userIDs();
		for (int i = 0; i < ids.length; i++) {
		    if (myCollator.equals(userName, ids[i])) {
			finded = true;
			break;
		    }
		}
	    }
	}

	if (!finded)
	    return null;
	return userInfo;
    }

    //put the super user to the userTable
    public void saveSuperUser(String superUserName, String superUserPWD) {
	if (superUserName == null) return;
	superUser = new UserInfo(superUserName, superUserPWD, superUserName);
	superUser.userAccess(UserInfo.FULL_ADMIN_ACCESS);
	userTable.addElement(superUser);
    }

}
