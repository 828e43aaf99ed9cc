/*
 * STAND-IN for the remote object server (the server program's IIOP task) that lotus.domino.cso talks to.
 * The real host is a server program that is not here. This stand-in serves /diiop_ior.txt over HTTP on
 * 127.0.0.1 and the IObjectServer behind that IOR over IIOP, built from the same IDL as lotus.domino.corba
 * (src/main/idl/lotus.idl). It keeps its databases and documents in memory; its settings file names the
 * users with their passwords and the databases (see diiop-standin.properties). Operations that the
 * servants below do not implement throw the CORBA NO_IMPLEMENT exception.
 */
package diiop;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import com.sun.net.httpserver.HttpServer;

import lotus.domino.corba.IObjectServerOperations;
import lotus.domino.corba.IObjectServerPOATie;
import lotus.domino.corba.ProtocolVersion;
import lotus.domino.corba.SessionData;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * The stand-in object server: start(settings) brings up the ORB and the HTTP server; stop() ends both.
 * Run it with: java diiop.ObjectServer [settings file] (default: stubs/diiop-standin.properties).
 */
public class ObjectServer {

	final Properties settings;
	final Store store;
	private ORB orb;
	private POA poa;
	private HttpServer http;
	private String ior;

	public ObjectServer(Properties settings) {
		this.settings = settings;
		this.store = new Store(settings);
	}

	/** Starts IIOP and HTTP on 127.0.0.1; returns the host:port the IOR is served at. */
	public String start() throws Exception {
		Properties props = new Properties();
		props.put("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
		props.put("com.sun.corba.ee.ORBServerPort", settings.getProperty("iiop.port", "0"));
		orb = new lotus.priv.CORBA.iiop.ORB((String[]) null, props);
		poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
		poa.the_POAManager().activate();
		ior = orb.object_to_string(ref(new IObjectServerPOATie(ops(IObjectServerOperations.class, new Server()))));

		http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(settings.getProperty("http.port", "0"))), 0);
		http.createContext("/diiop_ior.txt", exchange -> {
			byte[] body = (ior + "\n").getBytes(StandardCharsets.ISO_8859_1);
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
		return "127.0.0.1:" + http.getAddress().getPort();
	}

	public String getIOR() {
		return ior;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
		if (orb != null) {
			orb.shutdown(false);
			orb.destroy();
		}
	}

	//---------------------------------------------------------------------

	/** Activates a servant and returns its object reference. */
	org.omg.CORBA.Object ref(Servant servant) {
		try {
			return poa.servant_to_reference(servant);
		} catch (Exception e) {
			throw new org.omg.CORBA.INTERNAL(e.toString());
		}
	}

	/** The servant behind an object reference of this server. */
	Servant servantOf(org.omg.CORBA.Object ref) {
		try {
			return poa.reference_to_servant(ref);
		} catch (Exception e) {
			throw new org.omg.CORBA.BAD_PARAM(e.toString());
		}
	}

	/**
	 * The operations of an IDL interface, served by the public methods of impl with the same name and
	 * parameters; every other operation throws NO_IMPLEMENT.
	 */
	static <T> T ops(Class<T> operations, Object impl) {
		InvocationHandler handler = (proxy, method, args) -> {
			Method m;
			try {
				m = impl.getClass().getMethod(method.getName(), method.getParameterTypes());
			} catch (NoSuchMethodException e) {
				if (method.getDeclaringClass() == Object.class) {
					return method.invoke(impl, args);
				}
				throw new NO_IMPLEMENT(operations.getSimpleName() + "." + method.getName());
			}
			try {
				return m.invoke(impl, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		};
		return operations.cast(Proxy.newProxyInstance(operations.getClassLoader(), new Class<?>[] { operations }, handler));
	}

	/** The entry object: opens sessions for the users of the settings. */
	public class Server {
		public SessionData createSession(ProtocolVersion server, ProtocolVersion client, String user, String password)
				throws lotus.domino.NotesException {
			String expected = store.passwordOf(user);
			if (expected == null || !expected.equals(password)) {
				throw new lotus.domino.NotesException(4062, "Invalid user name or password: " + user);
			}
			return new Servants(ObjectServer.this).openSession(user, client);
		}
	}

	//---------------------------------------------------------------------

	static Properties loadSettings(String file) throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		return p;
	}

	public static void main(String[] args) throws Exception {
		ObjectServer server = new ObjectServer(loadSettings(args.length > 0 ? args[0] : "stubs/diiop-standin.properties"));
		String host = server.start();
		System.out.println("Object server stand-in: http://" + host + "/diiop_ior.txt");
		Thread.currentThread().join();
	}
}
