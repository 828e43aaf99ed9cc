package lotus.notes.addins.ispy.net.portcheck;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks an HTTP service, plain or over SSL: a GET of the probe's path must be answered
 * with an HTTP status line. Through a proxy, the connection goes to the proxy; the plain
 * request then names the target, and the SSL form first opens a CONNECT tunnel to it.
**/
public abstract class HTTPPortCheck extends PortCheck {

    private String path = "/";
    private InetAddress proxy = null;
    private int dest_port;

    protected HTTPPortCheck(String service, int port, boolean ssl) {
        super(service, port, ssl);
        dest_port = port;
    }

    public void setPath(String path) {
        this.path = (path == null || path.trim().length() == 0) ? "/" : path.trim();
        if(!this.path.startsWith("/")) {
            this.path = "/" + this.path;
        }
    }

    /**
     * Sends the request through the proxy; the port set so far becomes the target's port.
    **/
    public void setProxy(InetAddress proxy, int proxy_port) {
        this.proxy = proxy;
        dest_port = getPort();
        setPort(proxy_port);
    }

    public InetAddress getProxy() {
        return proxy;
    }

    public void setDestPort(int port) {
        dest_port = port;
    }

    @Override
    protected InetSocketAddress getConnectAddress(InetAddress target) {
        return proxy != null ? new InetSocketAddress(proxy, getPort()) : super.getConnectAddress(target);
    }

    @Override
    protected Socket startSession(Socket socket, InetAddress target) throws IOException {
        if(ssl && proxy != null) {
            InputStream in = socket.getInputStream();
            send(socket.getOutputStream(), "CONNECT " + target.getHostName() + ":" + dest_port + " HTTP/1.0\r\n");
            String status = readLine(in);
            if(status == null || !status.matches("HTTP/\\S+ 2\\d\\d.*")) {
                throw new IOException("proxy refused the tunnel: " + status);
            }
            // skip the rest of the proxy's answer
            for(String line = readLine(in); line != null && line.length() > 0; line = readLine(in)) {
            }
        }
        return super.startSession(socket, target);
    }

    @Override
    protected boolean converse(InputStream in, OutputStream out, InetAddress target) throws IOException {
        String host = target.getHostName() + ":" + (proxy != null ? dest_port : getPort());
        String request_target = (proxy != null && !ssl) ? "http://" + host + path : path;
        send(out, "GET " + request_target + " HTTP/1.0\r\nHost: " + host + "\r\nConnection: close\r\n");
        String status = readLine(in);
        return status != null && status.startsWith("HTTP/");
    }

} // END HTTPPortCheck
