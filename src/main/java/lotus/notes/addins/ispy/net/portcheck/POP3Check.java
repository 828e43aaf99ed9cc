package lotus.notes.addins.ispy.net.portcheck;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

/**
 * Checks a POP3 service: its greeting is +OK.
**/
public class POP3Check extends PortCheck {

    public POP3Check() {
        super("POP3", 110);
    }

    @Override
    protected boolean converse(InputStream in, OutputStream out, InetAddress target) throws IOException {
        return greet(in, out, new String[] {"+OK"}, "QUIT");
    }

} // END POP3Check
