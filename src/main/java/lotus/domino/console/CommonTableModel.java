package lotus.domino.console;

/**
 * The table models the console can show in its output table: the live output of a controller
 * (TextTableModel) and a local log file (LogTableModel).
 */
public interface CommonTableModel {

  /** Column of the row picker that Ctrl+Shift+D edits. */
  int PICKER = 0;

  boolean active();

  void setActive(boolean active);

  boolean isPaused();

  /** True when no row came in since the last notifyNewRow. */
  boolean noNewRows();

  /**
   * Tells the table about the rows that came in: 0 on a timer tick, 1 when the model was just
   * switched in, 2 for a full redraw (font change or resume).
   */
  void notifyNewRow(int status);

  int getRowCount();
}
