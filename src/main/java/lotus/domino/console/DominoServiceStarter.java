package lotus.domino.console;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Publishes one service of the controller at the service binder: it connects as a publisher,
 * answers the binder's questions and waits to be paired. When a console is found, the
 * connection is handed to a NewClient, as if the console had come to the listener.
 */

class DominoServiceStarter extends Thread {

	private DominoController dc;
	private DominoSvcObj dso;
	private String binderHost;
	private int binderPort;
	private volatile Socket sokt = null;
	private volatile boolean stopflag = false;

	public DominoServiceStarter(DominoController dc, DominoSvcObj dso, String binderHost, int binderPort) {
		super("DominoServiceStarter-" + dso.name());
		this.dc = dc;
		this.dso = dso;
		this.binderHost = binderHost;
		this.binderPort = binderPort;
	}

	public void setstop() {
		stopflag = true;
		Socket s = sokt;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
		interrupt();
	}

	// one line, read byte by byte so that nothing after it is taken from the stream
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			buf.write(c);
		if (c == -1 && buf.size() == 0)
			return null;
		return buf.toString("UTF8").trim();
	}

	private String answer(String question) {
		if (question.equals(NewService.SB_IDENTIFY_TYPE))
			return NewService.SB_PUBLISHER;
		if (question.equals(NewService.SB_IDENTIFY_SVC))
			return dso.name();
		if (question.equals(NewService.SB_IDENTIFY_USER))
			return NewService.NS_ALLUSERS;
		if (question.equals(NewService.SB_IDENTIFY_HOST))
			return dc.getHostAddress();
		return null;
	}

	public void run() {
		while (!stopflag) {
			try {
				sokt = new Socket(binderHost, binderPort);
				if (stopflag) {
					sokt.close();
					return;
				}
				InputStream in = sokt.getInputStream();
				OutputStream out = sokt.getOutputStream();
				String line;
				while ((line = readLine(in)) != null) {
					String reply = answer(line);
					if (reply != null) {
						out.write((reply + "\n").getBytes("UTF8"));
						out.flush();
					} else if (line.startsWith(NewService.SB_IDENTIFY_FOUND + ":")) {
						// paired with a console: it talks SSL to the controller through the binder
						String host = line.substring(NewService.SB_IDENTIFY_FOUND.length() + 1);
						NewClient nc = new NewClient(dc, SSL.createServerSocket(sokt));
						nc.SetClientHost(dso.name(), host);
						nc.start();
						return;
					} else if (!line.equals(NewService.SB_IDENTIFY_OK)) {
						break;	// NotFound or UnknownCMD: publish again
					}
				}
				sokt.close();
			} catch (IOException e) {
				if (sokt != null) {
					try {
						sokt.close();
					} catch (IOException e2) {
					}
				}
				if (!stopflag)
					System.out.println(getName() + ": " + e.getMessage());
			}
			try {
				sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}
}
