package lotus.notes.addins.ispy.net.portcheck;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

/**
 * Checks an SMTP service: its greeting has reply code 220.
**/
public class SMTPCheck extends PortCheck {

    public SMTPCheck() {
        super("SMTP", 25);
    }

    @Override
    protected boolean converse(InputStream in, OutputStream out, InetAddress target) throws IOException {
        return greet(in, out, new String[] {"220"}, "QUIT");
    }

} // END SMTPCheck
