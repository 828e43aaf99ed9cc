package lotus.priv.CORBA.iiop.ssl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSL connections of the remote (IIOP) client. The keystore named by the property domino.keystore
 * (password domino.kspassword) holds the certificates the client trusts; without one the Java
 * default trust store is used.
 */
public class SSLSecurity {

	/** The port used when the host name carries none. */
	public static final int DEFAULT_PORT = 443;

	private final String keystore;
	private final String kspassword;

	public SSLSecurity(Properties props) {
		keystore = props.getProperty("domino.keystore");
		kspassword = props.getProperty("domino.kspassword");
	}

	/**
	 * Opens an SSL connection to host, given as name or name:port, and completes the handshake.
	 * @param host the host, optionally with ":port".
	 * @param args the ORB arguments of the caller (the keystore settings are taken from the properties).
	 */
	public Socket createSSLSocket(String host, String[] args) throws IOException, GeneralSecurityException {
		String name = host;
		int port = DEFAULT_PORT;
		int colon = host.lastIndexOf(':');
		if (colon > 0 && host.indexOf(']') < colon) {
			name = host.substring(0, colon);
			port = Integer.parseInt(host.substring(colon + 1));
		}
		SSLSocket socket = (SSLSocket) getSocketFactory().createSocket(name, port);
		boolean ok = false;
		try {
			SSLParameters params = socket.getSSLParameters();
			params.setEndpointIdentificationAlgorithm("HTTPS");
			socket.setSSLParameters(params);
			socket.startHandshake();
			ok = true;
		} finally {
			if (!ok) {
				socket.close();
			}
		}
		return socket;
	}

	private SSLSocketFactory getSocketFactory() throws IOException, GeneralSecurityException {
		if (keystore == null || keystore.length() == 0) {
			return (SSLSocketFactory) SSLSocketFactory.getDefault();
		}
		char[] password = kspassword == null ? null : kspassword.toCharArray();
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		InputStream in = new FileInputStream(keystore);
		try {
			ks.load(in, password);
		} finally {
			in.close();
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, tmf.getTrustManagers(), null);
		return context.getSocketFactory();
	}
}
