package lotus.notes.addins.ispy.net.portcheck;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

/**
 * Checks an LDAP service: an anonymous bind request must be answered with a bind response.
**/
public class LDAPCheck extends PortCheck {

    // BER: message 1, bind request, version 3, empty name, empty simple password
    private static final byte[] BIND_REQUEST = {0x30, 0x0c, 0x02, 0x01, 0x01, 0x60, 0x07, 0x02, 0x01, 0x03, 0x04, 0x00, (byte)0x80, 0x00};
    // BER: message 2, unbind request
    private static final byte[] UNBIND_REQUEST = {0x30, 0x05, 0x02, 0x01, 0x02, 0x42, 0x00};
    private static final int BIND_RESPONSE = 0x61;

    public LDAPCheck() {
        super("LDAP", 389);
    }

    @Override
    protected boolean converse(InputStream in, OutputStream out, InetAddress target) throws IOException {
        return bind(in, out);
    }

    static boolean bind(InputStream in, OutputStream out) throws IOException {
        out.write(BIND_REQUEST);
        out.flush();
        if(in.read() != 0x30) {
            return false;
        }
        // skip the long form of the message length
        int length = in.read();
        if(length > 0x80) {
            in.skipNBytes(length - 0x80);
        }
        // skip the message id
        if(in.read() != 0x02) {
            return false;
        }
        in.skipNBytes(in.read());
        boolean answered = in.read() == BIND_RESPONSE;
        if(answered) {
            out.write(UNBIND_REQUEST);
            out.flush();
        }
        return answered;
    }

} // END LDAPCheck
