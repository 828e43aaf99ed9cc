package lotus.domino.console;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.net.ssl.SSLSocket;

/**
 * Runs DominoController as its main() is started from a program folder (a jlink image as
 * jvm/ beside the stand-in server program), in a data folder, listening on 127.0.0.1, and
 * talks to it as a console does.
 */
final class ControllerFixture implements AutoCloseable {

  private static Path prog;

  final Path data;
  final int port;
  final Process proc;

  private ControllerFixture(Path data, int port, Process proc) {
    this.data = data;
    this.port = port;
    this.proc = proc;
  }

  /** The program folder: jvm/ (made once with jlink), server (the stand-in) and classes/. */
  static synchronized Path programFolder() throws Exception {
    if (prog != null)
      return prog;
    Path build = Paths.get(ControllerFixture.class.getProtectionDomain().getCodeSource()
        .getLocation().toURI()).getParent();
    Path p = build.resolve("ctrl-prog");
    Path jvm = p.resolve("jvm");
    if (!Files.isExecutable(jvm.resolve("bin/java"))) {
      Files.createDirectories(p);
      new ProcessBuilder("rm", "-rf", jvm.toString()).start().waitFor();
      Process jl = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "jlink").toString(),
          "--add-modules", "java.base,java.desktop,java.xml,java.logging,java.naming,jdk.crypto.ec",
          "--no-header-files", "--no-man-pages", "--output", jvm.toString()).inheritIO().start();
      if (!jl.waitFor(180, TimeUnit.SECONDS) || jl.exitValue() != 0)
        throw new IOException("jlink failed");
    }
    Path server = p.resolve("server");
    Files.copy(Paths.get("stubs/standin/server"), server, StandardCopyOption.REPLACE_EXISTING);
    server.toFile().setExecutable(true);
    Path classes = p.resolve("classes");
    if (!Files.exists(classes, java.nio.file.LinkOption.NOFOLLOW_LINKS))
      Files.createSymbolicLink(classes, build.resolve("classes"));
    prog = p;
    return p;
  }

  static int freePort() throws IOException {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /** Runs the controller's main() with the arguments in the data folder; stdin gives input. */
  static Process run(Path data, String input, String... args) throws Exception {
    List<String> cmd = new ArrayList<>();
    cmd.add(programFolder().resolve("jvm/bin/java").toString());
    cmd.add("-cp");
    cmd.add(System.getProperty("java.class.path"));
    cmd.add("lotus.domino.console.DominoController");
    cmd.addAll(List.of(args));
    ProcessBuilder pb = new ProcessBuilder(cmd).directory(data.toFile()).redirectErrorStream(true);
    pb.redirectOutput(ProcessBuilder.Redirect.appendTo(data.resolve("controller.out").toFile()));
    Path in = Files.createTempFile(data, "stdin", ".txt");
    Files.writeString(in, input);
    pb.redirectInput(in.toFile());
    return pb.start();
  }

  /** Starts a controller without console on a free port and waits until it listens. */
  static ControllerFixture start(Path data, String... more) throws Exception {
    int port = freePort();
    List<String> args = new ArrayList<>(List.of("-c", "-ip", "127.0.0.1:" + port));
    args.addAll(List.of(more));
    Process p = run(data, "", args.toArray(new String[0]));
    ControllerFixture f = new ControllerFixture(data, port, p);
    if (!listens(p, port)) {
      f.close();
      throw new IOException("controller did not start: " + f.output());
    }
    return f;
  }

  /** Waits until the process listens on the port of 127.0.0.1; false if it ends or 30 s pass first. */
  private static boolean listens(Process p, int port) throws InterruptedException {
    long end = System.currentTimeMillis() + 30000;
    while (true) {
      try (Socket s = new Socket("127.0.0.1", port)) {
        return true;
      } catch (IOException e) {
        if (!p.isAlive() || System.currentTimeMillis() > end)
          return false;
        Thread.sleep(100);
      }
    }
  }

  /** Starts a service binder on 127.0.0.1 and the port, and waits until it listens. */
  static Process binder(int port, Path out) throws Exception {
    Process b = new ProcessBuilder(programFolder().resolve("jvm/bin/java").toString(),
        "-cp", System.getProperty("java.class.path"), "lotus.domino.console.ServiceBinder",
        String.valueOf(port), "127.0.0.1").redirectErrorStream(true).redirectOutput(out.toFile()).start();
    if (!listens(b, port))
      throw new IOException("binder does not listen");
    return b;
  }

  String output() throws IOException {
    File out = data.resolve("controller.out").toFile();
    return out.exists() ? Files.readString(out.toPath()) : "";
  }

  Client connect() throws IOException {
    return new Client(SSL.createSocket("127.0.0.1", port));
  }

  /** Logs in with #VERSION 2.0 and starts the session; the first server status is read. */
  Client login(String user, String pwd) throws IOException {
    Client c = connect();
    c.ask("#VERSION 2.0");
    String r = c.ask("#UI " + user + "," + pwd);
    if (!r.equals("VALID_USER"))
      throw new IOException("login " + user + ": " + r);
    c.exit();
    return c;
  }

  public void close() throws Exception {
    proc.descendants().forEach(ProcessHandle::destroyForcibly);
    proc.destroyForcibly();
    proc.waitFor(10, TimeUnit.SECONDS);
  }

  /** A console's connection: text lines in the handshake, then BinaryMsgFormat objects. */
  static final class Client implements AutoCloseable {
    final SSLSocket sock;
    final InputStream in;
    final OutputStream out;
    private ObjectOutputStream oos;
    private ObjectInputStream ois;
    final List<BinaryMsgFormat> seen = new ArrayList<>();

    Client(SSLSocket sock) throws IOException {
      this.sock = sock;
      sock.setSoTimeout(20000);
      in = sock.getInputStream();
      out = sock.getOutputStream();
    }

    void line(String l) throws IOException {
      out.write((l + "\n").getBytes(StandardCharsets.UTF_8));
      out.flush();
    }

    String readLine() throws IOException {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      int c;
      while ((c = in.read()) != -1 && c != '\n')
        b.write(c);
      return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
    }

    String ask(String l) throws IOException {
      line(l);
      return readLine();
    }

    /** Ends the handshake and waits for the session's first message, the server status. */
    void exit() throws IOException {
      line("#EXIT");
      next(20000);
    }

    void send(String cmd) throws IOException {
      BinaryMsgFormat m = new BinaryMsgFormat("cmd");
      m.setBData(cmd);
      m.msgType = 1;
      sendObject(m);
    }

    void sendObject(BinaryMsgFormat m) throws IOException {
      if (oos == null)
        oos = new ObjectOutputStream(out);
      oos.writeObject(m);
      oos.flush();
    }

    BinaryMsgFormat next(int timeoutMs) throws IOException {
      sock.setSoTimeout(timeoutMs);
      try {
        if (ois == null)
          ois = new ObjectInputStream(in);
        BinaryMsgFormat m = (BinaryMsgFormat) ois.readObject();
        seen.add(m);
        return m;
      } catch (ClassNotFoundException e) {
        throw new IOException(e);
      }
    }

    /** Reads messages until one of the type contains the text; fails after the timeout. */
    BinaryMsgFormat await(int type, String text, int timeoutMs) throws IOException {
      return await(m -> m.msgType == type && m.data != null && m.data.contains(text), timeoutMs,
          type + " " + text);
    }

    BinaryMsgFormat await(Predicate<BinaryMsgFormat> p, int timeoutMs, String what) throws IOException {
      long end = System.currentTimeMillis() + timeoutMs;
      for (int i = 0; i < seen.size(); i++)
        if (p.test(seen.get(i))) {
          // the messages before it are passed
          BinaryMsgFormat m = seen.get(i);
          seen.subList(0, i + 1).clear();
          return m;
        }
      while (true) {
        long left = end - System.currentTimeMillis();
        try {
          if (left <= 0)
            throw new SocketTimeoutException();
          BinaryMsgFormat m = next((int) left);
          if (p.test(m)) {
            seen.clear();
            return m;
          }
        } catch (SocketTimeoutException e) {
          StringBuilder sb = new StringBuilder("no message " + what + "; seen:");
          for (BinaryMsgFormat m : seen)
            sb.append("\n ").append(m.msgType).append(": ").append(m.data);
          throw new AssertionError(sb.toString());
        }
      }
    }

    public void close() throws IOException {
      sock.close();
    }
  }
}
