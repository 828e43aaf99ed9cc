package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Client logging of one server's output: while on, every line that comes from the server's
 * controller is appended, as it came, to a local log file (LogMessages, written by a LogWriter
 * thread); showDialog reads the file again into a LogTableModel and shows it. The file is
 * log_<server>_<local host>.log in the working folder. If it cannot be opened the log action is
 * turned off.
 */
public class LocalLogger {

  private final ServerMap sm;
  private final LogAction logAction;
  private String localHostname = "";
  private final Vector logList = new Vector();
  private LogMessages lmess;
  private LogWriter writer;

  public LocalLogger(ServerMap sm, LogAction logAction) {
    this.sm = sm;
    this.logAction = logAction;
  }

  public void setLocalHostname(String name) {
    localHostname = (name == null) ? "" : name;
  }

  private static String safe(String s) {
    return s.replaceAll("[^A-Za-z0-9._-]", "_");
  }

  File logFile() {
    return new File("log_" + safe(sm.sname()) + "_" + safe(localHostname) + ".log");
  }

  public synchronized void startLogging() {
    if (writer != null)
      return;
    lmess = new LogMessages(logFile().getPath());
    if (!lmess.OpenFile("rw")) {
      lmess = null;
      logAction.setEnabled(false);
      return;
    }
    writer = new LogWriter(logList, lmess);
    writer.setDaemon(true);
    writer.start();
  }

  public synchronized void stopLogging() {
    if (writer == null)
      return;
    // let the writer empty the list first
    for (int i = 0; i < 50 && logList.size() > 0; i++) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
      }
    }
    writer.setstop();
    try {
      writer.join(1000);
    } catch (InterruptedException e) {
    }
    writer = null;
    lmess.CloseFile();
    lmess = null;
  }

  /** Takes the lines of one message from the server's controller while logging is on. */
  public void log(String text) {
    if (writer == null)
      return;
    if (text.endsWith("\n"))
      text = text.substring(0, text.length() - 1);
    int beg = 0;
    while (beg <= text.length()) {
      int end = text.indexOf('\n', beg);
      if (end < 0)
        end = text.length();
      logList.addElement(text.substring(beg, end));
      beg = end + 1;
    }
  }

  /** Shows what the log file holds. */
  public void showDialog(DominoConsole dc, boolean redisplay) {
    File f = logFile();
    if (!f.exists()) {
      PasswordDialog.showMessageDialog(dc, f.getPath(), DominoConsole.getRes().getString("msgError"),
        JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
      return;
    }
    final LogMessages rl = new LogMessages(f.getPath());
    rl.OpenFile("r");
    rl.readLineInfo();
    LogTableModel model = new LogTableModel(rl, true);
    model.setSize(rl.getVectorInfoSize());
    JTable table = new JTable(model);
    table.setTableHeader(null);
    table.setShowGrid(false);
    table.setBackground(MsgColorDialog.getBackground());
    table.setFont(FontDialog.getCurFont());
    table.setDefaultRenderer(MetaString.class, new MetaStringRenderer());
    JDialog dlg = new JDialog(JOptionPane.getFrameForComponent(dc), f.getPath(), false);
    dlg.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    dlg.setSize(600, 400);
    dlg.setLocationRelativeTo(dc);
    dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dlg.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        rl.CloseFile();
      }
    });
    dlg.setVisible(true);
  }
}
