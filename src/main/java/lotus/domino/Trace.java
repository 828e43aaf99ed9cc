/*
 * Trace messages of a class, written to its java.util.logging logger at level FINE. A message
 * with %s placeholders is formatted with the arguments; otherwise the arguments follow it.
 */
package lotus.domino;

import java.util.logging.Level;
import java.util.logging.Logger;

class Trace {

	private final Logger logger;

	Trace(Class cls) {
		logger = Logger.getLogger(cls.getName());
	}

	void TRACE_MSG(String msg, Object... args) {
		if (!logger.isLoggable(Level.FINE))
			return;
		if (msg.indexOf('%') >= 0) {
			logger.fine(String.format(msg, args));
			return;
		}
		StringBuilder sb = new StringBuilder(msg);
		for (Object arg : args)
			sb.append(arg);
		logger.fine(sb.toString());
	}
}
