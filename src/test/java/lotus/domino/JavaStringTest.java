package lotus.domino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class JavaStringTest {

	/** A key that the code reads but the bundle lacks would replace the NotesException with a MissingResourceException. */
	@Test
	void everyKeyThatTheCodeReadsHasAText() throws IOException {
		Pattern call = Pattern.compile("JavaString\\s*\\.\\s*get(?:Formatted)?String\\s*\\(\\s*\"(\\w+)\"");
		Set<String> keys = new TreeSet<>();
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
				Matcher m = call.matcher(Files.readString(p));
				while (m.find())
					keys.add(m.group(1));
			}
		}
		assertTrue(keys.size() > 30, "keys found: " + keys);
		Set<String> missing = new TreeSet<>(keys);
		missing.removeAll(ResourceBundle.getBundle("lotus.domino.JavaString").keySet());
		assertEquals(Set.of(), missing);
	}

	@Test
	void formattedStringCarriesItsArgument() {
		assertTrue(JavaString.getFormattedString("invalid_IOR", "IOR:0042").contains("IOR:0042"));
		assertEquals("Invalid date.", JavaString.getString("invalid_date"));
	}
}
