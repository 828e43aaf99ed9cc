/*
 * A right-aligned text field that accepts only digits. Its document filters every insert, typed or
 * pasted, and beeps once for each rejected character. getValue parses the text as a US-format
 * integer, and setValue writes one back.
 */
package lotus.domino.console;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class JNumberField extends JTextField
{
    private Toolkit               toolkit = Toolkit.getDefaultToolkit();
    private NumberFormat integerFormatter = NumberFormat.getNumberInstance(Locale.US);

    public JNumberField(int nCols)
    {
	super(nCols);
	integerFormatter.setParseIntegerOnly(true);
	// Without grouping, setValue(1234) writes "1234"; "1,234" would lose its comma to the digit
	// filter, with a beep.
	integerFormatter.setGroupingUsed(false);
	setHorizontalAlignment(JTextField.RIGHT);
    }

    public int getValue ()
    {
	int retVal = 0;
	try
	{
	    // Empty text fails to parse, so getValue then beeps and returns 0.
	    retVal = integerFormatter.parse(getText()).intValue();
	}
	catch (ParseException parseerr)
	{
	    toolkit.beep();
	}
	return retVal;
    }

    public void setValue(int value)
    {
	setText(integerFormatter.format(value));
    }

    protected Document createDefaultModel()
    {
	// JTextField asks for its document model here, so every edit passes through the digit filter
	// below.
	return new JNumberDocument(this);
    }

    protected static class JNumberDocument extends PlainDocument
    {

        private final JNumberField             numberField;

        protected JNumberDocument(JNumberField numberfield)
        {
            super();
	    this.numberField = numberfield;
        }

        public void insertString(int offs, String str, AttributeSet a)
	    throws BadLocationException
        {
	    // For example, inserting "a1b2" keeps j = 2 digits, inserts "12" and beeps twice.
	    char[] source = str.toCharArray();
	    char[] result = new char[source.length];
	    int j = 0;

	    for (int i = 0; i < result.length; i++)
	    {
		if (Character.isDigit(source[i]))
		{
		    result[j++] = source[i];
		}
		else
		{
		    this.numberField.toolkit.beep();
		}
	    }
	    super.insertString(offs, new String(result, 0, j), a);
        }
    }
} // class JNumberField
