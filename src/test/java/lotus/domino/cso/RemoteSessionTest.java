package lotus.domino.cso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import diiop.ObjectServer;
import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;

/** Remote sessions through NotesFactory and the cso classes against the object server stand-in on 127.0.0.1. */
@Timeout(60)
class RemoteSessionTest {

	private static final String USER = "CN=Jane Doe/O=Example";

	private static ObjectServer server;
	private static String host;

	static Properties settings(String protocol) {
		Properties p = new Properties();
		p.setProperty("http.port", "0");
		p.setProperty("server.name", "CN=StandIn/O=Example");
		p.setProperty("platform", "Java");
		p.setProperty("protocol", protocol);
		p.setProperty("user.1", USER);
		p.setProperty("password.1", "secret");
		p.setProperty("database.1", "names.nsf");
		p.setProperty("title.1", "Directory");
		return p;
	}

	@BeforeAll
	static void start() throws Exception {
		server = new ObjectServer(settings("1.15"));
		host = server.start();
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	private static lotus.domino.Session open() throws NotesException {
		return NotesFactory.createSession(host, USER, "secret");
	}

	@Test
	void aSessionCarriesTheServersSessionData() throws NotesException {
		lotus.domino.Session s = open();
		assertEquals(USER, s.getUserName());
		assertEquals("CN=StandIn/O=Example", s.getServerName());
		assertEquals("Java", s.getPlatform());
		assertEquals(USER, NotesFactory.createSessionWithIOR(server.getIOR(), USER, "secret").getUserName());
		assertThrows(NotesException.class, () -> NotesFactory.createSession(host, USER, "wrong"));
	}

	@Test
	void aDatabaseOpensByItsPath() throws NotesException {
		Database db = open().getDatabase("", "names.nsf");
		assertEquals("Directory", db.getTitle());
		assertEquals("names.nsf", db.getFilePath());
		assertTrue(db.isOpen());
		assertNull(open().getDatabase("", "missing.nsf", false));
	}

	@Test
	void itemsAreSavedAndReadBack() throws NotesException {
		Database db = open().getDatabase("", "names.nsf");
		Document doc = db.createDocument();
		doc.replaceItemValue("Subject", "Hello");
		doc.replaceItemValue("Count", Integer.valueOf(42));
		doc.replaceItemValue("Tags", new Vector(Arrays.asList("a", "b")));
		assertTrue(doc.save());
		Document back = db.getDocumentByUNID(doc.getUniversalID());
		assertEquals("Hello", back.getItemValueString("Subject"));
		assertEquals(42, back.getItemValueInteger("Count"));
		assertEquals(Arrays.asList("a", "b"), back.getItemValue("Tags"));
		back.remove(true);
	}

	@Test
	void documentsAreCountedAndRemoved() throws NotesException {
		Database db = open().getDatabase("", "names.nsf");
		int before = db.getAllDocuments().getCount();
		Document doc = db.createDocument();
		doc.replaceItemValue("Form", "Memo");
		doc.save();
		assertEquals(before + 1, db.getAllDocuments().getCount());
		assertTrue(doc.remove(true));
		assertEquals(before, db.getAllDocuments().getCount());
		assertThrows(NotesException.class, () -> doc.getItemValueString("Form"));
	}

	@Test
	void aRecycledSessionRefusesCalls() throws NotesException {
		lotus.domino.Session s = open();
		Database db = s.getDatabase("", "names.nsf");
		s.recycle();
		assertEquals(4376, assertThrows(NotesException.class, s::getUserName).id);
		assertEquals(4376, assertThrows(NotesException.class, db::createDocument).id);
	}

	@Test
	void anOlderServerRefusesTheNewerCalls() throws Exception {
		ObjectServer old = new ObjectServer(settings("1.2"));
		try {
			Session s = (Session) NotesFactory.createSession(old.start(), USER, "secret");
			assertEquals(4470, assertThrows(NotesException.class, s::getSessionToken).id);
			assertEquals(4470, assertThrows(NotesException.class, s::createStream).id);
			assertFalse(s.isValid());
		} finally {
			old.stop();
		}
	}
}
