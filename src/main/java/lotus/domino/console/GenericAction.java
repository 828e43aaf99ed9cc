/*
 * A labelled action that starts disabled and does nothing when performed.
 */
package lotus.domino.console;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class GenericAction extends AbstractAction
{
    
    public GenericAction(String label)
    {
        super(label);
        setEnabled(false);
    }
    
    public void actionPerformed(ActionEvent ae){ }
}
