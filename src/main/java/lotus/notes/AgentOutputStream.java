package lotus.notes;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public
class AgentOutputStream extends OutputStream {
  private long javaDoc;
  private int msg;

  static final int JA_CMSG_MSGBOX		= 1; // NOT USED
  static final int JA_CMSG_PRINT		= 2; // Output to server
  static final int JA_CMSG_ERROR		= 3; // Output to server

  private static boolean init_called = false;

  // Package-private constructor.
  // Use the static methods init() / getAgentOutput().
  
  AgentOutputStream(long javaDoc, int msg) {
    this.javaDoc = javaDoc;
    this.msg = msg;
  }


  // Native method that hands the given bytes to the server side:
  private native void writeBytes(long javaDoc, int msg, byte abyte0[], int i, int j)
    throws IOException;

  // Output the data to the server:
  public synchronized void write(int i) throws IOException {
    byte buf[] = new byte[1];
    buf[0] = (byte) i;
    writeBytes(this.javaDoc, this.msg, buf, 0, 1);
  }
  public synchronized void write(byte buf[]) throws IOException {
    writeBytes(this.javaDoc, this.msg, buf, 0, buf.length);
  }
  public synchronized void write(byte buf[], int offset, int length) throws IOException {
    writeBytes(this.javaDoc, this.msg, buf, offset, length);
  }


  // For agent output, System.out/err are replaced by instances of the above class,
  // so that they buffer their bytes and output them to the server whenever a flush is done:
  public static void init() {
    // Temporarily change the encoding to UTF8 so that System.out/err respect this
    // encoding, then restore it to its existing value.
    String initial_encoding = System.getProperty("file.encoding");
    try {
      System.getProperties().put("file.encoding", "UTF8"); // Necessary to force UTF8.
      // Agent output written to System.out/err should be forced into UTF-8 by the use of the property value above.
      AgentOutputStream outS_agent = new AgentOutputStream(0, AgentOutputStream.JA_CMSG_PRINT );
      AgentOutputStream errS_agent = new AgentOutputStream(0, AgentOutputStream.JA_CMSG_ERROR );
      // Replace System.out/err with these buffered streams:
      System.setOut( new PrintStream( new BufferedOutputStream(outS_agent, 1024), true ) );
      System.setErr( new PrintStream( new BufferedOutputStream(errS_agent, 1024), true ) );
    }
    catch (Throwable ex) { System.err.println("Exception in AgentOutputStream.init(): "+ex); ex.printStackTrace(System.err); }
    System.getProperties().put("file.encoding", initial_encoding);
    init_called = true;
  }

  // Returns an auto-flushing writer for agent output:
  static PrintWriter getAgentOutput(boolean bUseBuffering, long javaDoc) {
    OutputStreamWriter outWrtr;
    // If initialization performed with AgentOutputStream, then use UTF-8 output:
    if (init_called) {         
      OutputStream os;
      // Use buffered writes only if requested to:
      if (bUseBuffering && javaDoc!=0) { 
        os = new AgentOutputStream(javaDoc, AgentOutputStream.JA_CMSG_PRINT);
        os = new BufferedOutputStream(os, 1024);
      }
      // or if we are unable to perform buffered writes to the server side doc:
      else os = System.out;
      // Output to the output stream, converting to UTF-8.
      // If UTF-8 not supported, then use default encoding:
      try   { outWrtr = new OutputStreamWriter(os, "UTF8"); }
      catch (UnsupportedEncodingException x) { outWrtr = new OutputStreamWriter(os); }
    } else {
      // If no AgentOutputStream initialization has been performed, just use
      // System.out and the (hopefully UTF-8) default encoding:
      outWrtr = new OutputStreamWriter(System.out);
    }
    return new PrintWriter(outWrtr, true);
  }
}
