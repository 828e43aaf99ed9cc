package lotus.notes.addins.util;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * In-memory objects for the lotus.domino interfaces a test needs: each answers the methods it is
 * given by name; equals is identity, and any other method returns null, false or 0.
 */
final class Fakes
{
	interface Answer
	{
		Object answer(Object[] args) throws Exception;
	}

	private Fakes()
	{
	}

	/** fake(Session.class, "getUserName", (Answer) a -> "CN=Srv/O=Org", ...) */
	static <T> T fake(Class<T> type, Object... namesAndAnswers)
	{
		Map<String, Answer> answers = new HashMap<String, Answer>();
		for (int i = 0; i < namesAndAnswers.length; i += 2)
		{
			answers.put((String) namesAndAnswers[i], (Answer) namesAndAnswers[i + 1]);
		}
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
			(proxy, method, args) -> {
				Answer answer = answers.get(method.getName());
				if (answer != null) return answer.answer(args);
				if (method.getName().equals("toString")) return type.getSimpleName();
				if (method.getName().equals("equals")) return proxy == args[0];
				if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
				Class<?> r = method.getReturnType();
				if (r == boolean.class) return Boolean.FALSE;
				if (r == int.class) return 0;
				if (r == long.class) return 0L;
				if (r == double.class) return 0.0;
				return null;
			}));
	}
}
