/*
 * Keeps per-client state, plus static tables: active clients keyed by the decimal string of their
 * id, and one history line per id. getInstance hands out sequential ids and registers each new
 * object as active. setActive(false) closes the socket, drops the client from the active table and
 * stamps the end time. Every setActive call rewrites that client's history line. Add-on service
 * data lives in a per-client map of stacks that setSvcName creates.
 */
package lotus.domino.console;

import java.io.IOException;
import java.net.Socket;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*********************************************************************/
/** The ClientInfo class is used to keep information per client.     */
/*********************************************************************/

public class ClientInfo
{
	private int cid;
	private Socket cs;
	private String chost = null;
	private String uname = null;	// User name
	private boolean active;
	private ThreadGroup tg;
	private boolean apiConnection;
	private String svcname = null;
	private String version = null;
	private Hashtable addOnSvcMap = null;

	private DateFormat dateformat = DateFormat.getDateTimeInstance(
										DateFormat.SHORT, DateFormat.SHORT);
	private String sdatetime;
	private String edatetime;

	private static int clientId = 0;
	private static Vector clientHistory = new Vector();
	/**
	 * Initial capacity 10 with load factor 3, so the table first grows only after holding more
	 * than 30 entries.
	 */
	private static Hashtable clients = new Hashtable(10, 3);	// active clients


	private ClientInfo(int cid) {
	  this.cid = cid;
	  this.sdatetime = dateformat.format(new Date());
	}

	public boolean isActive () {return active;}
	public Socket getSocket () {return cs;}
	public int getCId() {return cid;}
	public String getCHost() {return chost;}
	public String getSvcName() {return svcname;}

	// addon services
	public String version() {return version;}
	public void version(String version) {this.version = version;}

	public void setCId(int cid) {this.cid = cid;};
	public void setSocket(Socket cs) {this.cs = cs;};

	/**
	 * History is written in both cases, so setActive(true) records a line without an end time.
	 */
	public void setActive(boolean active) {
	    this.active = active;
	    if (!active) {
	        if (cs != null) {
	            try {
	                cs.close();
	            } catch(IOException ioe) {
	            	System.out.println("ClientInfo::setActive: " + active +
                        " with Exception: " + ioe.getMessage());
	            }
	        }
			deleteClient(cid);
			this.edatetime = dateformat.format(new Date());
	    }
	    addClientHistory(cid, historyString());
	}
	public void setCHost(String chost) {this.chost = chost;};
	public void setSvcName(String svcname) {this.svcname = svcname;
		// Each call replaces the map and drops any stacks made for an earlier service name;
		// getAddOnDataMap and delAddOnDataMap use this map, so setSvcName must run before them.
		addOnSvcMap = new Hashtable(3,1.0F);
	};
	public void setUName(String uname) {this.uname = uname;};
	public String getUName() {return uname;}

	public ThreadGroup getThreadGroup() {return tg;}
	public void setThreadGroup(ThreadGroup tg) {this.tg = tg;}
	public void setApiConnection(boolean apiConnection) {this.apiConnection = apiConnection;}
	public boolean getApiConnection() {return this.apiConnection;}

	public String toString() {
	    return new String("cid="+cid+":chost="+chost+":uname="+uname+":cs="+cs+":active="+active);
	}

	public String historyString() {

	    return new String(cid + ": " + uname + " connected from " + chost + " at " + sdatetime + (!active? " and disconnected at "+edatetime: ""));
	}

	/**
	* If no entry for a specific add-on service in addOnSvcMap create one
	* Init any addon service specific data in this client and return it
	* @param   svcName String addonService name
	* @return  ObjectStack Data for addon service svcName
	*/

	public ObjectStack getAddOnDataMap(String svcName) {
		// The stack is created on first request, so later calls with the same service name return
		// that same stack.
		ObjectStack objs = (ObjectStack)addOnSvcMap.get(svcName);

		if (objs == null){
			objs = new ObjectStack(50);
			addOnSvcMap.put(svcName, objs);
			return objs;
		}
		return objs;
	}

	public void delAddOnDataMap(String svcName) {
		addOnSvcMap.remove(svcName);
	}

	public static ClientInfo getInstance() {
		ClientInfo ci = new ClientInfo(clientId++);
		clients.put(String.valueOf(ci.getCId()), ci);	// add to active table
		return(ci);
	}

	public static ClientInfo clientInfoById(int cid) {
		return((ClientInfo) clients.get(String.valueOf(cid)));
	}

	public static int activeClientCount() {
	    return(clients.size());
	}

	public static Enumeration activeClients() {
	    return(clients.elements());
	}

	private static void deleteClient(int cid) {

		clients.remove(String.valueOf(cid));
	}

	private static void addClientHistory(int cid, String historyString) {
	    // History is indexed by client id: when cid equals the current size the line is appended,
	    // otherwise it replaces entry cid, which must already exist; e.g. with 3 entries, cid 3
	    // appends and cid 1 overwrites entry 1.
	    if (clientHistory.size() == cid) {
	        clientHistory.insertElementAt(historyString, cid);
	    } else {
	        clientHistory.setElementAt(historyString, cid);
	    }
	}

	public static void dumpClientHistory() {
	    System.out.println("Dump of Client History:");
	    System.out.println("active clients: " + clients.size());
	    System.out.println("total clients: " + clientHistory.size());

	    for (int i=0; i<clientHistory.size(); i++) {
	        System.out.println((String)clientHistory.elementAt(i));
	    }
	}

}
