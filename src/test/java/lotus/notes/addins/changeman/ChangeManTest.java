package lotus.notes.addins.changeman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lotus.domino.Document;
import lotus.domino.Session;
import lotus.notes.addins.AddInLoader;
import lotus.notes.addins.JavaServerAddin;
import lotus.notes.addins.util.DocumentWrapperSet;
import lotus.notes.addins.util.EasyAddinException;
import lotus.notes.addins.util.EasyAddinResources;
import lotus.notes.internal.MessageQueue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(20)
class ChangeManTest {

	/**
	 * ChangeMan with its queue MQ$CHANGEMAN, its log and console text caught, and a session whose
	 * only service is the notes.ini environment (the native session is not here).
	 */
	private static final class Probe extends ChangeMan {
		final Map<String, Object> ini = new HashMap<String, Object>();
		final StringBuilder console = new StringBuilder();
		private final ByteArrayOutputStream log = new ByteArrayOutputStream();
		private final Session session = Fakes.session(ini);
		/** Plug-in definitions of view ($PlugIns) by upper-case name. */
		final Map<String, Document> definitions = new HashMap<String, Document>();

		Probe() throws EasyAddinException {
			PrintStream stream = new PrintStream(log, true);
			setOutStream(stream);
			setErrStream(stream);
			setMessageQueue(createMessageQueue(getAddinQueueName()));
		}

		public Session getSession() {
			return session;
		}

		/** The definitions view of a ChangeMan database that holds only plug-in definitions. */
		public DocumentWrapperSet getPlugInDefinitions() {
			ChangeManDatabase db = new ChangeManDatabase(Fakes.database("($PlugIns)", definitions), this);
			return new DocumentWrapperSet("($PlugIns)", db, this);
		}

		public void PrintConsoleText(String text) {
			console.append(text);
		}

		/** A console "tell changeman <text>", then one pass of the add-in's queue handling. */
		String tell(String text) {
			log.reset();
			console.setLength(0);
			assertEquals(0, new AddInLoader().tell(getAddinQueueName(), text));
			doQueueMessages();
			return log.toString();
		}

		void close() {
			cleanUp();
		}
	}

	/** A plug-in that hands on what ChangeMan posts to it. */
	public static final class Recorder extends ChangeManPlugIn {
		static final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		static volatile Recorder last = null;

		public Recorder(ChangeManPluginDefinition definition, ChangeMan changeMan) throws EasyAddinException {
			super(definition, changeMan);
			last = this;
		}

		protected void processMessage(String text) {
			received.add(getName() + ": " + text);
		}
	}

	private static Document definition(String name, Class<?> javaClass) {
		Map<String, Vector> items = new HashMap<String, Vector>();
		items.put("Form", new Vector(List.of("PlugIn")));
		items.put("Name", new Vector(List.of(name)));
		items.put("JavaClass", new Vector(List.of(javaClass.getName())));
		return Fakes.document(items);
	}

	/** Waits until the started plug-in reads its queue. */
	private static void awaitQueue(String name) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (new MessageQueue().open(name, 0) != 0) {
			assertTrue(System.currentTimeMillis() < end, name);
			Thread.sleep(10);
		}
	}

	private Probe changeMan;

	@BeforeEach
	void setUp() throws EasyAddinException {
		changeMan = new Probe();
	}

	@AfterEach
	void tearDown() {
		changeMan.close();
	}

	private static String text(String key) {
		return ChangeManResources.getString(key);
	}

	@Test
	void commandsAreRoutedWhateverTheirCase() {
		assertTrue(changeMan.tell("show debug").contains(text("debug_level_text") + " = 0"));
		assertTrue(changeMan.tell("Show Version").contains(ChangeManResources.getFormattedString("version_text", "")));

		String stop = changeMan.tell("stop mover");
		assertTrue(stop.contains(": MOVER"), stop);
		assertFalse(stop.contains(text("unknown_command")), stop);
		assertTrue(changeMan.addInRunning());

		String kill = changeMan.tell("KILL mover");
		assertTrue(kill.contains(": MOVER"), kill);
		assertTrue(changeMan.addInRunning());

		changeMan.tell("exit");
		assertFalse(changeMan.addInRunning());
	}

	@Test
	void plugInsAreStartedFromTheirDefinitionTakeTheirTextAndStop() throws Exception {
		changeMan.definitions.put("MOVER", definition("Mover", Recorder.class));

		changeMan.tell("start mover");
		Recorder mover = Recorder.last;
		assertEquals("MOVER", mover.getName());
		awaitQueue("MQ$CHANGEMANMOVER");
		changeMan.tell("start Mover");
		assertEquals(mover, Recorder.last);

		changeMan.tell("mover RUN PLAN 7");
		assertEquals("MOVER: RUN PLAN 7", Recorder.received.poll(5, TimeUnit.SECONDS));

		changeMan.tell("stop mover");
		mover.join(5000);
		assertFalse(mover.isAlive());
		String again = changeMan.tell("stop mover");
		assertTrue(again.contains(EasyAddinResources.getString("error_subsystem_not_running") + ": MOVER"), again);

		changeMan.tell("start mover");
		assertTrue(Recorder.last != mover);
		changeMan.tell("kill mover");
		Recorder.last.join(5000);
		assertFalse(Recorder.last.isAlive());

		String missing = changeMan.tell("start copier");
		assertTrue(missing.contains(text("error_subsystem_not_exist") + ": COPIER"), missing);
	}

	@Test
	void unknownCommandsAreReportedAndChangeNothing() {
		for (String command : new String[] { "frobnicate", "start", "status", "mover do it" }) {
			String out = changeMan.tell(command);
			assertTrue(out.contains(text("unknown_command") + ": '" + command.toUpperCase() + "'."), out);
		}
		assertTrue(changeMan.addInRunning());
		assertEquals(0, changeMan.getDebug());
	}

	@Test
	void setDebugTakesDigitsAndWordsAndIsWrittenToNotesIni() {
		String parm = text("parm_ini_debug");
		String[][] cases = { { "set debug 2", "2" }, { "set debug verbose", "3" }, { "SET DEBUG 4", "4" },
			{ "set debug on", "1" }, { "set debug all", "2" }, { "set debug off", "0" } };
		for (String[] c : cases) {
			String out = changeMan.tell(c[0]);
			assertEquals(Integer.parseInt(c[1]), changeMan.getDebug(), c[0]);
			assertEquals(Integer.valueOf(c[1]), changeMan.ini.get(parm), c[0]);
			assertTrue(out.contains(text("debug_level_text") + " = " + c[1]), out);
		}
		assertFalse(EasyAddinException.getShowExtendedMessages());

		changeMan.tell("set debug 3");
		assertTrue(EasyAddinException.getShowExtendedMessages());
		String out = changeMan.tell("set debug 9");
		assertTrue(out.contains(text("unknown_command")), out);
		assertEquals(3, changeMan.getDebug());
		changeMan.tell("set debug 0");
	}

	@Test
	void helpListsTheCommands() {
		changeMan.tell("help");
		String help = changeMan.console.toString();
		assertTrue(help.contains("\n    " + text("help_set_debug") + "\n"), help);
		assertTrue(help.contains("\n  " + text("help_purpose") + "\n"), help);
		changeMan.tell("?");
		assertEquals(help, changeMan.console.toString());
	}

	@Test
	void helpArgumentPrintsHelpAndEndsBeforeTheQueueIsCreated() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		JavaServerAddin addin;
		try {
			addin = new AddInLoader().load(ChangeMan.class.getName(), new String[] { "-?" });
			addin.join(10000);
		} finally {
			System.setOut(stdout);
		}
		assertFalse(addin.isAlive());
		assertTrue(captured.toString().contains(text("help_usage")), captured.toString());
		// The probe holds MQ$CHANGEMAN, so an add-in that went on to create its queue would report
		// that it is already running.
		assertFalse(captured.toString().contains(EasyAddinResources.getString("error_already_running")), captured.toString());
	}
}
