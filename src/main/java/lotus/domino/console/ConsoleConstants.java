package lotus.domino.console;

import java.net.InetAddress;
import java.util.Hashtable;

/** Constants and helpers shared by the controller's classes. */

public class ConsoleConstants {

  private static Hashtable hostnames = new Hashtable();

  /** The host name of an address, or the address itself if it has none. */
  public static String getHostname(String ip) {
    if (ip == null)
      return null;
    String name = (String) hostnames.get(ip);
    if (name == null) {
      try {
        name = InetAddress.getByName(ip).getHostName();
      } catch (Exception e) {
        name = ip;
      }
      hostnames.put(ip, name);
    }
    return name;
  }
}
