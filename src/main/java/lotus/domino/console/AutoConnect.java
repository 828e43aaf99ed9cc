package lotus.domino.console;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This is the thread that is spawned during start up that waits
 * for the frame to become visible and then brings up the AutoConnect Dialog.
 * Note that we need to do this in a separate thread to keep the frame from
 * blocking on the dialog when the user selected auto connect on start up.
 */
class AutoConnect extends Thread {
  private DominoConsole dc = null;
  private Vector mrcs = null;
  private ResourceBundle res;
  private Thread firstConnectThread = null;
  private Hashtable passwords=null;
  private Hashtable srvrList=null;

  public AutoConnect(DominoConsole dc) {
    this.dc = dc;
    res = DominoConsole.getRes();
    this.passwords=dc.getUsrPasswords();
    this.srvrList=dc.getSrvrList();
  }
  public void SetFirstConnectThread(Thread firstConnectThread) {
    this.firstConnectThread = firstConnectThread;
  }
  public void run() {
     // Waits for the first connect attempt to finish so that servers it already opened are seen as
     // active below.
     if (firstConnectThread != null && firstConnectThread.isAlive()) {
        try {
           firstConnectThread.join();
        } catch (InterruptedException e) {}
     }
     // Polls every half second until the frame is shown, so the modal dialog has a visible owner.
     while (! JOptionPane.getFrameForComponent(dc).isShowing()) {
       try {
         Thread.sleep(500);
       } catch (InterruptedException e) {};
     }
     // Works on a clone so that removing entries here does not change the console's own list.
     mrcs = (Vector) dc.getMostRecentConnectedServers().clone();
     for (int i = 0; i < mrcs.size(); i++) {
       String key = (String)mrcs.elementAt(i);
       ServerMap sm = (ServerMap)srvrList.get(key);
       if ((sm != null) && (sm.active() == true)) {
          mrcs.remove(key);
          // Steps back after a removal because the next element has shifted into index i.
          i--;
       }
     }
     if (mrcs.size() == 0)  return;
     
     if (AutoConnectDialog.showDialog(dc, mrcs))
           ConnectAll();
  }

  private void ConnectAll()
  {
    for (int i = 0; i < mrcs.size(); i++)
    {
      String key = (String)mrcs.elementAt(i);
      ServerMap sm = (ServerMap)srvrList.get(key);
      if ((sm == null) || (sm.active() == true))
        continue;

      String svr  = sm.hostname();
      int port    = sm.sport();
      String user = sm.uname();
      String prWd = sm.passwd();
      
      if( (user != null) && (user.length() > 0) ) {
        // The "localAdmin" user is given its own name as the password, and the stored password
        // table is not consulted.
        if (user.equalsIgnoreCase("localAdmin"))
          prWd = "localAdmin";
        else
          prWd   = (String)passwords.get(user);
      	if ((prWd == null) ||
      		(prWd.length() == 0)){
          Object args[] = { user };
          String msg = MessageFormat.format(res.getString("msgEnterPassword"), args);
          String title = res.getString("msgPasswdUser");
      		prWd = PasswordDialog.showPasswordDialog(dc, msg, title);
          // A single ESC character means the user cancelled the prompt, so this server is skipped.
          if ((prWd.length() == 1) &&
              (prWd.charAt(0) == PasswordDialog.ESC_KEY))
            continue;
          passwords.put(user,prWd);
      	}
      }
     ConnectController cc = new ConnectController(dc, key,svr,port,user,prWd);
      cc.start();
      try {
      	// Connects one server at a time; each controller must finish before the next starts.
      	cc.join();
      } catch (InterruptedException except){
      	continue;
      }

      //save the user's password, if they gave us one
      //(may be null)
      prWd = sm.passwd();
      if (prWd != null && prWd.length() != 0 && user != null && user.length() != 0) {
          passwords.put(user,prWd);
      }
    }
  }
}
