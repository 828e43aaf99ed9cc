package lotus.domino.console;

import java.io.BufferedReader;
import java.io.CharConversionException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads Domino's standard output, splits <ct ...>...</ct> blocks into separate messages, tracks
 * the server state, answers password prompts, and optionally mirrors output to noteslog/notes.log.
 */
class DominoInputReader extends Thread {
    private BufferedReader iInput;
    private DominoMsgList MsgList;
    private InputStream is = null;
    private DominoController dc;
    private static File NativeConsoleOutput;
    private static FileOutputStream NativeConsoleOutput_os;
    static PrintWriter NativeConsoleOutput_pr;
    private volatile boolean stopflag = false;

    public DominoInputReader(DominoController dc, DominoMsgList ml, InputStream is) {
        this.dc = dc;
        this.is = is;
        MsgList = ml;
    }

    public void setstop() {
        stopflag = true;
        interrupt();
    }

    public static void ResetNotesLogFile() {
        try {
            // The rotated file gets a timestamp suffix, for example notes.log.20240102.134506.
            // Colons are not valid in Windows file names.
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd.HHmmss");
            String aString = sf.format(new Date());
            File aFile = new File("noteslog/notes.log." + aString);
            // The old stream is closed only when the rename succeeds. If the rename fails, the old
            // stream stays open while the fields are replaced.
            if (NativeConsoleOutput.renameTo(aFile)) {
                NativeConsoleOutput_os.close();
            } else {
                System.out.println("Failed to rename notes.log file");
            }

            NativeConsoleOutput = new File("noteslog/notes.log");
            // createNewFile returns false if notes.log still exists, for instance after a failed
            // rename. In that case the writer fields keep pointing at the old stream.
            if (NativeConsoleOutput.createNewFile()) {
                NativeConsoleOutput_os = new FileOutputStream("noteslog/notes.log", true);
                NativeConsoleOutput_pr = new PrintWriter(new OutputStreamWriter(NativeConsoleOutput_os));
                if (!new File("noteslog/domcon_restart_log").createNewFile()) {
                    System.out.println("error creating noteslog/domcon_restart_log file");
                }
            } else {
                System.out.println("Failed to create notes.log file");
            }
            // The reset flag is cleared even when rotation failed, so rotation is not retried for
            // every line.
            DominoStarter.set_reset_noteslog(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(String str) {
        boolean waitingForPassword = false;

        // For <ct .... > string ... </ct> handling
        String pref = "> ";
        String linestr = str;
        // A leading "> " is stripped for display, and a bare "> " becomes a newline. The
        // unstripped str is still used for the ss= check.
        if (str.startsWith(pref)) {
            if (str.length() == 2) {
                linestr = "\n";
            } else {
                linestr = str.substring(2);
            }
        }
        // End <ct .... > string ... </ct> handling

        // Look for ss="Ready" - if there Domino is serving
        // Look for ss="Quit" - if there Domino is quitting

        int i;
        // Status lines with ss="Ready" or ss="Quit" update the server state and are never shown or
        // logged. A missing closing quote takes the rest of the line.
        if ((i = str.indexOf("ss=\"")) != -1) {
            // If found 'ss=\"' then the following string
            // is 'Ready' or 'Quit'
            int start = i + "ss=\"".length();
            int end = str.indexOf("\"", start);
            String s;
            if (end == -1) {
                s = str.substring(start);
            } else {
                s = str.substring(start, end);
            }
            if (s.equalsIgnoreCase("Ready")) {
                DominoStarter.setDominoIsServing(true);
            } else if (s.equalsIgnoreCase("Quit")) {
                DominoStarter.setDominoIsQuiting(true);
            }
            return;
        }

        // If waiting for password and got server password, send password
        if (!DominoStarter.isDominoServing()) {
            // Before the server reports Ready, a line with pw=" queues the configured server
            // password as a command. That message is then tagged with type 15.
            if (dc.serverPassword().length() > 0 && linestr.indexOf("pw=\"") != -1) {
                dc.getDominoCmdList().addElement(dc.serverPassword());
                waitingForPassword = true;
            }
        }
        if (DominoStarter.isDominoNativeConsoleRunning()) {
            printToNativeConsole(linestr);
        }
        MsgInfo err = new MsgInfo(999, linestr);
        if (waitingForPassword) {
            err.type(15);
        }
        MsgList.addElement(err);
    } // end sendMessage

    private void printToNativeConsole(String str) {
        if (DominoStarter.isResetNoteslog()) {
            ResetNotesLogFile();
        }
        int startct = str.indexOf("<ct ", 0);
        if (startct == -1) { //no match
            NativeConsoleOutput_pr.println(str);
        } else {
            int endct = str.indexOf("</ct>", startct);
            // Strips the <ct ...> wrapper before writing to the log. If there is no "</ct>", the
            // rest of the line after the opening tag is written.
            int stopct = str.indexOf(">", startct) + 1;
            if (endct == -1) {
                NativeConsoleOutput_pr.println(str.substring(stopct));
            } else {
                NativeConsoleOutput_pr.println(str.substring(stopct, endct));
            }
        }
        NativeConsoleOutput_pr.flush();

    }

   private void setReader() {
      String os = System.getProperty("os.name");
      // On these systems the default encoding is used. All other systems force UTF-8.
      if (os.equals("OS/390") || os.equals("z/OS") ) {
          // OS/390 and z/OS use the default file.encoding
          iInput = new BufferedReader((new InputStreamReader(is)));
      } else {
	  try {
              // All other platforms use UTF8 encoding
              iInput = new BufferedReader((new InputStreamReader(is, "UTF8")));
          } catch (UnsupportedEncodingException t) {
	      System.out.println("DominoInputReader::" + t.getMessage());
          }
      }

        // Mirror output to noteslog/notes.log when the native console is running
        if (DominoStarter.isDominoNativeConsoleRunning()) {
          synchronized (DominoInputReader.class) {
            try {
                NativeConsoleOutput = new File("noteslog/notes.log");
                if (!NativeConsoleOutput.exists()) {
                    NativeConsoleOutput.createNewFile();
                }
                // The output and error readers share these fields, so the stream opened before is
                // closed first.
                if (NativeConsoleOutput_os != null) {
                    NativeConsoleOutput_os.close();
                }
                NativeConsoleOutput_os = new FileOutputStream("noteslog/notes.log", true);
                NativeConsoleOutput_pr = new PrintWriter(new OutputStreamWriter(NativeConsoleOutput_os));
            } catch (Exception t) {
                System.out.println("DominoInputReader::" + t.getMessage());
            }
          }
        }

    }

    public void run() {
        boolean abnormal_exit = false;
        String linestr = null;

        // Now read output from domino
        setReader();

        // Heartbeat lines are skipped. Every other line is split so that each <ct>...</ct> block
        // reaches sendMessage on its own.
        while (!stopflag) {
            try {
                linestr = iInput.readLine();
                if (linestr == null) {
                    stopflag = true;
                } else {
                    if (linestr.length() == 0) {
                        linestr = linestr + "\n";
                    }

                    if (linestr.startsWith("<serverheartbeat") || linestr.startsWith("show heartbeat")) {
                        continue;
                    }

                    /*
                     * Display input string from Domino correctly.
                     * 1. Put first part of linestr from start of linestr up to first "<ct " in buffer
                     * 2. From that index, look for following "</ct>" - If found that index goes to the index
                     *      After </ct>, mark that substring to put in buffer - do that substring until
                     *      all unparsed xml is in buffer.
                     */
                    int startct = 0;
                    int stopct = 0;
                    int startpos = 0;

                    // 1. If found put first string in buffer
                    startct = linestr.indexOf("<ct ", startpos);
                    // If nothing, send the line as it is
                    if (startct == -1) { //no match
                        sendMessage(linestr);
                    } else {
                        // Put up to first "<ct " first
                        if (startct != 0) {
                            sendMessage(linestr.substring(0, startct));
                        }
                        // There is a block that needs to go all in <--> pairs
                        // Find End Pair
                        while (true) {
                            // Each message runs from a "<ct " position through its "</ct>". If
                            // there is no closing tag, the rest of the line goes as one message.
                            // For "ab<ct x>1</ct><ct y>2</ct>" the messages are "ab", "<ct
                            // x>1</ct>" and "<ct y>2</ct>".
                            stopct = linestr.indexOf("</ct>", startct);
                            if (stopct == -1) { //no match
                                sendMessage(linestr.substring(startct));
                                break;
                            } else {
                                startpos = stopct + "</ct>".length();
                                sendMessage(linestr.substring(startct, startpos));
                                if (startpos == linestr.length()) {
                                    break; // skip to read again
                                }
                                // Text between a "</ct>" and the next "<ct " is carried into the
                                // next message, not sent separately.
                                startct = startpos;
                            }
                        } // end-while startct
                    }
                } // end-if - read more
            } catch (IOException e) {
                if (e instanceof InterruptedIOException) {
                    ; // we interrupt the thread, basically will not get here
                } else if (e instanceof CharConversionException) {
                    try {
                        iInput = null;
                        System.out.println("DominoInputReader::CharConversionException: " + e.getMessage());
                        System.out.println(DominoController.getRes().getString("msgErrorCharConversion"));
                        byte[] bytes = new byte[1024];
                        int index = 0;
                        while (true) {
                            // Bytes are collected until CR or LF, and the dump is flushed whenever
                            // the 1024-byte buffer fills. The loop also ends at end of stream.
                            int c = is.read();
                            if (c == -1)
                                break;
                            bytes[index++] = (byte) c;
                            if (bytes[index - 1] == 0x0a || bytes[index - 1] == 0x0d)
                                break;
                            if (index == bytes.length) {
                                // buffer is full, print it and keep reading so we get the complete sequence in
                                // front of us
                                printHexBytes(bytes, index);
                                index = 0;
                            }
                        }
                        printHexBytes(bytes, index);

                        setReader();
                    } catch (IOException ex) {
                        System.out.println(DominoController.getRes().getString("msgUnrecoverableError"));
                        abnormal_exit = true;
                        stopflag = true;
                    }
                } else {
                    abnormal_exit = true;
                    stopflag = true;
                }
            }
        }
        // before I get closed I'll have to close iInput, Domino has closed already
        try {
            iInput.close();
            if (DominoStarter.isDominoNativeConsoleRunning()) {
                NativeConsoleOutput_os.close();
            }
        } catch (IOException e) {
        }

        if (abnormal_exit) {
            System.out.println("Domino exited abnormally, please make sure you kill domino and restart");
            // notify other threads that Domino.exe has terminated unexpectedly
            stopOtherDominoThreads(this);
        }
    }

    public static void printHexBytes(byte[] bytes, int index) {
        for (int i = 0; i < index; i++) {
            // Two digits per byte, so 0x80 prints as 80 and 0x0a as 0a.
            int v = bytes[i] & 0xff;
            if (v < 0x10)
                System.out.print("0");
            System.out.print(Integer.toHexString(v));
        }
        System.out.println();
    }

    /**
     * When Domino.exe terminated, use this call to notify other threads.
     * Currently DominoErrorReader and DominoWriter need to care about this.
     */
    public static void stopOtherDominoThreads( Thread currentThread ) {
        // Only threads in the caller's group are considered, and only error readers and writers
        // are stopped. A SecurityException from any access check abandons the rest of the loop.
        ThreadGroup thg = currentThread.getThreadGroup();
        try {
                thg.checkAccess();
                // activeCount is only an estimate. enumerate fills at most the array length, and
                // the loop uses its returned count.
                Thread threads[] = new Thread[ thg.activeCount() ];
                int count = thg.enumerate(threads, false);
                for ( int i = 0; i < count; i++) {
                    if ( threads[i] != currentThread ) {
                        threads[i].checkAccess();
                        // stop the other threads when Domino.exe terminated unexpectedly
                    	if ( threads[i] instanceof DominoErrorReader )
                    	    ((DominoErrorReader) threads[i] ).setstop();
                    	else if ( threads[i] instanceof DominoWriter )
                    	    ((DominoWriter) threads[i]).setstop();
                    }
                }
        } catch (SecurityException e) {
            System.out.println( "No Permission to stop thread " + thg.getName() );
        }

    }

}
