package lotus.domino.console;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Log Message handler.  Performs all of the file I/O.
 */
public class LogMessages  {

  	/**
  	 * Path handed to RandomAccessFile when OpenFile runs; the file is not touched until then.
  	 */
  	private String logFileName;		// the file to use
	/**
	 * Null until OpenFile succeeds; every read and write method returns null or false while it is
	 * null.
	 */
	private RandomAccessFile raf = null;	// RandomAccessFile Object
	private long filesize;			// size in bytes that file can grow
	/**
	 * In a circular file this is the offset just past the newest record, and it is stored in the
	 * header.
	 */
	private long headpos = 0;		// position to write next entry
	/**
	 * In a circular file this is the offset of the oldest record; reads and the line index start
	 * here.
	 */
	private long tailpos = 0;		// oldest position in file
	/**
	 * Each read moves this to the byte after the entry it read, so readNextLine continues from
	 * there.
	 */
	private long nextlinepos = 0;		// position to read next entry
	private final int signatureSeq = 0;		// signature for sequential log file
	private final int signatureCir = 255;	// signature for circular log file
	private int signature = signatureSeq;	// default signature for log
	private int serverTypeWin = 1;  // This is on Windows
	/**
	 * Header size: two unsigned shorts plus two longs, so 2 + 2 + 8 + 8 = 20 bytes.
	 */
	private int CirHeaderLength = 20;
	private long headerLength = 0;
	private boolean fileTypeCircular = false;
	private int removedLines = 0;
	
	private boolean DebugOn = false;
	
	private String srvrName;
	private String line_sep = System.getProperty("line.separator");
	
	private Vector msgInfoVector = null;
	private Date firstFailedWriteTime = null;
	private int	warnFailTimes = 0;
	private DominoMsgList dominoMsgList = null;
	private ResourceBundle rb = DominoController.getRes();


	/** Contructor for LogMessagesFile. 
	 *
 	* @param filename Filename to open.
 	*/
	
	LogMessages(String filename) {
		this(filename, 0);
	}

	/** Contructor for LogMessagesFile. 
	 *
 	* @param filename Filename to open.
 	* @param fileType	Sequential or Circular
 	*/
	
	LogMessages(String filename, int fileType) {
		// Only 1 selects circular; any other value leaves the file sequential until OpenFile reads
		// a circular signature.
		if (fileType == 1) {
			fileTypeCircular = true;
			signature = signatureCir;
		}

		// Set a default file size
		setLogFileSizeInMB(10);
		logFileName = new String(filename);
	}

	/**
	 * Specifies the resource bundle, server name and message list received from
	 * the parent conole.  These are needed to be able to pass information
	 * returned by this object to the parent console.
	 * @param rb	Resource bundle from parent console.
	 * @param srvrName	Server connected to.
	 * @param mList Message list from parent console.
	 */
	
	public void setParentInfo (ResourceBundle rb, String srvrName, DominoMsgList mList) {

        this.rb = rb;
        this.srvrName = srvrName;
		this.dominoMsgList = mList;

	}
	
	/** Set the size the file can grow.
	 * @param filesize Size in bytes that file can grow.
	 */

	public void setLogFileSize(long filesize) {
		this.filesize = filesize;
	}

	/** Set the size the file can grow in MB.
	 *
 	* @param msize Size in mb that file can grow.
 	*/

	public void setLogFileSizeInMB(long msize) {
		// 10 MB gives 10 * 1024 * 1024 = 10485760 bytes.
		this.setLogFileSize(msize * 1024 * 1024);
	}

	/** Set the server type that generated the message.
	 *
 	* @param serverType Type of server Windows or
	* Other
	*/

	public void setServerType(String serverType) {
		// Case-insensitive prefix test, so "windows NT" counts as Windows; a string shorter than 7
		// chars never matches.
		if (serverType.regionMatches(true, 0, "Windows", 0, 7)) {
			serverTypeWin = 1;
		} else {
			serverTypeWin = 0;
		}
	}

	/** Set the server type that generated the message.
	 *
 	* @param winType winType=1 is Windows; winType=0 is other
 	*/

	public void setServerType(int winType) {
		serverTypeWin = winType;
	}

	/** Get the type of server of the log file
	 *
 	* @return serverTypeWin  winType=1 is Windows; winType=0 is other
 	*/

	public int getServerType() {
		return (serverTypeWin);
	}

	/** Check if log file is sequential or circular
	*
	* @return true if circular; false if sequential
	*
	*/

	public boolean isItCircularFile() {
		return (fileTypeCircular);
	}

	/**
	 * Offset and length of one entry, kept so rows can be fetched by seeking without rescanning
	 * the file.
	 */
	class msginfo {  // msg information record
		long msgpo;
		int msglength;

		public msginfo(long pos, int length) {
			msgpo = pos;
			msglength = length;
		}
	}

    /**
     * Open the file (based on class) to process it.
     *
     * @param rw Opening rw means the file is opened for writing new messages.
     * @return boolean  True successful and false is unsuccessful.
     */

	public boolean OpenFile(String rw) {
		boolean result = false;
		boolean readMsg = true;

		try {
			// A null or empty mode falls back to read-only.
			if ((rw == null) || (rw.length() == 0)) {
				rw = "r";
			}

			if (rw.equalsIgnoreCase("rw")) {
				readMsg = false;
			}

			raf = new RandomAccessFile(logFileName, rw);

			if (readMsg) {
				// A sequential file is rechecked here, because a file written as circular starts
				// with the 255 signature.
				if (!fileTypeCircular) {  // Check for circular file
					try {
 						raf.seek(0);
    					// Works only when the file holds at least two bytes; a shorter file leaves
    					// the default signature in place.
    					signature = raf.readUnsignedShort();
 						raf.seek(0);
					} catch (IOException e) {
						ErrorMsg("OpenFile", e.getMessage());
					}

					if (signature == signatureCir) {
            			fileTypeCircular = true;
        			}
				}
    		} else {
    			// Sequential writes append, so the pointer goes to end of file before any write.
    			raf.seek(raf.length()); //Move to an "append" position
    		}

			if (fileTypeCircular) {
				headerLength = CirHeaderLength;

				// Opening for writing resets head and tail to just past the header, so earlier
				// circular records are given up.
				if (!readMsg) {
					headpos = headerLength;
					tailpos = headerLength;
					raf.setLength(headerLength);
					// Write the default header
					writeCircularHeader();
				} else {
					readCircularHeader();
					// Reading begins at the oldest record.
					nextlinepos = tailpos;
				}
			} else {
				headerLength = 0;
				tailpos = 0;
				headpos = 0;
			}

			result = true;
		} catch (Exception e) {
			ErrorMsg("OpenFile", e.getMessage());
		}

		return (result);
	}

	/**
	 * Close the file.
	 * @return boolean  True File is closed.
	 * 					False File is not closed.
	 *
	*/

	public boolean CloseFile() {
		boolean result = false;

		try {
			raf.close();
			result = true;
		} catch (IOException e) {
			ErrorMsg("CloseFile", e.getMessage());
		}

		return (result);
	}

	/** Read all the lines of the file place them in a vector
	*
	*/

	public void readLineInfo() {
		String msg = null;
		long linepos;
		int  length;
		boolean looped = false;


		if (raf== null) {
			return;
		}

		msgInfoVector = new Vector(1000);
		synchronized (this) {
			try {
				// Walks from the oldest record to end of file, then wraps once to just past the
				// header and stops at the tail.
				linepos = tailpos;
				raf.seek(linepos);
				looped = false;
				while (true) {
					if (linepos >= raf.length()) {
						// Wrap around once to the first entry after the header
						if (fileTypeCircular && !looped) {
							linepos = headerLength;
							raf.seek(linepos);
							looped = true;
							continue;
						}
						break;
					}
					// After wrapping, stop on reaching the tail so no entry is listed twice.
					if (fileTypeCircular && (linepos >= tailpos) && looped) {
						break;
					}
					if (fileTypeCircular) {
						// Circular records begin with the two-byte length that writeUTF stores, so
						// the body can be skipped.
						length = raf.readUnsignedShort();
					} else {
						msg = raf.readLine();
						// Character count rather than byte count; it is used only to choose the
						// longest row.
						length = msg.length();
					}
					DebugMsg("readLineInfo", "pos=" + linepos + ",len=" +
						length + ",tailpos=" + tailpos + ",fsize=" +
						raf.length());

					msgInfoVector.addElement(new msginfo(linepos, length));
					if (fileTypeCircular) {
						raf.skipBytes(length);
					}
					linepos = raf.getFilePointer();
				}
			} catch (Exception e) {
				ErrorMsg("readLineInfo", e.getMessage());
			}
		}
	}


	/** Get the size of the vector containing the information about log entries
	*
	*/

	public int getVectorInfoSize() {
		if (msgInfoVector == null) {
			return (0);
		}

		return (msgInfoVector.size());
	}


	/** Get the maximum length string from vector
	*
	*/

	public String getMaxLengthString() {
		int i, pos, tmplen;
		if (msgInfoVector == null) {
			return (null);
		}

		i = 0; tmplen = 0; pos = 0;

		// A tie keeps the earlier entry, since only a strictly longer length replaces it.
		while (i < msgInfoVector.size()) {
			if (((msginfo)msgInfoVector.elementAt(i)).msglength > tmplen) {
				pos = i;
				tmplen = ((msginfo)msgInfoVector.elementAt(i)).msglength;
			}
			i++;
		}

		// With an empty index pos stays 0 and elementAt throws.
		return(readLine(((msginfo)msgInfoVector.elementAt(pos)).msgpo));
}


	/** From the vector info record determine the position of the
	* of the message and return the string in the file
	*
	* @param opos position of information in the vector that
	* 				  contains the information on the log entry.
	* @return String Value of log entry in file based on vector
	* 				information.
	*/

	public String readLineFormVectorInfo(int opos) {
		long linepos;

		// Throws when readLineInfo has not run or opos is out of range.
		linepos = ((msginfo)msgInfoVector.elementAt(opos)).msgpo;
		return (readLine(linepos));
	}


	/**
	 * Read the specified entry from the file.
	 *
	 * @param count Entry number to read.
	 *
	 * @return lMsg Log entry value.
	*/

	public String readLine(int count) {
		String lMsg = null;

		if (raf == null) {
			return (lMsg);
		}

		if (fileTypeCircular) {
			lMsg = readLineFromCircularFile(count);
		} else {
			lMsg = readLineFromSequentialFile(count);
		}

		return (lMsg);
	}

	/**
	 * Read the entry from the file based on the offset from the beginning
	 * of the file.
	 *
	 * @param linepos The offset into the file.
	 *
	 * @return lMsg Log entry value.
	*/

	public String readLine(long linepos) {
		String lMsg = null;

		if (raf == null) {
			return (lMsg);
		}

		if (fileTypeCircular) {
			lMsg = readLineFromCircularFile(linepos);
		} else {
			lMsg = readLineFromSequentialFile(linepos);
		}

		return (lMsg);
	}

	/**
	 * Read the next entry from the file.
	 *
	 * @return lMsg Log entry value.
	*/

	public String readNextLine() {
		String lMsg = null;

		if (raf == null) {
			return (lMsg);
		}

		if (fileTypeCircular) {
			lMsg = readLineFromCircularFile(nextlinepos);
		} else {
			lMsg = readLineFromSequentialFile(nextlinepos);
		}

		return (lMsg);
	}

	/**
	 * Write the entry to the file.
	 *
	 * @param msgToWrite Log entry to write to file.
	 *
	 * @return Success True, write successful False, write not successful
	*/

	public boolean writeLine(String msgToWrite) {
		// Initialize to false or nothing is written
		boolean success = false;
		if (raf == null) {
			return (success);
		}

		if (fileTypeCircular) {
			success = writeToCircularFile(msgToWrite);
		} else {
			success = writeToSequentialFile(msgToWrite);
		}

		return (success);
	}

	/**
	 * Write the server type to the file.
	 * @param serverType		Server type
	*/

	public void writeServerType(String serverType) {

		if (fileTypeCircular) {
			return;  // not supported for circular files
		}

		writeLine("<ST>" + serverType + "</ST>");

	}

	/**
	 * Read the server type from the file.
	 *
	 * @return serverType	process type in raw format or null if
	 *                      server type is not available
	 */

	public String readServerType() {


		if (fileTypeCircular) {
			return(null);
		}

		String serverType;
		String entry = readLine(1);
		// Sequential files keep the server type as the first line, wrapped in ST tags; 4 and 5 are
		// the tag lengths.
		if (entry != null && entry.startsWith("<ST>") && entry.endsWith("</ST>")) {
			serverType = entry.substring(4, entry.length()-5);
		} else {
			serverType = null;
		}
		return (serverType);
	}

	/**
	 * Reads the header information of the file.
	*/

	private void readCircularHeader() {

		try {
	 		// Layout: signature short, server type short, headpos long, tailpos long, 20 bytes in
	 		// all.
	 		raf.seek(0);
    			signature = raf.readUnsignedShort();
			serverTypeWin = raf.readUnsignedShort();
			headpos = raf.readLong();
			tailpos = raf.readLong();
 			raf.seek(tailpos);
		} catch (IOException e) {
			ErrorMsg("readCircularHeader", e.getMessage());
    	}
	}

	/**
	 * Writes the header information to the file.
	*/

	private void writeCircularHeader() {

		try {
			raf.seek(0);
			raf.writeShort(signature);
			raf.writeShort(serverTypeWin);
			raf.writeLong(headpos);
			raf.writeLong(tailpos);
 			// Leaves the pointer at the head, where the next record goes.
 			raf.seek(headpos);
		} catch (IOException e) {
			ErrorMsg("writeCircularHeader", e.getMessage());
    	}
	}



	/**
	 * Reads the requested entry from the file.
	 * TailPosition is used as the basis for requesting entries.
	 * @param count Entry to be read.
	 *
	 * @return msgToRead Log entry value.
	*/

	private String readLineFromCircularFile(int count) {
		String msgToRead = null;
	int i;
	long linepos;
	boolean looped = false;

	if (raf== null) {
		return (msgToRead);
	}

	synchronized (this) {
			try {
				i = 0;
				linepos = tailpos;
				DebugMsg("readLineFromCircularFile", "tailpos=" + tailpos);
				raf.seek(linepos);
				// Count is 1-based; the records before it are skipped by their length prefix.
				while (i < count) {
					DebugMsg("readLineFromCircularFile", "linepos=" + linepos +
					",filesize=" + raf.length() + ",loop=" + looped);
					// Stops after a full wrap, so a count larger than the number of records
					// returns null.
					if ((linepos >= tailpos) && looped) {
						break;
					} else {
						if (linepos >= raf.length()) {
							linepos = headerLength;
							raf.seek(linepos);
							looped = true;
						}
						// readUTF consumes the length prefix and the body together.
						if (i == (count-1)) {
							msgToRead = raf.readUTF();
							nextlinepos = raf.getFilePointer();
							break;
						} else {
							int length = raf.readUnsignedShort();
							DebugMsg("readLineFromCircularFile", "i=" + i +
							",pos=" + linepos);
							raf.skipBytes(length);
							linepos = raf.getFilePointer();
							i++;
						}
					}
				}
			} catch (IOException e) {
				ErrorMsg("readLineFromCircularFile", "Exception=" +
				e.getMessage());
	    		}
		}
		return (msgToRead);
	}

	/**
	 * Reads the requested entry(position) from the file.
	 * @param linepos Reads a messages at a particular file
	 * 			      position.
	 *
	 * @return msgToRead Log entry value.
	*/

	private String readLineFromCircularFile(long linepos) {
		String msgToRead = null;
		boolean looped = false;

		// The head holds no record yet, so a read there returns null.
		if ((raf == null) || (linepos == headpos)) {
			return (msgToRead);
		}

		synchronized (this) {
			try {
				if ((linepos >= raf.length())) {
					looped = true;
					linepos = headerLength;
				} else {
					// An offset below the tail is treated as being in the wrapped part; in that
					// region offsets at or past the tail are past the newest record.
					if ((linepos < tailpos)) {
						looped = true;
					}
				}
				if (looped && (linepos >= tailpos)) {
					return (msgToRead);
				}

				raf.seek (linepos);
				msgToRead = raf.readUTF();
				nextlinepos = raf.getFilePointer();
			} catch (IOException e) {
				ErrorMsg("readLineFromCircularFile", e.getMessage());
	    		}
		}
		return (msgToRead);
	}


	/**
	 * Writes the log entry to the file
	 * @param msgToWrite Log entry
	 *
	 * @return success True File write successful; otherwise False
	*/

	private boolean writeToCircularFile (String msgToWrite) {
		boolean success = false;
		boolean looped = false;
		int length = 0;

		if (msgToWrite == null) {
			return (success);
    		}

		// Byte length as writeUTF encodes it; writeUTF adds a 2-byte prefix, hence the +2 below.
		length = writeUTFLength(msgToWrite);


		synchronized (this) {
			try {
				removedLines = 0;
				// A head behind the tail means writes have already wrapped past end of file.
				if ((raf.length() != headerLength) && (headpos < tailpos)) {
					looped = true;
				}

				while (true) {
					DebugMsg("writeToCircularFile", "filesize=" +
					filesize + ",nheadsize=" + (headpos + length + 2));
					// A record that would pass filesize cuts the file at the head and wraps to
					// just past the header.
					if ((headpos+length+2) > filesize) {
						raf.setLength(headpos);
						headpos = headerLength;
						looped = true;
					} else {
						// After a wrap, oldest records are dropped until the new record fits
						// before the tail.
						if (looped && ((headpos+length+2) > tailpos)) {
							// Remove the oldest message
							raf.seek(tailpos);
							int mlength = raf.readUnsignedShort();
							tailpos += 2;
							tailpos += mlength;
							// Dropping the last record before end of file sends the tail back to
							// the first record after the header.
							if (tailpos >= raf.length()) {
								tailpos = headerLength;
								looped = false;
							}
							removedLines++;
							DebugMsg("writeToCircularFile","nheadpos=" +
							(headpos+length+2) + ",tailpos=" + tailpos +
							",loop=" + looped);
						} else {
							break;
						}
					}
				}

				DebugMsg("writeToCircularFile", "filesize=" +
				filesize + ",headsize=" + headpos);
				raf.seek(headpos);
				raf.writeUTF(msgToWrite);
				headpos = raf.getFilePointer();
				// The header is rewritten after each record, so a reopened file sees the new head
				// and tail.
				writeCircularHeader();
				success = true;
				DebugMsg("writeToCircularFile",
					"after write headpos=" + headpos + ",tailpos=" + tailpos);
			} catch (IOException e) {
				ErrorMsg("writeToCircularFile", e.getMessage());
    			}
		}
		return (success);
	}


	/**
	 * Number of bytes writeUTF uses for the string body, without the 2-byte prefix.
	 */
	private static int writeUTFLength(String s) {
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 0x0001) && (c <= 0x007F)) {
				n++;
			} else if (c > 0x07FF) {
				n += 3;
			} else {
				n += 2;
			}
		}
		return (n);
	}

	/**
	 * Reads a log entry from the file at a particular position.
	 * @param count Log entry
	 *
	 * @return msgToRead
	*/


	private String readLineFromSequentialFile(int count) {
		String  msgToRead = null;
		int i;

		if (raf== null) {
			return (msgToRead);
		}

		synchronized (this) {
			try {
    					raf.seek(0);
      					for (i = 0; i < count; i++) {
        					msgToRead = raf.readLine();
        					if (msgToRead == null) {
          						break;
        					}
      					}
					if ((msgToRead != null) && (i == count)) {
						nextlinepos = raf.getFilePointer();
						// readLine maps each byte to one char; ISO-8859-1 gives those bytes back
						// for the UTF-8 decoding.
						msgToRead = new String(msgToRead.getBytes("ISO-8859-1"),
						"UTF8");
					}
    				} catch (IOException e) {
					ErrorMsg("readLineFromSequentialFile", e.getMessage());
					msgToRead = null;
    			}
		}
		return (msgToRead);
	}

	/**
	 * Reads a log entry from the file at a particular position.
	 * @param linepos Log entry
	 *
	 * @return msgToRead
	*/

	private String readLineFromSequentialFile(long linepos) {
		String  msgToRead = null;


		if (raf== null) {
			return (msgToRead);
		}

		synchronized (this) {
			try {
 				raf.seek(linepos);
        			msgToRead = raf.readLine();
				nextlinepos = raf.getFilePointer();
				if (msgToRead != null) {
					msgToRead = new String(msgToRead.getBytes("ISO-8859-1"),
					"UTF8");
				}
    			} catch (IOException e) {
				ErrorMsg("readLineFromSequentialFile", e.getMessage());
    			}
		}
		return (msgToRead);
	}

	/**
	 * Writes the information to the log file.
	 * @param msgToWrite Message to log.
	 *
	 * @return success.
	 * 		   boolean.
	*/

	private boolean writeToSequentialFile (String msgToWrite) {
		boolean success = false;
		Date gnow = null;
		// 30 minutes = 1800000 ms.
		final int HALFHOURINMS = 1800000; // 1.8 million milliseconds

		if (msgToWrite == null) {
			return (success);
    		}
		synchronized (this) {
			try {
      				msgToWrite = msgToWrite + line_sep;
      				raf.write(msgToWrite.getBytes("UTF8"));
				// A successful write clears the failure streak, so the next failure starts a new
				// warning cycle.
				firstFailedWriteTime = null;
				success = true;
    			} catch (IOException e) {
				long timediff;

				gnow = Calendar.getInstance().getTime();

				if (firstFailedWriteTime == null) {
					warnFailTimes = 0;
					firstFailedWriteTime = (Date)(gnow.clone());
				}

				timediff = gnow.getTime()-firstFailedWriteTime.getTime();

				// Warnings come after about 0, 30, 60, 120, 240, 480 and 960 minutes, then every
				// 480 minutes, since the multiplier goes 1, 2, 4, 8, 16 and then +16.
				if (timediff >= (HALFHOURINMS * warnFailTimes)) {

					String param = DateFormat.getDateTimeInstance(
						DateFormat.SHORT,DateFormat.SHORT).format(gnow);
					Object[] params = { logFileName, param, srvrName};
					Object[] params2 = { String.valueOf(timediff / 1000) };
					Object[] params3 = {e.getMessage()};

					StringBuffer mb = new StringBuffer(
						MessageFormat.format(rb.getString(
						"msgWriteToLogFailed"), params));

					if (warnFailTimes > 0) {
						mb.append(MessageFormat.format(rb.getString(
							"msgLogFailPersisted"), params2));

						if (warnFailTimes >= 16) {
							warnFailTimes += 16;
						} else {
							warnFailTimes *= 2;
						}
					} else {
						warnFailTimes = 1;
					}


					mb.append(MessageFormat.format(rb.getString(
						"msgLogFailError"), params3));

					// Send it to the Domino console
					sendErrorMessage(mb.toString());
				}

    			}
		}
		return(success);
	}

	/**
	 * Send the error message to the parent console or the command line.
	 * @param msg  message to display
	 *
	*/
	public void sendErrorMessage(String msg) {
		
		if (dominoMsgList != null) {
			// 999 and 6 are passed through unchanged to MsgInfo.
			MsgInfo pmsg = new MsgInfo(999, msg, 6);
			dominoMsgList.addElement(pmsg);
		} else {
			System.out.println(msg);
		}
		
	}


	/** Print a debugging message.


    * @param method Name of the calling method.
    * @param errMsg Message to output.
    * @see #PrintMsg
    *
    */
	private void DebugMsg(String method, String errMsg) {
		if (DebugOn) {
			PrintMsg(method, errMsg, true);
		}
	}

	/** Print a error message.

	* @param method Name of the calling method.
 	* @param errMsg Message to output.
 	* @see #PrintMsg
	*
	*/
	private void ErrorMsg(String method, String errMsg) {
		PrintMsg(method, errMsg, true);
	}

	/** Display a message to output stream.

	* @param method Name of the calling method.
 	* @param errMsg Message to output.
 	* @param PrintThis True Send message to stdout otherwise False not.
	*
	*/
	private void PrintMsg(String method, String errMsg, boolean PrintThis) {

		if (PrintThis) {
			System.out.println(method + ": " + errMsg);
		}
	}

}
