package lotus.domino.cso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import lotus.domino.NotesException;
import lotus.domino.corba.ItemValue;

/** Conversions between item values on the wire and the Java objects of the API. */
class UtilsTest {

	private static ItemValue build(Object obj) throws NotesException {
		ItemValue v = new ItemValue();
		Utils.buildItemValue(obj, v);
		return v;
	}

	@Test
	void datesKeepTheirInstant() throws NotesException {
		Date when = new Date(1_700_000_000_000L);
		ItemValue v = build(new DateTime(null, when));
		assertEquals(5, v.discriminator());
		Object back = Utils.unpackItemValue(null, v);
		assertTrue(back instanceof DateTime);
		assertEquals(when, ((DateTime) back).toJavaDate());
		assertEquals(90, new DateTime(null, new Date(when.getTime() + 90_000)).timeDifference((DateTime) back));
	}

	@Test
	void mixedOrUnknownValuesAreRefused() {
		assertEquals(4238, assertThrows(NotesException.class, () -> build(new Vector(Arrays.asList("a", 1)))).id);
		assertEquals(4336, assertThrows(NotesException.class, () -> build(new StringBuilder("x"))).id);
	}
}
