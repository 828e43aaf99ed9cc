package lotus.domino.console;

import static lotus.domino.console.ConsoleUi.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The console applet in a page: it connects with its parameters, shows output, sends commands. */
@Timeout(120)
class ConsoleAppletTest {

  private static DominoConsoleApplet open(AppletPage page) throws Exception {
    DominoConsoleApplet applet = new DominoConsoleApplet();
    applet.setStub(page);
    JFrame f = new JFrame("page");
    f.getContentPane().add(applet);
    f.setSize(700, 400);
    applet.init();
    f.setVisible(true);
    applet.start();
    return applet;
  }

  private static AppletPage page(String pwd) {
    AppletPage page = new AppletPage();
    page.params.put("port", String.valueOf(controller().port));
    page.params.put("username", "bob");
    page.params.put("password", pwd);
    page.params.put("onLoad", "loaded");
    page.params.put("onErrorLogin", "loginFailed");
    return page;
  }

  @Test
  void theAppletConnectsShowsTheOutputAndSendsACommand() throws Exception {
    console();
    AppletPage page = page("secret");
    DominoConsoleApplet applet = open(page);
    DominoConsole dc = get(applet, "console");
    await(() -> dc.getCurController() >= 0 ? true : null, 20000, "applet connection");
    assertTrue(page.calls.contains("loaded:"));
    applet.sendConsoleCommand("tell router from-the-page");
    awaitRow(dc, "router: from-the-page");
  }

  @Test
  void aWrongPasswordCallsTheLoginErrorCallback() throws Exception {
    console();
    AppletPage page = page("wrong");
    open(page);
    await(() -> page.calls.stream().anyMatch(c -> c.startsWith("loginFailed:") && c.contains("WRONG_PASSWORD"))
        ? true : null, 20000, "login error callback " + page.calls);
  }
}
