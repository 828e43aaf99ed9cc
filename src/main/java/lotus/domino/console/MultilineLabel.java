package lotus.domino.console;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/** A message of several lines for a dialog: the text is broken at its newlines and not editable. */
public class MultilineLabel extends JTextArea {

  public MultilineLabel(String text) {
    this(text, null);
  }

  public MultilineLabel(String text, Font font) {
    super(text);
    setEditable(false);
    setFocusable(false);
    setOpaque(false);
    setBorder(BorderFactory.createEmptyBorder());
    setFont(font != null ? font : UIManager.getFont("Label.font"));
    setForeground(UIManager.getColor("Label.foreground"));
  }
}
