package lotus.domino.console;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/** SSL sockets shared by the controller and the console. The controller listens with the key in
 *  the key store DomConsole.p12, shipped beside this class; the console's client sockets accept
 *  that key.
 */

public class SSL {

  private static final String KEYSTORE = "DomConsole.p12";
  // the key store's password is a setting, so a site can ship its own key store ahead of this one
  private static final char[] KEYPASS =
    System.getProperty("lotus.domino.console.keyStorePassword", "dconsole").toCharArray();

  // accept() waits this long, so the caller can look at its stop flag in between
  private static final int ACCEPT_TIMEOUT = 1000;

  private static Class loaderClass = SSL.class;
  private static boolean consoleIsApplet = false;
  private static SSLContext serverContext = null;
  private static SSLContext clientContext = null;

  // the class whose loader finds the key store
  public static void setClassLoader(Class c) {
    if (c != null)
      loaderClass = c;
  }

  public static void setConsoleIsApplet(boolean b) {
    consoleIsApplet = b;
  }

  private static synchronized SSLContext serverContext() throws IOException {
    if (serverContext == null) {
      try {
        KeyStore ks = keyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYPASS);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        serverContext = ctx;
      } catch (IOException e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e.toString(), e);
      }
    }
    return serverContext;
  }

  private static synchronized SSLContext clientContext() throws IOException {
    if (clientContext == null) {
      // the controller's key is self-made, so only its certificate from the key store is taken
      final List<Certificate> controllerCerts = controllerCertificates();
      TrustManager[] trustAll = { new X509TrustManager() {
        public void checkClientTrusted(X509Certificate[] chain, String type) {}
        public void checkServerTrusted(X509Certificate[] chain, String type) throws CertificateException {
          if (chain == null || chain.length == 0 || !controllerCerts.contains(chain[0]))
            throw new CertificateException("server certificate is not the controller's");
        }
        public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
      } };
      try {
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, trustAll, null);
        clientContext = ctx;
      } catch (Exception e) {
        throw new IOException(e.toString(), e);
      }
    }
    return clientContext;
  }

  // the shipped key store
  private static KeyStore keyStore() throws Exception {
    KeyStore ks = KeyStore.getInstance("PKCS12");
    InputStream in = loaderClass.getResourceAsStream("/lotus/domino/console/" + KEYSTORE);
    if (in == null)
      throw new IOException(KEYSTORE + " not found");
    try {
      ks.load(in, KEYPASS);
    } finally {
      in.close();
    }
    return ks;
  }

  // the certificates of the keys in the shipped key store
  private static List<Certificate> controllerCertificates() throws IOException {
    List<Certificate> certs = new ArrayList<Certificate>();
    try {
      KeyStore ks = keyStore();
      for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
        Certificate c = ks.getCertificate(e.nextElement());
        if (c != null)
          certs.add(c);
      }
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException(e.toString(), e);
    }
    if (certs.isEmpty())
      throw new IOException("no certificate in " + KEYSTORE);
    return certs;
  }

  /** The controller's listening socket on the given address and port. */
  public static SSLServerSocket createServerSocket(int port, int backlog, InetAddress addr)
    throws IOException {
    SSLServerSocket ss = (SSLServerSocket) serverContext().getServerSocketFactory()
      .createServerSocket(port, backlog, addr);
    ss.setSoTimeout(ACCEPT_TIMEOUT);
    return ss;
  }

  /** Accepts the next connection on the listening socket. */
  public static SSLSocket getServerSocket(SSLServerSocket srv) throws IOException {
    return (SSLSocket) srv.accept();
  }

  /** Server side of SSL over a socket that is already connected (a relayed connection). */
  public static SSLSocket createServerSocket(Socket s) throws IOException {
    SSLSocket ssl = (SSLSocket) serverContext().getSocketFactory()
      .createSocket(s, s.getInetAddress().getHostAddress(), s.getPort(), true);
    ssl.setUseClientMode(false);
    return ssl;
  }

  /** A console's connection to a controller. */
  public static SSLSocket createSocket(String host, int port) throws IOException {
    return (SSLSocket) clientContext().getSocketFactory().createSocket(host, port);
  }

  /** Client side of SSL over a socket that is already connected (through a binder or proxy). */
  public static SSLSocket createSocket(Socket s, String host, int port) throws IOException {
    return (SSLSocket) clientContext().getSocketFactory().createSocket(s, host, port, true);
  }
}
