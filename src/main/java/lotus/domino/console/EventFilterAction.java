/*
 * Toggles one event filter. The action starts disabled, and each invocation flips its own enabled
 * state and passes filterVal with the new state to the console.
 */
package lotus.domino.console;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

class EventFilterAction extends AbstractAction
{
    DominoConsole dc;
    int filterVal;
    
    public int filterVal()
    {
        return filterVal;   
    }
    
    public EventFilterAction(DominoConsole dc, String label, String ml, 
                            ImageIcon icon, int filterVal)
    {
        super(label, icon);
        putValue(MNEMONIC_KEY, ml);
        this.dc = dc;
        this.filterVal = filterVal;
        setEnabled(false);
    }
    
    public void actionPerformed(ActionEvent ae){ 
        // The enabled state is flipped first, so setEventFilterFlag receives the state after the
        // click.
        setEnabled(!isEnabled());
        dc.setEventFilterFlag(filterVal, isEnabled());
    }
}
