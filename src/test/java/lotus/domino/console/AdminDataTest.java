package lotus.domino.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Administrators from the admin data file that the stand-in server writes from its settings. */
@Timeout(value = 120, unit = TimeUnit.SECONDS)
class AdminDataTest {

  @TempDir
  Path data;

  static final String SETTINGS = "name=Test/Org\ntitle=Test Server\ndomain=Org\n"
      + "viewonly=show,help\nshell=echo\n"
      + "admin=Ann;ann1;annpw;4\n"
      + "admin=Vic;vic1;vicpw;24,26\n"
      + "admin=Rex;rex1;rexpw;25\n"
      + "server=Other/Org;other.org;2050;Linux;Other;1.0;;Org\n"
      + "group=G1;Org;Test/Org,Other/Org\n";

  /** Starts the controller; once the server has written the admin data, localAdmin refreshes the admins. */
  static ControllerFixture startWithAdmins(Path data) throws Exception {
    Files.writeString(data.resolve("serverdata.ini"), SETTINGS);
    ControllerFixture f = ControllerFixture.start(data);
    long end = System.currentTimeMillis() + 30000;
    while (!Files.exists(data.resolve("admindata.xml")) && System.currentTimeMillis() < end)
      Thread.sleep(100);
    try (ControllerFixture.Client c = f.login("localAdmin", "localAdmin")) {
      c.send("#refresh admins");
      c.await(6, "administrators", 20000);
    }
    return f;
  }

  static String login(ControllerFixture f, String user, String pwd) throws Exception {
    try (ControllerFixture.Client c = f.connect()) {
      c.ask("#VERSION 2.0");
      return c.ask("#UI " + user + "," + pwd);
    }
  }

  @Test
  void adminLogsInWithThePasswordOfTheAdminData() throws Exception {
    try (ControllerFixture f = startWithAdmins(data)) {
      assertEquals("VALID_USER", login(f, "Ann", "annpw"));
      assertEquals("VALID_USER", login(f, "ann1", "annpw"));
      assertEquals("WRONG_PASSWORD", login(f, "Ann", "wrong"));
      String hash = Files.readString(data.resolve("admindata.xml")).replaceAll("(?s).*name=\"Ann\".*?password=\"([^\"]*)\".*", "$1");
      assertTrue(hash.startsWith("("), hash);
      assertEquals("WRONG_PASSWORD", login(f, "Ann", hash));
      assertEquals("NOT_REG_ADMIN", login(f, "Nobody", "x"));
    }
  }

  @Test
  void accessLevelsLimitCommands() throws Exception {
    try (ControllerFixture f = startWithAdmins(data)) {
      try (ControllerFixture.Client vic = f.login("Vic", "vicpw")) {
        vic.send("show time");
        vic.await(1, "> show time", 20000);
        vic.send("load x");
        vic.await(6, "load x", 20000);
        vic.send("PromptCntr7=load x");
        vic.await(6, "PromptCntr7", 20000);
        vic.send("$echo vic-shell");
        vic.await(1, "vic-shell", 20000);
        vic.send("$pwd");
        vic.await(6, "pwd", 20000);
        vic.send("#SvcInfo get");
        vic.await(10, "NOT_A_FULLACCESS_ADMIN", 20000);
      }
      try (ControllerFixture.Client rex = f.login("Rex", "rexpw")) {
        rex.send("#show users");
        rex.await(1, "Rex", 20000);
        for (String cmd : new String[] {"quit", "exit", "enable Vic", "disable Vic", "kill domino"}) {
          rex.send("#" + cmd);
          rex.await(6, cmd, 20000);
        }
        rex.send("$pwd");
        rex.await(1, data.getFileName().toString(), 20000);
      }
      try (ControllerFixture.Client ann = f.login("Ann", "annpw")) {
        ann.send("load anntask");
        ann.await(1, "Task anntask started", 20000);
        ann.send("#kill domino");
        ann.await(7, "domino-exited", 20000);
      }
    }
  }

  @Test
  void disabledAdminIsDroppedAndRefusedUntilEnabled() throws Exception {
    try (ControllerFixture f = startWithAdmins(data);
         ControllerFixture.Client ann = f.login("Ann", "annpw");
         ControllerFixture.Client vic = f.login("Vic", "vicpw")) {
      ann.send("#disable Vic");
      try {
        while (true)
          vic.next(20000);
      } catch (java.io.EOFException | java.net.SocketException e) {
        // the session was dropped
      }
      assertEquals("RESTRICTED_ADMIN", login(f, "Vic", "vicpw"));
      ann.send("#update admins");
      String list = ann.await(9, "Vic,true", 20000).data;
      assertTrue(list.contains("Ann,false") && !list.contains("localAdmin"), list);
      ann.send("#enable Vic");
      // each command runs in a thread of its own: the update may overtake the enable
      for (int i = 0; i < 50 && !list.contains("Vic,false"); i++) {
        ann.send("#update admins");
        list = ann.await(9, "Vic,", 20000).data;
      }
      assertTrue(list.contains("Vic,false"), list);
      assertEquals("VALID_USER", login(f, "Vic", "vicpw"));
    }
  }

  @Test
  void refreshSendsServersAndGroups() throws Exception {
    try (ControllerFixture f = startWithAdmins(data);
         ControllerFixture.Client ann = f.login("Ann", "annpw")) {
      ann.send("#refresh servers");
      ann.await(3, "<server name=\"Other/Org\" host=\"other.org\" port=\"2050\"", 20000);
      ann.await(3, "<group name=\"G1\" domain=\"Org\" members=\"Test/Org,Other/Org\"/>", 20000);
      ann.await(6, "servers were read", 20000);
      ann.send("#refresh admins");
      ann.await(3, "local=\"true\" name=\"Test/Org\"", 20000);
      ann.await(6, "administrators", 20000);
    }
  }

  @Test
  @Timeout(value = 150, unit = TimeUnit.SECONDS)
  void refreshTimerPicksUpTheAdminDataTheServerWrote() throws Exception {
    Files.writeString(data.resolve("serverdata.ini"), SETTINGS);
    try (ControllerFixture f = ControllerFixture.start(data)) {
      long end = System.currentTimeMillis() + 100000;
      String r;
      while (!(r = login(f, "Ann", "annpw")).equals("VALID_USER") && System.currentTimeMillis() < end)
        Thread.sleep(3000);
      assertEquals("VALID_USER", r);
    }
  }

  @Test
  void appletUserLogsInWithItsCookie() throws Exception {
    try (ControllerFixture f = startWithAdmins(data)) {
      Files.writeString(data.resolve("cookies.xml"), "<user name=\"Ann\" cookie=\"c00kie\" address=\"10.1.2.3\">\n");
      for (String[] t : new String[][] {{"c00kie", "VALID_USER"}, {"other", "WRONG_PASSWORD"}}) {
        try (ControllerFixture.Client c = f.connect()) {
          c.line("#APPLET");
          c.line("#COOKIEFILE cookies.xml");
          c.line("#USERADDRESS 10.1.2.3");
          assertEquals(t[1], c.ask("#UI Ann," + t[0]));
        }
      }
    }
  }
}
