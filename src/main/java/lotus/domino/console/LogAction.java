package lotus.domino.console;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Starts or stops logging the current server's output to a local file. It starts disabled; each activation flips the enabled state.
 */
class LogAction extends AbstractAction {
    DominoConsole dc;

    public LogAction(DominoConsole dc)
    {
        super("log");
        this.dc = dc;
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
        setEnabled(!isEnabled());
        dc.enableLocalLogging(isEnabled());
    }
}
