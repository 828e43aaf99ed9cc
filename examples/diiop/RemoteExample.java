/*
 * EXAMPLE (the README's example for the library): a remote session through NotesFactory. Without arguments
 * it starts the object server stand-in (ObjectServer, settings stubs/diiop-standin.properties) on 127.0.0.1
 * and logs in as its first user; with "host user password" it connects to that server instead.
 */
package diiop;

import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;

public class RemoteExample {

	public static void main(String[] args) throws Exception {
		ObjectServer server = null;
		String host, user, password;
		if (args.length >= 3) {
			host = args[0];
			user = args[1];
			password = args[2];
		} else {
			Properties settings = ObjectServer.loadSettings("stubs/diiop-standin.properties");
			settings.setProperty("http.port", "0");
			server = new ObjectServer(settings);
			host = server.start();
			user = settings.getProperty("user.1");
			password = settings.getProperty("password.1");
		}
		try {
			run(host, user, password);
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	static void run(String host, String user, String password) throws NotesException {
		Session session = NotesFactory.createSession(host, user, password);
		System.out.println("user " + session.getUserName() + ", server " + session.getServerName()
				+ ", platform " + session.getPlatform());

		Database db = session.getDatabase("", "names.nsf");
		System.out.println("database " + db.getFilePath() + " \"" + db.getTitle() + "\" open " + db.isOpen());

		Document doc = db.createDocument();
		doc.replaceItemValue("Subject", "Hello from the remote API");
		doc.replaceItemValue("Count", Integer.valueOf(3));
		doc.replaceItemValue("Tags", new Vector(Arrays.asList("remote", "example")));
		doc.save();
		String unid = doc.getUniversalID();
		System.out.println("saved document " + unid);

		Document back = db.getDocumentByUNID(unid);
		System.out.println("read back: Subject=" + back.getItemValueString("Subject") + ", Count="
				+ back.getItemValueInteger("Count") + ", Tags=" + back.getItemValue("Tags"));
		System.out.println("documents: " + db.getAllDocuments().getCount());
		back.remove(true);
		System.out.println("after remove: " + db.getAllDocuments().getCount());

		session.recycle();
		try {
			session.getUserName();
		} catch (NotesException e) {
			System.out.println("after recycle: " + e.text);
		}
	}
}
