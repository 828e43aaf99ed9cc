/*
 * Builds the panel that edits the auto-connect settings (an enable flag, a cut-off count and the
 * list of most recently connected servers) and holds the edited values for the caller to read back
 * through the three accessors. The constructor takes the starting values, buildAttributesDialog
 * lays out the controls, and the listeners write user changes straight into the fields. The
 * displayed list is rebuilt by buildList from mrcsList, which is the caller's own Vector, so
 * removals made here change it too. The cut-off limits only what is displayed; the stored list
 * keeps every entry that was not removed.
 */
package lotus.domino.console;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.Collator;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog to set Auto Connect attributes
 */
public class AutoConnectAttribute
{
  /**
   * Shared constraints object, refilled by addComponent for each child; it is created in
   * buildAttributesDialog, so addComponent must not run before that.
   */
  private GridBagConstraints gc;
  private boolean  mrcsEnabled = true;
  int      mrcsMaxServers = 0;
  Vector  mrcsList        = null;
  JTextField acCutOffSizeTxt;
  JList  acServerList;
  
  /**
   * Read back after editing: each reflects the checkbox, the last cut-off that parsed and the list
   * with removals applied.
   */
  public boolean mrcsEnabled() { return mrcsEnabled; }
  public int mrcsMaxServers() { return mrcsMaxServers; }
  public Vector mrcsList() { return mrcsList; }

  /**
   * Backs the JList and holds only the entries buildList chose to show, in sorted order.
   */
  private DefaultListModel mrcsModel = new DefaultListModel();
  
  /**
   * The Vector is kept by reference, not copied.
   */
  public  AutoConnectAttribute(boolean mrcsEnabled, int mrcsMaxServers, Vector mrcsList)
  {
    this.mrcsEnabled = mrcsEnabled;
    this.mrcsMaxServers = mrcsMaxServers;
    this.mrcsList = mrcsList;
  }
  
  /**
   * Refills the model from the tail of mrcsList, which holds the last mrcsMaxServers entries, then
   * sorts just those for display.
   */
  public void buildList()
  {
    mrcsModel.removeAllElements();
    int count = mrcsList.size();
    // A cut-off of zero or less shows every entry. With 10 entries and a cut-off of 3, start is 7
    // and entries 7 to 9 are shown; with 2 entries and a cut-off of 3, start is 0.
    int start = ( (count > mrcsMaxServers) && (mrcsMaxServers > 0) )
      ? count - mrcsMaxServers : 0;
    // The shown entries are sorted in a copy, so the order of mrcsList is kept.
    Vector shown = new Vector(mrcsList.subList(start, count));
    // Collator orders names by the default locale's rules rather than by raw character codes.
    Collections.sort(shown, Collator.getInstance());
    for (int i = 0; i < shown.size(); ++i)
      mrcsModel.addElement(shown.elementAt(i));
  }
  
    /**
     * Builds a new panel on each call, resetting gc and refilling the model.
     */
    public JComponent buildAttributesDialog()
    {
        ResourceBundle res = DominoConsole.getRes();

        gc = new GridBagConstraints();
        GridBagLayout gridbag = new GridBagLayout();
        JPanel pane = new JPanel();
        pane.setLayout(gridbag);
        pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        MultilineLabel msg1 = new MultilineLabel(res.getString("AutoConnectAttrHeader"), FontDialog.getCurFont());

        JCheckBox acEnable = new JCheckBox( res.getString("AutoConnectEnable"), mrcsEnabled);
        // The flag follows every toggle at once; no separate OK step applies it.
        acEnable.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                boolean newval =( e.getStateChange() == ItemEvent.SELECTED);
		mrcsEnabled = newval;
            }} );

        JPanel acCutOffPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));        
        JLabel acCutOffSizeLabel = new JLabel(res.getString("AutoCutOffLabel"));
        acCutOffSizeTxt = new JTextField(4);
        acCutOffSizeTxt.setText(String.valueOf(mrcsMaxServers));
        // The cut-off is taken when the field loses focus, not on each keystroke.
        acCutOffSizeTxt.addFocusListener(new FocusAdapter()
        {
          public void focusGained(FocusEvent focusEvent){}
          public void focusLost(FocusEvent focusEvent)
          {
            try
            {
              int oldValue = mrcsMaxServers;
              // If parsing throws, the assignment never happens and mrcsMaxServers keeps its
              // previous value.
              mrcsMaxServers = Integer.parseInt(acCutOffSizeTxt.getText());
              // Rebuilds only when the visible set can change: if both the old and the new cut-off
              // are at least the list size, every entry was and still is shown. With 5 entries,
              // changing 10 to 7 skips the rebuild, while changing 3 to 7 rebuilds.
              if ( (oldValue != mrcsMaxServers) &&
                   ((oldValue < mrcsList.size()) || (mrcsMaxServers < mrcsList.size()) ) )
              {
                buildList();
              }
            }
            catch(NumberFormatException e)
            {
              // Non-numeric text is replaced by the last accepted value.
              acCutOffSizeTxt.setText(String.valueOf(mrcsMaxServers));
            }
          }
        } );
        acCutOffSizeTxt.setToolTipText(res.getString("ttpAutoConnectSize"));
        acCutOffSizeLabel.setToolTipText(res.getString("ttpAutoConnectSize"));
        acCutOffPanel.add(acCutOffSizeTxt);
        acCutOffPanel.add(acCutOffSizeLabel);

        JLabel lblserver = new JLabel(DominoConsole.getRes().getString("AutoConncetAttrServers"));
               
        //buildup the list (buildList sorts the shown entries)
        buildList();

        acServerList = new JList(mrcsModel);
        acServerList.setVisibleRowCount(8);
        lblserver.setLabelFor(acServerList);
        acServerList.setFont(FontDialog.getCurFont());
        JScrollPane acServerPane = new JScrollPane(acServerList);
        acServerPane.setMinimumSize(new Dimension(300, 80));
        acServerPane.setPreferredSize(new Dimension(300, 80));
        acServerPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        JButton removeButton = new JButton(DominoConsole.getRes().getString("btnRemove"));
        // Removes each selected name from both the model and the stored list. While the list is
        // still at least as long as the cut-off, it is rebuilt so an older entry moves into view:
        // with 6 entries, a cut-off of 3 and one removal, the rebuild shows the last 3 of the
        // remaining 5.
        removeButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Object[] selected = acServerList.getSelectedValues();
                if (selected.length == 0)
                    return; // nothing to remove
                for (int i = 0; i < selected.length; i++)
                {
                    mrcsModel.removeElement(selected[i]);
                    mrcsList.removeElement(selected[i]);
                }
                //did we remove from the first zone, if so re-arrange
                if (mrcsList.size() >= mrcsMaxServers)
                  buildList();
            }
        });


        String helpMessage = DominoConsole.getRes().getString("helpAutoConnectAttrText");

        //creates a JTextArea with helpMessage
        JTextArea helpText = new JTextArea(helpMessage);
        // Not focusable, so the help text stays out of the tab order; setCaretPosition(0) below
        // keeps it scrolled to the top.
        helpText.setFocusable(false);
        helpText.setRows(6);
        helpText.setBorder(BorderFactory.createLineBorder(Color.gray));
        helpText.setEditable(false);
        helpText.setLineWrap(true);
        helpText.setWrapStyleWord(true);
        helpText.setCaretPosition(0);
        JScrollPane helpTextScroller = new JScrollPane(helpText);
        helpTextScroller.setMinimumSize(new Dimension(300, 60));
        helpTextScroller.setPreferredSize(new Dimension(300, 60));
        helpTextScroller.setAlignmentX(Component.LEFT_ALIGNMENT);

        // c is the column and r the grid row. The rows are header, checkbox, cut-off, label, list
        // with the button, and help.
        int c=0, r=0;
        
        addComponent(pane, msg1, gridbag, c, r++, GridBagConstraints.REMAINDER, 1,
                     1.0, 0,
                     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                     new Insets(0, 0, 10, 0));
        
        addComponent(pane, acEnable, gridbag, c, r++, GridBagConstraints.REMAINDER, 1,
                     1.0, 0,
                     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                     new Insets(10,0, 10, 0));

        addComponent(pane, acCutOffPanel, gridbag, c, r, GridBagConstraints.REMAINDER, 1,
                     0, 0,
                     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                     new Insets(0, 0, 0, 0));
        r++;

        addComponent(pane, lblserver, gridbag, c, r, GridBagConstraints.REMAINDER, 1,
                     1.0, 0,
                     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                     new Insets(10, 0, 0, 0));
        r++;
        
        // RELATIVE lets the list span up to the next-to-last cell, so the remove button, which
        // ends the row with REMAINDER, sits to its right.
        addComponent(pane, acServerPane, gridbag, c, r, GridBagConstraints.RELATIVE, 1,
                     1.0, 0,
                     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                     new Insets(0, 0, 0, 5));
        
        addComponent(pane, removeButton, gridbag, GridBagConstraints.RELATIVE, r, GridBagConstraints.REMAINDER, 1,
                     0, 0,
                     GridBagConstraints.NORTH, GridBagConstraints.NONE,
                     new Insets(0, 0, 0, 0));
        r++;
                                
        addComponent(pane, helpTextScroller, gridbag, c, r, GridBagConstraints.REMAINDER, 1,
                     1.0, 0,
                     GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                     new Insets(20, 0, 10, 0));
        
        return pane;
    }

  /**
   * Every field of gc is overwritten before setConstraints, which stores a copy, so one object
   * serves all children without settings leaking between them.
   */
  private void addComponent(JPanel p, Component cmp, GridBagLayout gb,
                            int x, int y, int w, int h,
                            double wtx, double wty,
                            int anchor, int fill,
			    Insets ins)
  {
     gc.gridx = x;
     gc.gridy = y;
     gc.gridwidth = w;
     gc.gridheight = h;
     gc.weightx = wtx;
     gc.weighty = wty;
     gc.anchor = anchor;
     gc.fill = fill;
     gc.insets = ins;
     gb.setConstraints(cmp, gc);
     p.add(cmp);
  }  
}
