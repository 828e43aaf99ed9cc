package lotus.notes.addins.ispy;

import lotus.domino.Document;
import lotus.domino.NotesException;

/**
 * The SSL authentication that this server's record allows for each protocol: anonymous,
 * name and password, client certificate. Index 0 HTTP, 1 IMAP, 2 LDAP, 3 POP3, 4 NNTP, 5 SMTP.
**/
public class SSLData {

    private static final String[] PROTOCOLS = {"HTTP", "IMAP", "LDAP", "POP3", "NNTP", "SMTP"};

    private boolean[] anon = new boolean[PROTOCOLS.length];
    private boolean[] name_pass = new boolean[PROTOCOLS.length];
    private boolean[] client_cert = new boolean[PROTOCOLS.length];

    public SSLData(Document settings, int debug) throws NotesException {
        for(int i = 0; i < PROTOCOLS.length; i++) {
            anon[i] = settings.getItemValueInteger(PROTOCOLS[i] + "_SSLAnonymous") > 0;
            name_pass[i] = settings.getItemValueInteger(PROTOCOLS[i] + "_SSLNP") > 0;
            client_cert[i] = settings.getItemValueInteger(PROTOCOLS[i] + "_SSLCert") > 0;
        }
    }

    public boolean getAnon(int idx) {
        return anon[idx];
    }

    public boolean getNamePass(int idx) {
        return name_pass[idx];
    }

    public boolean getClientCert(int idx) {
        return client_cert[idx];
    }

    public void dump() {
        for(int i = 0; i < PROTOCOLS.length; i++) {
            System.out.println("ISpy: SSL " + PROTOCOLS[i] + " anonymous=" + anon[i] + " name&password=" + name_pass[i] +
                               " certificate=" + client_cert[i]);
        }
    }

} // END SSLData
