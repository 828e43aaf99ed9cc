package lotus.domino.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Services of dcontroller.ini, the service binder and the add-on relay. */
@Timeout(value = 120, unit = TimeUnit.SECONDS)
class ServicesTest {

  @TempDir
  Path data;

  @Test
  void serviceOfTheIniIsListedAndChanged() throws Exception {
    Files.writeString(data.resolve("dcontroller.ini"),
        "[DController]\nDSVC_Service=svc1,true,1,0,0,0,0,echo\nDSVC_AddOn=echo,127.0.0.1,1,7\n");
    try (ControllerFixture f = ControllerFixture.start(data);
         ControllerFixture.Client c = f.login("localAdmin", "localAdmin")) {
      c.send("#SvcInfo get");
      String got = c.await(10, "Service=svc1,true,1", 20000).data;
      assertTrue(got.contains("AddOn=echo,127.0.0.1,1,7"), got);
      c.send("#SvcInfo set Service=svc1,false,2,5,0,0,0");
      // each command runs in a thread of its own: a get may overtake the set
      for (int i = 0; i < 50 && !got.contains("Service=svc1,false,2,5"); i++) {
        c.send("#SvcInfo get");
        got = c.await(10, "Service=svc1", 20000).data;
      }
      assertTrue(got.contains("Service=svc1,false,2,5"), got);
      c.send("#quit");
      assertTrue(f.proc.waitFor(30, TimeUnit.SECONDS));
    }
    String ini = Files.readString(data.resolve("dcontroller.ini"));
    assertTrue(ini.contains("DSVC_Service=svc1,false,2,5,0,0,0\n"), ini);
  }

  @Test
  void addOnServiceWithoutHostKeepsItsStateAndPorts() {
    assertEquals("echo,,1,7", AddOnService.parse("echo,,1,7").toString());
  }

  static String readLine(InputStream in) throws Exception {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    int c;
    while ((c = in.read()) != -1 && c != '\n')
      b.write(c);
    return b.toString(StandardCharsets.UTF_8);
  }

  @Test
  void binderPairsThePublishingControllerWithASubscribingConsole() throws Exception {
    int bport = ControllerFixture.freePort();
    Process binder = ControllerFixture.binder(bport, data.resolve("binder.out"));
    Files.writeString(data.resolve("dcontroller.ini"), "[DController]\nDSVC_Binder=127.0.0.1," + bport
        + "\nDSVC_Service=svc1,true,1,0,0,0,0\n");
    try (ControllerFixture f = ControllerFixture.start(data)) {
      Socket s = new Socket(InetAddress.getLoopbackAddress(), bport);
      s.setSoTimeout(30000);
      InputStream in = s.getInputStream();
      OutputStream out = s.getOutputStream();
      String[] answers = {"Subscriber", "svc1", "localAdmin", "127.0.0.1"};
      for (String a : answers) {
        readLine(in);
        out.write((a + "\n").getBytes(StandardCharsets.UTF_8));
      }
      assertEquals("OK", readLine(in));
      String found = readLine(in);
      assertTrue(found.startsWith("Found:"), found);
      try (ControllerFixture.Client c = new ControllerFixture.Client(
          SSL.createSocket(s, "127.0.0.1", bport))) {
        c.ask("#VERSION 2.0");
        assertEquals("VALID_USER", c.ask("#UI localAdmin,localAdmin"));
        c.exit();
        c.await(7, "domino-running", 20000);
        c.send("load viabinder");
        c.await(1, "Task viabinder started", 20000);
        c.send("#show users");
        c.await(1, "Binder=", 20000);
      }
    } finally {
      binder.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
    }
  }

  @Test
  void addOnServiceIsRelayedAndStopped() throws Exception {
    try (ServerSocket addon = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
      addon.setSoTimeout(30000);
      int aport = addon.getLocalPort();
      Files.writeString(data.resolve("dcontroller.ini"), "[DController]\nDSVC_AddOn=echo,127.0.0.1,1," + aport + "\n");
      try (ControllerFixture f = ControllerFixture.start(data);
           ControllerFixture.Client c = f.login("localAdmin", "localAdmin")) {
        c.send("#AOSStart echo map1 " + aport);
        try (Socket peer = addon.accept()) {
          peer.setSoTimeout(30000);
          c.await(m -> m.msgType == 11 && "map1".equals(m.svcname)
              && new String(m.bdata, StandardCharsets.UTF_8).equals("AddOnSvcStarted"), 20000, "started");
          BinaryMsgFormat m = new BinaryMsgFormat("data");
          m.setData("ping".getBytes(StandardCharsets.UTF_8));
          m.svcname("map1");
          m.msgType = 13;
          c.sendObject(m);
          byte[] buf = new byte[4];
          int n = 0;
          while (n < 4)
            n += peer.getInputStream().read(buf, n, 4 - n);
          assertEquals("ping", new String(buf, StandardCharsets.UTF_8));
          peer.getOutputStream().write("PONG".getBytes(StandardCharsets.UTF_8));
          BinaryMsgFormat back = c.await(x -> x.msgType == 13 && "map1".equals(x.svcname), 20000, "data");
          assertTrue(Arrays.equals("PONG".getBytes(StandardCharsets.UTF_8), back.bdata));
          c.send("#AOSStop map1");
          assertEquals(-1, peer.getInputStream().read());
          c.await(x -> x.msgType == 11 && new String(x.bdata, StandardCharsets.UTF_8).equals("AOSStop map1"),
              20000, "stopped");
        }
      }
    }
  }
}
