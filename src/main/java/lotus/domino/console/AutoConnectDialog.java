/*
 * Shows a modal dialog listing servers to reconnect and reports whether the user chose Connect.
 * AutoConnect.run passes its copy of the recent-server list; the dialog sorts that Vector in place
 * and its Delete button removes names from it, so AutoConnect.ConnectAll then connects the
 * remaining servers in sorted order. showDialog builds the single instance, blocks while it is
 * visible, then disposes it and clears the static reference, so each call starts with a fresh
 * dialog over the list it is given.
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
import java.text.Collator;
import java.util.Collections;
import java.util.ResourceBundle;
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

/**
 * Dialog that is used for Auto Connecting last set of servers that were connected
 * during last server run
 */
public class AutoConnectDialog extends JDialog {
    /**
     * Set only during a showDialog call; the button handlers hide the dialog through it.
     */
    private static AutoConnectDialog dialog; // one and only dialog
    private Vector mrcsList; // most recently connectedservers list
    private Collator collate;
    private DefaultListModel mrcsModel = new DefaultListModel();
    private JList sList;
    private DominoConsole dc;
    /**
     * Stays false unless Connect is pressed, so Cancel or closing the window means no connections.
     */
    private boolean connect = false; // connect button pressed flag
    private GridBagConstraints gbConstraints;

    /**
     * ShowDialog
     */
    public static boolean showDialog(DominoConsole frame, Vector mrcList) {
        // dialog is cleared at the end of every call, so a new one is built here each time with
        // the list just passed.
        if (dialog == null)
            dialog = new AutoConnectDialog(frame, mrcList);
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(frame);
        // The dialog is modal, so show() returns only after a button handler or a window close
        // hides it.
        dialog.show();
        boolean connect = dialog.connect();
        // Ends any input-method composition still in progress on the dialog before it is disposed.
        dialog.getInputContext().endComposition();
        dialog.dispose();
        // Cleared so the next call builds a new dialog instead of reusing one bound to the old
        // list.
        dialog = null;
        return connect;
    }
   
    /**
     * If this flag is false then no connections to be made.
     */
    public void connect(boolean flag) {
        connect = flag;
    }
    
    public boolean connect() {
        return connect;
    }
    
    /**
     * Constructor
     */
    private AutoConnectDialog(DominoConsole frame, Vector mrcList) {
        // The true argument makes the dialog modal, which showDialog relies on to block.
        super(JOptionPane.getFrameForComponent(frame),
              DominoConsole.getRes().getString("titleAutoConnect"),
              true);
        dc = frame;
        mrcsList = mrcList;
        ResourceBundle res = DominoConsole.getRes();

        collate = Collator.getInstance();
        JLabel msg1 = new JLabel(res.getString("lblAutoConnect"));
        JLabel lblserver = new JLabel(res.getString("lblServers"));         
        // Sorts the caller's Vector in place, not a copy; mrcsList is the same object, so the
        // model below is filled in sorted order.
        Collections.sort(mrcList, collate);

        // Add all values from vector to ListModel
        for ( int i = 0 ; i < mrcsList.size(); ++i)
             mrcsModel.addElement(mrcsList.elementAt(i));
        
        sList = new JList (mrcsModel);
        sList.setVisibleRowCount(8);
        lblserver.setLabelFor(sList);
        sList.setFont(FontDialog.getCurFont());
        JScrollPane slistPane = new JScrollPane(sList);
        slistPane.setMinimumSize(new Dimension(300, 80));
        slistPane.setPreferredSize(new Dimension(300, 80));
        slistPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        JButton deleteButton = new JButton(res.getString("btnDelete"));
        // Deletes from both the model and the caller's list, so a deleted server is skipped even
        // if Connect is then pressed.
        deleteButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object[] selected = sList.getSelectedValues();
                if (selected.length == 0)
                    return; // nothing to delete
                 for (int i = 0; i < selected.length; i++)
                {
                    mrcsModel.removeElement(selected[i]);
                    mrcsList.removeElement(selected[i]);
                }
            }
        });

        JButton cancelButton = new JButton(res.getString("btnCancel"));
        // Hides without setting the flag, so showDialog returns false.
        cancelButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (dialog != null)
                    dialog.setVisible(false);
            }
        });

        JButton connectButton = new JButton(res.getString("btnConnect"));
        // The flag must be set before hiding, since hiding is what lets show() return in
        // showDialog.
        connectButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                connect(true);
                if (dialog != null)
                    dialog.setVisible(false);
            }
        });

        String helpMessage = res.getString("helpAutoConnectText");

        //creates a JTextArea with helpMessage
        JTextArea helpText = new JTextArea(helpMessage);
        helpText.setFocusable(false);
        helpText.setRows(4);
        helpText.setBorder(BorderFactory.createLineBorder(Color.black));
        helpText.setEditable(false);
        helpText.setLineWrap(true);
        helpText.setWrapStyleWord(true);
        JScrollPane helpScroller = new JScrollPane(helpText);
        helpScroller.setAlignmentX(Component.LEFT_ALIGNMENT);

        //Place the buttons inside a horizontal box
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(connectButton);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPane.add(cancelButton);
        buttonPane.add(Box.createHorizontalGlue());

        gbConstraints = new GridBagConstraints();
        GridBagLayout gridbag = new GridBagLayout();
        JPanel contentPane = new JPanel(gridbag);
        contentPane.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

        // Rows: intro text, label, list beside the Delete button, help text, button bar.
        int c=0, r=0;
        
        addComponent(contentPane, msg1, gridbag, c, r++, 1, 1,
                     1.0, 0,
                     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                     new Insets(0, 0, 0, 0));
        addComponent(contentPane, lblserver, gridbag, c, r++, 1, 1,
                     1.0, 0,
                     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                     new Insets(10, 0, 0, 0));
        // RELATIVE lets the list fill the row up to its last cell, which the Delete button takes
        // with REMAINDER.
        addComponent(contentPane, slistPane, gridbag, c, r, GridBagConstraints.RELATIVE, 1,
                     1.0, 0,
                     GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                     new Insets(0, 0, 0, 10));
        addComponent(contentPane, deleteButton, gridbag, GridBagConstraints.RELATIVE, r++, GridBagConstraints.REMAINDER, 1,
                     0.0, 0,
                     GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                     new Insets(0, 0, 0, 0));
        addComponent(contentPane, helpScroller, gridbag, c, r++, GridBagConstraints.REMAINDER, 1,
                     1.0, 0,
                     GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                     new Insets(15, 0, 0, 0));          
        addComponent(contentPane, buttonPane, gridbag, c, r, GridBagConstraints.REMAINDER, 1,
                     1.0, 0,
                     GridBagConstraints.CENTER, GridBagConstraints.NONE,
                     new Insets(15, 0, 0, 0));
                        
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        container.add(contentPane, BorderLayout.CENTER);
        
        // pack sizes the dialog to the preferred sizes set above; showDialog then makes it
        // non-resizable.
        pack();
    }

  /**
   * Every constraint field is overwritten before setConstraints, which stores a copy, so one
   * object serves all children.
   */
  private void addComponent(JPanel p, Component cmp, GridBagLayout gb,
                            int x, int y, int w, int h,
                            double wtx, double wty,
                            int anchor, int fill, Insets ins)
  {
     gbConstraints.gridx = x;
     gbConstraints.gridy = y;
     gbConstraints.gridwidth = w;
     gbConstraints.gridheight = h;
     gbConstraints.weightx = wtx;
     gbConstraints.weighty = wty;
     gbConstraints.anchor = anchor;
     gbConstraints.fill = fill;
     gbConstraints.insets = ins;
     gb.setConstraints(cmp, gbConstraints);
     p.add(cmp);
  }
}
