/*
 * Toggles the console's filter panel: each invocation flips the enabled state and shows the panel
 * when it is now enabled.
 */
package lotus.domino.console;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FilterAction extends AbstractAction
{
    DominoConsole dc;
    
    public FilterAction(DominoConsole dc, boolean enabled)
    {
        super("filter");
        this.dc = dc;
        setEnabled(enabled);
    }
    
    public void actionPerformed(ActionEvent ae){ 
        setEnabled(!isEnabled());
        dc.makeFilterPanelVisible( isEnabled() == true );
    }
}
