package lotus.domino.local;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import lotus.domino.NotesException;

/**
 * The rules that the local classes apply before they call the native library (which is not
 * loaded here). A wrapper built without a native object is dead; restoreObject gives it a handle,
 * so that it passes CheckObject and reaches the argument checks.
 */
class LocalRulesTest {

	private static int id(Executable call) {
		return assertThrows(NotesException.class, call).id;
	}

	private static <T extends NotesBase> T live(T wrapper) {
		wrapper.restoreObject(null, 1L);
		return wrapper;
	}

	@Test
	void deadObjectsAndDeadArgumentsAreRefused() throws NotesException {
		assertEquals(4376, id(() -> new Document().getUniversalID()));
		Document doc = live(new Document());
		assertEquals(4444, id(() -> doc.copyItem(null, "x")));
		assertEquals(4405, id(() -> doc.copyToDatabase(null)));
		assertEquals(4466, id(() -> doc.copyToDatabase(new Database())));
		ViewEntryCollection vec = live(new ViewEntryCollection());
		assertEquals(4446, id(() -> vec.getNextEntry(null)));
		assertEquals(4466, id(() -> vec.getNextEntry(new ViewEntry())));
	}

	@Test
	void aDeadDocumentRefusesItsCustomDataBytes() throws NotesException {
		Document doc = new Document();
		assertEquals(4376, id(() -> doc.getItemValueCustomDataBytes("Data", "Type")));
		assertEquals(4376, id(() -> doc.replaceItemValueCustomDataBytes("Data", "Type", new byte[] { 1 })));
	}

	@Test
	void viewChecksPositionsAndKeys() throws NotesException {
		View view = live(new View());
		assertEquals(4406, id(() -> view.getChild(null)));
		assertEquals(4447, id(() -> view.createViewNavFrom(null)));
		assertEquals(4391, id(() -> view.createViewNavFrom("1.2")));
		assertEquals(4466, id(() -> view.createViewNavFrom(new Document())));
		Vector<Object> key = new Vector<>();
		key.add(new StringBuilder("not a key value"));
		assertEquals(4336, id(() -> view.getDocumentByKey(key, true)));
		key.set(0, new DateTime());
		assertEquals(4466, id(() -> view.getAllDocumentsByKey(key, true)));
	}

	@Test
	void endOfSessionInvalidatesItsObjects() throws NotesException {
		SessionModerator sm = SessionModerator.FindOrCreateSessionModerator();
		Document doc = live(new Document());
		sm.add(doc);
		sm.reset();
		assertEquals(4376, id(() -> doc.getUniversalID()));
	}
}
