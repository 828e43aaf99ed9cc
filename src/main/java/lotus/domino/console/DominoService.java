package lotus.domino.console;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Registry of the controller's services: the services it publishes at a service binder
 * (DominoSvcObj), the add-on services a client may reach through it (AddOnService) and the
 * add-on connections that run (AddOnSvcObj).
 *
 * Entries are written one a line in dcontroller.ini, after the prefix DSVC_, and as one
 * token with ':' between entries for "SvcInfo get|set":
 *   Binder=host,port                    the service binder to publish at
 *   Service=name,on,state,...           a DominoSvcObj, see DominoSvcObj.toString
 *   AddOn=name,host,state,port,...      an AddOnService, see AddOnService.toString
 */

public class DominoService {

  private static final String BINDER = "Binder=";
  private static final String SERVICE = "Service=";
  private static final String ADDON = "AddOn=";

  private String binderHost = null;
  private int binderPort = 0;
  private Vector services = new Vector();               // DominoSvcObj
  private Hashtable addOnServices = new Hashtable();    // name -> AddOnService
  private Hashtable addOnSvcObjs = new Hashtable();     // name -> AddOnSvcObj

  public DominoService() {
  }

  public Hashtable addOnServices() {
    return addOnServices;
  }

  /** Reads one entry, as written after DSVC_ in dcontroller.ini. */
  public synchronized void parse(String entry) {
    entry = entry.trim();
    if (startsWith(entry, BINDER)) {
      StringTokenizer st = new StringTokenizer(entry.substring(BINDER.length()), ",");
      if (st.hasMoreTokens())
        binderHost = st.nextToken().trim();
      if (st.hasMoreTokens())
        binderPort = Integer.parseInt(st.nextToken().trim());
    } else if (startsWith(entry, SERVICE)) {
      DominoSvcObj nobj = DominoSvcObj.parse(entry.substring(SERVICE.length()));
      if (nobj == null)
        return;
      DominoSvcObj obj = getDominoSvcObj(nobj.name());
      if (obj == null) {
        services.addElement(nobj);
      } else {
        // keep the object that runs and take over its new settings
        obj.on(nobj.on());
        obj.state(nobj.state());
        obj.maxConTime(nobj.maxConTime());
        obj.maxConWaitTime(nobj.maxConWaitTime());
        obj.maxConAllowed(nobj.maxConAllowed());
        obj.maxInactiveTime(nobj.maxInactiveTime());
        obj.allowedAddOns(nobj.allowedAddOns());
      }
    } else if (startsWith(entry, ADDON)) {
      AddOnService aos = AddOnService.parse(entry.substring(ADDON.length()));
      if (aos != null)
        addOnServices.put(aos.name(), aos);
    }
  }

  /** Reads the entries of one string, separated by sep. */
  public void parseObject(String entries, String sep) {
    StringTokenizer st = new StringTokenizer(entries, sep);
    while (st.hasMoreTokens())
      parse(st.nextToken());
  }

  /** All entries, each with the prefix (if any) in front and sep after it. */
  public synchronized String toString(String prefix, String sep) {
    String pre = (prefix == null) ? "" : prefix;
    StringBuffer sb = new StringBuffer();
    if (binderHost != null)
      sb.append(pre).append(BINDER).append(binderHost).append(",").append(binderPort).append(sep);
    for (int i = 0; i < services.size(); i++)
      sb.append(pre).append(SERVICE).append(services.elementAt(i)).append(sep);
    for (Enumeration e = addOnServices.elements(); e.hasMoreElements();) {
      String s = e.nextElement().toString();
      if (s.length() > 0)
        sb.append(pre).append(ADDON).append(s).append(sep);
    }
    return sb.toString();
  }

  public synchronized DominoSvcObj getDominoSvcObj(String name) {
    if (name == null)
      return null;
    for (int i = 0; i < services.size(); i++) {
      DominoSvcObj dso = (DominoSvcObj) services.elementAt(i);
      if (dso.name().equals(name))
        return dso;
    }
    return null;
  }

  /** The add-on service that a client of the given service (null: a direct client) may use. */
  public synchronized AddOnService getAddOnService(String svcName, String addonName) {
    AddOnService aos = (AddOnService) addOnServices.get(addonName);
    if (aos == null || aos.state() == AddOnService.ASVC_DEL)
      return null;
    if (svcName != null) {
      DominoSvcObj dso = getDominoSvcObj(svcName);
      if (dso == null || !dso.allowedAddOns().contains(addonName))
        return null;
    }
    return aos;
  }

  public void addAddOnSvcObj(AddOnSvcObj obj) {
    addOnSvcObjs.put(obj.name(), obj);
  }

  public void stopAddOnSvcByName(String name) {
    if (name == null)
      return;
    AddOnSvcObj obj = (AddOnSvcObj) addOnSvcObjs.remove(name);
    if (obj != null)
      obj.stopAddOnSvc();
  }

  /** Starts the services that are on and stops those that are off or deleted. */
  public synchronized void startOrStopServices(DominoController dc) {
    Object[] list = services.toArray();
    for (int i = 0; i < list.length; i++) {
      DominoSvcObj dso = (DominoSvcObj) list[i];
      if (dso.state() == DominoSvcObj.SVC_DEL) {
        stopService(dc, dso);
        services.removeElement(dso);
      } else if (dso.on()) {
        startService(dc, dso);
      } else {
        stopStarter(dso);
      }
    }
    for (Enumeration e = addOnServices.elements(); e.hasMoreElements();) {
      AddOnService aos = (AddOnService) e.nextElement();
      if (aos.state() == AddOnService.ASVC_DEL)
        addOnServices.remove(aos.name());
    }
  }

  /** Publishes the service at the binder, unless it is off, connected or publishing already. */
  public synchronized void startService(DominoController dc, DominoSvcObj dso) {
    if (!dso.on() || dso.running() || binderHost == null)
      return;
    if (dso.starter() != null && dso.starter().isAlive())
      return;
    DominoServiceStarter starter = new DominoServiceStarter(dc, dso, binderHost, binderPort);
    dso.starter(starter);
    starter.start();
    dso.startMaxConWaitTimer(dc);
  }

  /** Ends the service: its client session, or its wait at the binder. */
  public void stopService(DominoController dc, DominoSvcObj dso) {
    boolean session = false;
    for (Enumeration e = ClientInfo.activeClients(); e.hasMoreElements();) {
      ClientInfo ci = (ClientInfo) e.nextElement();
      if (ci.isActive() && dso.name().equals(ci.getSvcName())) {
        new ControllerCmdParser(dc, "disconnect", ci, ci.getThreadGroup()).start();
        session = true;
      }
    }
    if (!session) {
      stopStarter(dso);
      dso.stopMaxConWaitTimer();
    }
  }

  private void stopStarter(DominoSvcObj dso) {
    if (dso.starter() != null && dso.starter().isAlive())
      ((DominoServiceStarter) dso.starter()).setstop();
  }

  /** A client came in through the service: its time limits start now. */
  public void startTimersForThisServie(DominoController dc, String svcName) {
    DominoSvcObj dso = getDominoSvcObj(svcName);
    if (dso == null)
      return;
    dso.running(true);
    dso.stopMaxConWaitTimer();
    dso.setActiveTimestamp();
    dso.startMaxConTimer(dc);
    dso.startMaxInactiveTimer(dc);
    dso.startMaxConAllowedKeeper(dc);
  }

  /** The client of the service is gone: its timers and add-ons end, and the service is free. */
  public void setStopService(String svcName) {
    DominoSvcObj dso = getDominoSvcObj(svcName);
    if (dso == null)
      return;
    dso.stopMaxConTimer();
    dso.stopMaxConWaitTimer();
    dso.stopMaxInactiveTimer();
    dso.running(false);
    Object[] objs = addOnSvcObjs.values().toArray();
    for (int i = 0; i < objs.length; i++) {
      AddOnSvcObj obj = (AddOnSvcObj) objs[i];
      if (svcName.equals(obj.svcname()))
        stopAddOnSvcByName(obj.name());
    }
    // with connections left, the keeper publishes the service again
    dso.stopMaxConAllowedKeeper();
  }

  private static boolean startsWith(String s, String prefix) {
    return s.regionMatches(true, 0, prefix, 0, prefix.length());
  }
}
