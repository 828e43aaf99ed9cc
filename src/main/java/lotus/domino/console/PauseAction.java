/*
 * Starts disabled; each action flips its enabled flag and hands the new value to the console's
 * setPaused.
 */
package lotus.domino.console;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PauseAction extends AbstractAction {

	DominoConsole dc;

	public PauseAction(DominoConsole d) {
		super("pause");
		this.dc = d;
		this.setEnabled(false);
	}

	public void actionPerformed(ActionEvent ae) {
		this.setEnabled(!isEnabled());
		dc.setPaused(isEnabled());
	}
}
