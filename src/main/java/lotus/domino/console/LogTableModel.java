package lotus.domino.console;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * The LogTableModel is the TableModel for the LogMonitor class. It provides
 * the data for the JTable's GUI controls.
 */
public class LogTableModel extends AbstractTableModel
    implements CommonTableModel {

  private FontMetrics fm;
  private int maxColWid = 0;
  private LogMessages lmess = null;
  private int tableWindowWidth = 0;
  private Rectangle crRect = new Rectangle();
  private int rowHt = 0;
  private int displayedRowCount = 0;
  private Vector logList;
  private final int MAXLOGS = 50;
  private final int INCLOGS = 10;
  private boolean active;
  private boolean srvrTypeWin = true;

  private MetaString ms = new MetaString();


  public boolean active() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public boolean isPaused() {
    // Over ride from CommonTableModel
    return false;
  }


  /**
   * Set the width of the table window in pixels.
   *
   * @param width New width of table.
   */
  public void setMaxColWid(int width) {
    tableWindowWidth = width;
    if (maxColWid < tableWindowWidth) {
      maxColWid = tableWindowWidth;
    }
  }

  /**
   * Set the font metrics of the table.
   */
  public void setFontMetrics(FontMetrics fm) {
    if ((this.fm == null) || !this.fm.equals(fm)) {
      this.fm = fm;
      // If we have record info, compute max width
      recalcTblSize();
    }
  }

  /**
   * Set the row height in pixels.
   *
   * @param rowHt New row height.
   */
  public void setRowHt(int rowHt) {
    this.rowHt = rowHt;
  }

  /**
   * Get the maximum width for the columns.
   *
   * @return mawColWid Maximum width for the columns.
   */
  public int getMaxColWid() {
    return (maxColWid);
  }

  /**
   * Determine if the width of column is less than the maximum
   * width by the number given.
   *
   * @param width New width of the column.
   *
   * @return True Yes, width is greater.
   *         False No, width is less than maxColWid.
   */
  public boolean widthChanged(int width) {
    return (maxColWid > width);
  }

  /**
   * Determine if there is no log source for the model.
   *
   * @return True no log source.
   *         False log source exists.
   */
  public boolean noNewRows() {
    if (lmess == null) {
      return (true);
    } else {
      return (false);
    }
  }

  /**
   * Generate the rectangle boundries of the current row.
   *
   * @param row Row number of interest.
   *
   * @return crRect Boundraies of the current row.
   *         Object Rectangle
   */
  public Rectangle getCurRowRect(int row) {

    // Rows are assumed to have equal height, so row n starts at n*rowHt.
    crRect.setBounds(0, (row*rowHt), getMaxColWid(), rowHt);
    return (crRect);
  }

  /**
   * Constructor for the class.
   *
   * @param lmess LogMessages object.
   * @param srvrTypeWin true Server is Windows server.
   *                    false Other server type.
   */

  public LogTableModel( LogMessages lmess, boolean srvrTypeWin) {
    this.lmess = lmess;
    this.srvrTypeWin = srvrTypeWin;
  }

  /**
   * Returns the column type for the specified column.
   *
   * @param column Column of interest.
   *
   * @return Column type.
   */
  public Class getColumnClass(int column) {
    return (columnClasses[column]);
  }

  /**
   * Returns the column name for the specified column.
   *
   * @param column Column of interest.
   *
   * @return Column name.
   */
  public String getColumnName(int column)  {
    return (header[column]);
  }

  /**
   * Returns the number of columns.
   */
  public int getColumnCount() {
    return (header.length);
  }

  /**
   * Returns the number of displayed rows.
   *
   * @return displayedRowCount
   */
  public int getRowCount() {
    return (displayedRowCount);
  }

  /**
   * Provides the table know which colums can be edited.
   *
   * @param row Row of interest.
   * @param column Column of interest.
   *
   * @return True Row and Column can be edited.
   */
  public boolean isCellEditable(int row, int column) {
    // No cell can be edited.
    return (false);
  }

  /**
   * Returns the value for the the cell specified by row and column.
   *
   * @param row Row for value.
   * @param column Column for value.
   *
   * @return MetaStrant modified string for font.
   * see MetaString
   */

  public Object getValueAt(int row, int column)  {

    if (lmess == null) {
      return (null);
    }

    ms.parseMetaString(lmess.readLineFormVectorInfo(row),
				srvrTypeWin);
    return (ms);
  }

  /**
   * Calculate the table size by measuring a text string
   * and modifying the maxColWid as needed.
   *
   * @param text String to measure.
   *
   * @return maxColWid
   */

  public int calcTblSize(String text) {
    int itemMax=0;


    // Widens only; the extra 10 px is padding. fm must already be set.
    if ((itemMax = fm.stringWidth(text)) > maxColWid) {
      maxColWid = itemMax + 10;
    }

    return (maxColWid);
  }

  /**
   * Recalculate the display table size.  Note: This uses the logMessage
   * of the maximum length string instead of scanning each element.
   */

  public void recalcTblSize() {

	// Starts again from the window width, so the column never gets narrower than the window.
	maxColWid = tableWindowWidth;
    // Needs lmess and its line index; a null longest string would fail in stringWidth.
    calcTblSize(lmess.getMaxLengthString());

  }

  /**
   * Set the table size.
   *
   * @param size New size of table.
   */
  public void setSize(int size) {
    displayedRowCount = size;
  }

  /**
   * When a new row is added to the table this method is called
   * to have the table redisplayed.
   *
   * @param row the added row.  The row may need to be fired again.
   */
  public void notifyNewRow(int row) {
    // Reports rows 0 to displayedRowCount-1 as inserted; the row argument is ignored.
    fireTableChanged( new TableModelEvent( this,
                                           0,
                                           displayedRowCount - 1,
                                           0,
                                           TableModelEvent.INSERT ));

  }

  /**
   * The column header text associated with each column.
   */
  private String[] header = {
      "header0"
  };

  /**
   * the class type of the object for the column.
   */

  private Class[] columnClasses = {
        MetaString.class
  };
}
