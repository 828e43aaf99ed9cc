package lotus.notes.addins.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.Session;
import lotus.domino.View;

import org.junit.jupiter.api.Test;

class DocumentWrapperSetTest
{
	private static Document definition(String name, String signer)
	{
		return Fakes.fake(Document.class,
			"getItemValueString", (Fakes.Answer) a -> a[0].equals("Name") ? name : "PlugIn",
			"hasItem", (Fakes.Answer) a -> a[0].equals("Name"),
			"getItemValue", (Fakes.Answer) a -> new Vector<Object>(Arrays.asList(name)),
			"getSigner", (Fakes.Answer) a -> signer);
	}

	@Test
	void securedSetHoldsOnlyDocumentsSignedWithTheRole() throws Exception
	{
		List<Document> docs = Arrays.asList(definition("CONTROL", "CN=Admin/O=Org"),
			definition("MONITOR", "CN=Other/O=Org"), definition("ROBOADMIN", ""));
		View view = Fakes.fake(View.class,
			"getFirstDocument", (Fakes.Answer) a -> docs.get(0),
			"getNextDocument", (Fakes.Answer) a -> {
				int i = docs.indexOf(a[0]) + 1;
				return i < docs.size() ? docs.get(i) : null;
			},
			"getDocumentByKey", (Fakes.Answer) a -> docs.stream().filter(d -> {
				try { return d.getItemValueString("Name").equalsIgnoreCase((String) a[0]); }
				catch (Exception e) { return false; }
			}).findFirst().orElse(null));
		Database db = Fakes.fake(Database.class,
			"getView", (Fakes.Answer) a -> view,
			"queryAccessRoles", (Fakes.Answer) a -> a[0].equals("CN=Admin/O=Org")
				? new Vector<Object>(Arrays.asList("[SystemAdmin]")) : new Vector<Object>(Collections.singletonList("[Reader]")));
		IApplication app = Fakes.fake(IApplication.class,
			"getSession", (Fakes.Answer) a -> Fakes.fake(Session.class));
		DocumentWrapperSet all = new DocumentWrapperSet("($PlugIns)", new DatabaseWrapper(db, app), app);
		DocumentWrapperSet secured = DocumentWrapperSet.SecureSet(all, "[SystemAdmin]");

		assertEquals(Arrays.asList("CONTROL", "MONITOR", "ROBOADMIN"), names(all.elements()));
		assertEquals(Arrays.asList("CONTROL"), names(secured.elements()));
		assertEquals("CONTROL", secured.get("control").getName());
		assertNull(secured.get("MONITOR"));
		assertEquals("MONITOR", all.get("monitor").getName());
	}

	private static List<String> names(Enumeration e) throws EasyAddinException
	{
		List<String> result = new ArrayList<String>();
		while (e.hasMoreElements()) result.add(((DocumentWrapper) e.nextElement()).getName());
		return result;
	}
}
