package lotus.domino.console;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows or hides the status panel. Each activation flips the enabled state.
 */
class StatusAction extends AbstractAction {
    DominoConsole dc;

    public StatusAction(DominoConsole dc, boolean enable)
    {
        super("status");
        this.dc = dc;
        setEnabled(enable);
    }

    public void actionPerformed(ActionEvent e)
    {
        setEnabled(!isEnabled());
        dc.makeStatusPanelVisible(isEnabled());
    }
}
