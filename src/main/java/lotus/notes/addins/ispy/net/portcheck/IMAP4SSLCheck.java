package lotus.notes.addins.ispy.net.portcheck;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

/**
 * Checks an IMAP4 service over SSL: its greeting is an untagged OK or PREAUTH.
**/
public class IMAP4SSLCheck extends PortCheck {

    public IMAP4SSLCheck() {
        super("IMAPSSL", 993, true);
    }

    @Override
    protected boolean converse(InputStream in, OutputStream out, InetAddress target) throws IOException {
        return greet(in, out, new String[] {"* OK", "* PREAUTH"}, "A1 LOGOUT");
    }

} // END IMAP4SSLCheck
