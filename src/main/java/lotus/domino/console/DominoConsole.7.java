/*
 * Builds the Swing layout of a server console panel and keeps its pieces in step. A one-column
 * table shows the console stream above a split-pane divider, with a command panel and an optional
 * row of event filter checkboxes below it. A status bar, a server info block and a server tree sit
 * around them, and most of that is skipped when isApplet is set. Controls follow shared actions
 * through property-change listeners, so toggling an action's enabled state updates every checkbox
 * and button bound to it. Pause and resume go to the ControllerInfo at index curController in
 * jscList.
 */
package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class DominoConsole extends javax.swing.JPanel
{
	/**
	 * Holds ControllerInfo entries; setPaused casts the element at curController to that type.
	 */
	public Vector jscList;
	
	// This is the component that is the parent of all the Dialogs, Messageboxes etc
	private Component	parent	= null;

	private javax.swing.JPanel bookmarkPanel;
	private javax.swing.JPanel treePanel;
	private javax.swing.JPanel comboPanel;
	private javax.swing.JPanel commandPanel;
	private javax.swing.JPanel filterPanel;
	private javax.swing.JPanel textPanel;
	private javax.swing.JPanel statusPanel;
	private javax.swing.JPanel serverInfoPanel;

	private javax.swing.JCheckBox fatalChkBox 	= new javax.swing.JCheckBox();
	private javax.swing.JCheckBox failureChkBox = new javax.swing.JCheckBox();
	private javax.swing.JCheckBox warningHChkBox= new javax.swing.JCheckBox();
	private javax.swing.JCheckBox warningLChkBox= new javax.swing.JCheckBox();
	private javax.swing.JCheckBox normalChkBox 	= new javax.swing.JCheckBox();
	private javax.swing.JCheckBox unknownChkBox = new javax.swing.JCheckBox();

	private javax.swing.JLabel	 statusMsg;
	private javax.swing.JLabel	 userValLabel;
	private javax.swing.JLabel	 platValLabel;
	private javax.swing.JLabel	 srvrValLabel;
	private javax.swing.JLabel	 iconLabel;

	/**
	 * commandPanelHt is the command panel's height alone; comboPanelHt adds the filter panel's
	 * minimum height, so the two give the footer height with the filters hidden or shown.
	 */
	private int commandPanelHt, comboPanelHt;

	private javax.swing.JScrollPane textScrollPane;
	private javax.swing.JSplitPane textSplitPane;
	JTable consoleTextArea;

	private javax.swing.table.TableColumn tableColumn;

	private ServerTreePanel activeServerTreePanel;
	private ServerTreePanel remoteServerTreePanel;

	private MetaStringRenderer stringRender;


	private javax.swing.ImageIcon pauseIcon;
	private javax.swing.ImageIcon resumeIcon;
	private javax.swing.ImageIcon failureIcon;
	private javax.swing.ImageIcon fatalIcon;
	private javax.swing.ImageIcon warningHighIcon;
	private javax.swing.ImageIcon warningLowIcon;
	private javax.swing.ImageIcon normalIcon;
	private javax.swing.ImageIcon unknownIcon;

	private FilterAction	filterAction;
	private PauseAction	pauseAction;
	private ShowTreeAction activeServersAction;
	private ShowTreeAction allServersAction;
	private StatusAction statusAction;
	private GenericAction controllerAction;
	private CopyAction consoleTextCopyAction;
	private EventFilterAction fatalAction;
	private EventFilterAction failureAction;
	private EventFilterAction warningHAction;
	private EventFilterAction warningLAction;
	private EventFilterAction normalAction;
	private EventFilterAction unknownAction;


	private GridBagConstraints gbConstraints = new GridBagConstraints();

	private int curController;
	/**
	 * Sentinel meaning no controller is selected; setPaused compares curController to it before
	 * indexing jscList.
	 */
	private int BADINDEX = -1;

	private Color consoleBackground = Color.black;

	private Color consoleForeground = Color.white;

	/**
	 * Set just before the code moves the split divider itself, so the divider listener can skip
	 * that one event and not treat it as a user drag.
	 */
	private boolean programChangedVerticalDividerLocation = false;

	protected boolean isApplet;

	private static ResourceBundle res;

	/**
	 * Resumes a controller's display off the calling thread: it sets the console's
	 * refreshConsoleInAction flag, then calls resumed() on the controller's tblm(), then
	 * refreshConsoleArea(2).
	 */
	static class ResumeDisplay extends Thread
	{
		private final DominoConsole console;
		ControllerInfo cjc;
		public ResumeDisplay(DominoConsole console, ControllerInfo cjc)
		{
			this.console = console;
			this.cjc = cjc;
		}
		public void run()
		{
			console.refreshConsoleInAction = true;
			cjc.tblm().resumed();
			console.refreshConsoleArea(2);
		}
	}

	/**
	 * Wires one checkbox to two actions and adds it, with a label taken from the action's name and
	 * small icon, to parent. Its selected state mirrors the filter action's enabled flag, and its
	 * enabled state mirrors controllerAction. Clicks are passed to the action as an
	 * ActionListener. controllerAction must already be non-null when this runs.
	 */
	private JCheckBox addFilterCheckBox(JPanel parent, final JCheckBox checkbox, final AbstractAction action)
	{
		final JLabel label = new JLabel(
				(String) action.getValue(AbstractAction.NAME),
				(Icon) action.getValue(AbstractAction.SMALL_ICON),
				SwingConstants.RIGHT
				);
		checkbox.enableInputMethods(false);
		checkbox.setBorderPaintedFlat(true);
		checkbox.setBorder(null);
		checkbox.setSelected(action.isEnabled());
		checkbox.addActionListener(action);
		// Keeps the tick in step when the action is enabled or disabled from elsewhere, such as a
		// menu item bound to the same action.
		action.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				if (e.getPropertyName().equals("enabled"))
					checkbox.setSelected(action.isEnabled());
			}
		});

		checkbox.setEnabled(controllerAction.isEnabled());
		controllerAction.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				if (e.getPropertyName().equals("enabled"))
					checkbox.setEnabled(controllerAction.isEnabled());
			}
		});

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(checkbox); panel.add(label);
		label.setLabelFor(checkbox);
		panel.setBorder(null);
		parent.add(panel);
		return checkbox;
	}

	/**
	 * Needs res and the icons loaded first, since each action takes its label, key string and icon
	 * at construction. The last arguments 2, 4, 8, 16, 32 and 1 are distinct single-bit values,
	 * one per action.
	 */
	private void createFilterActions()
	{
		fatalAction = new EventFilterAction(this, 
				res.getString("miShowFatal"),
				res.getString("miShowFatalMKey"),
				fatalIcon,
				2);
		failureAction = new EventFilterAction(this, 
				res.getString("miShowFailure"),
				res.getString("miShowFailureMKey"),
				failureIcon,
				4);
		warningHAction = new EventFilterAction(this, 
				res.getString("miShowWarningH"),
				res.getString("miShowWarningHMKey"),
				warningHighIcon,
				8);
		warningLAction = new EventFilterAction(this, 
				res.getString("miShowWarningL"),
				res.getString("miShowWarningLMKey"),				
				warningLowIcon,				
				16);
		normalAction = new EventFilterAction(this, 
				res.getString("miShowNormal"),
				res.getString("miShowNormalMKey"),							
				normalIcon,							
				32);
		unknownAction = new EventFilterAction(this, 
				res.getString("miShowUnknown"),
				res.getString("miShowNormalMKey"),							
				unknownIcon,							
				1);
	}

	/**
	 * createFilterActions must have run, or addFilterCheckBox gets null actions. The six boxes
	 * fill a 2 by 3 grid row by row, so fatal, failure and high warning sit on top.
	 */
	public Component makeFilterPanel()
	{
		filterPanel = new javax.swing.JPanel();
		JPanel boxPanel = new JPanel(new GridLayout(2,3));
		addFilterCheckBox(boxPanel, fatalChkBox, fatalAction);
		addFilterCheckBox(boxPanel, failureChkBox, failureAction);
		addFilterCheckBox(boxPanel, warningHChkBox,warningHAction);
		addFilterCheckBox(boxPanel, warningLChkBox,warningLAction);
		addFilterCheckBox(boxPanel, normalChkBox,  normalAction);
		addFilterCheckBox(boxPanel, unknownChkBox,  unknownAction);
		filterPanel.add(new JLabel(res.getString("labelShowEvents")));
		filterPanel.add(boxPanel);
		filterPanel.setBorder(BorderFactory.createEmptyBorder(0,3,3,3));
		return filterPanel;
	}

	public void makeInputPanelVisible(boolean f)
	{

		final boolean fVisible = f;
		// Both the visibility change and the divider update run later on the event thread, so
		// setTextSplitPaneDivider reads the new visibility through getComboPanelHt.
		SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						comboPanel.setVisible(fVisible);
						setTextSplitPaneDivider();
					}
				});

	}

	/**
	 * comboPanelHt is summed only after makeCommandPanel has been called, so commandPanelHt must
	 * hold its height by then. The filter panel starts shown or hidden to match filterAction.
	 */
	public Component makeCmdPanel() {
		comboPanel  = new javax.swing.JPanel(new BorderLayout());
		comboPanel.add(makeCommandPanel(), BorderLayout.NORTH);
		comboPanel.add(makeFilterPanel(), BorderLayout.EAST);
		comboPanelHt = filterPanel.getMinimumSize().height + commandPanelHt;
		comboPanel.setMinimumSize(commandPanel.getMinimumSize());
		filterPanel.setVisible(filterAction.isEnabled());
		return comboPanel;
	}

	/**
	 * When no controller is selected it shows an error dialog and returns. Pausing calls the
	 * controller on the current thread; resuming starts a ResumeDisplay thread so the refresh does
	 * not run on the caller's thread.
	 */
	public void setPaused(boolean f)
	{
		if (curController == BADINDEX)
		{
			PasswordDialog.showMessageDialog(parent,
					res.getString("msgNoActiveConnects"),
					res.getString("msgError"),
					1,
					-1);
			return;
		}
		ControllerInfo cjc = (ControllerInfo) jscList.elementAt(curController);
		if (f) 
			cjc.tblm().paused();
		else
			(new ResumeDisplay(this, cjc)).start();

	}

	public void makeStatusPanelVisible(boolean f)
	{
		statusPanel.setVisible(f);
	}

	public Component makeStatusPanel()
	{
		statusPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
		final JButton pause  = new JButton(res.getString("btnPause"), pauseIcon);
		pause.enableInputMethods(false);
		pause.setMnemonic('P');
		pause.setToolTipText(res.getString("ttipPause"));
		pause.setHorizontalTextPosition(SwingConstants.CENTER);
		pause.setVerticalTextPosition(SwingConstants.TOP);
		pause.addActionListener(pauseAction);
		// When pauseAction is enabled the display counts as paused, so the same button switches to
		// Resume text, mnemonic R and resume icon, and back to Pause when the action is disabled.
		pauseAction.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				if (e.getPropertyName().equals("enabled"))	
					if (pauseAction.isEnabled()) {
						pause.setText(res.getString("btnResume"));
						pause.setMnemonic('R');
						pause.setIcon(resumeIcon);
						pause.setToolTipText(res.getString("ttipResume"));
					}
					else {
						pause.setText(res.getString("btnPause"));
						pause.setMnemonic('P');
						pause.setIcon(pauseIcon);
						pause.setToolTipText(res.getString("ttipPause"));
					}
			}
		});
		pause.setEnabled(controllerAction.isEnabled());
		// The pause button is usable only while controllerAction is enabled.
		controllerAction.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				if (e.getPropertyName().equals("enabled"))
					pause.setEnabled(controllerAction.isEnabled());
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(pause);
		statusMsg = new JLabel(res.getString("labelNotConnected"));
		statusMsg.setHorizontalAlignment(SwingConstants.CENTER);
		statusPanel.add(buttonPanel, BorderLayout.EAST);
		statusPanel.add(statusMsg, BorderLayout.CENTER);

		statusPanel.add(makeServerInfoPanel(), BorderLayout.WEST);

		statusPanel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
		statusPanel.setVisible(statusAction.isEnabled());
		return statusPanel;
	}

	public Component makeServerInfoPanel()
	{
		// Lays out a 3-row grid: the icon in column 0 spanning all rows, captions for user,
		// platform and server in column 1, and their value labels, blank at first, in column 2.
		Insets boxTextInsets = new java.awt.Insets(0, 2, 0, 4); // top left bottom right
		GridBagLayout sibLayout = new GridBagLayout();

		serverInfoPanel = new javax.swing.JPanel(false);
		serverInfoPanel.setLayout(sibLayout);


		// the icon
		iconLabel = new javax.swing.JLabel();
		// gbConstraints is one shared field that is changed and handed to setConstraints for each
		// label. GridBagLayout keeps its own copy, so later edits do not affect earlier
		// components. Values not reset, such as weightx = 1, carry over to every later label.
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 3;
		gbConstraints.anchor = gbConstraints.NORTH;
		gbConstraints.fill = gbConstraints.NONE;
		gbConstraints.weightx = 1;
		sibLayout.setConstraints(iconLabel, gbConstraints);

		javax.swing.JLabel userLabel = new javax.swing.JLabel(res.getString("labelUser"));
		userLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = boxTextInsets;
		gbConstraints.fill = gbConstraints.BOTH;
		sibLayout.setConstraints(userLabel, gbConstraints);

		javax.swing.JLabel platformLabel = new javax.swing.JLabel(res.getString("labelPlatform"));
		platformLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = boxTextInsets;
		gbConstraints.fill = gbConstraints.BOTH;
		sibLayout.setConstraints(platformLabel, gbConstraints);

		javax.swing.JLabel serverLabel = new javax.swing.JLabel(res.getString("labelServer"));
		serverLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 2;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = boxTextInsets;
		gbConstraints.fill = gbConstraints.BOTH;
		sibLayout.setConstraints(serverLabel, gbConstraints);

		userValLabel = new javax.swing.JLabel("");
		userValLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = boxTextInsets;
		gbConstraints.fill = gbConstraints.BOTH;
		sibLayout.setConstraints(userValLabel, gbConstraints);


		platValLabel = new javax.swing.JLabel("");
		platValLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = boxTextInsets;
		gbConstraints.fill = gbConstraints.BOTH;
		sibLayout.setConstraints(platValLabel, gbConstraints);


		srvrValLabel = new javax.swing.JLabel("");
		srvrValLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 2;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = boxTextInsets;
		gbConstraints.fill = gbConstraints.BOTH;
		sibLayout.setConstraints(srvrValLabel, gbConstraints);

		
		// The value labels use the same current font as the console table.
		userValLabel.setFont(FontDialog.getCurFont());
		platValLabel.setFont(FontDialog.getCurFont());
		srvrValLabel.setFont(FontDialog.getCurFont());
		
		serverInfoPanel.add(iconLabel);
		serverInfoPanel.add(userLabel);
		serverInfoPanel.add(platformLabel);
		serverInfoPanel.add(serverLabel);
		serverInfoPanel.add(userValLabel);
		serverInfoPanel.add(platValLabel);
		serverInfoPanel.add(srvrValLabel);
		return serverInfoPanel;
	}


	/**
	 * The minimum size of 500 by 360 keeps the table and footer usable. The status bar is added
	 * only outside an applet, since it needs pauseAction, controllerAction and statusAction.
	 */
	public Component makeTextPanel()
	{
		textPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
		textPanel.setMinimumSize(new Dimension(500, 360));
		textPanel.add(makeTextPane(), BorderLayout.CENTER);
		if (!isApplet) 
			textPanel.add(makeStatusPanel(), BorderLayout.NORTH);
		return textPanel;
	}

	public Component makeTextScrollPane()
	{
		/////////////////////////////////////////////////////////
		// Create the table that holds the console stream
		/////////////////////////////////////////////////////////
		DefaultTableColumnModel cm = new DefaultTableColumnModel();
		tableColumn = new TableColumn(0);
		cm.addColumn(tableColumn);
		// A single model column rendered at the full viewport width; cells are read-only.
		TextTableModel tm = new TextTableModel(1);
		consoleTextArea =  new JTable(tm, cm) {
			public boolean isCellEditable(int row, int col) 
			{
				return false;
			}

			public Dimension getPreferredScrollableViewportSize() {
				return getPreferredSize();
			}

			// The tooltip is the model's text for the cell under the pointer, and null when the
			// pointer is outside any cell.
			public String getToolTipText(java.awt.event.MouseEvent e) {
				java.awt.Point p = e.getPoint();

				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);

				if (rowIndex == -1 || colIndex == -1) return null;

				lotus.domino.console.TextTableModel tm = 
					(lotus.domino.console.TextTableModel) this.getModel();
				String t = tm.getCellText(rowIndex, colIndex);
				return t;

			}
		};
		consoleTextArea.enableInputMethods(false);
		consoleTextArea.setTableHeader(null);
		consoleTextArea.setOpaque(true);
		consoleTextArea.setBackground(consoleBackground);
		consoleTextArea.setForeground(consoleForeground);
		consoleTextArea.setFont(FontDialog.getCurFont());
		// Row height is the font size plus 4 pixels; for a 12-point font, rows are 16 pixels high.
		consoleTextArea.setRowHeight(FontDialog.getCurFont().getSize() + 4);
		consoleTextArea.setShowHorizontalLines(false);
		consoleTextArea.setShowVerticalLines(false);
		consoleTextArea.setColumnSelectionAllowed(true);
		consoleTextArea.setRowSelectionAllowed(true);
		consoleTextArea.setCellSelectionEnabled(true);
		consoleTextArea.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		consoleTextArea.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		stringRender = new MetaStringRenderer();
		stringRender.setFont(FontDialog.getCurFont());
		// Cells of type MetaString are drawn by stringRender, which also gets the viewport width
		// on every resize.
		consoleTextArea.setDefaultRenderer(MetaString.class, stringRender);
		// Ctrl+C copies the selection through consoleTextCopyAction, but only when the table has
		// focus and not in an applet.
		if (!isApplet) 
			consoleTextArea.registerKeyboardAction(consoleTextCopyAction, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK, false),JComponent.WHEN_FOCUSED);

		consoleTextArea.setIntercellSpacing(new Dimension());
		consoleTextArea.addMouseListener(new java.awt.event.MouseAdapter()
				{
				});


		/////////////////////////////////////////////////////////
		// Put the table on a scroll pane
		/////////////////////////////////////////////////////////
		textScrollPane = new javax.swing.JScrollPane(consoleTextArea,  
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		textScrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, new Corner(textScrollPane));
		textScrollPane.setMinimumSize(new Dimension(500, 200));
		textScrollPane.getViewport().setBackground(consoleBackground);
		textScrollPane.setOpaque(true);
		// Auto-resize is off and there is no horizontal scrollbar, so on each resize the single
		// column and the renderer's row width are set to the viewport width. For an 800-pixel
		// viewport the column becomes 800 wide.
		textScrollPane.addComponentListener(new ComponentListener(){
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {
				int rw = textScrollPane.getViewport().getSize().width;
				stringRender.setRowWidth(rw);
				tableColumn.setPreferredWidth(rw);
				tableColumn.setWidth(rw);
			}
			public void componentShown(ComponentEvent e) {}
		});
		return textScrollPane;
	}

	/**
	 * Moves the divider so the footer grows or shrinks with the filters. In an applet the new
	 * state is also passed on as the string "true" or "false".
	 */
	public void makeFilterPanelVisible(boolean f)
	{
		filterPanel.setVisible(f);
		setTextSplitPaneDivider();
		if (isApplet) 
			callAppletMethod(5, f?"true":"false");
	}

	/**
	 * Returns 0 when the whole footer is hidden, comboPanelHt when the filters show and
	 * commandPanelHt otherwise.
	 */
	public int getComboPanelHt()
	{
		int ht = 0;

		if (comboPanel.isVisible())
		{
			if (filterPanel.isVisible())
				ht = comboPanelHt;
			else
				ht = commandPanelHt;
		}
		return ht;
	}

	/**
	 * Puts the divider so the footer gets exactly getComboPanelHt(). For a split height of 600, a
	 * divider size of 5 and a footer of 80, the divider goes to 515. Nothing happens when it is
	 * already there. Otherwise the flag is set before the move is queued, so the listener ignores
	 * the move.
	 */
	public void setTextSplitPaneDivider()
	{

		final int dl  = textSplitPane.getSize().height 
						- textSplitPane.getDividerSize()
						- getComboPanelHt();


		if (dl == textSplitPane.getDividerLocation())
			return;

		programChangedVerticalDividerLocation = true;

		SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						textSplitPane.setDividerLocation(dl); 
					}
				});

	}

	public Component makeTextPane()
	{
		textSplitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
		// The bottom is built first because makeCmdPanel creates filterPanel and comboPanel, which
		// the divider listener reads.
		textSplitPane.setBottomComponent(makeCmdPanel());


		textSplitPane.setTopComponent(makeTextScrollPane());
		textSplitPane.setContinuousLayout(false);
		textSplitPane.setResizeWeight(1); // when resized, extra space goes to the top/text area
		textSplitPane.setBorder(null);

		// Treats a user drag of the divider as a show or hide gesture for the filter panel, then
		// snaps the divider to the footer's true height.
		textSplitPane.addPropertyChangeListener("dividerLocation", new PropertyChangeListener()
				{
					public void propertyChange(java.beans.PropertyChangeEvent e)
					{
						if (programChangedVerticalDividerLocation)
						{
							programChangedVerticalDividerLocation = false;
							return;
						}

						// The old and new values come boxed as Integers.
						Integer newValInt = (Integer) e.getNewValue();
						Integer oldValInt = (Integer) e.getOldValue();
						int newVal = newValInt.intValue();
						int oldVal = oldValInt.intValue();
						if (newVal == oldVal)
							return;
						// The gap below the divider is height - newVal. With comboPanelHt 80 and
						// commandPanelHt 30, a gap under 65 hides the filters, and with them
						// hidden a gap over 45 shows them. Each switch flips filterAction so its
						// checkboxes and menu stay in step.
						if (filterPanel.isVisible())
						{
							// If expanderpanel is currently visible, hide it if user
							// dragged the divider downwards.
							if (textSplitPane.getSize().height - newVal <  comboPanelHt - 0.5 * commandPanelHt)
								{
									filterPanel.setVisible(false); 
									filterAction.setEnabled(!filterAction.isEnabled());
								}
						}
						else
						{
							// If expander panel is currently hidden, unhide it if 
							// user dragged the divider upward enough.
							if (textSplitPane.getSize().height - newVal >  1.5 * commandPanelHt)
								{
									filterPanel.setVisible(true); 
									filterAction.setEnabled(!filterAction.isEnabled());
								}
						}

						setTextSplitPaneDivider(); // reposition the footer if input panel or expander visibility changed
					}
				});
		return textSplitPane;
	}

	/**
	 * Returns null in an applet. Both trees are built, then the all-servers tree is chosen when
	 * allServersAction is enabled, or the active tree when activeServersAction is enabled. If the
	 * remote tree could not be built, allServersAction is disabled and null is returned. With
	 * neither action enabled, nothing is shown and null is returned.
	 */
	public Component makeTreePanels()
	{
		if (isApplet)
			return null;
		boolean f = false;
		makeRemoteServerTreePanel();
		makeActiveServerTreePanel();
		treePanel = activeServerTreePanel;
		if (allServersAction.isEnabled()) {
			treePanel = remoteServerTreePanel;
			if (treePanel == null) {
				allServersAction.setEnabled(false);
			}
			else f = true;
		}
		else if (activeServersAction.isEnabled()) {
			treePanel = activeServerTreePanel;
			f = true;
		}
		if (f) makeTreePanelVisible(f);
		return f?treePanel:null;
	}



	/**
	 * bookmarkPanel must already be built before this is called.
	 */
	public void makeBookmarkPanelVisible(boolean f)
	{
		bookmarkPanel.setVisible(f);
	}
}
