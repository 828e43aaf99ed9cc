/*
 * STAND-IN for the add-in base class of the server program, which is not here. The server
 * program loads an add-in, runs it on its own thread and gives it the console log, status lines,
 * statistics, event and mail-trace services. This plain replacement runs the add-in as a Thread
 * whose run() calls runNotes(); log and error text and console text go to standard output,
 * status lines and statistics are kept in memory, DDM events are printed, and there is no mail
 * router, so a mail trace is refused. AddInLoader (beside this file) loads add-ins into it.
 */
package lotus.notes.addins;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class JavaServerAddin extends Thread
{
	/** Returned by CreateAndSendMailTrace: this host has no mail router. */
	public static final int ERR_NO_MAIL_ROUTER = 1;

	private static final AtomicInteger s_StatusLineHandles = new AtomicInteger();
	private static final AtomicInteger s_EnvironmentSequence = new AtomicInteger();
	private static final Map<Integer, String> s_StatusLines = new HashMap<Integer, String>();
	private static final Map<String, Object> s_Statistics = new HashMap<String, Object>();

	private final Vector<String> m_Arguments = new Vector<String>();
	private volatile boolean m_bRunning = true;
	private LocalDate m_LastDay = null;

	public JavaServerAddin()
	{
	}

	public JavaServerAddin(String[] args)
	{
		if (args != null) m_Arguments.addAll(Arrays.asList(args));
	}

	/** The add-in's main loop, run on this thread. */
	public abstract void runNotes();

	public void run()
	{
		try
		{
			runNotes();
		}
		finally
		{
			m_bRunning = false;
		}
	}

	public Vector getArguments()
	{
		return m_Arguments;
	}

	/** True until the add-in is stopped. */
	public boolean addInRunning()
	{
		return m_bRunning;
	}

	public void stopAddin()
	{
		m_bRunning = false;
	}

	public boolean shouldTerminate()
	{
		return !m_bRunning || isInterrupted();
	}

	public void AddInLogMessageText(String text, int info)
	{
		System.out.println(text);
	}

	public void AddInLogErrorText(String text, int error)
	{
		System.out.println(error == 0 ? text : text + " [" + error + "]");
	}

	public void PrintConsoleText(String text)
	{
		System.out.print(text);
		System.out.flush();
	}

	public int AddInCreateStatusLine(String name)
	{
		int handle = s_StatusLineHandles.incrementAndGet();
		synchronized (s_StatusLines)
		{
			s_StatusLines.put(handle, name);
		}
		return handle;
	}

	public void AddInSetStatusLine(int handle, String text)
	{
		synchronized (s_StatusLines)
		{
			if (s_StatusLines.containsKey(handle)) s_StatusLines.put(handle, text);
		}
	}

	public void AddInDeleteStatusLine(int handle)
	{
		synchronized (s_StatusLines)
		{
			s_StatusLines.remove(handle);
		}
	}

	/**
	 * True on the first call, then on the first call of each new day.
	 */
	public synchronized boolean AddInDayHasElapsed()
	{
		LocalDate today = LocalDate.now();
		if (today.equals(m_LastDay)) return false;
		m_LastDay = today;
		return true;
	}

	public void OSPreemptOccasionally()
	{
		Thread.yield();
	}

	/**
	 * The environment (notes.ini) is read and written through the session, which this host cannot
	 * watch, so every call gives a new sequence number: callers always read the value again.
	 */
	public int OSGetEnvironmentSequence()
	{
		return s_EnvironmentSequence.incrementAndGet();
	}

	/**
	 * Statistics are kept in memory under "facility.name". Update type 1 adds a number to the
	 * value already held; any other type sets the value.
	 */
	public void StatUpdate(String facility, String name, short type, short flags, Object value)
	{
		String key = facility + "." + name;
		synchronized (s_Statistics)
		{
			Object old = s_Statistics.get(key);
			if (type == 1 && old instanceof Number && value instanceof Number)
			{
				if (old instanceof Long && value instanceof Long)
					value = Long.valueOf(((Long) old).longValue() + ((Long) value).longValue());
				else
					value = Double.valueOf(((Number) old).doubleValue() + ((Number) value).doubleValue());
			}
			s_Statistics.put(key, value);
		}
	}

	public void StatDelete(String facility, String name)
	{
		synchronized (s_Statistics)
		{
			s_Statistics.remove(facility + "." + name);
		}
	}

	public void LogDDMEvent(String noteId, long type, int code, int unused, int eventType, int eventSubType,
		int severity, String server, String target, String port, String[] args)
	{
		System.out.println("DDM event " + code + " (type " + eventType + "/" + eventSubType + ", severity "
			+ severity + ") note " + noteId + ", server " + server + ", target " + target
			+ (port != null ? ", port " + port : "") + (args != null ? ": " + String.join(", ", args) : ""));
	}

	public int CreateAndSendMailTrace(String to, String from, String body, String subject, int type)
	{
		AddInLogErrorText("Mail trace to " + to + " not sent: no mail router in this host", ERR_NO_MAIL_ROUTER);
		return ERR_NO_MAIL_ROUTER;
	}
}
