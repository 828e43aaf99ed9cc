package lotus.notes.addins.ispy.net.portcheck;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

/**
 * Checks a POP3 service over SSL: its greeting is +OK.
**/
public class POP3SSLCheck extends PortCheck {

    public POP3SSLCheck() {
        super("POP3SSL", 995, true);
    }

    @Override
    protected boolean converse(InputStream in, OutputStream out, InetAddress target) throws IOException {
        return greet(in, out, new String[] {"+OK"}, "QUIT");
    }

} // END POP3SSLCheck
