/*
 * Builds and drives the command strip of a server console panel: a text field for commands, an
 * optional secure password field, a Send button, popup menus for group sends and custom commands,
 * and a toggle button bound to filterAction. makeCommandPanel creates and wires every control and,
 * outside applet mode, also builds the groups and custom popups. After that, Enter, Send or a
 * popup entry leads to actionSend, to sendGroupCommand, or to text placed in cmdField. Group
 * definitions arrive through updateGroupList, which keeps grpsList current, and the groups popup
 * is pruned against grpsList before each display. Event severity filtering is held as a six-bit
 * mask that is copied into the ServerMap of the current controller.
 */
package lotus.domino.console;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * State is shared between the layout code and the popup builders. cmdField, secPassword and
 * secPasswordLabel exist only after makeCommandPanel has run, so showSecurePassword and the popup
 * actions that touch them depend on that call coming first.
 */
public class DominoConsole extends JPanel {

    /**
     * Holds ControllerInfo entries; curController indexes into it when filter flags are saved.
     */
    public Vector jscList;
    /**
     * Holds ServerMap entries, looked up by the index a ControllerInfo reports.
     */
    public Vector smap;
    public Vector customCommands = new Vector();
    /**
     * Command strings shown in the groups popup; each is expected to be a key of grpsList, and
     * updateGroupCommands drops entries whose key has gone.
     */
    public Vector groupsCommands = new Vector();
    private Component parent = null;
    private Hashtable srvrList;
    /**
     * Maps a group name, or the domain group name for server groups, to its GroupMap.
     */
    private Hashtable grpsList;
    private JPopupMenu customPopup = new JPopupMenu();
    private JPopupMenu groupsPopup = new JPopupMenu();
    JPopupMenu textPopup = new JPopupMenu();
    private JPanel commandPanel;
    /**
     * Minimum height of the command panel, recorded when makeCommandPanel finishes.
     */
    private int commandPanelHt;
    private ImageIcon arrowUpIcon;
    private ImageIcon arrowDownIcon;
    private FilterAction filterAction;
    private CustomAction customAction;
    private SecPasswordAction secCommandAction;
    private CopyAction consoleTextCopyAction;
    private EventFilterAction fatalAction;
    private EventFilterAction failureAction;
    private EventFilterAction warningHAction;
    private EventFilterAction warningLAction;
    private EventFilterAction normalAction;
    private EventFilterAction unknownAction;
    private StatusWindow statusWindow = null;
    private JLabel cmdLabel;
    private JTextField cmdField;
    private JPasswordField secPassword;
    private JLabel secPasswordLabel;
    private GridBagConstraints gbConstraints = new GridBagConstraints();
    /**
     * Index into jscList of the current controller; the value BADINDEX (-1) means none is selected
     * and stops filter flags from being saved.
     */
    private int curController;
    private int BADINDEX = -1;
    /**
     * Bit mask of shown event severities: 1 unknown, 2 fatal, 4 failure, 8 high warning, 16 low
     * warning, 32 normal. The start value 63 has all six bits set.
     */
    private int AllSeverityFlagsStatus = 63;
    /**
     * When true, the group and custom arrow buttons are left out and both popup builders return
     * early.
     */
    protected boolean isApplet;
    private static ResourceBundle res;
    /**
     * updateGroupList reads this right after updateGroupMap returns, to decide whether the group
     * hash must change.
     */
    private boolean newOrChanged;

    /**
     * Chooses the key the same way group lookups use it: the domain group name for server groups,
     * otherwise the plain group name. put replaces any map already stored under that key.
     */
    public void updateGroupHash(GroupMap groupmap) {
        String s = null;
        if (groupmap.isServerGroup()) {
            s = groupmap.makeDomainGrpName();
        } else {
            s = groupmap.groupName();
        }
        grpsList.put(s, groupmap);
    }

    /**
     * Drains the given vector from the front, so it is empty on return. The method is
     * synchronized, so two updates cannot interleave their removals and hash changes.
     */
    public synchronized void updateGroupList(Vector vector) {
        GroupMap groupmap = null;
        // updateServerGroup sits in the loop's update clause, so it runs once for every removed
        // map after the body, whether or not the map was new or changed. An empty vector skips
        // everything.
        for (;vector.size() > 0; updateServerGroup(groupmap)) {
            groupmap = (GroupMap) vector.remove(0);
            GroupMap groupmap1 = updateGroupMap(groupmap);
            // Only a new or changed map is rehashed; the map returned by updateGroupMap, if there
            // is one, is then passed to deleteServerGroup.
            if (newOrChanged) {
                updateGroupHash(groupmap);
                if (groupmap1 != null) {
                    deleteServerGroup(groupmap1);
                    groupmap1 = null;
                }
            }
        }

    }

    /**
     * Does nothing until a status window has been assigned.
     */
    public void showStatusWindow(boolean flag) {
        if (statusWindow != null) {
            statusWindow.showStatus(flag);
        }
    }

    /**
     * Shows the popup at offset (i, j) from the component, shifted left or up by the amount the
     * popup plus a 2-pixel margin would overrun the screen. Example: a component at x 1800 on a
     * 1920-wide screen with a 200-wide popup gives 1800+200+2 = 2002, so the x offset becomes 0 -
     * 82 = -82.
     */
    public void showPopup(Component component, JPopupMenu jpopupmenu, int i, int j) {
        Point point = component.getLocationOnScreen();
        Dimension dimension = jpopupmenu.getPreferredSize();
        Dimension dimension1 = component.getToolkit().getScreenSize();
        int k = i;
        int l = point.x + dimension.width + 2;
        int i1 = j;
        int j1 = point.y + dimension.height + 2;
        if (l > dimension1.width) {
            k -= l - dimension1.width;
        }
        if (j1 > dimension1.height) {
            i1 -= j1 - dimension1.height;
        }
        jpopupmenu.show(component, k, i1);
    }

    public void showCustomCommandsPopup(Component component) {
        showPopup(component, customPopup, 0, 0);
    }

    /**
     * Public entry point that rebuilds the custom popup from customCommands.
     */
    public void doCustomMenu() {
        makeCustomPopup();
    }

    /**
     * Replaces customPopup with a fresh menu: one item per entry of customCommands, a separator,
     * then a last item tied to customAction. In applet mode it returns at once and keeps the
     * existing menu.
     */
    public void makeCustomPopup() {
        if (isApplet) {
            return;
        }
        customPopup = null;
        customPopup = new JPopupMenu();
        for (int i = 0; i < customCommands.size(); i++) {
            JMenuItem jmenuitem = new JMenuItem((String) customCommands.elementAt(i));
            jmenuitem.enableInputMethods(false);
            jmenuitem.setActionCommand((String) customCommands.elementAt(i));
            jmenuitem.addActionListener(new ActionListener() {

                // Choosing an item only copies its text into the command field; the user still has
                // to send it.
                public void actionPerformed(ActionEvent actionevent) {
                    cmdField.setText(actionevent.getActionCommand());
                }

            });
            customPopup.add(jmenuitem);
        }

        customPopup.addSeparator();
        JMenuItem jmenuitem1 = new JMenuItem(res.getString("miCustomPopup"));
        jmenuitem1.enableInputMethods(false);
        jmenuitem1.addActionListener(customAction);
        customPopup.add(jmenuitem1);
        customPopup.pack();
    }

    /**
     * Prunes stale group commands, which may rebuild groupsPopup, before showing the menu at the
     * component.
     */
    public void showGroupsPopup(Component component) {
        updateGroupCommands();
        showPopup(component, groupsPopup, 0, 0);
    }

    /**
     * Removes every entry of groupsCommands that no longer names a group in grpsList, and rebuilds
     * the popup only if something was removed.
     */
    private void updateGroupCommands() {
        String s = null;
        boolean flag = false;
        for (int i = 0; i < groupsCommands.size(); i++) {
            String s1 = (String) groupsCommands.elementAt(i);
            if (!grpsList.containsKey(s1)) {
                groupsCommands.removeElementAt(i);
                // Steps back so the element that slid into slot i after the removal is checked
                // too. Without this, the second of two stale entries in a row would be skipped.
                i--;
                flag = true;
            }
        }

        if (flag) {
            makeGroupsPopup();
        }
    }

    /**
     * Builds the groups menu: one item per group command that sends to that group, then items to
     * edit the list, to send the current command to chosen servers, and to toggle secure commands.
     * In applet mode it returns null without building anything; makeCommandPanel stores the return
     * value in groupsPopup.
     */
    public JPopupMenu makeGroupsPopup() {
        if (isApplet) {
            return null;
        }
        groupsPopup = null;
        groupsPopup = new JPopupMenu();
        for (int i = 0; i < groupsCommands.size(); i++) {
            JMenuItem jmenuitem = new JMenuItem((String) groupsCommands.elementAt(i));
            jmenuitem.enableInputMethods(false);
            jmenuitem.setActionCommand((String) groupsCommands.elementAt(i));
            jmenuitem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    String s1 = actionevent.getActionCommand();
                    // The item's action command is the group name, so it goes straight to
                    // sendGroupCommand.
                    sendGroupCommand(s1);
                }

            });
            groupsPopup.add(jmenuitem);
        }

        groupsPopup.addSeparator();
        JMenuItem jmenuitem1 = new JMenuItem(res.getString("miEditSendMenu"));
        jmenuitem1.enableInputMethods(false);
        jmenuitem1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                // The dialog is given groupsCommands itself, and the menu is rebuilt afterwards to
                // show any edits.
                SendMenuDialog.show(parent, grpsList, groupsCommands);
                makeGroupsPopup();
            }

        });
        groupsPopup.add(jmenuitem1);
        JMenuItem jmenuitem2 = new JMenuItem(res.getString("miToSelectSrvrs"));
        jmenuitem2.enableInputMethods(false);
        jmenuitem2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                String s1 = cmdFieldText();
                // An empty command field brings up an error message instead of the server chooser.
                if (s1.equals("")) {
                    PasswordDialog.showMessageDialog(parent, res.getString("msgNoCmdGiven"), res.getString("msgError"), 1, -1);
                    return;
                }
                // The string the dialog returns for the command s1, in send-group mode, is what
                // gets sent.
                String s2 = GroupDialog.showGroupDialog(parent, srvrList, grpsList, GroupDialog.SEND_GRP_MODE, s1);
                sendGroupCommand(s2);
            }

        });
        groupsPopup.add(jmenuitem2);
        final JCheckBoxMenuItem secCmdMenuItem = new JCheckBoxMenuItem(res.getString("miSecureCommand"));
        secCmdMenuItem.enableInputMethods(false);
        // Starts in step with secCommandAction and follows its enabled property through the
        // listener below; clicking the item fires the action itself.
        secCmdMenuItem.setSelected(secCommandAction.isEnabled());
        secCmdMenuItem.addActionListener(secCommandAction);
        secCommandAction.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent propertychangeevent) {
                if (propertychangeevent.getPropertyName().equals("enabled")) {
                    secCmdMenuItem.setSelected(secCommandAction.isEnabled());
                }
            }

        });
        groupsPopup.add(secCmdMenuItem);
        JCheckBoxMenuItem jcheckboxmenuitem = new JCheckBoxMenuItem(res.getString("miQuietCommand"));
        jcheckboxmenuitem.enableInputMethods(false);
        jcheckboxmenuitem.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent itemevent) {
                boolean flag = itemevent.getStateChange() == 1;
            }

        });
        return groupsPopup;
    }

    /**
     * Adds a Copy item bound to consoleTextCopyAction and a disabled Info item. Items are appended
     * to the existing textPopup, so each call adds another pair.
     */
    public void makeTextPopup() {
        JMenuItem jmenuitem = new JMenuItem(res.getString("miCopy"));
        jmenuitem.enableInputMethods(false);
        jmenuitem.addActionListener(consoleTextCopyAction);
        textPopup.add(jmenuitem);
        JMenuItem jmenuitem1 = new JMenuItem(res.getString("miInfo"));
        jmenuitem1.enableInputMethods(false);
        jmenuitem1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
            }

        });
        jmenuitem1.setEnabled(false);
        textPopup.add(jmenuitem1);
    }

    /**
     * Lays out the command strip with one GridBagLayout: the filter toggle alone on row 0, then
     * row 1 with label, command field, password label and field, Send, group arrow, Commands and
     * custom arrow. The shared gbConstraints object is reused, so every field is reset before each
     * setConstraints call.
     */
    public Component makeCommandPanel() {
        int i = 0;
        int j = 0;
        GridBagLayout gridbaglayout = new GridBagLayout();
        final JButton filterButton = new JButton();
        filterButton.enableInputMethods(false);
        filterButton.setDefaultCapable(false);
        filterButton.setBorderPainted(false);
        filterButton.setToolTipText(res.getString("ttipFilter"));
        filterButton.setMargin(new Insets(4, 4, 4, 4));
        // The arrow shows the filter state: down while filterAction is enabled, up otherwise. The
        // listener below keeps it current.
        filterButton.setIcon(filterAction.isEnabled() ? arrowDownIcon : arrowUpIcon);
        filterButton.addActionListener(filterAction);
        filterAction.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent propertychangeevent) {
                if (propertychangeevent.getPropertyName().equals("enabled")) {
                    filterButton.setIcon(filterAction.isEnabled() ? arrowDownIcon : arrowUpIcon);
                }
            }

        });
        gbConstraints.gridx = i;
        // The filter button takes row 0, and j then moves to 1 for every other control. gridwidth
        // 0 is REMAINDER, so the button spans the row.
        gbConstraints.gridy = j++;
        gbConstraints.gridwidth = 0;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 1.0D;
        gbConstraints.fill = 0;
        gbConstraints.anchor = 10;
        gbConstraints.insets = new Insets(1, 0, 1, 0);
        gridbaglayout.setConstraints(filterButton, gbConstraints);
        cmdLabel = new JLabel(res.getString("labelDominoCommand"));
        cmdLabel.setDisplayedMnemonic(res.getString("labelDominoCommandMKey").charAt(0));
        cmdLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        gbConstraints.gridx = i;
        gbConstraints.gridy = j;
        gbConstraints.gridwidth = 1;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 0.0D;
        gbConstraints.fill = 0;
        gbConstraints.anchor = 10;
        gbConstraints.insets = new Insets(0, 0, 0, 5);
        gridbaglayout.setConstraints(cmdLabel, gbConstraints);
        cmdField = new JTextField("");
        cmdLabel.setLabelFor(cmdField);
        // cmdField is created here, so any code that reads or writes it must run after this
        // method.
        cmdField.setFont(FontDialog.getCurFont());
        cmdField.setMargin(new Insets(0, 2, 0, 2));
        cmdField.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent focusevent) {
                // Selecting all text on focus lets a new command replace the old one as soon as
                // the user types.
                cmdField.selectAll();
            }

        });
        cmdField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                actionSend();
            }

        });
        cmdField.addKeyListener(new KeyListener() {

            public void keyPressed(KeyEvent keyevent) {
            }

            public void keyReleased(KeyEvent keyevent) {
                // Key codes 38 and 40 are the Up and Down arrow keys; they call setCommand with 0
                // and 1 and consume the event.
                switch (keyevent.getKeyCode()) {
                    case 38:
                        setCommand(0);
                        keyevent.consume();
                        break;

                    case 40:
                        setCommand(1);
                        keyevent.consume();
                        break;
                }
            }

            public void keyTyped(KeyEvent keyevent) {
            }

        });
        // gridx -1 is RELATIVE, so each later control goes just right of the previous one on row
        // 1. fill 1 is BOTH, and weightx 1 lets the command field take the spare width.
        gbConstraints.gridx = -1;
        gbConstraints.gridy = j;
        gbConstraints.gridwidth = 1;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 1.0D;
        gbConstraints.fill = 1;
        gbConstraints.anchor = 10;
        gbConstraints.insets = new Insets(0, 5, 0, 5);
        gridbaglayout.setConstraints(cmdField, gbConstraints);
        secPasswordLabel = new JLabel(res.getString("labelPassword"));
        secPasswordLabel.setDisplayedMnemonic(res.getString("labelPasswordMKey").charAt(0));
        secPasswordLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        gbConstraints.gridx = -1;
        gbConstraints.gridy = j;
        gbConstraints.gridwidth = 1;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 0.0D;
        gbConstraints.fill = 0;
        gbConstraints.anchor = 13;
        gbConstraints.insets = new Insets(0, 5, 0, 0);
        gridbaglayout.setConstraints(secPasswordLabel, gbConstraints);
        // The password label and field start visible only when secure commands are enabled;
        // showSecurePassword switches them later.
        secPasswordLabel.setVisible(secCommandAction.isEnabled());
        secPassword = new JPasswordField(10);
        secPasswordLabel.setLabelFor(secPassword);
        secPassword.setFont(FontDialog.getCurFont());
        secPassword.setMargin(new Insets(0, 2, 0, 2));
        gbConstraints.gridx = -1;
        gbConstraints.gridy = j;
        gbConstraints.gridwidth = 1;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 0.0D;
        gbConstraints.fill = 3;
        gbConstraints.anchor = 13;
        gbConstraints.insets = new Insets(0, 5, 0, 5);
        gridbaglayout.setConstraints(secPassword, gbConstraints);
        // Enter in the password field sends, like Enter in the command field.
        secPassword.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                actionSend();
            }

        });
        secPassword.setVisible(secCommandAction.isEnabled());
        JButton jbutton = new JButton(res.getString("btnSend"));
        jbutton.setMnemonic(res.getString("btnSendMKey").charAt(0));
        jbutton.enableInputMethods(false);
        jbutton.setDefaultCapable(false);
        jbutton.setToolTipText(res.getString("ttipSend"));
        jbutton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                // Clears the armed state of the button model before sending.
                ButtonModel buttonmodel = ((JButton) actionevent.getSource()).getModel();
                if (buttonmodel.isArmed()) {
                    buttonmodel.setArmed(false);
                }
                actionSend();
            }

        });
        gbConstraints.gridx = -1;
        gbConstraints.gridy = j;
        gbConstraints.gridwidth = 1;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 0.0D;
        gbConstraints.anchor = 13;
        gbConstraints.fill = 1;
        gbConstraints.insets = new Insets(0, 5, 0, 0);
        gridbaglayout.setConstraints(jbutton, gbConstraints);
        JButton groupButton = null;
        // The group arrow and the custom arrow exist only outside applet mode. In applet mode
        // groupButton and jbutton4 stay null and are skipped when components are added.
        if (!isApplet) {
            groupButton = new JButton();
            groupButton.enableInputMethods(false);
            groupButton.setDefaultCapable(false);
            groupButton.setIcon(arrowDownIcon);
            groupButton.setHorizontalAlignment(0);
            groupButton.setVerticalAlignment(0);
            groupButton.setMargin(new Insets(2, 2, 2, 2));
            groupButton.setToolTipText(res.getString("ttipSendGroup"));
            groupButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    JButton jbutton1 = (JButton) actionevent.getSource();
                    ButtonModel buttonmodel = jbutton1.getModel();
                    if (buttonmodel.isArmed()) {
                        buttonmodel.setArmed(false);
                    }
                    showGroupsPopup(jbutton1);
                }
            });
            i++;
            gbConstraints.gridx = -1;
            gbConstraints.gridy = j;
            gbConstraints.gridwidth = 1;
            gbConstraints.gridheight = 1;
            gbConstraints.weightx = 0.0D;
            gbConstraints.anchor = 17;
            gbConstraints.fill = 3;
            gbConstraints.insets = new Insets(0, 0, 0, 5);
            gridbaglayout.setConstraints(groupButton, gbConstraints);
            // The groups popup is built once here; updateGroupCommands and the popup's own edit
            // item rebuild it later.
            groupsPopup = makeGroupsPopup();
        }
        JButton jbutton2 = new JButton(res.getString("btnCommands"));
        jbutton2.setMnemonic(res.getString("btnCommandsMKey").charAt(0));
        jbutton2.enableInputMethods(false);
        jbutton2.setDefaultCapable(false);
        jbutton2.setToolTipText(res.getString("ttipCommands"));
        jbutton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                ButtonModel buttonmodel = ((JButton) actionevent.getSource()).getModel();
                if (buttonmodel.isArmed()) {
                    buttonmodel.setArmed(false);
                }
                // The dialog's text replaces the field. If it has a '<' after position 0 and a
                // '>', the span from '<' through '>' is selected so typing overwrites it: "show
                // <name>" gives 5 and 10 and selects positions 5 to 11. Otherwise the caret goes
                // to the end.
                String s1 = CommandsDialog.showDialog(getContentPane());
                cmdField.setText(s1);
                int k = s1.indexOf(60);
                int l = s1.lastIndexOf(62);
                if (k > 0 && l > 0) {
                    cmdField.setCaretPosition(k);
                    cmdField.moveCaretPosition(l + 1);
                } else {
                    cmdField.setCaretPosition(s1.length());
                }
            }

        });
        i++;
        gbConstraints.gridx = -1;
        gbConstraints.gridy = j;
        // gridwidth -1 is RELATIVE, which makes Commands the next-to-last cell; the custom arrow
        // then takes REMAINDER. In applet mode Commands is the last control on the row.
        gbConstraints.gridwidth = -1;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 0.0D;
        gbConstraints.anchor = 13;
        gbConstraints.fill = 1;
        gbConstraints.insets = new Insets(0, 5, 0, 0);
        gridbaglayout.setConstraints(jbutton2, gbConstraints);
        JButton jbutton4 = null;
        if (!isApplet) {
            jbutton4 = new JButton();
            jbutton4.enableInputMethods(false);
            jbutton4.setDefaultCapable(false);
            jbutton4.setIcon(arrowDownIcon);
            jbutton4.setHorizontalAlignment(0);
            jbutton4.setVerticalAlignment(0);
            jbutton4.setMargin(new Insets(2, 2, 2, 2));
            jbutton4.setToolTipText(res.getString("ttipCustom"));
            jbutton4.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    JButton jbutton5 = (JButton) actionevent.getSource();
                    ButtonModel buttonmodel = jbutton5.getModel();
                    if (buttonmodel.isArmed()) {
                        buttonmodel.setArmed(false);
                    }
                    showCustomCommandsPopup(jbutton5);
                }

            });
            i++;
            gbConstraints.gridx = -1;
            gbConstraints.gridy = j;
            gbConstraints.gridwidth = 0;
            gbConstraints.gridheight = 1;
            gbConstraints.weightx = 0.0D;
            gbConstraints.anchor = 17;
            gbConstraints.fill = 3;
            gbConstraints.insets = new Insets(0, 0, 0, 0);
            gridbaglayout.setConstraints(jbutton4, gbConstraints);
            // The custom popup is built here, once its arrow button exists.
            makeCustomPopup();
        }
        commandPanel = new JPanel();
        commandPanel.setLayout(gridbaglayout);
        commandPanel.setBorder(BorderFactory.createEmptyBorder(4, 10, 10, 10));
        // Add order does not set placement; each component's stored constraints do. That is why
        // the filter button can be added last yet sit on row 0.
        commandPanel.add(cmdLabel);
        commandPanel.add(cmdField);
        commandPanel.add(secPasswordLabel);
        commandPanel.add(secPassword);
        commandPanel.add(jbutton);
        if (!isApplet) {
            commandPanel.add(groupButton);
        }
        commandPanel.add(jbutton2);
        if (!isApplet) {
            commandPanel.add(jbutton4);
        }
        commandPanel.add(filterButton);
        // Measured after all components are added, so the height covers both rows.
        commandPanelHt = commandPanel.getMinimumSize().height;
        return commandPanel;
    }

    /**
     * makeCommandPanel must have run first, since both components are created there.
     */
    public void showSecurePassword(boolean flag) {
        secPasswordLabel.setVisible(flag);
        secPassword.setVisible(flag);
    }

    /**
     * Copies each severity bit into the enabled state of its action. Bit 1 drives unknownAction,
     * and bits 2 through 32 run from fatal to normal.
     */
    private void updateFilterFlagsStatus() {
        fatalAction.setEnabled((AllSeverityFlagsStatus & 2) > 0);
        failureAction.setEnabled((AllSeverityFlagsStatus & 4) > 0);
        warningHAction.setEnabled((AllSeverityFlagsStatus & 8) > 0);
        warningLAction.setEnabled((AllSeverityFlagsStatus & 0x10) > 0);
        normalAction.setEnabled((AllSeverityFlagsStatus & 0x20) > 0);
        unknownAction.setEnabled((AllSeverityFlagsStatus & 1) > 0);
    }

    /**
     * Copies the mask into the current controller's ServerMap. Nothing is saved when no controller
     * is selected or when its ControllerInfo reports index -1.
     */
    private void saveFilterFlagsStatus() {
        if (curController == BADINDEX) {
            return;
        }
        // The controller's index() is a position in smap, not in jscList.
        int i = ((ControllerInfo)jscList.get(curController)).index();
        if (i==-1)
        	return;
        ServerMap server = (ServerMap) smap.elementAt(i);
        server.eventTypes(AllSeverityFlagsStatus);
    }

    /**
     * Sets or clears the bits of i in the mask, then saves it; for example, clearing 4 from 63
     * leaves 59. Only the mask and its saved copy change here; updateFilterFlagsStatus sets the
     * enabled states of the severity actions.
     */
    public void setEventFilterFlag(int i, boolean flag) {
        if (flag) {
            AllSeverityFlagsStatus |= i;
        } else {
            AllSeverityFlagsStatus &= ~i;
        }
        saveFilterFlagsStatus();
    }
    
}
