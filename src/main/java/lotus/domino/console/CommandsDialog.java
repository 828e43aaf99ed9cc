package lotus.domino.console;

import java.awt.Container;

import javax.swing.JOptionPane;

/**
 * Chooses a server command from a list of templates; a part in angle brackets is a place holder
 * that the console selects in the command field for the user to fill in.
 */
public class CommandsDialog {

  static final String[] TEMPLATES = {
    "show server", "show tasks", "show users", "show stat", "show config <variable>",
    "set config <variable>=<value>", "load <task>", "tell <task> <command>", "tell <task> quit",
    "broadcast \"<message>\"", "drop \"<user>\"", "drop all", "restart server", "quit"
  };

  /** The template chosen, or "" when the user cancels. */
  public static String showDialog(Container parent) {
    Object o = JOptionPane.showInputDialog(parent, DominoConsole.getRes().getString("ttipCommands"),
      DominoConsole.getRes().getString("btnCommands"), JOptionPane.PLAIN_MESSAGE, null, TEMPLATES,
      TEMPLATES[0]);
    return (o == null) ? "" : o.toString();
  }
}
