package lotus.domino.console;

import java.io.IOException;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

//class to hold path and state info for an
//addOn service

class AddOnSvcObj {
  //Instance members

  private String svcname = null;    //name of extracted service
  private String addonname;    //original service
  private String name;         //name for object
  private Vector sockets;      //vector of sockets associated w/ this addon
  private boolean running;     //true if addon is running

  public String svcname() {
    return svcname;
  }

  public void svcname(String nm) {
    svcname = nm;
  }

  public String addonname() {
    return addonname;
  }

  public void addonname(String nm) {
    addonname = nm;
  }

  public String name() {
    return name;
  }

  public void name(String nm) {
    name = nm;
  }

  public boolean running() {
    return running;
  }

  public void running(boolean newval) {
    running = newval;
  }

  public void sockets(Vector vec) {
    sockets = vec;
  }

  public void addSocket(Socket sock) {
    // Throws NullPointerException if sockets(null) was called first; the constructor always starts
    // with an empty vector.
    sockets.add(sock);
  }
  //constructors
  public AddOnSvcObj(String name) {
    this.name = name;
    addonname = null;

    sockets = new Vector(1);
    running = false;
  }

  //close the connections
  public synchronized void stopAddOnSvc() {
    Socket s;

    // A close that fails is ignored so the remaining sockets still get closed; running is cleared
    // either way.
    for (int i = 0; i < sockets.size(); i++) {
      s = (Socket) sockets.elementAt(i);
      try {
        s.close();
      }
      catch (IOException ioe) {}
    }
    running = false;
  }

  //convert self into string for serialization
  public String toString() {
    StringBuffer sb = new StringBuffer();

    //this string is read back by parse. Do
    //not change format w/out changing parse!
    sb.append(name);
    // Fields are joined by commas, so a name containing a comma will split into extra fields when
    // parsed back.
    sb.append("," + addonname);
    sb.append("," + svcname);
    sb.append("," + running);
    return sb.toString();
  }

  //create one of yourself given an encoded string
  //static
  public static AddOnSvcObj parse(String encstr) {
    StringTokenizer st;
    String buff;
    AddOnSvcObj addonsvc = null;

    // Empty fields are skipped by StringTokenizer, so "a,,b" yields "b" as addonname and the later
    // fields shift left.
    st = new StringTokenizer(encstr,",");
    if (!st.hasMoreTokens()) return addonsvc;
    // Returns null for an empty or all-comma string. A null field is written as "null" by toString
    // and comes back as that text.
    buff = st.nextToken().trim();
    if (buff != null) {
      addonsvc = new AddOnSvcObj(buff);
    }
    if (st.hasMoreTokens()) {
      buff = st.nextToken().trim();
      if (buff != null) {
        addonsvc.addonname(buff);
      }
    }

    if (st.hasMoreTokens()) {
      buff = st.nextToken().trim();
      if (buff != null) {
        addonsvc.svcname(buff);
      }
    }
    if (st.hasMoreTokens()) {
      buff = st.nextToken().trim();
      if (buff != null) {
        // Any text other than "true" (case ignored) gives false.
        addonsvc.running(Boolean.valueOf(buff).booleanValue());
      }
    }
    return addonsvc;
  }
}
