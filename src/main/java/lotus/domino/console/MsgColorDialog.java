package lotus.domino.console;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The colours of the console's output: text, background and one colour for each severity, and
 * whether colours the server sets are used. show lets the user change them; saved in dconsole.ini.
 */
public class MsgColorDialog {

  private static final String[] NAMES = {
    "Foreground", "Background", "Fatal", "Failure", "WarningHigh", "WarningLow", "Normal" };

  // in the order of NAMES
  private static Color[] colors = {
    Color.white, Color.black, Color.red, Color.magenta, Color.orange, Color.yellow, Color.green };
  private static boolean useServerColors = false;

  public static Color getForeground() { return colors[0]; }
  public static void setForeground(Color c) { colors[0] = c; }
  public static Color getBackground() { return colors[1]; }
  public static void setBackground(Color c) { colors[1] = c; }
  public static Color getFatalColor() { return colors[2]; }
  public static void setFatalColor(Color c) { colors[2] = c; }
  public static Color getFailColor() { return colors[3]; }
  public static void setFailColor(Color c) { colors[3] = c; }
  public static Color getWarnHColor() { return colors[4]; }
  public static void setWarnHColor(Color c) { colors[4] = c; }
  public static Color getWarnLColor() { return colors[5]; }
  public static void setWarnLColor(Color c) { colors[5] = c; }
  public static Color getNormalColor() { return colors[6]; }
  public static void setNormalColor(Color c) { colors[6] = c; }

  public static boolean useServerSetColors() { return useServerColors; }
  public static void useServerSetColors(boolean v) { useServerColors = v; }

  /** Shows the colours; OK (0) keeps the changes, any other answer drops them. */
  public static int show(Component parent) {
    final Color[] edit = (Color[]) colors.clone();
    JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
    for (int i = 0; i < NAMES.length; i++) {
      final int k = i;
      final JButton b = new JButton(NAMES[i]);
      b.setBackground(edit[i]);
      b.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Color c = JColorChooser.showDialog(b, NAMES[k], edit[k]);
          if (c != null) {
            edit[k] = c;
            b.setBackground(c);
          }
        }
      });
      panel.add(b);
    }
    JCheckBox server = new JCheckBox(DominoConsole.getRes().getString("lblServerColors"), useServerColors);
    panel.add(server);
    int rc = JOptionPane.showConfirmDialog(parent, panel,
      DominoConsole.getRes().getString("miColor"), JOptionPane.OK_CANCEL_OPTION,
      JOptionPane.PLAIN_MESSAGE);
    if (rc == JOptionPane.OK_OPTION) {
      colors = edit;
      useServerColors = server.isSelected();
    }
    return rc;
  }
}
