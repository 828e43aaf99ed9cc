package lotus.domino.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** DominoController as main() starts it, with the stand-in server, talked to over SSL on loopback. */
@Timeout(value = 120, unit = TimeUnit.SECONDS)
class DominoControllerTest {

  @TempDir
  Path data;

  private static final String RUNNING = "domino-running";
  private static final String EXITED = "domino-exited";

  @Test
  void handshakeRefusesWrongPasswordsAndLetsLocalAdminIn() throws Exception {
    try (ControllerFixture f = ControllerFixture.start(data)) {
      try (ControllerFixture.Client c = f.connect()) {
        assertTrue(c.ask("#ST").contains(":"));
        assertEquals("2.0", c.ask("#VERSION 2.0"));
        assertTrue(Long.parseLong(c.ask("#TIMESTAMP")) > 0);
        assertEquals("WRONG_PASSWORD", c.ask("#UI localAdmin,wrong"));
        assertEquals("WRONG_PASSWORD", c.ask("#UI localAdmin,wrong"));
        assertEquals("MAXED_TRIALS", c.ask("#UI localAdmin,wrong"));
      }
      try (ControllerFixture.Client c = f.connect()) {
        assertEquals("2.0", c.ask("#VERSION 2.0"));
        assertEquals("VALID_USER", c.ask("#UI localAdmin,localAdmin"));
        c.line("#EXIT");
        BinaryMsgFormat first = c.next(20000);
        assertEquals(7, first.msgType);
        c.await(7, RUNNING, 20000);
      }
    }
  }

  @Test
  void serverAndShellCommandsAnswerTheClient() throws Exception {
    try (ControllerFixture f = ControllerFixture.start(data);
         ControllerFixture.Client c = f.login("localAdmin", "localAdmin")) {
      c.await(7, RUNNING, 20000);
      c.send("load mytask");
      c.await(1, "Task mytask started", 20000);
      c.send("$echo shell-$((20+22))");
      c.await(1, "shell-42", 20000);
    }
  }

  @Test
  void controllerCommandsReplyToTheClient() throws Exception {
    Files.writeString(data.resolve("note.txt"), "line one\nline two\n");
    try (ControllerFixture f = ControllerFixture.start(data);
         ControllerFixture.Client c = f.login("localAdmin", "localAdmin")) {
      c.await(7, RUNNING, 20000);
      c.send("#show users");
      c.await(1, "localAdmin", 20000);
      c.send("#broadcast hello all");
      c.await(6, "hello all", 20000);
      c.send("#refresh self");
      c.await(3, "local=\"true\"", 20000);
      c.send("#show processes");
      BinaryMsgFormat procs = c.await(1, " router\n", 20000);
      assertTrue(procs.data.contains(" server\n"), procs.data);
      c.send("#FileData note.txt");
      assertEquals("BeginData\nline one\nline two\nEndData\n", c.await(1, "line one", 20000).data);
      assertFalse(Files.exists(data.resolve("note.txt")));
      // a file that its writer has made but not yet written is read once written
      Files.createFile(data.resolve("late.txt"));
      c.send("#FileData late.txt");
      Thread.sleep(500);
      Files.writeString(data.resolve("late.txt"), "written late\n");
      assertEquals("BeginData\nwritten late\nEndData\n", c.await(1, "written late", 20000).data);
      // a file outside the working directory is neither sent nor deleted
      Path outside = Files.createTempFile("outside", ".txt");
      c.send("#FileData " + outside);
      c.await(1, "Unknown controller command", 20000);
      assertTrue(Files.deleteIfExists(outside));
      c.send("#no such command");
      c.await(1, "no such command", 20000);
    }
  }

  @Test
  void apiClientGetsFileDataWrappedOnce() throws Exception {
    Files.writeString(data.resolve("api.txt"), "payload\n");
    try (ControllerFixture f = ControllerFixture.start(data);
         ControllerFixture.Client c = f.connect()) {
      c.ask("#VERSION 2.0");
      c.line("#API");
      assertEquals("VALID_USER", c.ask("#UI localAdmin,localAdmin"));
      c.exit();
      c.send("#FileData api.txt");
      String d = c.await(1, "payload", 20000).data;
      assertEquals(d.indexOf("BeginData"), d.lastIndexOf("BeginData"), d);
      assertTrue(d.startsWith("BeginData\npayload\n") && d.endsWith("EndData\n"), d);
    }
  }

  @Test
  void serverIsStoppedStartedRestartedKilledAndRecoveredAfterAStop() throws Exception {
    try (ControllerFixture f = ControllerFixture.start(data);
         ControllerFixture.Client c = f.login("localAdmin", "localAdmin")) {
      c.await(7, RUNNING, 20000);
      c.send("#stop domino");
      c.await(7, EXITED, 20000);
      c.send("#start domino");
      c.await(7, RUNNING, 20000);
      c.send("#restart domino");
      c.await(7, EXITED, 20000);
      c.await(7, RUNNING, 20000);
      c.await(1, "Task replica started", 20000);
      // a stop asked of an earlier server does not keep fault recovery from restarting this one
      Files.createFile(data.resolve("fault_recovery_restart_me"));
      c.send("#kill domino");
      c.await(7, EXITED, 20000);
      c.await(7, RUNNING, 20000);
      c.await(1, "Task replica started", 20000);
      c.send("#kill domino");
      c.await(7, EXITED, 20000);
      c.send("load late");
      c.await(6, "not running", 20000);
    }
  }

  @Test
  void disconnectEndsTheSessionAndQuitEndsControllerAndServer() throws Exception {
    Files.writeString(data.resolve("dcontroller.ini"), "[DController]\nServer_Title=Test Title\n");
    try (ControllerFixture f = ControllerFixture.start(data)) {
      try (ControllerFixture.Client c = f.connect()) {
        assertTrue(c.ask("#ST").contains("Test Title"));
      }
      assertFileGets(data.resolve("dconsole.ini"), "LocalHost=");
      try (ControllerFixture.Client c = f.login("localAdmin", "localAdmin")) {
        c.send("#disconnect");
        assertThrowsEof(c);
      }
      try (ControllerFixture.Client c = f.login("localAdmin", "localAdmin")) {
        c.await(7, RUNNING, 20000);
        ProcessHandle server = f.proc.descendants().findFirst().orElseThrow();
        c.send("#quit");
        assertTrue(f.proc.waitFor(30, TimeUnit.SECONDS));
        assertTrue(server.onExit().get(10, TimeUnit.SECONDS) != null);
      }
      String ini = Files.readString(data.resolve("dcontroller.ini"));
      assertTrue(ini.contains("Server_Title=Test Title") && ini.contains("Port_Number=" + f.port), ini);
    }
  }

  /** The controller writes its ini files after the step that sets them: polls until the text is there. */
  private static void assertFileGets(Path file, String text) throws Exception {
    ConsoleUi.await(() -> {
      try {
        return Files.readString(file).contains(text) ? true : null;
      } catch (IOException e) {
        return null;
      }
    }, 20000, text + " in " + file);
  }

  private static void assertThrowsEof(ControllerFixture.Client c) throws Exception {
    try {
      while (true)
        c.next(20000);
    } catch (java.io.EOFException | java.net.SocketException e) {
      return;
    }
  }

  @Test
  void logFilesAreWrittenAndTranslated() throws Exception {
    try (ControllerFixture f = ControllerFixture.start(data);
         ControllerFixture.Client c = f.login("localAdmin", "localAdmin")) {
      c.await(7, RUNNING, 20000);
      c.send("#set ControllerLogType=3");
      long end = System.currentTimeMillis() + 20000;
      while (meta() == null && System.currentTimeMillis() < end)
        Thread.sleep(100);
      assertFileGets(data.resolve("dcontroller.ini"), "ControllerLogType=3");
      c.send("load grüße");
      c.await(1, "Task grüße started", 20000);
      c.send("#quit");
      assertTrue(f.proc.waitFor(30, TimeUnit.SECONDS));
    }
    File meta = meta();
    assertTrue(Files.readString(meta.toPath(), StandardCharsets.UTF_8).contains("Task grüße started"));
    Process t = ControllerFixture.run(data, "\n", "-t", meta.getName(), "translated.txt");
    assertTrue(t.waitFor(60, TimeUnit.SECONDS));
    String text = Files.readString(data.resolve("translated.txt"), StandardCharsets.UTF_8);
    assertTrue(text.contains("Task grüße started"), text);
    assertFalse(text.contains("<ct "), text);
    // a .log file has no server-type line: its first line is a message
    File log = new File(meta.getPath().replace(".meta", ".log"));
    assertTrue(ControllerFixture.run(data, "\n", "-t", log.getName(), "log.txt").waitFor(60, TimeUnit.SECONDS));
    assertEquals(Files.readAllLines(log.toPath()), Files.readAllLines(data.resolve("log.txt")));
  }

  private File meta() {
    File[] m = data.toFile().listFiles((d, n) -> n.startsWith("dcntrlr") && n.endsWith(".meta"));
    return m == null || m.length == 0 ? null : m[0];
  }

  @Test
  void secondStartCommandsTheRunningController() throws Exception {
    try (ControllerFixture f = ControllerFixture.start(data);
         ControllerFixture.Client c = f.login("localAdmin", "localAdmin")) {
      c.await(7, RUNNING, 20000);
      assertTrue(ControllerFixture.run(data, "", "-qd").waitFor(60, TimeUnit.SECONDS));
      c.await(7, EXITED, 20000);
      assertTrue(ControllerFixture.run(data, "", "-sd").waitFor(60, TimeUnit.SECONDS));
      c.await(7, RUNNING, 20000);
      Process second = ControllerFixture.run(data, "");
      assertTrue(second.waitFor(60, TimeUnit.SECONDS));
      assertTrue(f.proc.isAlive());
      assertTrue(ControllerFixture.run(data, "n\n", "-q").waitFor(60, TimeUnit.SECONDS));
      assertTrue(f.proc.isAlive());
      assertTrue(ControllerFixture.run(data, "", "-qy").waitFor(60, TimeUnit.SECONDS));
      assertTrue(f.proc.waitFor(30, TimeUnit.SECONDS));
    }
  }
}
