package lotus.domino.console;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows or hides the password field whose text is appended to the next command. Each activation flips the enabled state.
 */
class SecPasswordAction extends AbstractAction {
    DominoConsole dc;

    public SecPasswordAction(DominoConsole dc, boolean enable)
    {
        super("secPassword");
        this.dc = dc;
        setEnabled(enable);
    }

    public void actionPerformed(ActionEvent e)
    {
        setEnabled(!isEnabled());
        dc.showSecurePassword(isEnabled());
    }
}
