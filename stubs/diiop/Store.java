/*
 * STAND-IN: the in-memory store of the object server stand-in (see ObjectServer): the users and
 * databases named in its settings, and the documents created through it while it runs.
 */
package diiop;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import lotus.domino.corba.ItemFlags;
import lotus.domino.corba.ItemValue;

class Store {

	final String serverName;
	final String platform;
	final String version;
	/** The protocol version the server answers with (setting protocol, major.minor). */
	final lotus.domino.corba.ProtocolVersion protocol;
	private final Map<String, String> passwords = new LinkedHashMap<>();
	private final Map<String, String> canonicalNames = new LinkedHashMap<>();
	private final Map<String, Db> databases = new LinkedHashMap<>();
	private int lastNoteID = 0;
	private int lastItemID = 0;

	Store(Properties settings) {
		serverName = settings.getProperty("server.name", "CN=StandIn");
		platform = settings.getProperty("platform", "Java");
		version = settings.getProperty("version", "");
		String[] p = settings.getProperty("protocol", "1.15").split("\\.");
		protocol = new lotus.domino.corba.ProtocolVersion(Short.parseShort(p[0]), Short.parseShort(p[1]));
		for (int i = 1; settings.getProperty("user." + i) != null; i++) {
			String user = settings.getProperty("user." + i);
			passwords.put(user.toLowerCase(), settings.getProperty("password." + i, ""));
			canonicalNames.put(user.toLowerCase(), user);
		}
		for (int i = 1; settings.getProperty("database." + i) != null; i++) {
			String path = settings.getProperty("database." + i);
			databases.put(key(path), new Db(path, settings.getProperty("title." + i, "")));
		}
	}

	private static String key(String path) {
		return path.replace('\\', '/').toLowerCase();
	}

	synchronized String passwordOf(String user) {
		return passwords.get(user.toLowerCase());
	}

	synchronized String canonicalName(String user) {
		return canonicalNames.get(user.toLowerCase());
	}

	synchronized Db database(String path) {
		return databases.get(key(path));
	}

	synchronized Doc newDocument(Db db) {
		return new Doc(db, ++lastNoteID, UUID.randomUUID().toString().replace("-", "").toUpperCase());
	}

	synchronized int nextItemID() {
		return ++lastItemID;
	}

	//---------------------------------------------------------------------

	static class Db {
		final String path;
		String title;
		final Date created = new Date();
		/** The saved documents, in the order they were first saved. */
		final List<Doc> docs = new ArrayList<>();

		Db(String path, String title) {
			this.path = path;
			this.title = title;
		}

		synchronized Doc byUNID(String unid) {
			for (Doc d : docs) {
				if (d.unid.equalsIgnoreCase(unid)) {
					return d;
				}
			}
			return null;
		}

		synchronized List<Doc> snapshot() {
			return new ArrayList<>(docs);
		}
	}

	static class Doc {
		final Db db;
		final int noteID;
		String unid;
		final List<StoredItem> items = new ArrayList<>();
		final Date created = new Date();
		Date lastModified = created;
		boolean saved = false;

		Doc(Db db, int noteID, String unid) {
			this.db = db;
			this.noteID = noteID;
			this.unid = unid;
		}
	}

	static class StoredItem {
		final int id;
		final String name;
		int type;
		ItemFlags flags;
		ItemValue value;
		org.omg.CORBA.Object ref;

		StoredItem(int id, String name, int type, ItemFlags flags, ItemValue value) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.flags = flags;
			this.value = value;
		}
	}

	//---------------------------------------------------------------------

	/** A date as it goes on the wire, in the server's time zone. */
	static lotus.domino.corba.DateTime dateTime(Date date) {
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		lotus.domino.corba.DateTime d = new lotus.domino.corba.DateTime();
		d.year = c.get(Calendar.YEAR);
		d.month = c.get(Calendar.MONTH) + 1;
		d.day = c.get(Calendar.DAY_OF_MONTH);
		d.hour = c.get(Calendar.HOUR_OF_DAY);
		d.minute = c.get(Calendar.MINUTE);
		d.second = c.get(Calendar.SECOND);
		d.hundredth = c.get(Calendar.MILLISECOND) / 10;
		d.zone = (c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 60000;
		d.dst = c.get(Calendar.DST_OFFSET) != 0;
		return d;
	}
}
