package lotus.domino.console;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translate a Domino console log file into plain text, written in the same
 * row order as the viewer.  The output file is encoded in UTF8.
 */

class LogTranslator {
	File mFile = null;
	File nFile = null;

	public LogTranslator(String inputFilename, String outputFilename) {
		if (inputFilename != null && inputFilename.length() > 0) {
			mFile = new File(inputFilename);
		}

		if (outputFilename != null && outputFilename.length() > 0) {
			nFile = new File(outputFilename);
		}
	}

	public boolean translate() {
		int rc;
		// Exit code used only when the resource bundle cannot be loaded.
		rc = 1 ;  // Exit code if the resources are missing

		ResourceBundle rb = null;

		try {
        		rb = ResourceBundle.getBundle(
           		"lotus.domino.console.DomConsole",
	    		Locale.getDefault());
      		} catch (MissingResourceException e) {
        		e.printStackTrace();
        		System.exit(rc);
      		}

		if (mFile == null) {
			System.out.println("Input file not specified");
			return false;
		} else if (!mFile.exists() || !mFile.canRead()) {
			System.out.println("Input file " + mFile.getName() +
				" specified does not exist or have read access permission");
			return false;
		} else if (nFile != null && nFile.exists() && !nFile.canWrite()) {
			System.out.println("Output file " + nFile.getName() +
				" specified does not have write access permission");
			return false;
		}

		LogMessages lmess = null;
		BufferedWriter bw = null;

		String msg = null;

		MetaString ms = new MetaString();

		try {
			System.out.println(rb.getString("msgWaitTranslating"));
			Object[] params = { mFile.getPath() };
			lmess = new LogMessages(mFile.getPath());
			if (!lmess.OpenFile("r")) {
				System.out.println(MessageFormat.format(
					rb.getString("msgNoFileRead"), params));
				return false;
			}

			System.out.println(MessageFormat.format(
				rb.getString("msgFromTranslation"), params));

			if (nFile != null) {
				bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(nFile), "UTF8"));
				Object[] params1 = { nFile.getPath() };
				System.out.println(MessageFormat.format(
					rb.getString("msgToTranslation"), params1));
			}

			// Reading line 1 moves nextlinepos past it; a line 1 without the server type (a .log
			// file) is the first message.
			msg = lmess.readServerType() == null ? lmess.readLine(1) : lmess.readNextLine();

			for (; msg != null; msg = lmess.readNextLine()) {
				String msg1;
				if (msg.startsWith("<ct ") && msg.endsWith("</ct>")) {
					// Keeps only the text between the first ">" and the closing ct tag.
					msg1 = ms.getStringToken(msg, ">", "</ct>");
				} else if (msg.equals("\n")) {
					msg1 = "";
				} else {
					msg1 = msg;
				}

				if (bw != null) {
					bw.write(msg1);
					bw.newLine();
				} else {
					System.out.println(msg1);
				}
			}

			// Close the files
			if (bw != null) {
				bw.flush();
				bw.close();
			}
			// On an exception the input and output files are closed in the handler below.
			lmess.CloseFile();
			return true;
		} catch (Exception e) {
			Object[] params = { e.getMessage() };
			System.out.println(MessageFormat.format(
				rb.getString("msgErrorTranslation"), params));
			e.printStackTrace();
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (Exception e1) {
			}
			try {
				if (lmess != null) {
					lmess.CloseFile();
				}
			} catch (Exception e2) {
			}
		}
		return false;
	}
}
