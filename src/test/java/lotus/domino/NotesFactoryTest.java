package lotus.domino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.function.Executable;

import com.sun.net.httpserver.HttpServer;

/**
 * NotesFactory's choice between the local and the remote implementation. The local one is
 * recognised by its refusal to open a session under a foreign security context (4493), which it
 * checks before its first native call; the remote one by its request for the server's IOR.
 */
class NotesFactoryTest {

	private static int id(Executable call) {
		return assertThrows(NotesException.class, call).id;
	}

	private static int idUnderForeignContext(Executable call) {
		Thread t = Thread.currentThread();
		ClassLoader old = t.getContextClassLoader();
		t.setContextClassLoader(new JavaConnectLoader(old, "context"));
		try {
			return id(call);
		} finally {
			t.setContextClassLoader(old);
		}
	}

	@Test
	void noHostAndNoIorMeansLocal() {
		assertEquals(4493, idUnderForeignContext(() -> NotesFactory.createSession()));
		assertEquals(4493, idUnderForeignContext(() -> NotesFactory.createSession("", "user", "pw")));
		assertEquals(4493, idUnderForeignContext(() -> NotesFactory.createSessionWithIOR(null, (String) null, "pw")));
	}

	@Test
	void credentialsGiveATokenOrAreRefused() {
		assertEquals(4494, id(() -> NotesFactory.createSession((String) null, new Object())));
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, m, args) -> m.getName().equals("getCookies")
						? new Cookie[] { new Cookie("other", "x"), new Cookie(ServletHelper.TOKEN_COOKIE, "token") }
						: null);
		assertEquals(4493, idUnderForeignContext(() -> NotesFactory.createSession((String) null, request)));
	}

	@Test
	@Timeout(20)
	void aHostMeansRemoteWithItsIorFetchedOverHttp() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/diiop_ior.txt", ex -> {
			requests.incrementAndGet();
			byte[] body = "no object reference here\n".getBytes(StandardCharsets.ISO_8859_1);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			String host = "127.0.0.1:" + server.getAddress().getPort();
			assertEquals(4457, id(() -> NotesFactory.createSession(host)));
			assertEquals(1, requests.get());
		} finally {
			server.stop(0);
		}
	}
}
