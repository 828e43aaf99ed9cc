/*
 * STAND-IN for the server program's named message queues, which are not here. The server
 * program lets an add-in create a queue under a name and lets the console and other tasks put
 * text on it. This plain replacement keeps the named queues in this process: create registers a
 * name (1121 when it is taken), open attaches to one, put and get pass text in order, a quit
 * request makes get return 1126, and close by the creator removes the name again.
 */
package lotus.notes.internal;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class MessageQueue
{
	public static final int NOERROR = 0;
	public static final int ERR_MQ_NOT_FOUND = 1120;
	public static final int ERR_DUPLICATE_MQ = 1121;
	public static final int ERR_MQ_FULL = 1122;
	public static final int ERR_MQ_EMPTY = 1123;
	public static final int ERR_MQ_NOT_OPEN = 1124;
	public static final int ERR_MQ_TIMEOUT = 1125;
	public static final int ERR_MQ_QUITTING = 1126;

	/** get option: wait up to the timeout (0 = no limit) for a message. */
	public static final int MQ_WAIT_FOR_MSG = 1;

	private static final Map<String, Queue> s_Queues = new HashMap<String, Queue>();

	private static class Queue
	{
		final String name;
		final int max;
		final LinkedList<String> messages = new LinkedList<String>();
		boolean quitPending = false;

		Queue(String name, int max)
		{
			this.name = name;
			this.max = max;
		}
	}

	private Queue m_Queue = null;
	private Queue m_Created = null;

	public MessageQueue()
	{
	}

	/** Registers a queue under the name; 1121 when a queue of that name exists. */
	public int create(String name, int max, int opt)
	{
		synchronized (s_Queues)
		{
			if (s_Queues.containsKey(name)) return ERR_DUPLICATE_MQ;
			m_Created = new Queue(name, max);
			s_Queues.put(name, m_Created);
		}
		return NOERROR;
	}

	public int open(String name, int opt)
	{
		synchronized (s_Queues)
		{
			Queue q = s_Queues.get(name);
			if (q == null) return ERR_MQ_NOT_FOUND;
			m_Queue = q;
		}
		return NOERROR;
	}

	/**
	 * Takes the next message into buf (at most maxLen characters). Returns 1126 once a quit is
	 * pending; with MQ_WAIT_FOR_MSG it waits up to timeout ms for a message.
	 */
	public int get(StringBuffer buf, int maxLen, int opt, int timeout)
	{
		Queue q = m_Queue;
		if (q == null) return ERR_MQ_NOT_OPEN;
		synchronized (q)
		{
			long end = System.currentTimeMillis() + timeout;
			while (!q.quitPending && q.messages.isEmpty())
			{
				if ((opt & MQ_WAIT_FOR_MSG) == 0) return ERR_MQ_EMPTY;
				long left = end - System.currentTimeMillis();
				if (timeout > 0 && left <= 0) return ERR_MQ_TIMEOUT;
				try
				{
					q.wait(timeout > 0 ? left : 0);
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					return ERR_MQ_TIMEOUT;
				}
			}
			if (q.quitPending) return ERR_MQ_QUITTING;
			String msg = q.messages.removeFirst();
			buf.append(msg.length() > maxLen ? msg.substring(0, maxLen) : msg);
		}
		return NOERROR;
	}

	public int put(int priority, String text, int len, int opt, int timeout)
	{
		Queue q = m_Queue;
		if (q == null) return ERR_MQ_NOT_OPEN;
		synchronized (q)
		{
			if (q.quitPending) return ERR_MQ_QUITTING;
			if (q.max > 0 && q.messages.size() >= q.max) return ERR_MQ_FULL;
			q.messages.addLast(text.substring(0, Math.min(len, text.length())));
			q.notifyAll();
		}
		return NOERROR;
	}

	public void putQuitMsg()
	{
		Queue q = m_Queue;
		if (q == null) return;
		synchronized (q)
		{
			q.quitPending = true;
			q.notifyAll();
		}
	}

	public boolean isQuitPending()
	{
		Queue q = m_Queue;
		if (q == null) return false;
		synchronized (q)
		{
			return q.quitPending;
		}
	}

	public int getCount()
	{
		Queue q = m_Queue;
		if (q == null) return 0;
		synchronized (q)
		{
			return q.messages.size();
		}
	}

	/** Detaches; the creator's close also removes the name, so the add-in can be loaded again. */
	public int close(int opt)
	{
		if (m_Queue == null && m_Created == null) return ERR_MQ_NOT_OPEN;
		if (m_Created != null)
		{
			synchronized (s_Queues)
			{
				if (s_Queues.get(m_Created.name) == m_Created) s_Queues.remove(m_Created.name);
			}
			m_Created = null;
		}
		m_Queue = null;
		return NOERROR;
	}
}
