/*
 * Swing action that flips its own enabled state on each use and passes the new state to
 * makeBookmarkPanelVisible.
 */
package lotus.domino.console;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BookmarkAction extends AbstractAction {

    DominoConsole dc;

	public BookmarkAction(DominoConsole dc, boolean enable)
	{
	    super("bookmark");
	    this.dc = dc;
	    setEnabled(enable);
	}

    public void actionPerformed(ActionEvent e)
    {
        setEnabled(!isEnabled());
        dc.makeBookmarkPanelVisible(isEnabled());

	}

}
