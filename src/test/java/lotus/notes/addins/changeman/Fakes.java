package lotus.notes.addins.changeman;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.Session;
import lotus.domino.View;

/**
 * In-memory stand-ins for the few lotus.domino objects the tests reach (the native API library
 * is not here). Any other member throws UnsupportedOperationException.
 */
final class Fakes {
	private Fakes() {
	}

	@SuppressWarnings("unchecked")
	private static <T> T fake(Class<T> type, java.util.function.BiFunction<String, Object[], Object> answer) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Object result = answer.apply(method.getName(), args);
			if (result == UNSUPPORTED) {
				throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
			}
			return result;
		});
	}

	private static final Object UNSUPPORTED = new Object();

	/** A session whose only service is the notes.ini environment. */
	static Session session(Map<String, Object> ini) {
		return fake(Session.class, (name, args) -> {
			switch (name) {
			case "setEnvironmentVar":
				ini.put((String) args[0], args[1]);
				return null;
			case "getEnvironmentString":
				Object value = ini.get(args[0]);
				return value == null ? "" : value.toString();
			default:
				return UNSUPPORTED;
			}
		});
	}

	/** A document holding its items in the map. */
	static Document document(Map<String, Vector> items) {
		return fake(Document.class, (name, args) -> {
			switch (name) {
			case "hasItem":
				return items.containsKey(args[0]);
			case "getItemValue":
				return items.containsKey(args[0]) ? new Vector(items.get(args[0])) : new Vector();
			case "getItemValueString":
				return items.containsKey(args[0]) ? String.valueOf(items.get(args[0]).firstElement()) : "";
			case "replaceItemValue":
				items.put((String) args[0], args[1] instanceof Collection ? new Vector((Collection) args[1]) : new Vector(List.of(args[1])));
				return null;
			case "getSigner":
				return "";
			default:
				return UNSUPPORTED;
			}
		});
	}

	/** A database with one view, whose documents are found by key (without regard to case). */
	static Database database(String viewName, Map<String, Document> byKey) {
		View view = fake(View.class, (name, args) -> name.equals("getDocumentByKey")
			? byKey.get(String.valueOf(args[0]).toUpperCase()) : UNSUPPORTED);
		return fake(Database.class, (name, args) -> name.equals("getView")
			? (viewName.equals(args[0]) ? view : null) : UNSUPPORTED);
	}
}
