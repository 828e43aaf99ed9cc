package lotus.notes.addins.ispy.net.portcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

@Timeout(value = 20, unit = TimeUnit.SECONDS)
class HostCheckTest {

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private final List<ServerSocket> servers = new ArrayList<>();

    @AfterEach
    void closeServers() throws IOException {
        for (ServerSocket server : servers) {
            server.close();
        }
    }

    private ServerSocket listen() throws IOException {
        ServerSocket server = new ServerSocket(0, 1, LOOPBACK);
        servers.add(server);
        return server;
    }

    /** A server that answers each connection once with the reply and records the first line it is sent. */
    private ServerSocket answering(byte[] reply, StringBuffer received) throws IOException {
        ServerSocket server = listen();
        Thread thread = new Thread(() -> {
            try (Socket client = server.accept()) {
                OutputStream out = client.getOutputStream();
                if (received == null) {
                    out.write(reply);
                    out.flush();
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                String line = in.readLine();
                if (received != null) {
                    received.append(line);
                    out.write(reply);
                    out.flush();
                }
                in.readLine();
            } catch (IOException e) {
                // the check closed the connection
            }
        });
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    private static PortCheck template(String service, int port) {
        PortCheck check = (PortCheck) ((PortCheck) HostCheck.PORTCHECKHASHTABLE.get(service)).clone();
        check.setPort(port);
        return check;
    }

    private static BitSet bits(HostCheckEvent result, String service) {
        for (Enumeration e = result.elements(); e.hasMoreElements(); ) {
            PortCheckEvent event = (PortCheckEvent) e.nextElement();
            if (((PortCheck) event.getSource()).getServiceAbbreviation().equals(service)) {
                return event.status.bitset;
            }
        }
        throw new AssertionError("no result for " + service);
    }

    private static boolean responded(BitSet bits) {
        return bits.get(PortCheckStatus.CONNECTED) && bits.get(PortCheckStatus.ANSWERED) && bits.get(PortCheckStatus.CLOSED);
    }

    @Test
    void hostCheckTellsAnsweringRefusingAndSilentServices() throws Exception {
        ServerSocket pop3 = answering("+OK ready\r\n".getBytes(StandardCharsets.ISO_8859_1), null);
        ServerSocket closed = listen();
        int refused_port = closed.getLocalPort();
        closed.close();
        ServerSocket silent = listen();          // accepts into its backlog, never answers

        HostCheck host = new HostCheck();
        host.add(template("POP3", pop3.getLocalPort()));
        host.add(template("SMTP", refused_port));
        host.add(template("IMAP", silent.getLocalPort()));
        host.start(2000, LOOPBACK, 500);
        host.join();

        HostCheckEvent result = host.getResult();
        assertTrue(responded(bits(result, "POP3")));
        BitSet refused = bits(result, "SMTP");
        assertFalse(refused.get(PortCheckStatus.CONNECTED));
        assertFalse(responded(refused));
        BitSet timed_out = bits(result, "IMAP");
        assertTrue(timed_out.get(PortCheckStatus.CONNECTED));
        assertTrue(timed_out.get(PortCheckStatus.TIMED_OUT));
        assertFalse(responded(timed_out));

        // the same HostCheck is started again at the next appointment
        host.start(2000, LOOPBACK, 500);
        host.join();
        assertFalse(responded(bits(host.getResult(), "POP3")));
    }

    @Test
    void wrongGreetingIsNoAnswer() throws Exception {
        ServerSocket server = answering("-ERR busy\r\n".getBytes(StandardCharsets.ISO_8859_1), null);
        PortCheckEvent event = template("POP3", server.getLocalPort()).check(LOOPBACK, 2000, 2000);
        assertTrue(event.status.bitset.get(PortCheckStatus.CONNECTED));
        assertFalse(event.status.bitset.get(PortCheckStatus.ANSWERED));
    }

    @Test
    void ldapBindIsAnswered() throws Exception {
        ServerSocket server = listen();
        Thread thread = new Thread(() -> {
            try (Socket client = server.accept()) {
                InputStream in = client.getInputStream();
                in.readNBytes(14);
                // bind response, message 1, success
                client.getOutputStream().write(new byte[] {0x30, 0x0c, 0x02, 0x01, 0x01, 0x61, 0x07, 0x0a, 0x01, 0x00, 0x04, 0x00, 0x04, 0x00});
                in.readNBytes(7);
            } catch (IOException e) {
            }
        });
        thread.setDaemon(true);
        thread.start();
        PortCheckEvent event = template("LDAP", server.getLocalPort()).check(LOOPBACK, 2000, 2000);
        assertTrue(responded(event.status.bitset));
    }

    @Test
    void httpThroughProxyNamesTheTarget() throws Exception {
        StringBuffer request = new StringBuffer();
        ServerSocket proxy = answering("HTTP/1.0 200 OK\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), request);
        HTTPCheck check = (HTTPCheck) ((PortCheck) HostCheck.PORTCHECKHASHTABLE.get("HTTP")).clone();
        check.setPath("status.html");
        check.setProxy(LOOPBACK, proxy.getLocalPort());
        check.setDestPort(8088);
        PortCheckEvent event = check.check(LOOPBACK, 2000, 2000);
        assertTrue(responded(event.status.bitset));
        assertEquals("GET http://" + LOOPBACK.getHostName() + ":8088/status.html HTTP/1.0", request.toString());
    }

    @Test
    void abortEndsARunningCheck() throws Exception {
        ServerSocket silent = listen();
        HostCheck host = new HostCheck();
        host.add(template("SMTP", silent.getLocalPort()));
        host.add(template("POP3", silent.getLocalPort()));
        host.start(10000, LOOPBACK, 10000);
        silent.setSoTimeout(10000);
        Socket first = silent.accept();  // the first check is under way
        long start = System.currentTimeMillis();
        host.abort();
        host.join();
        first.close();
        assertTrue(System.currentTimeMillis() - start < 5000);
        Enumeration results = host.getResult().elements();
        assertFalse(responded(((PortCheckEvent) results.nextElement()).status.bitset));
        assertFalse(results.hasMoreElements());  // the checks after it are skipped
    }

    @Test
    void sslFormSpeaksOverTLS(@TempDir Path dir) throws Exception {
        // a self-signed server certificate, made with the JDK's keytool
        Path store = dir.resolve("server.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
            "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "changeit",
            "-alias", "probe", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "1")
            .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = java.nio.file.Files.newInputStream(store)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 1, LOOPBACK);
        servers.add(server);
        Thread thread = new Thread(() -> {
            try (Socket client = server.accept()) {
                client.getOutputStream().write("+OK ready\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
                client.getInputStream().read();
            } catch (IOException e) {
            }
        });
        thread.setDaemon(true);
        thread.start();

        PortCheck check = template("POP3SSL", server.getLocalPort());
        check.setSSLAuthOptions(true, false, false);
        assertTrue(responded(check.check(LOOPBACK, 5000, 5000).status.bitset));
    }
}
