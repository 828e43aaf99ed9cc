package lotus.domino.console;

import static lotus.domino.console.ConsoleUi.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The console's main jobs against a controller with the stand-in server on 127.0.0.1. */
@Timeout(180)
class ConsoleTest {

  @Test
  void startedLikeTheControllerStartsItItLogsInAsLocalAdminAndShowsTheServer() throws Exception {
    DominoConsole dc = console();
    ServerMap sm = current(dc);
    assertEquals(SERVER, sm.sname());
    assertEquals("localAdmin", sm.uname());
    type(dc, "show server");
    awaitRow(dc, "Server name: " + SERVER);
    JLabel user = get(dc, "userValLabel");
    await(() -> "localAdmin".equals(user.getText()) ? true : null, 5000, "status user");
  }

  @Test
  void theControllerStartsTheConsoleFromItsProgramFolderAndItLogsIn() throws Exception {
    console();
    Path prog = ControllerFixture.programFolder();
    Files.copy(Paths.get("src/main/bin/jconsole"), prog.resolve("jconsole"), StandardCopyOption.REPLACE_EXISTING);
    prog.resolve("jconsole").toFile().setExecutable(true);
    Path data = Files.createTempDirectory("console-started");
    Process p = ControllerFixture.run(data, "", "-s", "-ip", "127.0.0.1:" + ControllerFixture.freePort());
    try {
      await(() -> {
        try {
          return Files.readString(data.resolve("controller.out")).contains("localAdmin connected") ? true : null;
        } catch (Exception e) {
          return null;
        }
      }, 60000, "the console's login");
    } finally {
      p.descendants().forEach(ProcessHandle::destroyForcibly);
      p.destroyForcibly();
      p.waitFor(10, TimeUnit.SECONDS);
    }
  }

  @Test
  void connectAsksForTheLoginAndReportsAWrongPassword() throws Exception {
    DominoConsole dc = console();
    menu(dc, res("miConnect"));
    Dialog d = dialog(res("labelPassword"));
    JTextField host = component(d, JTextField.class, 0);
    JTextField user = component(d, JTextField.class, 1);
    JPasswordField pwd = component(d, JPasswordField.class, 0);
    edt(() -> {
      host.setText("127.0.0.1:" + controller().port);
      user.setText("localAdmin");
      pwd.setText("wrong");
    });
    press(d, res("btnOk"));
    Dialog e = dialog("WRONG_PASSWORD");
    press(e, res("btnOk"));
    assertEquals(1, dc.totalActiveConnections);
  }

  @Test
  void connectThroughFirewallAsksForServiceAndBinderAndShowsTheServerFoundThere() throws Exception {
    DominoConsole dc = console();
    Path data = Files.createTempDirectory("firewall-ctrl");
    int bport = ControllerFixture.freePort();
    Process binder = ControllerFixture.binder(bport, data.resolve("binder.out"));
    Files.writeString(data.resolve("dcontroller.ini"), "[DController]\nDSVC_Binder=127.0.0.1," + bport
        + "\nDSVC_Service=svc1,true,1,0,0,0,0\n");
    try (ControllerFixture f = ControllerFixture.start(data)) {
      menu(dc, res("miConnectThruFirewall"));
      Dialog d = dialog(res("labelService"));
      edt(() -> {
        component(d, JTextField.class, 0).setText("svc1");
        component(d, JTextField.class, 1).setText("127.0.0.1:" + bport);
        component(d, JTextField.class, 3).setText("localAdmin");
        component(d, JPasswordField.class, 0).setText("localAdmin");
      });
      press(d, res("btnOk"));
      ServerMap sm = await(() -> current(dc).firewall() ? current(dc) : null, 60000, "firewall connection");
      await(() -> sm.isDominoRunning() ? true : null, 30000, "server running");
      type(dc, "show server");
      awaitRow(dc, "Tasks:");
      dc.disconnectServer(sm.sname(), false);
      await(() -> sm.active() ? null : true, 20000, "disconnected");
    } finally {
      binder.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
    }
  }

  @Test
  void serverShellAndControllerCommandsRunInTheirModesWithAHistory() throws Exception {
    DominoConsole dc = console();
    JLabel label = get(dc, "cmdLabel");
    JTextField field = get(dc, "cmdField");
    type(dc, "tell router hello");
    awaitRow(dc, "router: hello");
    type(dc, "$echo shell-out");
    awaitRow(dc, "shell-out");
    type(dc, "#show users");
    awaitRow(dc, "localAdmin from");
    type(dc, "$");
    assertEquals(res("labelShellCommand"), label.getText());
    type(dc, "echo in-shell-mode");
    awaitRow(dc, "in-shell-mode");
    type(dc, "#");
    assertEquals(res("labelControllerCommand"), label.getText());
    type(dc, "#");
    assertEquals(res("labelDominoCommand"), label.getText());
    edt(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UP, '\0')));
    assertEquals("$echo in-shell-mode", field.getText());
    edt(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UP, '\0')));
    assertEquals("#show users", field.getText());
    edt(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DOWN, '\0')));
    assertEquals("$echo in-shell-mode", field.getText());
  }

  @Test
  void pauseHoldsTheOutputAndTheSeverityFiltersHideAndShowLines() throws Exception {
    DominoConsole dc = console();
    type(dc, "$printf '<ct sv=\"1\">fatal-one</ct>\\n<ct sv=\"5\">normal-one</ct>\\n'");
    awaitRow(dc, "normal-one");
    assertTrue(shows(dc, "fatal-one"));
    JCheckBox fatal = get(dc, "fatalChkBox");
    edt(fatal::doClick);
    await(() -> shows(dc, "fatal-one") ? null : true, 5000, "fatal line hidden");
    assertTrue(shows(dc, "normal-one"));
    edt(fatal::doClick);
    awaitRow(dc, "fatal-one");

    dc.setPaused(true);
    type(dc, "$echo while-paused");
    Thread.sleep(1500);
    assertFalse(shows(dc, "while-paused"));
    dc.setPaused(false);
    awaitRow(dc, "while-paused");
  }

  private static void pickShowMessages(DominoConsole dc, String command) throws Exception {
    ButtonGroup bgm = get(dc, "bgm");
    for (Enumeration<AbstractButton> e = bgm.getElements(); e.hasMoreElements();) {
      AbstractButton b = e.nextElement();
      if (b.getActionCommand().equals(command))
        javax.swing.SwingUtilities.invokeLater(b::doClick);
    }
  }

  @Test
  void showMessagesOfOneProcessNameFromTheProcessList() throws Exception {
    DominoConsole dc = console();
    ServerMap sm = current(dc);
    pickShowMessages(dc, "Name");
    Dialog d = dialog(res("msgFilterMsgs"));
    JComboBox<?> procs = component(d, JComboBox.class, 0);
    int server = -1;
    for (int i = 0; i < procs.getItemCount(); i++)
      if (procs.getItemAt(i).toString().startsWith("server ("))
        server = i;
    assertTrue(server >= 0, "process list " + procs.getItemCount());
    int pick = server;
    edt(() -> procs.setSelectedIndex(pick));
    press(d, res("btnOk"));
    await(() -> sm.filterCriteria() == 1 ? true : null, 5000, "name filter");
    assertEquals("server", sm.filterName());
    type(dc, "$echo not-from-server");
    type(dc, "show server");
    awaitRow(dc, "Tasks:");
    assertFalse(shows(dc, "not-from-server"));
    pickShowMessages(dc, "All");
    awaitRow(dc, "not-from-server");
  }

  private static long count(DominoConsole dc, String text) {
    return rows(dc).stream().filter(r -> r.contains(text)).count();
  }

  @Test
  void fileMenuShowsUsersAndProcessesBroadcastsAndStopsStartsAndKillsTheServer() throws Exception {
    DominoConsole dc = console();
    ServerMap sm = current(dc);
    long users = count(dc, "localAdmin from");
    menu(dc, res("miShowUsers"));
    await(() -> count(dc, "localAdmin from") > users ? true : null, 20000, "users");
    menu(dc, res("miShowProcs"));
    awaitRow(dc, " replica");

    menu(dc, res("miBroadcast"));
    Dialog b = dialog(res("msgBroadcastTitle"));
    JTextField text = component(b, JTextField.class, 0);
    edt(() -> text.setText("hello all"));
    press(b, res("btnOk"));
    press(dialog("hello all"), res("btnOk"));

    await(() -> sm.isDominoRunning() ? true : null, 20000, "server running");
    menu(dc, res("miStopDomino"));
    press(dialog(res("msgReConfirm")), res("btnYes"));
    await(() -> sm.isDominoRunning() ? null : true, 30000, "server stopped");
    menu(dc, res("miStartDomino"));
    await(() -> sm.isDominoRunning() ? true : null, 30000, "server started");
    menu(dc, res("miKillDomino"));
    press(dialog(res("msgReConfirm")), res("btnYes"));
    await(() -> sm.isDominoRunning() ? null : true, 30000, "server killed");
    menu(dc, res("miStartDomino"));
    await(() -> sm.isDominoRunning() ? true : null, 30000, "server started again");
  }

  @Test
  void refreshFillsTheDomainTreeAndDisconnectEndsTheConnection() throws Exception {
    DominoConsole dc = console();
    ServerMap sm = current(dc);
    menu(dc, res("miRefreshServers"));
    press(dialog("The servers were read again."), res("btnOk"));
    await(() -> dc.getServerMap(OTHER), 20000, "server list");
    await(() -> dc.getGrpsList().get("Pair@Org"), 20000, "group list");
    Hashtable<?, ?> domains = get(dc, "domainList");
    ServerTreePanel org = (ServerTreePanel) await(() -> domains.get("Org"), 5000, "domain tree");
    JTree tree = component(org, JTree.class, 0);
    await(() -> leaves(tree, OTHER) > 0 && leaves(tree, SERVER) > 0 ? true : null, 5000, "tree nodes");
    await(() -> members(tree, "Pair") == 2 ? true : null, 5000, "group members in the tree");
    JPanel bookmarks = get(dc, "bookmarkPanel");
    assertTrue(bookmarks.getComponentCount() > 3, "domain bookmark");
    ServerTreePanel active = get(dc, "activeServerTreePanel");
    JTree at = component(active, JTree.class, 0);
    await(() -> leaves(at, SERVER) == 1 ? true : null, 5000, "active tree");
    menu(dc, res("miShowActiveServers"));
    await(() -> active.isShowing() ? true : null, 5000, "active tree shown");

    menu(dc, res("miDisconnect"));
    press(dialog(res("msgPlsChoseServer")), res("btnOk"));
    await(() -> sm.active() ? null : true, 20000, "disconnected");
    assertEquals(0, dc.totalActiveConnections);
    await(() -> leaves(at, SERVER) == 0 ? true : null, 5000, "active tree empty");

    // connected again from the tree; the password is asked
    new Thread(() -> dc.showSelectedServer(SERVER)).start();
    Dialog login = dialog(res("labelPassword"));
    JPasswordField pwd = component(login, JPasswordField.class, 0);
    edt(() -> pwd.setText("localAdmin"));
    press(login, res("btnOk"));
    await(() -> sm.active() ? true : null, 20000, "connected again");
    assertSame(sm, current(dc));
  }

  private static int members(JTree tree, String group) {
    Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
    while (e.hasMoreElements()) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
      if (group.equals(String.valueOf(n.getUserObject())))
        return n.getChildCount();
    }
    return -1;
  }

  private static int leaves(JTree tree, String name) {
    int n = 0;
    Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
    while (e.hasMoreElements()) {
      Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
      if (o instanceof ServerMap && o.toString().equals(name))
        n++;
    }
    return n;
  }

  @Test
  void dconsoleIniIsReadAndWrittenBack() throws Exception {
    DominoConsole dc = console();
    File ini = Files.createTempFile("dconsole", ".ini").toFile();
    Files.writeString(ini.toPath(), String.join("\n", "[DominoConsole]",
        "Window_Width=800", "Window_Height=600", "Window_LookAndFeel=Metal",
        "Color_Fatal=[r=1,g=2,b=3]", "CustomPopup=show tasks", "GroupPopup=Mine",
        "Group=Mine,,false," + SERVER + ",Zeta/Org", "MRCSEnabled=false", "MRCSMaxServers=4",
        "Server=Zeta/Org,127.0.0.1,2099,Linux,61,0,Zeta&comma; test,9.0,C2,0,Org,admin",
        "Pcmnd=Zeta/Org,show time,1,3", ""));
    set(dc, "cfgFile", ini);
    dc.readConfigFile();
    ServerMap g = dc.getServerMap("Zeta/Org");
    assertEquals("Zeta, test", g.title());
    assertEquals(61, g.eventTypes());
    assertEquals(2099, g.sport());
    assertEquals(3, MsgColorDialog.getFatalColor().getBlue());
    assertTrue(dc.customCommands.contains("show tasks"));
    assertEquals(Collections.singletonList(SERVER), ((GroupMap) dc.getGrpsList().get("Mine")).getMembers().subList(0, 1));

    dc.saveConfigFile();
    String saved = Files.readString(ini.toPath());
    assertTrue(saved.contains("Server=Zeta/Org,127.0.0.1,2099,Linux,61,0,Zeta&comma; test,9.0,C2,0,Org,admin"), saved);
    assertTrue(saved.contains("Pcmnd=Zeta/Org,show time,1,3"), saved);
    assertTrue(saved.contains("Group=Mine,,false," + SERVER + ",Zeta/Org"), saved);
    assertTrue(saved.contains("CustomPopup=show tasks") && saved.contains("GroupPopup=Mine"), saved);
    assertTrue(saved.contains("Color_Fatal=[r=1,g=2,b=3]") && saved.contains("MRCSMaxServers=4"), saved);
    assertTrue(saved.contains("Window_LookAndFeel=Metal"), saved);
    assertTrue(new File(ini.getPath().replace(".ini", "1.ini")).exists(), "backup");
  }

  @Test
  void aPeriodicCommandWithCommasIsReadWhole() throws Exception {
    DominoConsole dc = console();
    File ini = Files.createTempFile("dconsole", ".ini").toFile();
    Files.writeString(ini.toPath(), String.join("\n", "[DominoConsole]", "Pcmnd=Zeta/Org,tell amgr run 'Sort, daily',5,7", ""));
    set(dc, "cfgFile", ini);
    dc.readConfigFile();
    Hashtable<String, PeriodicCmd> list = get(dc, "pcmdList");
    PeriodicCmd p = list.values().stream().filter(c -> c.cmd().startsWith("tell amgr")).findFirst().orElseThrow();
    assertEquals("tell amgr run 'Sort, daily'", p.cmd());
    assertEquals(5, p.idelay());
    assertEquals(7, p.delay());
  }
}
