/*
 * Modal editor for one add-on service's name, host and listen-port list. The constructor copies
 * the service's current values into text fields and a list model. Add and Delete change only that
 * list model. OK hides the dialog and calls updateService to write the fields and the list back
 * into the service, while Cancel hides it without writing anything. showDialog builds the dialog,
 * blocks in show() until a button hides it, then drops the static reference so the next call
 * builds a new dialog from the services passed then.
 */
package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;

public class AddOnServiceDialog extends JDialog 
{
	/**
	 * Set only while showDialog is running; the OK and Cancel listeners hide the dialog through
	 * this reference rather than through the enclosing instance.
	 */
	private static AddOnServiceDialog dialog;

   private GridBagConstraints gbConstraints;

   private DominoConsole dc;
   private DominoService ds;
   private AddOnService as;

   private JList pList;
   private JTextField tAddonName;
   private JTextField tAddonHost;
   /**
    * Created at field initialisation because the constructor reads this field's font metrics to
    * size it before any layout happens.
    */
   private JTextField tAddonPort = new JTextField("");

   /**
    * Working copy of the port strings; filled from the service in the constructor and copied back
    * only by updateService.
    */
   private DefaultListModel dlm = new DefaultListModel();
	private Collator collate;

   public static void showDialog(DominoConsole dc, DominoService ds, AddOnService as, boolean lockName)
   {
      if (dialog == null) {
         dialog = new AddOnServiceDialog(dc, ds, as, lockName);
      }

		dialog.setResizable(false);
      dialog.setLocationRelativeTo(dc);
      // The dialog is modal (the constructor passes true to JDialog), so show() blocks here until
      // OK or Cancel hides it.
      dialog.show();
      // Commits any pending input-method composition so half-typed text is not left in the closed
      // dialog.
      dialog.getInputContext().endComposition();
      dialog.dispose();
      // Clearing the reference makes every call build a new dialog, so a later call with another
      // service never shows stale fields.
      dialog = null;
   }

	/**
	 * Copies the name, host and port list from the dialog into the service.
	 */
	public void updateService() {
		// Name and host are taken exactly as typed, with no trimming or checks.
		as.name(tAddonName.getText());
		as.host(tAddonHost.getText());
		ListModel lModel = pList.getModel();
		// The port vector is emptied and refilled from the list model in display order, so ports
		// deleted in the dialog vanish and the order shown becomes the service's order.
		as.ports().removeAllElements();
		for(int i=0; i<lModel.getSize(); i++) {
			as.ports().add(lModel.getElementAt(i));
		}
	}

   private AddOnServiceDialog(DominoConsole dc, DominoService ds, AddOnService as, boolean lockName) 
   {
		// The owner is the frame that contains the console component, and the final true makes the
		// dialog modal, which is what lets showDialog block.
		super(JOptionPane.getFrameForComponent(dc), DominoConsole.getRes().getString("titleAddonService") , true);
    	this.dc = dc;
    	this.ds = ds;
    	this.as = as;
		collate = Collator.getInstance(Locale.US);

        JLabel lAddonName = new JLabel(DominoConsole.getRes().getString("lblAddonServiceName"));
        JLabel lAddonHost = new JLabel(DominoConsole.getRes().getString("lblAddonServiceHost"));
        JLabel lAddonPorts = new JLabel(DominoConsole.getRes().getString("lblAddonListenPorts"));

        tAddonName = new JTextField(as.name());
        tAddonHost = new JTextField(as.host());
		// The port field is sized to twenty 'w' widths in its own font, with height matched to the
		// host field's minimum; e.g. a 7-pixel 'w' gives a 140-pixel-wide field.
		FontMetrics fm = tAddonPort.getFontMetrics(tAddonPort.getFont());
		tAddonPort.setPreferredSize(new Dimension(fm.charWidth('w')*20, (int)tAddonHost.getMinimumSize().getHeight()));

		// With lockName the name is displayed but read-only, while host and ports stay editable.
		if(lockName) {
			tAddonName.setEditable(false);
		}

		// Ports are copied into the list model, so Add and Delete leave the service untouched
		// until OK.
		Vector vPorts = as.ports();
		for(int i=0; i<vPorts.size(); i++) {
			dlm.add(i, vPorts.elementAt(i));	
		}
        pList = new JList(dlm);
		pList.setVisibleRowCount(4);
		lAddonPorts.setLabelFor(pList);
        pList.setFont(FontDialog.getCurFont());
        JScrollPane pListScrollPane = new JScrollPane(pList);
		pListScrollPane.setMinimumSize(new Dimension(200, 40));
		pListScrollPane.setPreferredSize(new Dimension(200,40));
		pListScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        JButton btnAdd = new JButton(DominoConsole.getRes().getString("btnAdd"));
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String sPort = tAddonPort.getText();
				// parseInt only checks that the text is a whole number, and the text itself is
				// what gets stored: "1352" is added and the field cleared, while "13a" or an empty
				// field throws, is reported on standard output, and stays in the field. Range and
				// duplicates are not checked, so "-5" or a repeated port is accepted.
				try {
					//sanity check
					Integer.parseInt(sPort);
					DefaultListModel dm = (DefaultListModel)pList.getModel();
					dm.addElement(sPort);
					tAddonPort.setText("");
				} catch(NumberFormatException nfex) {
					System.out.println("Wrong formated string");
				}
			}
		});

        JButton btnRemove = new JButton(DominoConsole.getRes().getString("btnDelete"));
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With nothing selected the index array is empty and the loop does nothing.
				DefaultListModel dm = (DefaultListModel)pList.getModel();
				int[] indices = pList.getSelectedIndices();
				// remove from the end so the remaining indices stay valid
				for(int i=indices.length-1; i>=0; i--) {
					dm.removeElementAt(indices[i]);
				}
			}
		});

		JButton btnCancel = new JButton(DominoConsole.getRes().getString("btnCancel"));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel only hides the dialog, so the service keeps its old values and
				// showDialog's show() returns.
				dialog.setVisible(false);
				return;
			}
		});

		JButton btnOk = new JButton(DominoConsole.getRes().getString("btnOk"));
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK is the only path that copies the edits into the service.
				dialog.setVisible(false);
				updateService();
				return;
			}
		});


		// The help text sits in a read-only, non-focusable, word-wrapped text area so that
		// keyboard traversal skips it.
		String labelText = DominoConsole.getRes().getString("helpAddOnServiceText");
		JTextArea labelTextArea = new JTextArea(labelText);
		labelTextArea.setFocusable(false);
		labelTextArea.setRows(4);
		labelTextArea.setBorder(BorderFactory.createLineBorder(Color.black));
		labelTextArea.setEditable(false);
		labelTextArea.setLineWrap(true);
		labelTextArea.setWrapStyleWord(true);
		JScrollPane labelTextScrollPane = new JScrollPane(labelTextArea);
		labelTextScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel buttonBarPanel = new JPanel();
		buttonBarPanel.setLayout(new BoxLayout(buttonBarPanel, BoxLayout.X_AXIS));
		buttonBarPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        buttonBarPanel.add(Box.createHorizontalGlue());
        buttonBarPanel.add(btnOk);
        buttonBarPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonBarPanel.add(btnCancel);
		buttonBarPanel.add(Box.createHorizontalGlue());

        // Grid rows: 0 name, 1 host, 2 port field with Add, 3 port list with Delete, 4 help text,
        // 5 OK/Cancel bar. The row++ in each row's last call moves on to the next row. As
        // GridBagConstraints values, anchor 13 is EAST, 10 CENTER and 11 NORTH, fill 0 is NONE and
        // 2 HORIZONTAL, and width 0 (REMAINDER) ends the row.
        gbConstraints = new GridBagConstraints();
        GridBagLayout gbLayout = new GridBagLayout();
        JPanel contentPanel = new JPanel(gbLayout);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        int col = 0;
        int row = 0;

        addComponent(contentPanel, lAddonName, gbLayout, col, row,
				1, 1, 1.0, 0.0, 13, 0, new Insets(0,0,0,0));
        addComponent(contentPanel, tAddonName, gbLayout, col + 1, row++,
				0, 1, 1.0, 0.0, 10, 2, new Insets(0,0,0,0));
		addComponent(contentPanel, lAddonHost, gbLayout, col, row,
				1, 1, 1.0, 0.0, 13, 0, new Insets(0,0,0,0));
		addComponent(contentPanel, tAddonHost, gbLayout, col + 1, row++,
				0, 1, 1.0, 0.0, 10, 2, new Insets(0,0,0,0));
        addComponent(contentPanel, lAddonPorts, gbLayout, col, row,
				1, 1, 1.0, 0.0, 13, 0, new Insets(0,0,0,0));
        addComponent(contentPanel, tAddonPort, gbLayout, col + 1, row, 
				1, 1, 1.0, 0.0, 10, 2, new Insets(0,0,0,0));
        addComponent(contentPanel, btnAdd, gbLayout, col + 2, row++, 
				0, 1, 1.0, 0.0, 10, 2, new Insets(0,0,0,0));

        // The empty label occupies column 0 under the ports label, so the list lines up with the
        // text fields in column 1.
        addComponent(contentPanel, new JLabel(), gbLayout, col, row,
				1, 1, 1.0, 0.0, 11, 2, new Insets(0,0,0,0));

        // Width -1 (RELATIVE) lets the list span up to the last column, and gridx -1 places Delete
        // directly after it.
        addComponent(contentPanel, pListScrollPane, gbLayout, col + 1, row,
				-1, 1, 1.0, 0.0, 10, 2, new Insets(0,0,0,0));
        addComponent(contentPanel, btnRemove, gbLayout, -1, row++,
				0, 1, 1.0, 0.0, 11, 2, new Insets(0,0,0,0));

        addComponent(contentPanel, labelTextScrollPane, gbLayout, col, row++,
				0, 1, 1.0, 0.0, 10, 2, new Insets(15,0,0,0));
       
        addComponent(contentPanel, buttonBarPanel, gbLayout, col, row, 
				0, 1, 1.0, 0.0, 10, 0, new Insets(15,0,0,0));

        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        container.add(contentPanel, BorderLayout.CENTER);

        // pack fixes the size from the preferred sizes, including the 200x40 list pane; showDialog
        // then makes the dialog non-resizable.
        pack();
    }

 /**
  * Method to add component to a panel using GridBagLayout
  */
	private void addComponent(JPanel parent, Component comp, GridBagLayout gbLayout, 
			int x, int y, int xs, int ys, double weightx, double weighty, int anchor, 
			int fill, Insets inset) 
	{
		// Every constraint field is reassigned on each call, so nothing carries over from the
		// previous component even though one gbConstraints object is shared by all calls.
		gbConstraints.gridx = x;
		gbConstraints.gridy = y;
		gbConstraints.gridwidth = xs;
		gbConstraints.gridheight = ys;
		gbConstraints.weightx = weightx;
		gbConstraints.weighty = weighty;
		gbConstraints.anchor = anchor;
		gbConstraints.fill = fill;
		gbConstraints.insets = inset;

		gbLayout.setConstraints(comp, gbConstraints);
		parent.add(comp);
	}

}
