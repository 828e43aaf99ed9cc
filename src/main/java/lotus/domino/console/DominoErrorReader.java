package lotus.domino.console;

import java.io.BufferedReader;
import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;

/**
 * Reads Domino's error stream line by line and queues each line as a message with code 999. It
 * stops at end of stream, on setstop, or on an unrecoverable read error.
 */
class DominoErrorReader extends Thread {
    private BufferedReader eInput; // errors from Domino
    private DominoMsgList MsgList;
    private String line_sep = "\n";
    private InputStream is = null;
    private volatile boolean stopflag = false;

    public DominoErrorReader(DominoMsgList ml, InputStream is) {
        this.is = is;
        MsgList = ml;
    }

    public void setstop() {
        stopflag = true;
        interrupt();
    }

    private void setReader() {
        try {
            // All platforms should be using UTF8 encoding
            eInput = new BufferedReader(new InputStreamReader(is, "UTF8"));
        } catch (UnsupportedEncodingException t) {
            System.out.println("DominoErrorReader::" + t.getMessage());
        }
    }

    public void run() {
        boolean abnormal_exit = false;
        String line;

        // Now read output from domino
        setReader();

        while (!stopflag) {
            try {
                line = eInput.readLine();
                if (line == null) {
                    stopflag = true;
                } else {
                    if (line.length() == 0) {
                        // An empty line is turned into a single newline so the console still shows
                        // a blank line.
                        line = line + line_sep;
                    }
                    MsgInfo err = new MsgInfo(999, line);
                    MsgList.addElement(err);
                }
            } catch (IOException e) {
                if (e instanceof InterruptedIOException) {
                    ; // we interrupt the thread, basically will never get here
                } else if (e instanceof CharConversionException) {
                    try {
                        eInput = null;
                        System.out.println("DominoErrorReader::CharConversionException: " + e.getMessage());
                        System.out.println(DominoController.getRes().getString("msgErrorCharConversion"));
                        // After a decoding failure, the rest of the line's raw bytes are read and
                        // dumped as hex, and then a fresh reader is built. The dump stops at end
                        // of line, at end of stream, or when the 1024-byte buffer is full.
                        byte[] bytes = new byte[1024];
                        int index = 0;
                        int b;
                        while (index < bytes.length && (b = is.read()) != -1) {
                            bytes[index] = (byte) b;
                            if (bytes[index] == 0x0a || bytes[index] == 0x0d)
                                break;
                            index++;
                        }
                        DominoInputReader.printHexBytes(bytes, index);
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
        try {
            if (eInput != null)
                eInput.close();
        } catch (IOException ee) {}
        // On an abnormal exit, the sibling reader and writer threads are stopped too.
        if (abnormal_exit) {
            System.out.println("Domino exited abnormally, please make sure you kill domino and restart");
            // notify other threads that Domino.exe has terminated
            // unexpectedly
            DominoInputReader.stopOtherDominoThreads(this);
        }
    }

}
