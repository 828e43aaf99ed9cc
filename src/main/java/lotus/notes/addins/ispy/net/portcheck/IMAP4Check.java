package lotus.notes.addins.ispy.net.portcheck;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

/**
 * Checks an IMAP4 service: its greeting is an untagged OK or PREAUTH.
**/
public class IMAP4Check extends PortCheck {

    public IMAP4Check() {
        super("IMAP", 143);
    }

    @Override
    protected boolean converse(InputStream in, OutputStream out, InetAddress target) throws IOException {
        return greet(in, out, new String[] {"* OK", "* PREAUTH"}, "A1 LOGOUT");
    }

} // END IMAP4Check
