package lotus.notes.addins.ispy.net.portcheck;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.BitSet;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import lotus.notes.addins.ispy.SSLData;

/**
 * One service to probe on a host: it opens a TCP connection to the service's port, speaks
 * just enough of the protocol to see the service answer, closes the connection and times it.
 * The templates in HostCheck.PORTCHECKHASHTABLE are cloned for each host.
 *
 * The SSL forms speak the protocol over TLS (the JDK's SSL sockets), laid over the TCP
 * connection. A probe measures whether and how fast the service answers and sends no
 * credentials, so the server's certificate is taken as it is.
**/
public abstract class PortCheck implements Cloneable {

    private final String service;
    private int port;
    protected final boolean ssl;
    private volatile Socket current = null;
    private static SSLSocketFactory ssl_factory = null;

    // What the target server allows on its SSL port (from its server record)
    protected boolean client = false;
    protected boolean namePass = false;
    protected boolean anonymous = false;
    protected SSLData sslData = null;
    protected int debug = 0;

    // Which SSL authentication the probe settings choose for this protocol
    protected boolean useAnonymous = false;
    protected boolean useNamePass = false;
    protected boolean useClientCert = false;

    protected PortCheck(String service, int port) {
        this(service, port, false);
    }

    protected PortCheck(String service, int port, boolean ssl) {
        this.service = service;
        this.port = port;
        this.ssl = ssl;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        }
        catch(CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    public String getServiceAbbreviation() {
        return service;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setClient(boolean client) {
        this.client = client;
    }

    public void setNamePass(boolean namePass) {
        this.namePass = namePass;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setSSLData(SSLData sslData) {
        this.sslData = sslData;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public void setSSLAuthOptions(boolean anonymous, boolean namePass, boolean clientCert) {
        useAnonymous = anonymous;
        useNamePass = namePass;
        useClientCert = clientCert;
    }

    /**
     * Where the TCP connection goes: the service on the target, unless a proxy is used.
    **/
    protected InetSocketAddress getConnectAddress(InetAddress target) {
        return new InetSocketAddress(target, port);
    }

    /**
     * The socket the protocol is spoken over; the SSL forms lay TLS over the connection.
    **/
    protected Socket startSession(Socket socket, InetAddress target) throws IOException {
        if(!ssl) {
            return socket;
        }
        if(debug > 1) {
            System.out.println("ISpy: " + service + " SSL options anonymous=" + useAnonymous + "/" + anonymous +
                               " name&password=" + useNamePass + "/" + namePass + " certificate=" + useClientCert + "/" + client);
        }
        SSLSocket session = (SSLSocket)getSSLFactory().createSocket(socket, target.getHostName(), port, true);
        session.startHandshake();
        return session;
    }

    private static synchronized SSLSocketFactory getSSLFactory() throws IOException {
        if(ssl_factory == null) {
            TrustManager[] accept_all = {new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String auth_type) {}
                public void checkServerTrusted(X509Certificate[] chain, String auth_type) {}
                public X509Certificate[] getAcceptedIssuers() {return new X509Certificate[0];}
            }};
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, accept_all, null);
                ssl_factory = context.getSocketFactory();
            }
            catch(GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return ssl_factory;
    }

    /**
     * Speaks just enough of the protocol to see the service answer.
     *
     * @return true when the service answered as it should
    **/
    protected abstract boolean converse(InputStream in, OutputStream out, InetAddress target) throws IOException;

    /**
     * Runs the check once against the target.
     *
     * @param  connectTimeout  milliseconds to wait for the connection
     * @param  readTimeout     milliseconds to wait for each answer
    **/
    public PortCheckEvent check(InetAddress target, int connectTimeout, int readTimeout) {
        PortCheckEvent event = new PortCheckEvent(this);
        BitSet bits = event.status.bitset;
        Socket socket = new Socket();
        current = socket;
        bits.set(PortCheckStatus.STARTED);
        try {
            event.openMillis = System.currentTimeMillis();
            socket.connect(getConnectAddress(target), connectTimeout);
            socket.setSoTimeout(readTimeout);
            bits.set(PortCheckStatus.CONNECTED);
            Socket session = startSession(socket, target);
            if(converse(session.getInputStream(), session.getOutputStream(), target)) {
                bits.set(PortCheckStatus.ANSWERED);
            }
            session.close();
            event.closeMillis = System.currentTimeMillis();
            bits.set(PortCheckStatus.CLOSED);
        }
        catch(SocketTimeoutException e) {
            bits.set(PortCheckStatus.TIMED_OUT);
            if(debug > 1) {
                System.out.println("ISpy: " + service + " check of " + target + ":" + port + " timed out");
            }
        }
        catch(IOException e) {
            if(debug > 1) {
                System.out.println("ISpy: " + service + " check of " + target + ":" + port + " failed: " + e);
            }
        }
        finally {
            current = null;
            try {socket.close();} catch(IOException e) {}
        }
        return event;
    }

    /**
     * Ends a running check by closing its connection.
    **/
    void abort() {
        Socket socket = current;
        if(socket != null) {
            try {socket.close();} catch(IOException e) {}
        }
    }

    /**
     * Reads one reply line (without its line end); null at the end of the stream.
    **/
    protected static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while((c = in.read()) != -1 && c != '\n') {
            if(c != '\r') {
                line.append((char)c);
            }
        }
        return (c == -1 && line.length() == 0) ? null : line.toString();
    }

    protected static void send(OutputStream out, String line) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /**
     * The dialogue of the line protocols: the greeting must start with one of the answers,
     * then the session is ended with the quit command.
    **/
    protected static boolean greet(InputStream in, OutputStream out, String[] answers, String quit) throws IOException {
        String greeting = readLine(in);
        boolean answered = false;
        for(int i = 0; greeting != null && i < answers.length; i++) {
            answered |= greeting.startsWith(answers[i]);
        }
        if(answered) {
            send(out, quit);
        }
        return answered;
    }

} // END PortCheck
