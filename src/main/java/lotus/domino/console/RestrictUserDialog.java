/*
 * A modal dialog for choosing which users are restricted, with two sorted lists, buttons that move
 * selected names between them, and an OK button that sends console commands for the change.
 * showDialog builds a new instance, blocks until Cancel or OK hides it, then disposes it and
 * clears the static reference. The Restrict vector passed in is kept as restrictedUsers and sorted
 * in place. EnableOrDisable compares it with the final restricted list to work out what changed.
 */
package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.im.InputContext;
import java.text.Collator;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class RestrictUserDialog extends JDialog {
	public static void showDialog(DominoConsole dc, Vector Normal,
			Vector Restrict) {
		if (dialog == null) {
			dialog = new RestrictUserDialog(dc, Normal, Restrict);
		}
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(dc);
		// show on a modal dialog blocks until the dialog is hidden, so the cleanup below runs only
		// after Cancel or OK.
		dialog.show();

		InputContext inputContext = dialog.getInputContext();
		inputContext.endComposition();
		dialog.dispose();

		// Clearing the static reference makes the next call build a dialog from the new user
		// lists.
		dialog = null;
	}

	/**
	 * Turns the difference between the original and final restricted lists into at most two
	 * commands. If the original list is {A,B} and the final list is {B,C}, B is removed from both,
	 * "#disable C" is sent for the newly restricted name and "#enable A" for the released one.
	 * Both the list model and restrictedUsers are changed in place.
	 */
	public void EnableOrDisable() {
		// Disable the newly restricted users
		StringBuffer s = new StringBuffer();
		DefaultListModel model;
		Object coms[];

		model = (DefaultListModel) restrictedList.getModel();
		Object current[] = model.toArray();
		for (int i = 0; i < current.length; i++) {
			Object user = current[i];
			if (restrictedUsers.contains(user)) {
				model.removeElement(user);
				restrictedUsers.removeElement(user);
			}
		}
		coms = model.toArray();
		s.append("#disable ");
		for (int i = 0; i < coms.length; i++)
			s.append(coms[i] + (i == coms.length - 1 ? "" : ","));
		// An empty name list sends nothing, so an unchanged selection issues no command.
		if (coms.length > 0)
			dc.sendCommand(s.toString());

		// enable it
		coms = restrictedUsers.toArray();

		s.setLength(0);
		s.append("#enable ");
		for (int i = 0; i < coms.length; i++)
			s.append(coms[i] + (i == coms.length - 1 ? "" : ","));
		if (coms.length > 0)
			dc.sendCommand(s.toString());
	}

	// Private constructor
	private RestrictUserDialog(DominoConsole dc, Vector Normal, Vector Restrict) {
		super(JOptionPane.getFrameForComponent(dc), DominoConsole.getRes()
				.getString("titleRestrictUser"), true);
		this.dc = dc;
		restrictedUsers = Restrict;
		// The US collator orders both lists and is reused after every move so the lists stay
		// sorted.
		collate = Collator.getInstance(Locale.US);

		JButton cancel = new JButton(DominoConsole.getRes().getString(
				"btnCancel"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				dialog.setVisible(false);
			}
		});

		JButton ok = new JButton(DominoConsole.getRes().getString("btnOk"));
		// Only OK applies the changes; Cancel just hides the dialog and sends no command.
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				dialog.setVisible(false);
				EnableOrDisable();
			}
		});

		// Moving part
		JButton addButton = new JButton(" >> ");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// Selected indices come in ascending order, and each removal shifts later rows
				// down by one, so subtracting i finds the same row. For example, a selection of 2
				// and 5 removes index 2 and then index 4.
				int sel[] = normalList.getSelectedIndices();
				if (sel.length == 0)
					return;

				DefaultListModel aModel = (DefaultListModel) normalList
						.getModel();
				DefaultListModel bModel = (DefaultListModel) restrictedList
						.getModel();
				int i = 0;
				Object obj = null;
				// The target list is rebuilt from its current items plus the moved ones, skipping
				// names it already holds, and is then sorted with the collator.
				Vector bInfo = new Vector(bModel.getSize() + sel.length);

				for (Enumeration bElements = bModel.elements(); bElements
						.hasMoreElements();) {
					obj = bElements.nextElement();
					bInfo.add(obj);
				}

				for (i = 0; i < sel.length; i++) {

					obj = aModel.getElementAt(sel[i] - i);
					if (!bModel.contains(obj))
						bInfo.add(obj);
					aModel.removeElementAt(sel[i] - i);
				}
				Collections.sort(bInfo, collate);
				bModel.removeAllElements();
				for (i = 0; i < bInfo.size(); i++)
					bModel.addElement(bInfo.elementAt(i));
				// obj is the last name moved, so the view scrolls to it after the sort.
				restrictedList.ensureIndexIsVisible(bModel.indexOf(obj));
			}
		});

		JButton removeButton = new JButton(" << ");
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				int sel[] = restrictedList.getSelectedIndices();
				if (sel.length == 0)
					return;

				DefaultListModel aModel = (DefaultListModel) normalList
						.getModel();
				DefaultListModel bModel = (DefaultListModel) restrictedList
						.getModel();
				int i = 0;
				Object obj = null;
				Vector aInfo = new Vector(aModel.getSize() + sel.length);

				for (Enumeration aElements = aModel.elements(); aElements
						.hasMoreElements();) {
					obj = aElements.nextElement();
					aInfo.add(obj);
				}

				for (i = 0; i < sel.length; i++) {
					// Same index shifting and rebuild as the move button, in the other direction.
					obj = bModel.getElementAt(sel[i] - i);
					if (!aModel.contains(obj))
						aInfo.add(obj);
					bModel.removeElementAt(sel[i] - i);
				}
				Collections.sort(aInfo, collate);
				aModel.removeAllElements();
				for (i = 0; i < aInfo.size(); i++)
					aModel.addElement(aInfo.elementAt(i));
				normalList.ensureIndexIsVisible(aModel.indexOf(obj));
			}
		});

		// Help info
		String addressText = DominoConsole.getRes().getString(
				"helpRestrictAdminText");
		JTextArea address = new JTextArea(addressText);
		address.setFocusable(false);
		address.setRows(4);
		address.setBorder(BorderFactory.createLineBorder(Color.black));
		address.setEditable(false);
		address.setLineWrap(true);
		address.setWrapStyleWord(true);
		JScrollPane helpScroller = new JScrollPane(address);
		helpScroller.setAlignmentX(JComponent.LEFT_ALIGNMENT);

		// Normal user info
		Collections.sort(Normal, collate);
		// Sorting reorders the caller's Normal vector as well as filling the model.
		for (int i = 0; i < Normal.size(); i++)
			normalListModel.addElement(Normal.elementAt(i));
		normalList = new JList(normalListModel);
		normalList.setVisibleRowCount(10);
		normalList.setFont(FontDialog.getCurFont());

		JScrollPane normalScroller = new JScrollPane(normalList);
		normalScroller.setPreferredSize(new Dimension(250, 120));
		normalScroller.setMinimumSize(new Dimension(250, 120));
		normalScroller.setAlignmentX(JComponent.LEFT_ALIGNMENT);

		// Restricted user info
		Collections.sort(Restrict, collate);
		// Because Restrict is the same vector as restrictedUsers, this sort also reorders the list
		// that EnableOrDisable later compares against.
		for (int i = 0; i < Restrict.size(); i++)
			restrictedListModel.addElement(Restrict.elementAt(i));
		restrictedList = new JList(restrictedListModel);
		restrictedList.setVisibleRowCount(10);
		restrictedList.setFont(FontDialog.getCurFont());

		JScrollPane restrictedScroller = new JScrollPane(restrictedList);
		restrictedScroller.setPreferredSize(new Dimension(250, 120));
		restrictedScroller.setMinimumSize(new Dimension(250, 120));
		restrictedScroller.setAlignmentX(JComponent.LEFT_ALIGNMENT);

		JLabel aLabel = new JLabel(DominoConsole.getRes().getString(
				"labelNormalUser"));
		aLabel.setLabelFor(normalScroller);
		JLabel bLabel = new JLabel(DominoConsole.getRes().getString(
				"labelRestrictUser"));
		bLabel.setLabelFor(restrictedScroller);

		// Button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(ok);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancel);
		buttonPanel.add(Box.createHorizontalGlue());

		// Main components panel
		gbConstraints = new GridBagConstraints();
		GridBagLayout gridBag = new GridBagLayout();
		JPanel main = new JPanel(gridBag);
		main.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		// The labels go in row 0. Rows 1 and 2 hold the lists, each spanning both rows, with ">>"
		// above "<<" in the middle column. Row 3 holds the help text and row 4 the buttons. A
		// width of 0 equals GridBagConstraints.REMAINDER, so those rows span to the end of the
		// grid.
		int aLin = 0;
		int aCol = 0;
		int aHei = 1;

		addComponent(main, aLabel, gridBag, aCol, aLin, 2, aHei, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(20, 0, 0, 0));

		addComponent(main, bLabel, gridBag, aCol + 2, aLin++, 1, aHei, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(20, 0, 0, 0));

		addComponent(main, normalScroller, gridBag, aCol, aLin, 1, aHei + 1,
				1.0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

		addComponent(main, addButton, gridBag, aCol + 1, aLin, 1, aHei, 1.0,
				1.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
				new Insets(20, 5, 5, 5));

		addComponent(main, restrictedScroller, gridBag, aCol + 2, aLin++, 1,
				aHei + 1, 1.0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

		addComponent(main, removeButton, gridBag, aCol + 1, aLin++, 1, aHei,
				1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5));

		addComponent(main, helpScroller, gridBag, aCol, aLin++, 0, aHei, 1.0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(20, 0, 20, 0));

		addComponent(main, buttonPanel, gridBag, aCol, aLin, 0, aHei, 1.0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0));

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(main, BorderLayout.CENTER);

		pack();
	}

	/**
	 * GridBagLayout.setConstraints stores a copy, so reusing one shared constraints object for
	 * every component does not link their settings.
	 */
	private void addComponent(JPanel panel, Component comp,
			GridBagLayout gridBag, int col, int lin, int width, int heig,
			double weig, double weig2, int anchor, int fill, Insets inset) {
		gbConstraints.gridx = col;
		gbConstraints.gridy = lin;
		gbConstraints.gridwidth = width;
		gbConstraints.gridheight = heig;
		gbConstraints.weightx = weig;
		gbConstraints.weighty = weig2;
		gbConstraints.anchor = anchor;
		gbConstraints.fill = fill;
		gbConstraints.insets = inset;
		gridBag.setConstraints(comp, gbConstraints);
		panel.add(comp);
	}

	/**
	 * Static so the button listeners can reach the showing dialog; it is non-null only while
	 * showDialog is running.
	 */
	private static RestrictUserDialog dialog;
	private DefaultListModel normalListModel = new DefaultListModel();
	private DefaultListModel restrictedListModel = new DefaultListModel();
	private JList normalList;
	private JList restrictedList;
	private Collator collate;
	private GridBagConstraints gbConstraints;
	private DominoConsole dc;
	/**
	 * The same vector as the Restrict argument; EnableOrDisable removes from it the names that are
	 * still restricted, leaving only those to enable.
	 */
	private Vector restrictedUsers;
}
