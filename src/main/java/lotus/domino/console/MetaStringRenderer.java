package lotus.domino.console;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws one line of server output in the console's table, in the colour that the colour dialog
 * gives its severity, or in the colour the server set (ct attribute co, RRGGBB) when server
 * colours are in use.
 */
public class MetaStringRenderer extends JLabel implements TableCellRenderer {

  private int rowWidth = 0;

  public MetaStringRenderer() {
    setOpaque(true);
  }

  /** Width of the table's view, so a row fills it. */
  public void setRowWidth(int w) {
    rowWidth = w;
  }

  static Color colorOf(MetaString ms) {
    String co = ms.getAttribute("co");
    if (co != null && MsgColorDialog.useServerSetColors()) {
      try {
        return new Color(Integer.parseInt(co.trim(), 16));
      } catch (NumberFormatException e) {
      }
    }
    switch (TextTableModel.severity(ms)) {
      case 2: return MsgColorDialog.getFatalColor();
      case 4: return MsgColorDialog.getFailColor();
      case 8: return MsgColorDialog.getWarnHColor();
      case 16: return MsgColorDialog.getWarnLColor();
      case 32: return MsgColorDialog.getNormalColor();
      default: return MsgColorDialog.getForeground();
    }
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                 boolean hasFocus, int row, int column) {
    MetaString ms = (MetaString) value;
    setFont(table.getFont());
    setText(ms == null ? "" : ms.msgData);
    if (isSelected) {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    } else {
      setForeground(ms == null ? MsgColorDialog.getForeground() : colorOf(ms));
      setBackground(MsgColorDialog.getBackground());
    }
    return this;
  }

  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();
    return new Dimension(Math.max(d.width, rowWidth), d.height);
  }
}
