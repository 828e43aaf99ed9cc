package lotus.domino.console;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * The service binder: controllers publish their services here and consoles subscribe to them;
 * a publisher and a subscriber of the same service are paired, and the bytes between them are
 * relayed both ways.
 *
 * Start: java lotus.domino.console.ServiceBinder [port [address]]   (port 2051 by default)
 */

class ServiceBinder {

  public static final int DEFAULT_PORT = 2051;

  // how long a requester waits to be paired before it is told NotFound
  static long matchTimeout = 60000;

  private Vector waiting = new Vector();   // ServiceObjects that wait for a partner
  private int pairs = 0;

  public static void main(String[] args) throws IOException {
    int port = (args.length > 0) ? Integer.parseInt(args[0]) : DEFAULT_PORT;
    InetAddress addr = (args.length > 1) ? InetAddress.getByName(args[1]) : null;
    ServerSocket ss = new ServerSocket(port, 50, addr);
    System.out.println("ServiceBinder listening on " + ss.getLocalSocketAddress());
    ServiceBinder sb = new ServiceBinder();
    int n = 0;
    while (true) {
      Socket s = ss.accept();
      new NewService(sb, s, new ThreadGroup("NS" + (n++))).start();
    }
  }

  // a publisher serves a subscriber of its service, for all users or for the one named
  private static boolean matches(ServiceObject a, ServiceObject b) {
    if (a.svcType.equalsIgnoreCase(b.svcType) || !a.svcName.equalsIgnoreCase(b.svcName))
      return false;
    ServiceObject pub = a.svcType.equalsIgnoreCase(NewService.SB_PUBLISHER) ? a : b;
    ServiceObject sub = (pub == a) ? b : a;
    return pub.svcUser.equals(NewService.NS_ALLUSERS) || pub.svcUser.equalsIgnoreCase(sub.svcUser);
  }

  private static String address(Socket s) {
    return s.getInetAddress().getHostAddress() + ":" + s.getPort();
  }

  /**
   * Pairs the requester with a waiting partner, or waits for one until the timeout.
   * @return NewService.NS_CONNECTED, NS_TIMEDOUT or NS_INTERRUPTED
   */
  public int MatchService(ServiceObject so) {
    ServiceObject partner = null;
    synchronized (this) {
      for (int i = 0; i < waiting.size(); i++) {
        ServiceObject w = (ServiceObject) waiting.elementAt(i);
        if (!w.svcConn && matches(so, w)) {
          partner = w;
          waiting.removeElementAt(i);
          break;
        }
      }
      if (partner == null)
        waiting.addElement(so);
    }

    if (partner == null) {
      // wait until a partner pairs with this one
      long end = System.currentTimeMillis() + matchTimeout;
      synchronized (so) {
        try {
          while (!so.svcConn) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
              synchronized (this) {
                if (waiting.removeElement(so))
                  return NewService.NS_TIMEDOUT;
              }
              // already taken by a partner: wait for the pairing to complete
              so.wait();
            } else
              so.wait(left);
          }
        } catch (InterruptedException e) {
          if (!so.svcConn)
            return NewService.NS_INTERRUPTED;
        }
      }
      return NewService.NS_CONNECTED;
    }

    // the watchers stop reading before the relay starts
    stopWatcher(partner);
    stopWatcher(so);
    ThreadGroup tg = new ThreadGroup("SB-" + so.svcName + "-" + (pairs++));
    new BinderReadWriter(tg, "toSubscriber", pubOf(so, partner).svcSokt, subOf(so, partner).svcSokt,
        address(pubOf(so, partner).svcSokt), address(subOf(so, partner).svcSokt)).start();
    new BinderReadWriter(tg, "toPublisher", subOf(so, partner).svcSokt, pubOf(so, partner).svcSokt,
        address(subOf(so, partner).svcSokt), address(pubOf(so, partner).svcSokt)).start();
    so.svcConn = true;
    synchronized (partner) {
      partner.svcConn = true;
      partner.notifyAll();
    }
    return NewService.NS_CONNECTED;
  }

  private static ServiceObject pubOf(ServiceObject a, ServiceObject b) {
    return a.svcType.equalsIgnoreCase(NewService.SB_PUBLISHER) ? a : b;
  }

  private static ServiceObject subOf(ServiceObject a, ServiceObject b) {
    return (pubOf(a, b) == a) ? b : a;
  }

  private static void stopWatcher(ServiceObject so) {
    if (so.mwt != null) {
      so.mwt.setstop();
      try {
        so.mwt.join(1000);
      } catch (InterruptedException e) {
      }
    }
  }

  public synchronized void removeService(ServiceObject so) {
    waiting.removeElement(so);
  }
}
