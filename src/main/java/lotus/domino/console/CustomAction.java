package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Edits the custom commands of the custom popup: a list of the commands, a field to add one and
 * a button to delete the selected ones. OK stores the list and rebuilds the popup.
 */
class CustomAction extends AbstractAction {
    DominoConsole dc;

    public CustomAction(DominoConsole dc)
    {
        super("custom");
        this.dc = dc;
    }

    public void actionPerformed(ActionEvent e)
    {
        ResourceBundle res = DominoConsole.getRes();
        final DefaultListModel model = new DefaultListModel();
        for (int i = 0; i < dc.customCommands.size(); i++)
            model.addElement(dc.customCommands.elementAt(i));
        final JList list = new JList(model);
        list.setVisibleRowCount(8);
        final JTextField field = new JTextField(30);
        JButton add = new JButton(res.getString("btnAdd"));
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                String cmd = field.getText().trim();
                if (cmd.length() > 0 && !model.contains(cmd))
                    model.addElement(cmd);
                field.setText("");
            }
        });
        JButton del = new JButton(res.getString("btnDelete"));
        del.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                int[] sel = list.getSelectedIndices();
                for (int i = sel.length - 1; i >= 0; i--)
                    model.removeElementAt(sel[i]);
            }
        });
        JPanel top = new JPanel(new BorderLayout(4, 4));
        top.add(field, BorderLayout.CENTER);
        top.add(add, BorderLayout.EAST);
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.add(top, BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        panel.add(del, BorderLayout.SOUTH);
        if (JOptionPane.showConfirmDialog(dc.getParentComponent(), panel, res.getString("miCustom"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
            return;
        dc.customCommands.removeAllElements();
        for (int i = 0; i < model.size(); i++)
            dc.customCommands.addElement(model.elementAt(i));
        dc.doCustomMenu();
    }
}
