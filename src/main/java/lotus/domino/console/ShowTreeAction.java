package lotus.domino.console;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows or hides a server tree: "Active" the tree of connected servers, "Domain" the tree of one
 * domain. A bookmark button or menu item of a domain sends the domain's name as its command; a
 * domain other than the one shown switches to it.
 */
class ShowTreeAction extends AbstractAction {
    DominoConsole dc;
    String type;
    String domain;

    public ShowTreeAction(DominoConsole dc, String type, boolean enable)
    {
        super(type);
        this.dc = dc;
        this.type = type;
        setEnabled(enable);
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (type.equals("Active")) {
            setEnabled(!isEnabled());
            dc.makeActiveServerPanelVisible();
            return;
        }
        String d = e.getActionCommand();
        if (d != null && !d.equals(domain)) {
            setDomain(d);
            setEnabled(true);
        } else
            setEnabled(!isEnabled());
        dc.makeRemoteServerPanelVisible();
    }
}
