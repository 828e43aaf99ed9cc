/*
 * Builds the console's Swing panel: its menus, the look-and-feel menu and the UI defaults that go
 * with each look and feel. When a look-and-feel menu item fires, updateLookAndFeel calls
 * setLnFByClassName, which installs the look and feel and calls updateUISettings to write fonts,
 * divider sizes and applet colours into UIManager. It then refreshes this panel and every
 * ServerTreePanel and recomputes the command panel heights. curLnFName, defFont, isApplet and
 * appletBackground are shared state read by these steps. makeMenus builds the menu objects only
 * once, with all labels and mnemonic keys taken from the resource bundle res.
 */
package lotus.domino.console;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;

public class DominoConsole extends JPanel {

	// server tree panels per domain
	private Hashtable domainList;

	// --- swing-related datamembers ------------------------------------------
	// menu datamembers
	private JMenuBar mb;
	private JMenu fm, em, vm, hm;
	private JMenu fm_msm; // file menu and menus
	private JMenu vm_esm, vm_lsm, vm_msm, vm_dsm; // view menu and submenus

	// panels
	private JPanel comboPanel;
	private JPanel commandPanel;
	private JPanel filterPanel;
	/**
	 * Both heights are recomputed from minimum sizes after each look-and-feel switch, because the
	 * new fonts and borders change those sizes.
	 */
	private int commandPanelHt;
	private int comboPanelHt;
	private ServerTreePanel activeServerTreePanel;

	// --- misc swing-related datamembers -------------------------------------
	// UI settings
	private Integer defMotifLnFDividerSize = new Integer(14);
	private Integer defOtherLnFDivierSize = new Integer(3);

	private JTextField cmdField;

	/**
	 * Holds the look and feel's display name, not its class name, and is compared
	 * case-insensitively; it must be non-null before updateUISettings or buildLAFMenu runs.
	 */
	private String curLnFName;
	private Color appletBackground = null;
	private Font defFont;

	// environment variables
	private String os_name;

	// operational state
	protected boolean isApplet;

	// --- resource variables -------------------------------------------------
	private static ResourceBundle res;

	/**
	 * Writes into UIManager defaults, which only reach components created or refreshed afterwards;
	 * that is why updateLookAndFeel follows it with updateComponentTreeUI.
	 */
	private void updateUISettings() {
		// --- computed UI defaults ---
		UIManager.put("Button.margin", new Insets(2, 14, 2, 14));
		UIManager.put("ButtonUIResource.outerBorder",
				new EmptyBorder(1, 1, 1, 1));

		// --- UI settings independent of LnF i.e. global UI settings ---
		UIManager.put("MenuBar.font", this.defFont);
		UIManager.put("Menu.font", this.defFont);
		UIManager.put("MenuItem.font", this.defFont);
		UIManager.put("PopupMenu.font", this.defFont);
		UIManager.put("OptionPane.font", this.defFont);

		UIManager.put("RadioButtonMenuItem.font", this.defFont);
		UIManager.put("CheckBoxMenuItem.font", this.defFont);

		UIManager.put("Label.font", this.defFont);
		UIManager.put("Button.font", this.defFont);
		UIManager.put("CheckBox.font", this.defFont);
		UIManager.put("RadioButton.font", this.defFont);
		UIManager.put("ToolTip.font", this.defFont);

		// --- Motif specific UI settings ---
		if (curLnFName.equalsIgnoreCase("CDE/Motif")) {
			UIManager.put("SplitPane.dividerSize", defMotifLnFDividerSize);
		} else {
			UIManager.put("SplitPane.dividerSize", defOtherLnFDivierSize);
		}

		// --- UI settings based on applet vs ui ---
		if (isApplet && appletBackground != null) {
			UIManager.put("Button.background", appletBackground);

			UIManager.put("ScrollBar.background", appletBackground);
			UIManager.put("ScrollBar.thumb", appletBackground);

			UIManager.put("Panel.background", appletBackground);
			UIManager.put("ScrollPane.background", appletBackground);

			UIManager.put("SplitPane.background", appletBackground);
		}
	}

	/**
	 * On any of the four failures the message goes to stderr and nothing is rethrown, so
	 * curLnFName and the UI settings keep their old values and the caller carries on.
	 */
	public void setLnFByClassName(String lnfClassName) {
		try {
			UIManager.setLookAndFeel(lnfClassName);
			// The name is read back from UIManager so that it matches the names that buildLAFMenu
			// gets from getInstalledLookAndFeels.
			curLnFName = UIManager.getLookAndFeel().getName(); // update state

			updateUISettings(); // update compound UIResource type values
		} catch (ClassNotFoundException ex) {
			System.err.println("setLookAndFeel: " + ex.getMessage());
		} catch (InstantiationException ex) {
			System.err.println("setLookAndFeel: " + ex.getMessage());
		} catch (IllegalAccessException ex) {
			System.err.println("setLookAndFeel: " + ex.getMessage());
		} catch (UnsupportedLookAndFeelException ex) {
			System.err.println("setLookAndFeel: " + ex.getMessage());
		}
	}

	public void updateLookAndFeel(String lnfClassName) {
		// change LnF
		setLnFByClassName(lnfClassName);

		// refresh the component trees with the new LnF
		SwingUtilities.updateComponentTreeUI(this);
		// The domain panels are refreshed explicitly as well, so that panels not currently inside
		// this component tree don't keep the old delegates.
		SwingUtilities.updateComponentTreeUI(activeServerTreePanel);

		Enumeration enumeration = this.domainList.elements();
		while (enumeration.hasMoreElements()) {
			SwingUtilities
					.updateComponentTreeUI((ServerTreePanel) enumeration
							.nextElement());
		}

		// update command panel size
		commandPanelHt = commandPanel.getMinimumSize().height;
		// For example, a filter panel with a minimum height of 30 and a command panel with a
		// minimum height of 25 give comboPanelHt = 55.
		comboPanelHt = filterPanel.getMinimumSize().height + commandPanelHt;
		comboPanel.setMinimumSize(commandPanel.getMinimumSize());

		// update split pane divider
		setTextSplitPaneDivider();

		// Focus goes back to the command field after the menu action.
		cmdField.requestFocus(); // restore focus
	}

	/**
	 * Adds one radio item per installed look and feel to a shared ButtonGroup, so at most one item
	 * is checked. os_name must be set first; the Windows look and feel is listed only when os_name
	 * starts with "Windows", ignoring case.
	 */
	public void buildLAFMenu(JMenu menu) {
		ButtonGroup buttonGroup = new ButtonGroup();

		// get installed lnf's, make menuitem per lnf and add it to lnf group
		UIManager.LookAndFeelInfo[] lafInfo = UIManager
				.getInstalledLookAndFeels();

		// hide Windows LnF from all platforms except Windows
		boolean isWindows = os_name.regionMatches(true, 0, "Windows", 0, 7);

		// validate curLnFName
		int i = 0;
		// This pass only checks curLnFName against the look and feels that will be listed. The
		// loop leaves i at lafInfo.length only when no listed name matched.
		for (i = 0; i < lafInfo.length; i++) {
			if (isWindows || (!lafInfo[i].getName().equalsIgnoreCase("Windows"))) {
				if (curLnFName.equalsIgnoreCase(lafInfo[i].getName())) {
					break;
				}
			}
		}
		if (i == lafInfo.length) {
			// This resets only the name used to pre-select a menu item; the look and feel actually
			// installed is not changed.
			curLnFName = "Metal";
		}

		for (i = 0; i < lafInfo.length; i++) {
			UIManager.LookAndFeelInfo laf = lafInfo[i];

			if (isWindows || (!laf.getName().equalsIgnoreCase("Windows"))) {
				JRadioButtonMenuItem mi = new JRadioButtonMenuItem(laf.getName());
				menu.add(mi);
				buttonGroup.add(mi);
				mi.enableInputMethods(false); // setMnemonic enables this

				// set one lnf item as current
				if (curLnFName.equalsIgnoreCase(laf.getName())) {
					buttonGroup.setSelected(mi.getModel(), true);
				}

				// attach action command and actionListener
				mi.setActionCommand(laf.getClassName());
				mi.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						String lnfClassName = e.getActionCommand();
						updateLookAndFeel(lnfClassName);
					}
				});
			}
		}
	}

	/**
	 * A mnemonic of '\0' means no mnemonic. An accelerator that is null, or whose string form is
	 * empty, is skipped.
	 */
	private JMenuItem makeMenuItem(String label, char mnemonic,
			KeyStroke accelerator) {
		JMenuItem mi = new JMenuItem(label);
		mi.enableInputMethods(false); // setMnemonic enables this

		if (mnemonic != '\0') {
			mi.setMnemonic(mnemonic);
		}
		if (!(accelerator == null || accelerator.toString().equals(""))) {
			mi.setAccelerator(accelerator);
		}

		return mi;
	}

	/**
	 * Same mnemonic and accelerator rules as makeMenuItem, plus the initial checked state.
	 */
	private JCheckBoxMenuItem makeCheckBoxMenuItem(String label, char mnemonic,
			KeyStroke accelerator, boolean checked) {
		JCheckBoxMenuItem mi = new JCheckBoxMenuItem(label);
		mi.enableInputMethods(false); // setMnemonic enables this

		if (mnemonic != '\0') {
			mi.setMnemonic(mnemonic);
		}
		if (!(accelerator == null || accelerator.toString().equals(""))) {
			mi.setAccelerator(accelerator);
		}

		mi.setSelected(checked);

		return mi;
	}

	/**
	 * The item is added to the group here, but the caller must still add it to a menu.
	 */
	private JRadioButtonMenuItem makeRadioButtonMenuItem(String label,
			char mnemonic, KeyStroke accelerator, ButtonGroup group) {
		JRadioButtonMenuItem mi = new JRadioButtonMenuItem(label);
		mi.enableInputMethods(false); // setMnemonic enables this

		if (mnemonic != '\0') {
			mi.setMnemonic(mnemonic);
		}
		if (!(accelerator == null || accelerator.toString().equals(""))) {
			mi.setAccelerator(accelerator);
		}

		group.add(mi);

		return mi;
	}

	// --- swing-gui helper methods -------------------------------------------
	public void makeMenus() {
		// Calling this again returns at once, so the menus are never rebuilt or duplicated.
		if (this.mb != null) {
			return;
		}
		this.mb = new JMenuBar();
		this.mb.enableInputMethods(false); // mnemonic results in this
		this.mb.setBorder(BorderFactory.createLineBorder(Color.gray, 1));

		// res must be loaded before this runs. A mnemonic key whose value is empty makes charAt(0)
		// throw StringIndexOutOfBoundsException.
		this.fm = new JMenu(res.getString("mFile"));
		this.fm.setMnemonic(res.getString("mFileMKey").charAt(0));
		this.fm.enableInputMethods(false); // mnemonic results in this

		this.em = new JMenu(res.getString("mEdit"));
		this.em.setMnemonic(res.getString("mEditMKey").charAt(0));
		this.em.enableInputMethods(false);

		this.vm = new JMenu(res.getString("mView"));
		this.vm.setMnemonic(res.getString("mViewMKey").charAt(0));
		this.vm.enableInputMethods(false);

		this.hm = new JMenu(res.getString("mHelp"));
		this.hm.setMnemonic(res.getString("mHelpMKey").charAt(0));
		this.hm.enableInputMethods(false);

		// --- file menu and menus ---
		this.fm_msm = new JMenu(res.getString("smShow"));
		this.fm_msm.setMnemonic(res.getString("smShowMKey").charAt(0));
		this.fm_msm.enableInputMethods(false);

		// --- view menu and submenus ---
		this.vm_lsm = new JMenu(res.getString("smLookAndFeel")); // laf
		this.vm_lsm.setMnemonic(res.getString("smLookAndFeelMKey").charAt(0));
		this.vm_lsm.enableInputMethods(false);

		this.vm_msm = new JMenu(res.getString("smShowMessages")); // messages
		this.vm_msm.setMnemonic(res.getString("smShowMessagesMKey").charAt(0));
		this.vm_msm.enableInputMethods(false);

		this.vm_esm = new JMenu(res.getString("smEvents")); // events
		this.vm_esm.setMnemonic(res.getString("smEventsMKey").charAt(0));

		this.vm_dsm = new JMenu(res.getString("smDomain"));
		this.vm_dsm.setMnemonic(res.getString("smDomainMKey").charAt(0));
	}

}
