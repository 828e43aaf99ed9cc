package lotus.notes.addins.dominosupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lotus.notes.addins.AddInLoader;
import lotus.notes.addins.JavaServerAddin;
import lotus.notes.internal.MessageQueue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

@Timeout(20)
class DominoSupportTest
{
	@Test
	void secondLoadPassesOnlyQuitToTheRunningAddin() throws Exception
	{
		// The queue of a running instance.
		MessageQueue running = new MessageQueue();
		assertEquals(0, running.create("MQ$DOMINOSUPPORT", 10, 0));
		assertEquals(0, running.open("MQ$DOMINOSUPPORT", 0));
		try
		{
			AddInLoader loader = new AddInLoader();
			loader.command("load " + DominoSupport.class.getName() + " collect");
			loader.command("load " + DominoSupport.class.getName() + " quit");
			for (JavaServerAddin addin : loader.getAddins()) addin.join(5000);

			StringBuffer msg = new StringBuffer();
			assertEquals(0, running.get(msg, 256, 0, 0));
			assertEquals("quit", msg.toString());
			assertEquals(0, running.getCount());
		}
		finally
		{
			running.close(0);
		}
	}

	@Test
	void collectsRecentDiagnosticFilesIntoAZip(@TempDir Path techDir) throws Exception
	{
		Path console = Files.writeString(techDir.resolve("console.log"), "console");
		Files.writeString(techDir.resolve("nsd_srv_2026.log"), "nsd");
		Files.writeString(techDir.resolve("notes.txt"), "not a diagnostic file");
		Path old = Files.writeString(techDir.resolve("semdebug.txt"), "old");
		old.toFile().setLastModified(System.currentTimeMillis() - 100L * 3600 * 1000);

		DominoSupport addin = new DominoSupport(new String[] { "case1" });
		addin.setServerName("srv");
		addin.setTechDir(techDir.toString());
		addin.setConsoleName(console.toString());
		assertEquals(0, addin.performTask());

		File[] folders = techDir.toFile().listFiles(f -> f.isDirectory() && f.getName().startsWith("case1_srv_"));
		assertEquals(1, folders.length);
		File folder = folders[0];
		assertTrue(Files.exists(console));
		assertFalse(Files.exists(techDir.resolve("nsd_srv_2026.log")));
		assertTrue(Files.exists(techDir.resolve("notes.txt")));
		assertTrue(Files.exists(old));

		Set<String> entries = new TreeSet<String>();
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(folder, folder.getName() + ".zip"))))
		{
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) entries.add(e.getName());
		}
		assertEquals(Set.of("console.log", "nsd_srv_2026.log"), entries);
	}
}
