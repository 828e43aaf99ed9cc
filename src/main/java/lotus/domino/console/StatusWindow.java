package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Window with the console program's own output (what it prints to standard output and error).
 * With logStatusOutput set the output is copied into the window as well as written out; closing
 * the window turns its action off.
 */
public class StatusWindow extends JFrame {

  private final JTextArea text = new JTextArea(20, 80);
  private final StatusWindowAction action;

  public StatusWindow(boolean logStatusOutput, StatusWindowAction action) {
    super(DominoConsole.getRes().getString("miShowConsoleOutput"));
    this.action = action;
    text.setEditable(false);
    text.setFont(new Font("Monospaced", Font.PLAIN, 12));
    getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        StatusWindow.this.action.setEnabled(false);
      }
    });
    pack();
    if (logStatusOutput) {
      System.setOut(new PrintStream(new Tee(System.out), true));
      System.setErr(new PrintStream(new Tee(System.err), true));
    }
  }

  public void showStatus(boolean show) {
    setVisible(show);
  }

  // writes to the stream it replaces and to the window
  class Tee extends OutputStream {
    private final PrintStream out;

    Tee(PrintStream out) {
      this.out = out;
    }

    public void write(int b) {
      write(new byte[] { (byte) b }, 0, 1);
    }

    public void write(byte[] b, int off, int len) {
      out.write(b, off, len);
      final String s = new String(b, off, len);
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          text.append(s);
        }
      });
    }
  }
}
