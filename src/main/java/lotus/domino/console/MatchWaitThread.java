package lotus.domino.console;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Watches a requester while it waits at the service binder to be paired: when the requester
 * closes its connection, its NewService is interrupted, so the binder forgets it.
 */

class MatchWaitThread extends Thread {

  private NewService ns;
  private Socket sokt;
  private volatile boolean stopflag = false;

  public MatchWaitThread(NewService ns, Socket sokt, ThreadGroup tg) {
    super(tg, "MatchWaitThread");
    this.ns = ns;
    this.sokt = sokt;
  }

  public void setstop() {
    stopflag = true;
  }

  public void run() {
    try {
      sokt.setSoTimeout(200);
      InputStream in = sokt.getInputStream();
      while (!stopflag) {
        try {
          if (in.read() == -1) {
            if (!stopflag)
              ns.interrupt();
            break;
          }
        } catch (SocketTimeoutException e) {
          // nothing from the requester; look at the stop flag again
        }
      }
    } catch (IOException e) {
      if (!stopflag)
        ns.interrupt();
    }
    try {
      sokt.setSoTimeout(0);
    } catch (IOException e) {
    }
  }
}
