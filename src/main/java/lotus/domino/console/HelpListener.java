/*
 * Shows help pages from this class's resources in one shared window, created on the first showHelp
 * call. Pages are shown in a read-only editor pane. Visited URLs go into a history list, and
 * displayIndex marks the page shown. The Back and Forward buttons walk that list, while Home and
 * followed links add to it. The static curURL records the page on screen, so a repeated request
 * for it is skipped.
 */
package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpListener
{
    private JFrame                      helpPane;
    private JEditorPane		            editorPane;
    private Vector						list;
    private int							displayIndex;
    private boolean						backv = false;
    private URL                         homeURL;
    private JButton						forward;
    private JButton 					backward;
    private static HelpListener			helper = null;
    private static URL					curURL = null;

    public HelpListener()
    {
        list = new Vector();
    }

    /**
     * The window is built only on the first call, and it must exist before addURL, which retitles
     * it and uses the history buttons. Later calls reuse the same window, reset it to the chosen
     * home page and bring it forward.
     */
    public static void showHelp(String cmd, Image ic)
    {
        if (helper == null)
        {
            helper = new HelpListener();
            helper.createHelpPanel(cmd, ic);
        }

        helper.addURL(cmd);
        helper.show();
    }

    private void show()
    {
        if (!helpPane.isVisible())
            helpPane.setVisible(true);
        else
            helpPane.requestFocus();
    }

    /**
     * Hides the frame instead of disposing it, so showHelp can reuse it. Clearing curURL lets the
     * home page load again even if it was the last page shown.
     */
    private void close()
    {
        list.removeAllElements();
        curURL = null;
        helpPane.setVisible(false);
    }

    private void createHelpPanel(String cmd, Image ic)
    {
        helpPane = new JFrame(cmd);
        helpPane.setIconImage(ic);
        if (!list.isEmpty())
            list.removeAllElements();

        createEditorPane(cmd);
        JScrollPane scrollPane = new JScrollPane(editorPane);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setPreferredSize(new Dimension(600, 400));

        forward = new JButton(DominoConsole.getRes().getString("btnForward"));
        forward.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Forward stays enabled only while displayIndex is below the last entry, so this
                // increment stays in range. The button is disabled again on reaching the end.
                URL url = (URL)list.elementAt(++displayIndex);
                displayURL(url);
                backward.setEnabled(true);
                if (displayIndex == list.size()-1)
                    forward.setEnabled(false);
            }});

        backward = new JButton(DominoConsole.getRes().getString("btnBackward"));
        backward.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Marks that the user stepped back, so the next new page drops the forward entries
                // in updateList.
                backv = true;
                URL url = (URL)list.elementAt(--displayIndex);
                displayURL(url);
                forward.setEnabled(true);
                if (displayIndex==0)
                    backward.setEnabled(false);
            }});

        JButton home = new JButton(DominoConsole.getRes().getString("btnHome"));
        home.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                backward.setEnabled(false);
                forward.setEnabled(false);
                // Clearing curURL as well as the history keeps isItSameURL from skipping the home
                // page when it is already shown.
                list.removeAllElements();
                curURL = null;
                updateList(homeURL);
                displayURL(homeURL);
            }});

        JButton close = new JButton(DominoConsole.getRes().getString("btnClose"));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                close();
            }});

        // add button panel
        Box buttons = new Box(BoxLayout.X_AXIS);
        buttons.add(Box.createHorizontalGlue());
        buttons.add(backward);
        buttons.add(Box.createHorizontalStrut(5));
        buttons.add(home);
        buttons.add(Box.createHorizontalStrut(5));
        buttons.add(forward);
        buttons.add(Box.createHorizontalStrut(5));
        buttons.add(close);
        buttons.add(Box.createHorizontalGlue());

        // setup the default layout
        helpPane.getContentPane().setLayout(new BorderLayout());
        helpPane.getContentPane().add(buttons, BorderLayout.NORTH);
        helpPane.getContentPane().add(scrollPane, BorderLayout.CENTER);
        helpPane.addWindowListener(new AppCloser(this));
        helpPane.pack();
        // pack lays out the components first; setSize then replaces the packed size with a fixed
        // 600 by 300 frame.
        helpPane.setSize(600, 300);
    }

    /**
     * A URL that is already on screen adds no entry. Otherwise the page is appended and becomes
     * current, with Back enabled only when an earlier entry exists.
     */
    private void updateList(URL url)
    {
        if (isItSameURL(url))
            return;

        // after going back, drop the forward history before adding a new page
        if (backv && list.size() > displayIndex+1)
        {
            // For example, with history A,B,C and displayIndex 0 after two backs, following link D
            // removes C and then B, leaving A,D.
            for (int i=list.size()-1; i>displayIndex; i--)
                list.removeElementAt(i);
            backv = false;
        }

        // The check runs before the add, so the history peaks at 11 entries: at 11 the oldest is
        // dropped and the new page brings it back to 11.
        if (list.size() > 10)
            list.removeElementAt(0);

        list.addElement(url);
        displayIndex = list.size()-1;
        if (displayIndex > 0)
            backward.setEnabled(true);
        else
            backward.setEnabled(false);

        forward.setEnabled(false);
    }

    private void createEditorPane(String cmd)
    {
        editorPane = new JEditorPane();
        editorPane.setEditable(false);
        editorPane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                {
                    // Only activated links count, not hover events. The history is updated before
                    // the page is displayed because displayURL sets curURL, and updateList would
                    // then skip the URL as already shown.
                    updateList(e.getURL());
                    displayURL(e.getURL());
                }
            }});
    }

    /**
     * Any command other than About, in any letter case, opens Help.html. Any exception while
     * loading is printed on standard error with the file name and does not propagate.
     */
    private void addURL(String cmd)
    {
        String file;

        if (cmd.equalsIgnoreCase("About"))
        {
            file = "About.html";
            helpPane.setTitle(DominoConsole.getRes().getString("miAboutDominoConsole"));
        } else
        {
            file = "Help.html";
            helpPane.setTitle(DominoConsole.getRes().getString("miHelpTopics"));
        }
        try
        {
            homeURL = getClass().getResource(file);
            updateList(homeURL);
            displayURL(homeURL);
        } catch (Exception e)
        {
            Object[] args = new Object[] { file };
            System.err.println(MessageFormat.format(lotus.domino.console.DominoConsole.getRes().getString("msgHelpNotFound"), args));
        }
    }

    private boolean isItSameURL(URL url)
    {
        // With no current page, as on first show or after close or Home, no URL counts as the
        // same.
        if (curURL != null)
        {
            if (curURL.equals(url))
                return true;
        }
        return false;
    }

    private void displayURL(URL url)
    {
        if (isItSameURL(url))
            return;
        try
        {
            curURL = url;
            editorPane.setPage(url);
        } catch (IOException e)
        {
            Object[] args = new Object[] { url };
            System.err.println(MessageFormat.format(lotus.domino.console.DominoConsole.getRes().getString("msgURLNotFound"), args));
        }
    }

    /** A simple help window closer
     */
    static class AppCloser
            extends WindowAdapter
    {
        private final HelpListener helpListener;

        /** AppCloser -- A simple window closer
         */
        AppCloser(HelpListener HL)
        {
            helpListener = HL;
        }

        /** windowClosing -- this method is Fired when the window is closing.
         */
        public void windowClosing(WindowEvent e)
        {
            // Closing the window from its frame goes through the same close as the Close button,
            // so the history is cleared.
            helpListener.close();
        }
    }
}
