/*
 * STAND-IN for the server program that DominoController starts as <program folder>/server
 * (the real server is not part of this project). It lets the controller run: it prints a few
 * start-up lines and a ss="Ready" line, answers each command read from stdin with output computed
 * from that command in the <ct ...>text</ct> line form, writes the output of "cmd >file" to the
 * file, answers "sh ta -xml" with <taskdata> lines for its own tasks, and ends on "quit".
 * "server -sa -kn" ends the stand-in that runs in the same data folder.
 *
 * At start it writes the admin data file admindata.xml from its own settings file
 * serverdata.ini (both in the data folder, the working directory), if that exists:
 *   name=Server/Org          title=...   domain=Org   version=...   cluster=...
 *   viewonly=show,help       (commands a view-only administrator may run)
 *   shell=ls,pwd             (shell commands a restricted administrator may run)
 *   admin=<name[,other names]>;<ids>;<password>;<access list, e.g. 4 or 24>
 *   server=<name>;<host>;<port>;<os>;<title>;<version>;<cluster>;<domain>
 *   group=<name>;<domain>;<member,member>
 * Passwords are written as the "(hex)" hash that the controller's VerifyPassword checks.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lotus.domino.console.MessageDigest;

public class ServerProgram {

  static final String PID_FILE = "server.pid";
  static final String SETTINGS = "serverdata.ini";
  static final String ADMIN_DATA = "admindata.xml";

  private final long pid = ProcessHandle.current().pid();
  private final Map<String, String> settings = new LinkedHashMap<>();
  private final Map<String, String> config = new LinkedHashMap<>();
  private final List<String> tasks = new ArrayList<>();
  private final PrintStream out;

  ServerProgram() {
    out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
    tasks.add("server");
    tasks.add("router");
    tasks.add("replica");
  }

  public static void main(String[] args) throws IOException {
    for (int i = 0; i + 1 < args.length; i++) {
      if (args[i].equals("-sa") && args[i + 1].equals("-kn")) {
        System.exit(kill());
      }
    }
    new ServerProgram().run();
  }

  // ends the stand-in running in this folder
  static int kill() throws IOException {
    File f = new File(PID_FILE);
    if (!f.exists())
      return 1;
    long pid = Long.parseLong(Files.readString(f.toPath()).trim());
    ProcessHandle.of(pid).ifPresent(p -> {
      p.destroyForcibly();
      p.onExit().join();
    });
    f.delete();
    return 0;
  }

  String name() {
    return settings.getOrDefault("name", "StandIn");
  }

  void line(String text) {
    out.println("<ct pi=\"" + Long.toHexString(pid) + "\" pn=\"server\">" + text + "</ct>");
  }

  void run() throws IOException {
    Files.writeString(new File(PID_FILE).toPath(), String.valueOf(pid));
    readSettings();
    writeAdminData();
    line("Server " + name() + " starting on " + InetAddress.getLocalHost().getHostName());
    for (String t : tasks)
      line("Task " + t + " started");
    out.println("<ct ss=\"Ready\">Server " + name() + " is ready</ct>");

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    String cmd;
    while ((cmd = in.readLine()) != null) {
      cmd = cmd.trim();
      if (cmd.startsWith("!"))
        cmd = cmd.substring(1).trim();
      String file = null;
      int redirect = cmd.lastIndexOf(" >");
      if (redirect >= 0) {
        file = cmd.substring(redirect + 2).trim();
        cmd = cmd.substring(0, redirect).trim();
      }
      if (cmd.isEmpty())
        continue;
      if (cmd.equalsIgnoreCase("quit") || cmd.equalsIgnoreCase("exit")) {
        line("Server shutting down");
        out.println("<ct ss=\"Quit\">Server " + name() + " shut down</ct>");
        break;
      }
      List<String> result = answer(cmd);
      if (file != null) {
        // written aside and moved, so the reader never sees half a file
        File tmp = new File(file + ".part");
        Files.write(tmp.toPath(), result, StandardCharsets.UTF_8);
        Files.move(tmp.toPath(), new File(file).toPath(), StandardCopyOption.ATOMIC_MOVE);
      } else {
        line("> " + cmd);
        for (String r : result)
          line(r);
      }
    }
    new File(PID_FILE).delete();
    System.exit(0);
  }

  // the first word may be shortened, as in "sh ta"
  static boolean is(String word, String full, int min) {
    return word.length() >= min && full.startsWith(word.toLowerCase());
  }

  List<String> answer(String cmd) {
    List<String> r = new ArrayList<>();
    String[] w = cmd.split("\\s+");
    if (is(w[0], "show", 2) && w.length > 1) {
      if (is(w[1], "tasks", 2)) {
        boolean xml = w.length > 2 && w[2].equalsIgnoreCase("-xml");
        for (int i = 0; i < tasks.size(); i++) {
          String tpid = Long.toHexString(pid + i);
          if (xml)
            r.add("<taskdata pid=\"" + tpid + "\" addin=\"" + tasks.get(i) + "\">" + tasks.get(i) + "</taskdata>");
          else
            r.add(tasks.get(i) + " " + tpid + " running");
        }
      } else if (is(w[1], "time", 2)) {
        r.add(DateFormat.getDateTimeInstance().format(new Date()));
      } else if (is(w[1], "server", 2)) {
        r.add("Server name: " + name());
        r.add("Title: " + settings.getOrDefault("title", ""));
        r.add("Tasks: " + tasks.size());
      } else if (is(w[1], "config", 4) && w.length > 2) {
        r.add(w[2] + "=" + config.getOrDefault(w[2].toLowerCase(), ""));
      } else if (is(w[1], "heartbeat", 2)) {
        r.add("Heartbeat " + System.currentTimeMillis());
      } else {
        r.add("Unknown show option: " + w[1]);
      }
    } else if (is(w[0], "set", 2) && w.length > 2 && is(w[1], "config", 4)) {
      String kv = cmd.substring(cmd.indexOf(w[2]));
      int eq = kv.indexOf('=');
      if (eq > 0) {
        config.put(kv.substring(0, eq).trim().toLowerCase(), kv.substring(eq + 1).trim());
        r.add(kv.substring(0, eq).trim() + " set to " + kv.substring(eq + 1).trim());
      } else {
        r.add("Bad setting: " + kv);
      }
    } else if (is(w[0], "load", 2) && w.length > 1) {
      tasks.add(w[1].toLowerCase());
      r.add("Task " + w[1].toLowerCase() + " started");
    } else if (is(w[0], "tell", 2) && w.length > 2) {
      String task = w[1].toLowerCase();
      if (w[2].equalsIgnoreCase("quit") && tasks.remove(task))
        r.add("Task " + task + " ended");
      else if (tasks.contains(task))
        r.add(task + ": " + cmd.substring(cmd.indexOf(w[2])));
      else
        r.add("Task " + task + " is not running");
    } else if (w[0].equalsIgnoreCase("broadcast") && w.length > 1) {
      r.add("Broadcast: " + cmd.substring(w[0].length()).trim());
    } else {
      r.add("Unknown command: " + cmd);
    }
    return r;
  }

  void readSettings() throws IOException {
    File f = new File(SETTINGS);
    if (!f.exists())
      return;
    int n = 0;
    for (String l : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
      l = l.trim();
      int eq = l.indexOf('=');
      if (l.isEmpty() || l.startsWith("#") || eq < 0)
        continue;
      String key = l.substring(0, eq).trim().toLowerCase();
      // repeated keys (admin, server, group) are numbered
      settings.put(settings.containsKey(key) ? key + "#" + (n++) : key, l.substring(eq + 1).trim());
    }
  }

  static String xml(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  static String part(String[] p, int i) {
    return i < p.length ? xml(p[i].trim()) : "";
  }

  // "(" + 32 hex digits + ")", the hash form VerifyPassword checks
  static String hash(String password) {
    byte[] in = password.getBytes(StandardCharsets.UTF_8);
    byte[] digest = new byte[16];
    new MessageDigest().PasswordDigest(in.length, in, digest);
    StringBuilder sb = new StringBuilder("(");
    for (byte b : digest)
      sb.append(String.format("%02X", b & 0xff));
    return sb.append(')').toString();
  }

  void writeAdminData() throws IOException {
    if (!new File(SETTINGS).exists())
      return;
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<admindata>\n");
    sb.append("  <localserver name=\"").append(xml(name()))
      .append("\" title=\"").append(xml(settings.getOrDefault("title", "")))
      .append("\" os=\"").append(xml(System.getProperty("os.name")))
      .append("\" version=\"").append(xml(settings.getOrDefault("version", "")))
      .append("\" cluster=\"").append(xml(settings.getOrDefault("cluster", "")))
      .append("\" domain=\"").append(xml(settings.getOrDefault("domain", ""))).append("\"/>\n");
    sb.append("  <commands viewonly=\"").append(xml(settings.getOrDefault("viewonly", "")))
      .append("\" shell=\"").append(xml(settings.getOrDefault("shell", ""))).append("\"/>\n");
    for (Map.Entry<String, String> e : settings.entrySet()) {
      String key = e.getKey().replaceAll("#.*", "");
      String[] p = e.getValue().split(";", -1);
      if (key.equals("admin")) {
        String[] names = p[0].split(",", 2);
        sb.append("  <admin name=\"").append(xml(names[0].trim()))
          .append("\" names=\"").append(names.length > 1 ? xml(names[1].trim()) : "")
          .append("\" ids=\"").append(part(p, 1))
          .append("\" password=\"").append(xml(hash(p.length > 2 ? p[2] : "")))
          .append("\" access=\"").append(part(p, 3)).append("\"/>\n");
      } else if (key.equals("server")) {
        sb.append("  <server name=\"").append(part(p, 0)).append("\" host=\"").append(part(p, 1))
          .append("\" port=\"").append(part(p, 2)).append("\" os=\"").append(part(p, 3))
          .append("\" title=\"").append(part(p, 4)).append("\" version=\"").append(part(p, 5))
          .append("\" cluster=\"").append(part(p, 6)).append("\" domain=\"").append(part(p, 7))
          .append("\"/>\n");
      } else if (key.equals("group")) {
        sb.append("  <group name=\"").append(part(p, 0)).append("\" domain=\"").append(part(p, 1))
          .append("\" members=\"").append(part(p, 2)).append("\"/>\n");
      }
    }
    sb.append("</admindata>\n");
    File tmp = new File(ADMIN_DATA + ".part");
    Files.writeString(tmp.toPath(), sb.toString(), StandardCharsets.UTF_8);
    Files.move(tmp.toPath(), new File(ADMIN_DATA).toPath(), StandardCopyOption.REPLACE_EXISTING);
  }
}
