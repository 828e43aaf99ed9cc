package lotus.notes.addins.ispy.net.portcheck;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

/**
 * Checks an LDAP service over SSL, as LDAPCheck does.
**/
public class LDAPSSLCheck extends PortCheck {

    public LDAPSSLCheck() {
        super("LDAPSSL", 636, true);
    }

    @Override
    protected boolean converse(InputStream in, OutputStream out, InetAddress target) throws IOException {
        return LDAPCheck.bind(in, out);
    }

} // END LDAPSSLCheck
