/*
 * Modal Swing prompts built on JOptionPane, with button labels taken from the console's resource
 * bundle. showPasswordDialog and showInputDialog stack a field under a multi-line label via
 * createPassPanel, then call showMessageDialog, which shows the dialog modally on the event
 * dispatch thread and maps the pressed button back to a JOptionPane result code. While a dialog is
 * up it sits in dialogTbl under the calling thread's hashCode, so closePasswordDialog can hide it
 * from another thread.
 */
package lotus.domino.console;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class PasswordDialog {
	/**
	 * Open dialogs keyed by the Integer hashCode of the thread that opened them; filled by
	 * showMessageDialog and emptied by closePasswordDialog.
	 */
	static Hashtable dialogTbl = new Hashtable(10);

	public static char ESC_KEY = '\u001b';

	/**
	 * Returns the typed password, a single blank if it was empty, or a one-character string
	 * holding ESC_KEY when the dialog ends with anything but OK, including a close that yields -1,
	 * so callers can tell cancel from an empty entry.
	 */
	static public String showPasswordDialog(Component parentDialog,
			String message, String title) {
		int rc;
		String pwd = " ";
		JPasswordField pwdFld = new JPasswordField();
		Component pwdPanel = createPassPanel(message, pwdFld);

		rc = showMessageDialog(parentDialog, pwdPanel, title,
				JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		if (rc == JOptionPane.OK_OPTION) {
			char[] pwdChars = ((JPasswordField) pwdFld).getPassword();
			pwd = String.copyValueOf(pwdChars);
			// an empty password is returned as a single blank
			if (pwd.equalsIgnoreCase(""))
				pwd = " ";
		} else {
			pwd = new StringBuffer().append(ESC_KEY).toString();
		}
		return pwd;
	}

	/**
	 * Shows a combo box over values, preselecting initVal or else values[0], or a 30-column text
	 * field prefilled when initVal is a String; returns the chosen item or typed text on OK and
	 * null otherwise.
	 */
	public static Object showInputDialog(Component parentDialog,
			String message, String title, Object initVal, Object[] values) {
		int rc;
		Object ret = null;
		int DEF_FLD_WIDTH = 30;
		JComponent valuesFld;
		if (values != null) {
			valuesFld = new JComboBox(values);
			Object selValue = (initVal == null) ? values[0] : initVal;
			((JComboBox) valuesFld).setSelectedItem(selValue);
		} else {
			valuesFld = new JTextField(DEF_FLD_WIDTH);
			if (initVal != null && (initVal instanceof String))
				((JTextField) valuesFld).setText((String) initVal);
		}

		// add the valuesFld to the component in order to display it
		Component valuesPanel = createPassPanel(message, valuesFld);

		rc = showMessageDialog(parentDialog, valuesPanel, title,
				JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		if (rc == JOptionPane.OK_OPTION) {
			if (values == null) {
				ret = ((JTextField) valuesFld).getText();
			} else {
				ret = ((JComboBox) valuesFld).getSelectedItem();
			}
		}
		return ret;
	}

	/**
	 * Does nothing for an unknown id; hiding a modal dialog lets its blocked show() return.
	 */
	public static void closePasswordDialog(int id) {
		JDialog jd = (JDialog) dialogTbl.remove(new Integer(id));
		if (jd != null && jd.isVisible())
			jd.setVisible(false);
	}

	static public Component createPassPanel(String message, JComponent passfld) {
		JPanel passPanel = new JPanel(false);
		passPanel.setLayout(new BoxLayout(passPanel, BoxLayout.Y_AXIS));

		passfld.setFont(FontDialog.getCurFont());

		// the message is shown with a multi line label
		MultilineLabel label = new MultilineLabel(message,
				FontDialog.getCurFont());
		passPanel.add(label);
		passPanel.add(passfld);

		return passPanel;
	}

	static public int showMessageDialog(Component parentDialog, Object message,
			String title, int messageType, int optionType) {

		String[] optionLabels = null;

		if (optionType == JOptionPane.YES_NO_OPTION) {
			optionLabels = new String[2];
			optionLabels[0] = DominoConsole.getRes().getString("btnYes");
			optionLabels[1] = DominoConsole.getRes().getString("btnNo");
		}

		if (optionType == JOptionPane.YES_NO_CANCEL_OPTION) {
			optionLabels = new String[3];
			optionLabels[0] = DominoConsole.getRes().getString("btnYes");
			optionLabels[1] = DominoConsole.getRes().getString("btnNo");
			optionLabels[2] = DominoConsole.getRes().getString("btnCancel");
		}

		else if (optionType == JOptionPane.OK_CANCEL_OPTION) {
			optionLabels = new String[2];
			optionLabels[0] = DominoConsole.getRes().getString("btnOk");
			optionLabels[1] = DominoConsole.getRes().getString("btnCancel");
		}

		else if (optionType == JOptionPane.DEFAULT_OPTION) {
			optionLabels = new String[1];
			optionLabels[0] = DominoConsole.getRes().getString("btnOk");
		}

		Object initialValue = (optionLabels == null) ? null : optionLabels[0];

		JOptionPane optionPane = new JOptionPane(message, messageType,
				optionType, null, optionLabels, initialValue);

		optionPane.setInitialValue(initialValue);

		final JDialog dialog = optionPane.createDialog(parentDialog, title);
		dialog.setModal(true);
		// Registered before showing so another thread can close it through closePasswordDialog
		// with this thread's hashCode while show() blocks.
		dialogTbl.put(new Integer(Thread.currentThread().hashCode()), dialog);
		dialog.setResizable(false);

		// **** Make sure we dont modally display the dialog while in the
		// Swing thread, or we will hang the application.
		if (SwingUtilities.isEventDispatchThread()) {
			dialog.show();
		} else {
			try {
				// invokeAndWait blocks the caller until the modal dialog closes, so the value read
				// below is final; on failure the trace is printed and the value is read anyway.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						dialog.show();
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// **** explicitly end any pending input composition
		if (dialog.getInputContext() != null)
			dialog.getInputContext().endComposition();

		// ****// finished with JDialog for this thread
		closePasswordDialog(Thread.currentThread().hashCode());

		int button = -1;
		Object result = optionPane.getValue();

		if (result == null) {
			button = -1;
		} else if (result instanceof Integer) {
			button = ((Integer) result).intValue();
		} else if (optionLabels == null) {
			button = (result instanceof Integer) ? ((Integer) result)
					.intValue() : -1;
		} else {
			int len = optionLabels.length;
			button = -1;

			// For OK/Cancel, index 1 becomes 2 so Cancel yields JOptionPane.CANCEL_OPTION, while
			// Yes/No indices 0 and 1 already equal YES_OPTION and NO_OPTION.
			for (int i = 0; i < len; i++) {
				if (optionLabels[i].equals(result)) { // ***** must use equals
					button = i;
					// the second button of an OK/CANCEL dialog maps to the CANCEL code
					if (i == 1
							&& optionType == JOptionPane.OK_CANCEL_OPTION)
						button++;
					break;
				}
			}
		}

		return button;
	}

}
