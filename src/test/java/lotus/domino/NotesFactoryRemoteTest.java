package lotus.domino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.function.Executable;

import com.sun.net.httpserver.HttpServer;

/**
 * The client side of a remote session before any server object is reached: the IOR fetched from
 * http://host/diiop_ior.txt and cached per host, the caller's arguments and credentials used for
 * that fetch, and the check of the IOR text.
 */
@Timeout(30)
class NotesFactoryRemoteTest {

	private static final String IOR = "IOR:000000000000000100000000";

	private HttpServer server;
	private String host;
	private final AtomicInteger requests = new AtomicInteger();
	private final AtomicReference<String> auth = new AtomicReference<>();

	@BeforeEach
	void startHttp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/diiop_ior.txt", ex -> {
			requests.incrementAndGet();
			auth.set(ex.getRequestHeaders().getFirst("Authorization"));
			byte[] body = ("<html>\n" + IOR + "\n").getBytes(StandardCharsets.ISO_8859_1);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		host = "127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterEach
	void stopHttp() {
		server.stop(0);
	}

	private static int id(Executable call) {
		return assertThrows(NotesException.class, call).id;
	}

	@Test
	void theIorIsTheFirstIorLineAndIsCachedPerHost() throws NotesException {
		assertEquals(IOR, NotesFactory.getIOR(host));
		assertEquals(IOR, NotesFactory.getIOR(host));
		assertEquals(1, requests.get());
	}

	@Test
	void createSessionFetchesWithTheCallersCredentialsAndArguments() throws Exception {
		// the fetched IOR names no server object, so the session cannot open (4062) once the IOR is read
		assertEquals(4062, id(() -> NotesFactory.createSession(host, "user", "pw")));
		assertEquals("Basic dXNlcjpwdw==", auth.get());

		// with -HTTPEnableSSLSecurity the fetch starts with a TLS handshake record (0x16)
		try (ServerSocket tls = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			AtomicInteger first = new AtomicInteger(-1);
			Thread peer = new Thread(() -> {
				try (Socket s = tls.accept()) {
					first.set(s.getInputStream().read());
				} catch (IOException e) {
					// the test fails on the value
				}
			});
			peer.start();
			String sslHost = "127.0.0.1:" + tls.getLocalPort();
			assertEquals(4457, id(() -> NotesFactory.createSession(sslHost, new String[] { "-HTTPEnableSSLSecurity" }, "user", "pw")));
			peer.join(10000);
			assertEquals(0x16, first.get());
		}
	}

	@Test
	void anIorMustStartWithIor() {
		assertEquals(4456, id(() -> NotesFactory.createSessionWithIOR("not an IOR", "user", "pw")));
	}
}
