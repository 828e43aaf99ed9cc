/*
 * Paints the about image at its natural size, centers the license text over it at y 292, and
 * reports the image size as the panel's preferred size.
 */
package lotus.domino.console;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class AboutPanel extends JPanel{
    ImageIcon aboutimage = null;
    DominoConsole dc = null;
    String  license = null;

    public AboutPanel(DominoConsole dc){
	super();
	this.dc = dc;
	// load image
	this.aboutimage = dc.loadImage( "AboutConsole.gif",  dc);
	// get license
	this.license = DominoConsole.getRes().getString("ZZZLicense");
	// make panel transparent
	this.setOpaque(false);
    }

    public void paint(Graphics g){
	// draw image
	aboutimage.paintIcon(this, g, 0, 0);

	// make sure we have a license string
	if (license != null){
	    FontMetrics fm = g.getFontMetrics();
	    // center string
	    int startx = 0;
	    String strtmp = license.trim();
	    license += "  ";
	    int width = fm.stringWidth(strtmp);
	    // Centering uses the trimmed text width; for example, an image 400 wide and text 300 wide
	    // give startx 50.
	    startx = (aboutimage.getIconWidth() - width)/2;
	    g.drawString(license, startx, 292);
	}
	// Because the panel is non-opaque, this call does not fill a background over the image and
	// text drawn above.
	super.paint(g);
    }

    public Dimension getPreferredSize(){
	return new Dimension(aboutimage.getIconWidth(), aboutimage.getIconHeight());
    }
}
