package lotus.domino.console;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/** Editor of the row picker column (Ctrl+Shift+D): the row's text in a field that can be copied from. */
public class DominoTableCellEditor extends DefaultCellEditor {

  public DominoTableCellEditor() {
    super(new JTextField());
  }
}
