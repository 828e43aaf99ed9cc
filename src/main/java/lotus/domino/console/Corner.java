package lotus.domino.console;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/** The lower right corner of the output's scroll pane, painted in the view's background. */
public class Corner extends JComponent {

  private final JScrollPane pane;

  public Corner(JScrollPane pane) {
    this.pane = pane;
  }

  protected void paintComponent(Graphics g) {
    g.setColor(pane.getViewport().getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
  }
}
