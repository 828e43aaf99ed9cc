/*
 * Modal dialog that starts listeners for a configured add-on service on the local machine. The
 * constructor lists the keys of ds.addOnServices(), sorted with the console's collator, and builds
 * a hidden detail panel with five spare port rows. Configure loads the first selected service into
 * that panel, shows one row per port and locks the selection. OK accepts the typed host only if it
 * resolves to one of the local host's addresses, then calls startAddOnService, which starts one
 * AddOnClientAcceptor per port. showDialog builds a fresh dialog on each call and drops it once
 * show() returns.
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
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;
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

public class AddOnSvcDialog extends JDialog 
{
	/**
	 * Set only while showDialog is running; the listeners reach the dialog, its ds and its dc
	 * through this reference.
	 */
	private static AddOnSvcDialog dialog;

   private GridBagConstraints gbConstraints;

   private DominoConsole dc;
   private DominoService ds;

   private DefaultListModel asvcsModel = new DefaultListModel();
   private JList asList;
   private JTextField tAddOnSvcName;
   private JTextField tAddOnSvcHost;
   /**
    * Five port text fields; field i holds the port number to use for the service's port entry i.
    */
   private Vector vtPorts;
   /**
    * Labels paired with vtPorts that show each original port entry in brackets.
    */
   private Vector vlPorts;

   /**
    * Stays null until Configure looks up the chosen service; startAddOnService reads its port
    * list.
    */
   private AddOnService aos = null;

   JLabel lAddOnSvcName;
   JLabel lAddOnSvcHost;
   JLabel lAddOnSvcPort;
   /**
    * The key under which aos was found; it is passed unchanged to every acceptor.
    */
   String sAddOnSvcName;
   JPanel aPanel;

   public static void showDialog(DominoConsole dc, DominoService ds)
   {
      if (dialog == null) {
         dialog = new AddOnSvcDialog(dc, ds);
      }

		dialog.setResizable(false);
      dialog.setLocationRelativeTo(dc);
      // Blocks until OK (after a valid host) or Cancel hides the modal dialog.
      dialog.show();
      dialog.getInputContext().endComposition();
      dialog.dispose();
      // Dropping the reference means the next call rebuilds the list from the services present at
      // that moment.
      dialog = null;
   }

	/**
	 * Port entry i of aos is paired with text field i. The entry is passed as the port name and
	 * the field's number as the port, so entry "1352" edited to 2000 gives an acceptor for "1352"
	 * on port 2000.
	 */
	public void startAddOnService() {
		String aoname = tAddOnSvcName.getText();
		String aohost = tAddOnSvcHost.getText();

		Vector aports = aos.ports();
		int	port;

		for(int i=0; i<aports.size(); i++) {
			JTextField tf = (JTextField)vtPorts.elementAt(i);
			String portName = (String)aports.elementAt(i);
			try {
				// The first field that is not a whole number ends the method. Acceptors already
				// started for earlier entries keep running, and later entries get none.
				port = Integer.parseInt(tf.getText());
			} catch(NumberFormatException nfex) {
				return;
			}

			// Each acceptor gets its own thread group named "AddOnSvc", a child of the current
			// controller's group, and it also receives that controller's index.
			ControllerInfo ci = (ControllerInfo)dc.getJscList().get(dc.getCurController());
			ThreadGroup tg = new ThreadGroup(ci.getThreadGroup(), "AddOnSvc");
			AddOnClientAcceptor acc = new AddOnClientAcceptor(dc, this.sAddOnSvcName, 
					portName, aoname, aohost, port, ci.index(), tg);
			acc.start();
		}
	}

   private AddOnSvcDialog(DominoConsole dc, DominoService ds) 
   {
		super(JOptionPane.getFrameForComponent(dc), DominoConsole.getRes().getString("titleAddOnSvc") , true);
    	this.dc = dc;
    	this.ds = ds;

        JLabel lAddOnSvc = new JLabel(DominoConsole.getRes().getString("lblAddonSvcs"));
        lAddOnSvcName = new JLabel(DominoConsole.getRes().getString("lblAddOnSvcName"));
        lAddOnSvcHost = new JLabel(DominoConsole.getRes().getString("lblAddOnSvcHost"));
        lAddOnSvcPort = new JLabel(DominoConsole.getRes().getString("lblAddOnSvcPort"));

        tAddOnSvcName = new JTextField("");
	tAddOnSvcName.setColumns(20);

        tAddOnSvcHost = new JTextField("");
	tAddOnSvcHost.setColumns(20);

	// Exactly five port rows are built and laid out up front, all hidden; Configure reveals only
	// as many as the chosen service has ports.
	vtPorts = new Vector();
	vlPorts = new Vector();
	for(int i=0; i<5; i++) {
		JTextField tf = new JTextField("");
		tf.setColumns(20);
		JLabel lb = new JLabel("");
		vtPorts.add(tf);
		vlPorts.add(lb);
	}

	// Keys are copied into a Vector so they can be sorted. Configure later maps a selected row
	// back to its service by this name.
	Vector svcNames = new Vector();
	Enumeration svcs = ds.addOnServices().keys();
	while(svcs.hasMoreElements()) {
		svcNames.add(svcs.nextElement());
	}
	Collections.sort(svcNames, dc.getCollator());
	asvcsModel.removeAllElements();
	for(int i=0; i<svcNames.size(); i++) {
		asvcsModel.addElement(svcNames.elementAt(i));
	}
        asList = new JList(asvcsModel);
		asList.setVisibleRowCount(4);
		lAddOnSvc.setLabelFor(asList);
        asList.setFont(FontDialog.getCurFont());
        JScrollPane asSvcScrollPane = new JScrollPane(asList);
		asSvcScrollPane.setMinimumSize(new Dimension(200, 60));
		asSvcScrollPane.setPreferredSize(new Dimension(200,60));
		asSvcScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

	JButton btnConfig = new JButton(DominoConsole.getRes().getString("btnConfig"));
	btnConfig.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Only the first selected row is used. With no selection an error message is shown and
			// the detail panel stays hidden.
			int[] indices = asList.getSelectedIndices();
			if(indices.length == 0) {
                		PasswordDialog.showMessageDialog(dialog,
                        			DominoConsole.getRes().getString("msgNoSelection"),
                        			DominoConsole.getRes().getString("msgError"),
                        			JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return;
			}

			// After a successful Configure, the button and the list are disabled, so the choice is
			// fixed for the life of this dialog and the bracketed labels below are appended only
			// once.
			aPanel.setVisible(true);
			JButton btn = (JButton)e.getSource();
			btn.setEnabled(false);
			asList.setEnabled(false);
			sAddOnSvcName = (String)asvcsModel.getElementAt(indices[0]);
			aos = (AddOnService)dialog.ds.addOnServices().get(sAddOnSvcName);
			tAddOnSvcName.setText(aos.name());
			// The host field is prefilled with the console's local host name, not the service's
			// host; the service's host appears only in the label.
			tAddOnSvcHost.setText(dialog.dc.getLocalHostName());
			Vector aPorts = aos.ports();
			for(int i=0; i<aPorts.size(); i++) {
				String aPort = (String)aPorts.elementAt(i);
				JTextField tfPort = (JTextField)vtPorts.elementAt(i);
				tfPort.setText(aPort);
				tfPort.setVisible(true);
				JLabel lbPort = (JLabel)vlPorts.elementAt(i);
				lbPort.setText("[ "+aPort+" ]");
				lbPort.setVisible(true);
			}
			// The original values are appended to the captions, e.g. a service named svc turns the
			// name caption into "<caption> [ svc ]".
			lAddOnSvcName.setText(lAddOnSvcName.getText()+" [ "+aos.name()+" ]");
			lAddOnSvcHost.setText(lAddOnSvcHost.getText()+" [ "+aos.host()+" ]");
			// Repacking grows the dialog to fit the newly visible panel and port rows.
			dialog.pack();	
		}
	});

        // Cancel hides the dialog without starting any acceptor.
        JButton btnCancel = new JButton(DominoConsole.getRes().getString("btnCancel"));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
				return;
			}
		});

	JButton btnOk = new JButton(DominoConsole.getRes().getString("btnOk"));
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// the host must resolve to one of the local host's addresses
				boolean invalidHost = true;
				try {
      					InetAddress hostAddr = InetAddress.getByName(tAddOnSvcHost.getText());
					InetAddress[] localAddrs = InetAddress.getAllByName(dialog.dc.getLocalHostName());
					String tip = hostAddr.getHostAddress();
					invalidHost = true;
					for(int i=0; i<localAddrs.length; i++) {
						String lip = localAddrs[i].getHostAddress();
						if(tip.equalsIgnoreCase(lip)) {
							invalidHost = false;
							break;
						}
					}
				} catch(UnknownHostException uve) {
					invalidHost = true;	
				}
				if(invalidHost) {
					PasswordDialog.showMessageDialog(dialog,
                        				DominoConsole.getRes().getString("msgNotAValidHost"),
                        				DominoConsole.getRes().getString("msgError"),
                        				JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
					return;
				}
				// Acceptors are started only after the host check passes and the dialog is hidden.
				dialog.setVisible(false);
				startAddOnService();
			}
		});

		String labelText = DominoConsole.getRes().getString("helpAddOnSvcText");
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

		gbConstraints = new GridBagConstraints();
		GridBagLayout gbLayout = new GridBagLayout();
		// The detail panel rows are name, host, port caption, then the five port rows. The panel
		// uses its own GridBagLayout but shares gbConstraints with the outer grid.
		aPanel = new JPanel(gbLayout);
		aPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		int col = 0;
		int row = 0;
		addComponent(aPanel, lAddOnSvcName, gbLayout, col, row,
				1, 1, 1.0, 1.0, 13, 0, new Insets(0,0,0,5));
		addComponent(aPanel, tAddOnSvcName, gbLayout, col + 1, row++,
				0, 1, 1.0, 1.0, 10, 2, new Insets(0,0,0,0));
		addComponent(aPanel, lAddOnSvcHost, gbLayout, col, row,
				1, 1, 1.0, 1.0, 13, 0, new Insets(0,0,0,5));
		// gridx -1 (RELATIVE) puts the field right after the label in the same row, and width 0
		// ends the row.
		addComponent(aPanel, tAddOnSvcHost, gbLayout, -1, row++,
				0, 1, 1.0, 1.0, 10, 2, new Insets(0,0,0,0));
		addComponent(aPanel, lAddOnSvcPort, gbLayout, col, row,
				1, 1, 1.0, 1.0, 13, 0, new Insets(0,0,0,5));
		// The empty label completes the port caption row so that each port row starts on a fresh
		// line.
		addComponent(aPanel, new JLabel(""), gbLayout, -1, row++,
				0, 1, 1.0, 1.0, 10, 2, new Insets(0,0,0,0));
		for(int i=0; i<5; i++) {
			JLabel lp = (JLabel)vlPorts.elementAt(i);
			JTextField tp = (JTextField)vtPorts.elementAt(i);
			lp.setVisible(false);
			tp.setVisible(false);
			addComponent(aPanel, lp, gbLayout, col, row,
				1, 1, 1.0, 1.0, 13, 0, new Insets(0,0,0,5));
			addComponent(aPanel, tp, gbLayout, -1, row++,
				0, 1, 1.0, 1.0, 10, 2, new Insets(0,0,0,0));
		}
		// The panel stays hidden until Configure succeeds, so the first pack leaves no room for
		// it.
		aPanel.setVisible(false);

        	// The outer grid holds the caption, the service list with Configure beside it, the
        	// detail panel, the help text and the button bar. Anchor 18 (NORTHEAST) keeps
        	// Configure at the top right of the list row.
        	GridBagLayout mgbLayout = new GridBagLayout();
        	JPanel contentPanel = new JPanel(mgbLayout);
        	contentPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		col = 0;
		row = 0;
        	addComponent(contentPanel, lAddOnSvc, mgbLayout, col, row,
				0, 1, 1.0, 0.0, 10, 2, new Insets(0,0,0,0));
		row++;
		addComponent(contentPanel, asSvcScrollPane, mgbLayout, col, row,
				1, 1, 1.0, 1.0, 10, 2, new Insets(0,0,0,5));
		addComponent(contentPanel, btnConfig, mgbLayout, -1, row++,
				0, 1, 1.0, 0.0, 18, 0, new Insets(0,0,2,0));

        addComponent(contentPanel, aPanel, mgbLayout, col, row++, 
				0, 1, 1.0, 0.0, 10, 2, new Insets(5,0,5,0));
        addComponent(contentPanel, labelTextScrollPane, mgbLayout, col, row++,
				0, 1, 1.0, 0.0, 10, 2, new Insets(15,0,0,0));
        addComponent(contentPanel, buttonBarPanel, mgbLayout, col, row, 
				0, 1, 1.0, 0.0, 10, 0, new Insets(15,0,0,0));

        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        container.add(contentPanel, BorderLayout.CENTER);

        pack();
    }

 /**
  * Method to add component to a panel using GridBagLayout
  */
	private void addComponent(JPanel parent, Component comp, GridBagLayout gbLayout, 
			int x, int y, int xs, int ys, double weightx, double weighty, int anchor, 
			int fill, Insets inset) 
	{
		// As in the other dialog, every constraint field is reassigned on each call, so the outer
		// and inner grids can share one gbConstraints without values leaking between components.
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
