package lotus.domino.console;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** 
 * Shows font parameters in fields, combo boxes
 * 
 */

public class FontDialog 
{ 
	/**
	 * ComboBox with fonts names
	 */
	private JComboBox fnmCB;

	/** 
	 * ComboBox with fonts sizes
	 */
	private JComboBox fszCB;

	/** 
	 * ComboBox with fonts styles
	 */
	private JComboBox fstCB;

	/** 
	 * Dialog Header text
	 */
 	private String dlgHeader;

	/** 
	 * Only Font Panel is used in JOptionPane
	 */
 	private JPanel fontPanel;

	/** 
	 * Contains information about the font param
	 */
	private static Font curFont = new Font("Monospaced", Font.PLAIN, 12);
	/**
	 * The default starts out as the same object as the current font until setDefFont replaces it.
	 */
	private static Font defFont = curFont;
	
	/** 
	 * Labels form the Font Panel
	 */
	private JLabel fnmLabel = new JLabel();
 	private JLabel fszLabel = new JLabel();
 	private JLabel fstLabel = new JLabel();

 	/* Allowed font styles */
	private static String[] sSTYLE = {"PLAIN", "BOLD", "ITALIC", "BOLDITALIC"};
	/**
	 * Indexes must match sSTYLE position by position.
	 */
	private static int[] iSTYLE = {Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD | Font.ITALIC};
	
	/**
	 * Lower bound for sizes: setFont raises smaller values to this, and the size list starts here.
	 */
	private static int MIN_FONTSIZE = 8;  
	
	public static String getFontName() 
	{
		return curFont.getFamily();
	}

	public static String getFontStyle() 
	{
		return getStyle(curFont.getStyle());
	}
	
	public static String getFontSize() 
	{
		return String.valueOf(curFont.getSize());
	}
	
	public static Font getCurFont() 
	{
		return curFont;		
	}
	
	public static Font getDefFont() 
	{
		return defFont;		
	}
	
	/* Set current Font with parameters */
	public static void setFont(String fontName, String fontStyle, String fontSize)
	{
		// A value that is not a number throws NumberFormatException.
		int size = Integer.parseInt(fontSize);
		if (size < MIN_FONTSIZE) {
			size = MIN_FONTSIZE;
		}
		
		curFont = new Font(fontName, getIntStyle(fontStyle), size);
		
	}	
	
	/* Set Default Font */
	public static void setDefFont(Font font)
	{
		defFont = font;
	}
	
	private static int getIntStyle(String fontStyle)
	{
		// An unknown style name falls back to PLAIN.
		int result = iSTYLE[0]; /* default */
		for (int i = 0; i < sSTYLE.length; i++) {
			if (sSTYLE[i].equals(fontStyle)) {
				result = iSTYLE[i];
			}
		}
		
		return result;
	}

	private static String getStyle(int intStyle)
	{
		switch (intStyle)
		{
	 	case Font.BOLD:
	 		return sSTYLE[1];
	 	case Font.BOLD | Font.ITALIC:
	 		return sSTYLE[3];
	 	case Font.ITALIC:
	 		return sSTYLE[2];
	 	case Font.PLAIN:
	 	default:
	 		return sSTYLE[0];
		}
	}
		
	//  ===================================================================
	/**
	* Constructor for Font Parameters Panel
	*
	*/
 	public FontDialog(ResourceBundle res)
	{
   		dlgHeader = res.getString("fontDlgTitle");
    	// === Build Font Parameters Panel from labels and combo boxes
    	fontPanel = new JPanel(false);
   		fontPanel.setLayout( new BoxLayout( fontPanel, BoxLayout.X_AXIS));
	    		
    	// Panels for labels and combo boxes
   		JPanel labelPanel = new JPanel(new GridLayout(0, 1), false);
   		JPanel paramPanel = new JPanel(new GridLayout(0, 1), false);

		// === Label values
		fnmLabel.setText(res.getString("labelFontName"));
		fnmLabel.setHorizontalAlignment(SwingConstants.RIGHT); // Align to the right
 
 		fszLabel.setText(res.getString("labelFontSize"));
		fszLabel.setHorizontalAlignment(SwingConstants.RIGHT); // Align to the right

 		fstLabel.setText(res.getString("labelFontStyle"));
		fstLabel.setHorizontalAlignment(SwingConstants.RIGHT); // Align to the right


		// === ComboBox values
		// === Get font names available
		GraphicsEnvironment fontEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
    	String [] fontNames = fontEnv.getAvailableFontFamilyNames();
    	/* Current font index */
    	int fni = 0;
    	// Names are compared without regard to case. If the current family is not installed, the
    	// first font in the list is selected.
    	while ((fni < fontNames.length) && !fontNames[fni].equalsIgnoreCase(getFontName())) {
			fni++;
		}
		if (fni == fontNames.length) {
			fni = 0;
		}

		fnmCB = new JComboBox(fontNames);
		fnmCB.setEditable(false);
		fnmCB.setMaximumRowCount(8);
		fnmCB.setSelectedIndex(fni);

		// == Fill List of Sizes
		int sizeCount = 50;
		String sizeList[] = new String[sizeCount];
		
		for (int i=0; i < sizeCount; i++) {
			// Offers sizes 8 through 57.
			sizeList[i] = String.valueOf(i+MIN_FONTSIZE);
		}

    	fszCB = new JComboBox(sizeList);
		fszCB.setEditable(false);
		fszCB.setMaximumRowCount(8);
		// A current size outside the list leaves the selection as it was.
		fszCB.setSelectedItem(getFontSize()); // Set current font size
		
    	fstCB = new JComboBox(sSTYLE);
		fstCB.setEditable(false);
		fstCB.setMaximumRowCount(8);
		fstCB.setSelectedItem(getFontStyle());
		
    	labelPanel.add(fnmLabel);
    	labelPanel.add(fszLabel);
    	labelPanel.add(fstLabel);
    	paramPanel.add(fnmCB);
    	paramPanel.add(fszCB);
    	paramPanel.add(fstCB);

   		fontPanel.add(labelPanel);
   		fontPanel.add(paramPanel);
 	}
 	
  //=====================================================================
  /**
  * Show Font Dialog
  */
		
  public static int show(Component parent)
  {
    	FontDialog td = new FontDialog(DominoConsole.getRes());
    	int status = PasswordDialog.showMessageDialog(parent, td.fontPanel,
                                                   td.dlgHeader,
                                                   JOptionPane.PLAIN_MESSAGE,
                                                   JOptionPane.OK_CANCEL_OPTION);
 
		// An unchanged choice is reported as CANCEL, so callers only react when something actually
		// changed.
		if (status == JOptionPane.OK_OPTION) 
		{
			String fontName = (String) td.fnmCB.getSelectedItem();
			String fontSize = (String) td.fszCB.getSelectedItem();
			String fontStyle = (String) td.fstCB.getSelectedItem();
	
			// If no value is changed report status of CANCEL
			if (fontName.equalsIgnoreCase(getFontName()) &&
					fontStyle.equalsIgnoreCase(getFontStyle()) && 
					fontSize.equals(getFontSize()) ) {
				status = JOptionPane.CANCEL_OPTION;
			} else {
				setFont(fontName, fontStyle, fontSize);
			}
		}
		
    	return status;
  }
}
