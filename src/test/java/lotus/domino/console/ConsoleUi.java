package lotus.domino.console;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Assumptions;

/**
 * One console for the GUI tests of a test run, started as the controller starts it
 * (hostname=127.0.0.1 port=N, so it logs in as localAdmin), against a controller with the
 * stand-in server on 127.0.0.1, and the means to work it as a user does: menus, buttons,
 * the command field and the dialogs. Needs a display (xvfb-run on CI).
 */
final class ConsoleUi {

  static final String SERVER = "Alpha/Org";
  static final String OTHER = "Beta/Org";

  private static ControllerFixture ctrl;
  private static DominoConsole dc;

  static synchronized DominoConsole console() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
    if (dc != null)
      return dc;
    Path data = Files.createTempDirectory("console-ctrl");
    Files.writeString(data.resolve("serverdata.ini"), String.join("\n",
        "name=" + SERVER, "title=Alpha", "domain=Org", "version=9.0", "cluster=C1",
        "admin=Bob/Org;bob;secret;4",
        "server=" + OTHER + ";127.0.0.1;1;Linux;Beta;9.0;C1;Org",
        "group=Pair;Org;" + SERVER + "," + OTHER, ""));
    // the stand-in writes the admin data once, so the controller knows its name from the start
    Path quit = data.resolve("quit.txt");
    Files.writeString(quit, "quit\n");
    Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", System.getProperty("java.class.path"), "standin.ServerProgram").directory(data.toFile())
        .redirectInput(quit.toFile()).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    p.waitFor(30, java.util.concurrent.TimeUnit.SECONDS);
    ctrl = ControllerFixture.start(data);
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      try {
        ctrl.close();
      } catch (Exception e) {
      }
    }));
    DominoConsole.createFrame();
    dc = new DominoConsole(new String[] { "hostname=127.0.0.1", "port=" + ctrl.port });
    await(() -> dc.getCurController() >= 0 ? true : null, 30000, "connection");
    await(() -> current(dc).isDominoRunning() ? true : null, 30000, "server running");
    return dc;
  }

  static ControllerFixture controller() {
    return ctrl;
  }

  static ServerMap current(DominoConsole dc) {
    ControllerInfo ci = (ControllerInfo) dc.getJscList().elementAt(dc.getCurController());
    return (ServerMap) dc.getSmap().elementAt(ci.index());
  }

  @SuppressWarnings("unchecked")
  static <T> T get(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(o);
  }

  static void set(Object o, String name, Object v) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    f.set(o, v);
  }

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  static <T> T await(Supplier<T> s, long ms, String what) throws Exception {
    long end = System.currentTimeMillis() + ms;
    while (true) {
      T v = s.get();
      if (v != null)
        return v;
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out waiting for " + what);
      Thread.sleep(100);
    }
  }

  /** Text of the rows the output table shows now. */
  static List<String> rows(DominoConsole dc) {
    List<String> l = new ArrayList<>();
    CommonTableModel m = (CommonTableModel) dc.consoleTextArea.getModel();
    for (int i = 0; i < m.getRowCount(); i++) {
      Object o = dc.consoleTextArea.getModel().getValueAt(i, 0);
      l.add(o == null ? "" : o.toString());
    }
    return l;
  }

  static boolean shows(DominoConsole dc, String text) {
    return rows(dc).stream().anyMatch(r -> r.contains(text));
  }

  static void awaitRow(DominoConsole dc, String text) throws Exception {
    await(() -> shows(dc, text) ? true : null, 20000, "output " + text + " in " + rows(dc));
  }

  /** Types a command into the command field and presses Enter. */
  static void type(DominoConsole dc, String cmd) throws Exception {
    JTextField f = get(dc, "cmdField");
    edt(() -> {
      f.setText(cmd);
      f.postActionEvent();
    });
  }

  /** Clicks the menu item of the menu bar (or a submenu) with this label, without waiting. */
  static void menu(DominoConsole dc, String label) throws Exception {
    JMenuItem mi = await(() -> find(dc, label), 5000, "menu " + label);
    SwingUtilities.invokeLater(mi::doClick);
  }

  private static JMenuItem find(Container c, String label) {
    Component[] cs = (c instanceof JMenu) ? ((JMenu) c).getMenuComponents() : c.getComponents();
    for (Component x : cs) {
      if (x instanceof JMenuItem && label.equals(((JMenuItem) x).getText()) && !(x instanceof JMenu))
        return (JMenuItem) x;
      if (x instanceof Container) {
        JMenuItem m = find((Container) x, label);
        if (m != null)
          return m;
      }
    }
    return null;
  }

  /** The showing dialog whose title or text holds the given text. */
  static Dialog dialog(String text) throws Exception {
    return await(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing()
            && (String.valueOf(((Dialog) w).getTitle()).contains(text) || text(w).contains(text)))
          return (Dialog) w;
      return null;
    }, 20000, "dialog " + text);
  }

  static String text(Container c) {
    StringBuilder sb = new StringBuilder();
    for (Component x : c.getComponents()) {
      if (x instanceof JLabel)
        sb.append(((JLabel) x).getText()).append('\n');
      else if (x instanceof JTextComponent)
        sb.append(((JTextComponent) x).getText()).append('\n');
      if (x instanceof Container)
        sb.append(text((Container) x));
    }
    return sb.toString();
  }

  static <T extends Component> T component(Container c, Class<T> type, int n) {
    List<T> l = new ArrayList<>();
    collect(c, type, l);
    return l.size() > n ? l.get(n) : null;
  }

  private static <T extends Component> void collect(Container c, Class<T> type, List<T> l) {
    for (Component x : c.getComponents()) {
      if (type.isInstance(x))
        l.add(type.cast(x));
      if (x instanceof Container)
        collect((Container) x, type, l);
    }
  }

  /** Clicks the button with this label in the dialog. */
  static void press(Container c, String label) throws Exception {
    List<AbstractButton> l = new ArrayList<>();
    collect(c, AbstractButton.class, l);
    for (AbstractButton b : l)
      if (label.equals(b.getText())) {
        edt(b::doClick);
        return;
      }
    throw new AssertionError("no button " + label + " in " + text(c));
  }

  static String res(String key) {
    return DominoConsole.getRes().getString(key);
  }
}
