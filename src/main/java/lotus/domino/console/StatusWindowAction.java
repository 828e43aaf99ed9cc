package lotus.domino.console;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows or hides the window with the console's own output. It starts disabled; each activation flips the enabled state.
 */
class StatusWindowAction extends AbstractAction {
    DominoConsole dc;

    public StatusWindowAction(DominoConsole dc)
    {
        super("statusWindow");
        this.dc = dc;
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
        setEnabled(!isEnabled());
        dc.showStatusWindow(isEnabled());
    }
}
