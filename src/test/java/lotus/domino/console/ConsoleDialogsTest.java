package lotus.domino.console;

import static lotus.domino.console.ConsoleUi.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The console's editing dialogs and its Edit, View and Help menu jobs. */
@Timeout(180)
class ConsoleDialogsTest {

  private static long count(DominoConsole dc, String text) {
    return rows(dc).stream().filter(r -> r.contains(text)).count();
  }

  private static void awaitMore(DominoConsole dc, String text, long before) throws Exception {
    await(() -> count(dc, text) > before ? true : null, 20000, "more " + text);
  }

  private static boolean clickPopup(JPopupMenu p, String label) {
    for (java.awt.Component c : p.getComponents())
      if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
        SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
        return true;
      }
    return false;
  }

  @Test
  void groupsAreMadeAndCommandsGoToAGroupToSelectedServersAndFromTheSendMenu() throws Exception {
    DominoConsole dc = console();
    menu(dc, res("miGroups"));
    Dialog d = dialog(res("lblServers"));
    JComboBox<?> name = component(d, JComboBox.class, 0);
    JList<?> servers = component(d, JList.class, 0);
    edt(() -> {
      name.getEditor().setItem("Mine2"); // typed, as a user does
      servers.setSelectedValue(SERVER, false);
    });
    press(d, res("btnOk"));
    GroupMap g = (GroupMap) await(() -> dc.getGrpsList().get("Mine2"), 5000, "group");
    assertEquals(SERVER, g.getMembers().get(0));

    JTextField field = get(dc, "cmdField");
    long n = count(dc, "Tasks:");
    edt(() -> field.setText("show server"));
    edt(() -> dc.sendGroupCommand("Mine2"));
    awaitMore(dc, "Tasks:", n);

    n = count(dc, "Tasks:");
    edt(() -> field.setText("show server"));
    clickPopup(get(dc, "groupsPopup"), res("miToSelectSrvrs"));
    Dialog s = dialog(res("miToSelectSrvrs"));
    JList<?> list = component(s, JList.class, 0);
    edt(() -> list.setSelectedValue(SERVER, false));
    press(s, res("btnOk"));
    awaitMore(dc, "Tasks:", n);

    clickPopup(get(dc, "groupsPopup"), res("miEditSendMenu"));
    Dialog m = dialog(res("miEditSendMenu"));
    JList<?> groups = component(m, JList.class, 0);
    edt(() -> groups.setSelectedValue("Mine2", false));
    press(m, res("btnOk"));
    await(() -> dc.groupsCommands.contains("Mine2") ? true : null, 5000, "send menu entry");
    n = count(dc, "Tasks:");
    edt(() -> field.setText("show server"));
    clickPopup(await(() -> {
      try {
        JPopupMenu p = get(dc, "groupsPopup");
        return p.getComponentCount() > 4 ? p : null;
      } catch (Exception e) {
        return null;
      }
    }, 5000, "send menu"), "Mine2");
    awaitMore(dc, "Tasks:", n);
  }

  // opens Edit > Periodic commands, edits the newest command's row (a new one with add) and saves it
  private static void editPeriodic(DominoConsole dc, boolean add, boolean enabled) throws Exception {
    menu(dc, res("miPeriodic"));
    Dialog d = dialog(res("pcmdDlgTitle"));
    JTable t = component(d, JTable.class, 0);
    int n = t.getRowCount(), row = add ? n : IntStream.range(0, n)
        .filter(r -> ("pcmd" + (n - 1)).equals(t.getModel().getValueAt(r, 6))).findFirst().getAsInt();
    if (add)
      press(d, res("pcmdBtnAdd"));
    else {
      edt(() -> t.setRowSelectionInterval(row, row));
      press(d, res("pcmdBtnEdit"));
    }
    edt(() -> {
      if (t.isEditing())
        t.getCellEditor().stopCellEditing();
      t.setValueAt(SERVER, row, 0);
      t.setValueAt("show server", row, 1);
      t.setValueAt(enabled, row, 4);
    });
    press(d, res("pcmdBtnSave"));
    press(d, res("btnDone"));
  }

  @Test
  void aPeriodicCommandRunsInMinutesWhileEnabled() throws Exception {
    DominoConsole dc = console();
    Hashtable<String, PeriodicCmd> list = get(dc, "pcmdList");
    int before = list.size();
    editPeriodic(dc, true, true);
    PeriodicCmd p = await(() -> list.size() > before ? list.get("pcmd" + before) : null, 5000, "periodic command");
    assertEquals("show server", p.cmd());
    assertTrue(p.isRunning());
    assertEquals(2 * 60000, p.t().getDelay());
    assertEquals(60000, p.t().getInitialDelay());
    long n = count(dc, "Tasks:");
    p.actionPerformed(null); // the timer's tick
    awaitMore(dc, "Tasks:", n);
    editPeriodic(dc, false, false);
    await(() -> p.isRunning() ? null : true, 5000, "stopped");
  }

  @Test
  void aDelayStillBeingTypedIsSavedWithTheCommand() throws Exception {
    DominoConsole dc = console();
    Hashtable<String, PeriodicCmd> list = get(dc, "pcmdList");
    int before = list.size();
    menu(dc, res("miPeriodic"));
    Dialog d = dialog(res("pcmdDlgTitle"));
    JTable t = component(d, JTable.class, 0);
    int row = t.getRowCount();
    press(d, res("pcmdBtnAdd"));
    edt(() -> {
      if (t.isEditing())
        t.getCellEditor().stopCellEditing();
      t.setValueAt(SERVER, row, 0);
      t.setValueAt("show server", row, 1);
      t.editCellAt(row, 2); // the user types the initial delay and presses Save at once
      ((JTextField) t.getEditorComponent()).setText("7");
    });
    press(d, res("pcmdBtnSave"));
    press(d, res("btnDone"));
    PeriodicCmd p = await(() -> list.get("pcmd" + before), 5000, "periodic command");
    assertEquals(7, p.idelay());
  }

  @Test
  void customCommandsAndTheCommandsButtonFillTheCommandField() throws Exception {
    DominoConsole dc = console();
    menu(dc, res("miCustom"));
    Dialog d = dialog(res("miCustom"));
    JTextField f = component(d, JTextField.class, 0);
    edt(() -> f.setText("show heartbeat"));
    press(d, res("btnAdd"));
    press(d, res("btnOk"));
    JTextField field = get(dc, "cmdField");
    await(() -> {
      try {
        return clickPopup(get(dc, "customPopup"), "show heartbeat") ? true : null;
      } catch (Exception e) {
        return null;
      }
    }, 5000, "custom popup");
    await(() -> "show heartbeat".equals(field.getText()) ? true : null, 5000, "field");

    JButton commands = component(dc, JButton.class, 0);
    for (int i = 0; commands != null; i++) {
      commands = component(dc, JButton.class, i);
      if (commands != null && res("btnCommands").equals(commands.getText()))
        break;
    }
    SwingUtilities.invokeLater(commands::doClick);
    Dialog c = dialog(res("ttipCommands"));
    JComboBox<?> templates = component(c, JComboBox.class, 0);
    edt(() -> templates.setSelectedItem("load <task>"));
    press(c, res("btnOk"));
    await(() -> "load <task>".equals(field.getText()) && "<task>".equals(field.getSelectedText())
        ? true : null, 5000, "template with its place holder selected");
  }

  @Test
  void colorsFontAndLookAndFeelChangeTheOutput() throws Exception {
    DominoConsole dc = console();
    menu(dc, res("miColor"));
    Dialog d = dialog(res("miColor"));
    JCheckBox server = component(d, JCheckBox.class, 0);
    edt(server::doClick);
    press(d, res("btnOk"));
    await(() -> MsgColorDialog.useServerSetColors() ? true : null, 5000, "server colors");
    MetaString ms = new MetaString();
    ms.parseMetaString("<ct sv=\"1\" co=\"00ff00\">x</ct>", false);
    assertEquals(Color.green, MetaStringRenderer.colorOf(ms));
    MsgColorDialog.useServerSetColors(false);
    assertEquals(MsgColorDialog.getFatalColor(), MetaStringRenderer.colorOf(ms));

    menu(dc, res("miFont"));
    Dialog fd = dialog(res("labelFontSize"));
    JComboBox<?> size = component(fd, JComboBox.class, 1);
    edt(() -> size.setSelectedItem("20"));
    press(fd, res("btnOk"));
    JTextField field = get(dc, "cmdField");
    await(() -> field.getFont().getSize() == 20 && dc.consoleTextArea.getFont().getSize() == 20
        ? true : null, 5000, "font size");

    menu(dc, "Nimbus");
    await(() -> {
      try {
        return "Nimbus".equals(get(dc, "curLnFName")) ? true : null;
      } catch (Exception e) {
        return null;
      }
    }, 5000, "look and feel");
    assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
    menu(dc, "Metal");
    await(() -> "Metal".equals(UIManager.getLookAndFeel().getName()) ? true : null, 5000, "metal");
  }

  private static void reconnect(DominoConsole dc, ServerMap sm, String user, String pwd) throws Exception {
    if (sm.active()) {
      dc.disconnectServer(sm.sname(), false);
      await(() -> sm.active() ? null : true, 20000, "disconnected");
    }
    if (user != null) {
      new ConnectController(dc, "127.0.0.1", controller().port, user, pwd).start();
      await(() -> sm.active() ? true : null, 20000, "connected as " + user);
    }
  }

  @Test
  void autoConnectConnectsTheListedServersAskingAPasswordOnce() throws Exception {
    DominoConsole dc = console();
    ServerMap sm = current(dc);
    menu(dc, res("miAuto"));
    Dialog d = dialog(res("titleAutoConnect"));
    JCheckBox enable = component(d, JCheckBox.class, 0);
    if (!enable.isSelected())
      edt(enable::doClick);
    press(d, res("btnOk"));
    ConsoleAttributes attr = get(dc, "conAttr");
    await(() -> attr.mrcsEnabled() ? true : null, 5000, "auto connect on");
    assertTrue(attr.mrcsList().contains(SERVER));
    try {
      reconnect(dc, sm, "bob", "secret");
      reconnect(dc, sm, null, null);
      // as at start: the dialog lists the server, its password is asked
      new AutoConnect(dc).start();
      press(dialog(res("lblAutoConnect")), res("btnConnect"));
      Dialog p = dialog("bob");
      JPasswordField pwd = component(p, JPasswordField.class, 0);
      edt(() -> pwd.setText("secret"));
      press(p, res("btnOk"));
      await(() -> sm.active() ? true : null, 20000, "auto connected");
      assertEquals("secret", dc.getUsrPasswords().get("bob"));
      reconnect(dc, sm, null, null);
      // the password is kept for the session; a listed name that is no longer a server is passed over
      attr.mrcsList().add(0, "0gone/Org");
      new AutoConnect(dc).start();
      press(dialog(res("lblAutoConnect")), res("btnConnect"));
      await(() -> sm.active() ? true : null, 20000, "auto connected again");
      assertEquals("bob", sm.uname());
    } finally {
      attr.mrcsList().remove("0gone/Org");
      attr.mrcsEnabled(false);
      reconnect(dc, sm, "localAdmin", "localAdmin");
    }
  }

  @Test
  void restrictAdminDisablesAndEnablesAnAdministrator() throws Exception {
    DominoConsole dc = console();
    moveBob(dc, 0, " >> ");
    awaitLogin("RESTRICTED_ADMIN");
    moveBob(dc, 1, " << ");
    awaitLogin("VALID_USER");
  }

  // opens Edit > Restrict admin and moves Bob out of the list (0 normal, 1 restricted) with the button
  private static void moveBob(DominoConsole dc, int list, String button) throws Exception {
    menu(dc, res("miRestrictAdmin"));
    Dialog d = dialog(res("titleRestrictUser"));
    JList<?> l = component(d, JList.class, list);
    edt(() -> l.setSelectedValue("Bob/Org", false));
    press(d, button);
    press(d, res("btnOk"));
  }

  // until Bob's login gets this answer
  private static void awaitLogin(String reply) throws Exception {
    await(() -> {
      try (ControllerFixture.Client c = controller().connect()) {
        c.ask("#VERSION 2.0");
        return reply.equals(c.ask("#UI bob,secret")) ? true : null;
      } catch (Exception ex) {
        return null;
      }
    }, 20000, "bob: " + reply);
  }

  @Test
  void manageServicesSetsAnAddOnServiceAndTheAddOnServiceRelaysThroughTheController() throws Exception {
    DominoConsole dc = console();
    try (ServerSocket echo = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
      Thread t = new Thread(() -> {
        try (Socket s = echo.accept()) {
          BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
          PrintWriter out = new PrintWriter(s.getOutputStream(), true);
          out.println("echo " + in.readLine());
          Thread.sleep(2000);
        } catch (Exception e) {
        }
      });
      t.setDaemon(true);
      t.start();

      menu(dc, res("miManageServices"));
      Dialog n = dialog(res("lblAddonServiceName"));
      JTextField name = component(n, JTextField.class, 0);
      edt(() -> name.setText("Echo"));
      press(n, res("btnOk"));
      Dialog d = dialog(res("titleAddonService"));
      JTextField host = component(d, JTextField.class, 1);
      JTextField port = component(d, JTextField.class, 2);
      edt(() -> {
        host.setText("127.0.0.1");
        port.setText(String.valueOf(echo.getLocalPort()));
      });
      press(d, res("btnAdd"));
      press(d, res("btnOk"));
      try (ControllerFixture.Client c = controller().login("localAdmin", "localAdmin")) {
        c.send("#SvcInfo get");
        c.await(10, "AddOn=Echo,127.0.0.1", 20000);
      }

      // the menu item shows only for firewall connections with EnableAddonSupport=true
      ManageService ms = new ManageService(dc, dc.getCurController(), "AddOnSvc");
      set(dc, "manageServiceThread", ms);
      ms.start();
      Dialog a = dialog(res("titleAddOnSvc"));
      JList<?> svcs = component(a, JList.class, 0);
      await(() -> svcs.getModel().getSize() > 0 ? true : null, 5000, "service list");
      edt(() -> svcs.setSelectedValue("Echo", false));
      press(a, res("btnConfig"));
      int local = ControllerFixture.freePort();
      JTextField lp = component(a, JTextField.class, 2);
      edt(() -> lp.setText(String.valueOf(local)));
      press(a, res("btnOk"));

      Socket s = await(() -> {
        try {
          return new Socket(dc.getLocalInetAddress(), local);
        } catch (Exception e) {
          return null;
        }
      }, 10000, "local add-on port");
      try (s) {
        s.setSoTimeout(20000);
        new PrintWriter(s.getOutputStream(), true).println("ping");
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        assertEquals("echo ping", in.readLine());
      }
    }
  }

  @Test
  void clientLoggingWritesTheOutputAndShowLoggingShowsItAgain() throws Exception {
    DominoConsole dc = console();
    ServerMap sm = current(dc);
    menu(dc, res("miClientLogging"));
    ControllerInfo ci = (ControllerInfo) dc.getJscList().elementAt(dc.getCurController());
    await(() -> ci.llogIsOn ? true : null, 5000, "logging on");
    type(dc, "tell router logged-line");
    awaitRow(dc, "router: logged-line");
    menu(dc, res("miClientLogging"));
    await(() -> ci.llogIsOn ? null : true, 5000, "logging off");
    File log = ci.llogger.logFile();
    try {
      assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath())).contains("router: logged-line"));
      menu(dc, res("miShowLogging"));
      Dialog d = dialog(log.getPath());
      JTable t = component(d, JTable.class, 0);
      boolean found = false;
      for (int i = 0; i < t.getRowCount(); i++)
        found |= t.getValueAt(i, 0).toString().contains("router: logged-line");
      assertTrue(found, sm.sname());
      edt(d::dispose);
    } finally {
      log.delete();
    }
  }

  @Test
  void aServerRenamedAfterTheConnectIsLoggedAndListedForAutoConnectUnderItsNewName() throws Exception {
    DominoConsole dc = console();
    Path data = Files.createTempDirectory("rename-ctrl");
    try (ControllerFixture f = ControllerFixture.start(data)) {
      new ConnectController(dc, "127.0.0.1", f.port, "localAdmin", "localAdmin").start();
      ServerMap sm = await(() -> current(dc).sport() == f.port ? current(dc) : null, 20000, "connection");
      assertEquals("127.0.0.1", sm.sname()); // no admin data yet
      Files.writeString(data.resolve("admindata.xml"),
          "<admindata>\n<localserver name=\"Gamma/Org\" domain=\"Org\"/>\n</admindata>\n");
      type(dc, "#refresh admins");
      press(dialog(res("msgRefreshAdmins")), res("btnOk"));
      await(() -> "Gamma/Org".equals(sm.sname()) ? true : null, 20000, "renamed");
      assertTrue(dc.getMostRecentConnectedServers().contains("Gamma/Org"));
      assertFalse(dc.getMostRecentConnectedServers().contains("127.0.0.1"));
      ControllerInfo ci = (ControllerInfo) dc.getJscList().elementAt(sm.indx());
      menu(dc, res("miClientLogging"));
      await(() -> ci.llogIsOn ? true : null, 5000, "logging on");
      menu(dc, res("miClientLogging"));
      await(() -> ci.llogIsOn ? null : true, 5000, "logging off");
      assertTrue(ci.llogger.logFile().delete());
      dc.disconnectServer(sm.sname(), false);
      await(() -> sm.active() ? null : true, 20000, "disconnected");
    }
  }

  @Test
  void statusWindowSecurePasswordHelpAndAbout() throws Exception {
    DominoConsole dc = console();
    menu(dc, res("miShowConsoleOutput"));
    StatusWindow w = get(dc, "statusWindow");
    await(() -> w.isShowing() ? true : null, 5000, "status window");
    System.out.println("status-probe");
    JTextArea text = component(w, JTextArea.class, 0);
    await(() -> text.getText().contains("status-probe") ? true : null, 5000, "status text");
    menu(dc, res("miShowConsoleOutput"));
    await(() -> w.isShowing() ? null : true, 5000, "status window closed");

    menu(dc, res("miShowSecPassword"));
    JPasswordField pwd = get(dc, "secPassword");
    await(() -> pwd.isShowing() ? true : null, 5000, "password field");
    edt(() -> pwd.setText("pw-secret"));
    type(dc, "tell router");
    awaitRow(dc, "router: pw-secret");
    menu(dc, res("miShowSecPassword"));

    menu(dc, res("miHelpTopics"));
    Window help = await(() -> {
      for (Window x : Window.getWindows())
        if (x.isShowing() && x instanceof JFrame && x != dc.getFrame() && x != w && ConsoleUi.text(x).contains("Console"))
          return x;
      return null;
    }, 10000, "help window");
    edt(help::dispose);
    menu(dc, res("miAboutDominoConsole"));
    Dialog about = dialog(res("miAboutDominoConsole"));
    edt(about::dispose);
  }
}
