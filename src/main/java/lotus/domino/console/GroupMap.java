package lotus.domino.console;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A named group of servers. Server groups come from a controller (a group record of message type
 * 3 or 4) and belong to a domain; the user's own groups are made in the groups dialog and saved as
 * Group= lines in dconsole.ini. A temporary group holds the servers picked for one command and is
 * never saved. Two GroupMaps are equal when name, domain and kind match.
 */
public class GroupMap {

  private String groupName;
  private String domain;
  private boolean serverGroup;
  private boolean tempGroup;
  private Vector members = new Vector();

  public GroupMap() {
  }

  public GroupMap(String groupName, String domain, boolean serverGroup) {
    this.groupName = groupName;
    this.domain = domain;
    this.serverGroup = serverGroup;
  }

  public String groupName() { return groupName; }
  public String domain() { return domain; }
  public boolean isServerGroup() { return serverGroup; }
  public boolean isTempGroup() { return tempGroup; }
  public void tempGroup(boolean v) { tempGroup = v; }
  public Vector getMembers() { return members; }

  public void addMember(String sname) {
    if (sname != null && sname.length() > 0 && !members.contains(sname))
      members.addElement(sname);
  }

  public void deleteMember(String sname) {
    members.removeElement(sname);
  }

  /** The key of a server group in the console's group list: name@domain. */
  public String makeDomainGrpName() {
    return (domain == null || domain.length() == 0) ? groupName : groupName + "@" + domain;
  }

  /** Reads name,domain,serverGroup,member,... as written by writeToString. */
  public void readFromString(String s) {
    StringTokenizer st = new StringTokenizer(s, ",", true);
    groupName = next(st);
    domain = next(st);
    serverGroup = Boolean.valueOf(next(st)).booleanValue();
    members.removeAllElements();
    while (st.hasMoreTokens())
      addMember(next(st));
  }

  // the next field; an empty one is null
  private static String next(StringTokenizer st) {
    if (!st.hasMoreTokens())
      return null;
    String t = st.nextToken();
    if (t.equals(","))
      return null;
    if (st.hasMoreTokens())
      st.nextToken();
    t = t.trim();
    return t.length() == 0 ? null : t;
  }

  public String writeToString() {
    StringBuffer sb = new StringBuffer(groupName);
    sb.append(',').append(domain == null ? "" : domain).append(',').append(serverGroup);
    for (int i = 0; i < members.size(); i++)
      sb.append(',').append(members.elementAt(i));
    return sb.toString();
  }

  public boolean equals(Object o) {
    if (!(o instanceof GroupMap))
      return false;
    GroupMap g = (GroupMap) o;
    return same(groupName, g.groupName) && same(domain, g.domain) && serverGroup == g.serverGroup;
  }

  private static boolean same(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  public int hashCode() {
    return groupName == null ? 0 : groupName.hashCode();
  }
}
