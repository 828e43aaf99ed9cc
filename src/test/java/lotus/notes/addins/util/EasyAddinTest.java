package lotus.notes.addins.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.Session;
import lotus.notes.addins.AddInLoader;
import lotus.notes.addins.JavaServerAddin;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(20)
class EasyAddinTest
{
	/** An add-in built like ChangeMan's loop: its own queue, then doQueueMessages until stopped. */
	public static class QueueAddin extends EasyAddin
	{
		static final BlockingQueue<String> s_Received = new LinkedBlockingQueue<String>();
		static final BlockingQueue<String> s_Errors = new LinkedBlockingQueue<String>();
		Session m_Session;
		int m_iSequence = 1;

		public QueueAddin(String[] args)
		{
			super(args);
		}

		public void runNotes()
		{
			try
			{
				setMessageQueue(createMessageQueue(getAddinQueueName()));
			}
			catch (EasyAddinException e)
			{
				s_Errors.add(e.getMessage());
				return;
			}
			while (addInRunning())
			{
				doQueueMessages();
				try
				{
					sleep(5);
				}
				catch (InterruptedException e)
				{
					break;
				}
			}
			cleanUp();
		}

		public int OSGetEnvironmentSequence()
		{
			return m_iSequence;
		}

		public int getDebug()
		{
			return 0;
		}

		public Session getSession()
		{
			return m_Session;
		}

		public String getLongName()
		{
			return "Queue Test";
		}

		public String getShortName()
		{
			return "QueueTest";
		}

		public String getAddinName()
		{
			return "QueueTest";
		}

		public String getAddinQueueName()
		{
			return "QueueTest";
		}

		protected void processMessage(String strText)
		{
			s_Received.add(strText);
		}

		protected void statUpdate(String aStatName, short aUpdateMode, short aStatResultType, Object aStatResult)
		{
		}
	}

	@Test
	void queueCommandsThroughTheLoader() throws Exception
	{
		QueueAddin.s_Received.clear();
		AddInLoader loader = new AddInLoader();
		loader.command("load " + QueueAddin.class.getName());
		JavaServerAddin first = loader.getAddins().get(0);
		while (loader.tell("queuetest", "show me") != 0) Thread.sleep(5);
		assertEquals("show me", QueueAddin.s_Received.poll(5, TimeUnit.SECONDS));

		// A second start finds the queue taken and ends; the first keeps running.
		loader.command("load " + QueueAddin.class.getName());
		JavaServerAddin second = loader.getAddins().get(1);
		second.join(5000);
		assertFalse(second.isAlive());
		assertTrue(QueueAddin.s_Errors.poll(5, TimeUnit.SECONDS).startsWith(EasyAddinResources.getString("error_already_running")));
		assertTrue(first.isAlive());

		loader.command("tell QueueTest quit");
		first.join(5000);
		assertFalse(first.isAlive());
		// Its queue is gone with it, so the add-in can be loaded again.
		assertNotEquals(0, loader.tell("queuetest", "show me"));
	}

	@Test
	void inputLinesGoToProcessMessageAndLogLinesArePrefixed() throws Exception
	{
		QueueAddin addin = new QueueAddin(null);
		QueueAddin.s_Received.clear();
		addin.setInStream(new ByteArrayInputStream("set debug 1\n".getBytes()));
		addin.doQueueMessages();
		assertEquals("set debug 1", QueueAddin.s_Received.poll());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		addin.setOutStream(new PrintStream(out, true));
		addin.logMessageText("one\ntwo");
		assertEquals(Arrays.asList("QueueTest Queue Test: one", "QueueTest Queue Test: two"),
			Arrays.asList(out.toString().split("\\R")));
	}

	@Test
	void environmentIsCachedPerSequenceAndDefaultsAreNot() throws Exception
	{
		Map<String, String> ini = new HashMap<String, String>();
		QueueAddin addin = new QueueAddin(null);
		addin.m_Session = Fakes.fake(Session.class,
			"getEnvironmentString", (Fakes.Answer) a -> ini.getOrDefault(a[0], ""));

		assertEquals("first", addin.getEnvironmentString("AddinTestEmpty", "first"));
		assertEquals("second", addin.getEnvironmentString("AddinTestEmpty", "second"));
		ini.put("AddinTestBad", "x");
		assertEquals(7, addin.getEnvironmentInteger("AddinTestBad", 7));

		ini.put("AddinTestLevel", "2");
		assertEquals(2, addin.getEnvironmentInteger("AddinTestLevel", 0));
		ini.put("AddinTestLevel", "3");
		assertEquals(2, addin.getEnvironmentInteger("AddinTestLevel", 0));
		addin.m_iSequence++;
		assertEquals(3, addin.getEnvironmentInteger("AddinTestLevel", 0));
	}

	@Test
	void serverConfigurationPrefersThisServerThenAllServers() throws Exception
	{
		Document server = configDocument("CN=Srv/O=Org", "CMSvr", "Other/Org");
		Document all = configDocument("*", "CMSvr", "Star/Org", "CMFlpth", "cm\\changes.nsf");
		DocumentCollection docs = Fakes.fake(DocumentCollection.class,
			"getFirstDocument", (Fakes.Answer) a -> server,
			"getNextDocument", (Fakes.Answer) a -> a[0] == server ? all : null);
		Database names = Fakes.fake(Database.class,
			"isOpen", (Fakes.Answer) a -> true,
			"search", (Fakes.Answer) a -> docs);
		QueueAddin addin = new QueueAddin(null);
		addin.m_Session = Fakes.fake(Session.class,
			"getUserName", (Fakes.Answer) a -> "cn=srv/o=org",
			"getDatabase", (Fakes.Answer) a -> "names.nsf".equals(a[1]) ? names : null);
		DatabaseWrapper.Clear();
		addin.initialize();

		assertEquals("Other/Org", addin.getServerConfigString("CMSvr", "Default/Org"));
		assertEquals("cm\\changes.nsf", addin.getServerConfigString("CMFlpth", "changes.nsf"));
		assertEquals("changes.nsf", addin.getServerConfigString("CMNone", "changes.nsf"));
	}

	private static Document configDocument(String serverName, String... items)
	{
		Map<String, Vector<Object>> values = new HashMap<String, Vector<Object>>();
		values.put("Form", new Vector<Object>(Arrays.asList("ServerConfig")));
		values.put("ServerName", new Vector<Object>(Arrays.asList(serverName)));
		for (int i = 0; i < items.length; i += 2) values.put(items[i], new Vector<Object>(Arrays.asList(items[i + 1])));
		return Fakes.fake(Document.class,
			"hasItem", (Fakes.Answer) a -> values.containsKey(a[0]),
			"getItemValue", (Fakes.Answer) a -> values.get(a[0]),
			"getItemValueString", (Fakes.Answer) a -> values.containsKey(a[0]) ? values.get(a[0]).get(0) : "");
	}
}
