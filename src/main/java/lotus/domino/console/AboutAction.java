package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Builds the About dialog once and reuses it; every later call only repositions and shows it
 * again.
 */
class AboutAction extends AbstractAction {
    JDialog         aboutBox = null;
    DominoConsole   dc; // reference to parent object
    public AboutAction(DominoConsole dc) {
	super("AboutAction");
	this.dc = dc;
    }
    public void actionPerformed(ActionEvent ae) {
	if (aboutBox == null) {
	    // create a panel and add it to the frame
	    JPanel panel = new AboutPanel(dc);
	    panel.setLayout(new BorderLayout());
	    aboutBox = new JDialog(dc.getFrame(), DominoConsole.getRes().getString("miAboutDominoConsole"), true);
	    aboutBox.getContentPane().add(panel, BorderLayout.CENTER);

	    // add mouse listener to close the dialog box whenever it is clicked
	    panel.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent me) {
		    // check if the help hotspot was clicked
		    int mouse_x = me.getX();
		    int mouse_y = me.getY();
		    // Clicks inside the small area 44..47 by 246..249 (panel coordinates) open help; any
		    // press, hotspot or not, then hides the dialog.
		    if ((mouse_x > 43 && mouse_x < 48) && (mouse_y > 245 && mouse_y < 250)) {
			HelpListener.showHelp("About", dc.getFrame().getIconImage());
		    }
		    aboutBox.setVisible(false);
		}
	    });
	}
	aboutBox.pack();
	Point frmLoc = dc.getLocationOnScreen();
	// get the preferred size of the about dialog
	Dimension aboutSize = aboutBox.getPreferredSize();
	// also get the screen size to check whether the location values are going to
	// place about box in the non-visible space
	Dimension frmSize = dc.getToolkit().getScreenSize();
	final  int X_OFFSET = 200; // offset from the console location to display the Dialog box
	final  int Y_OFFSET = 200;
	final int X_BUFFER = 50; // extra space if location values are more than possible dimension
	final int Y_BUFFER = 50;
	// Places the dialog 200 pixels right of and below the console, e.g. a console at (900, 700)
	// gives (1100, 900) before the screen check.
	int xLoc = frmLoc.x + X_OFFSET;
	int xTime = xLoc + aboutSize.width;
	int yLoc = frmLoc.y + Y_OFFSET;
	int yTime = yLoc + aboutSize.height;
	// verify the location values at the end
	if (xTime > frmSize.width) {
	    // Pulls the dialog back so its right edge ends 50 pixels inside the screen: screen width
	    // 1280, xLoc 1100, width 400 gives xTime 1500 and xLoc 830.
	    xLoc = xLoc - (xTime - frmSize.width + X_BUFFER);
	}
	if (yTime > frmSize.height) {
	    yLoc = yLoc - (yTime - frmSize.height + Y_BUFFER);
	}
	// if location is not positive then reset to 5
	if (xLoc <= 0) xLoc = 5;
	if (yLoc <= 0) yLoc = 5;
	// set location according to the new adjusted values
	aboutBox.setLocation(xLoc, yLoc);
	aboutBox.setResizable(false);
	aboutBox.show();
    }
}
