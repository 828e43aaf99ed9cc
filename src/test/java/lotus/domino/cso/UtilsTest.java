package lotus.domino.cso;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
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
	void valuesGoOutAndComeBackAsTheirJavaObjects() throws NotesException {
		ItemValue text = build("Hello");
		assertEquals(3, text.discriminator());
		assertEquals("Hello", Utils.unpackItemValue(null, text));

		ItemValue number = build(Integer.valueOf(42));
		assertEquals(1, number.discriminator());
		assertEquals(42.0, Utils.unpackItemValue(null, number));

		ItemValue texts = build(new Vector(Arrays.asList("a", "b")));
		assertArrayEquals(new String[] { "a", "b" }, texts.StringArray());
		assertEquals(new Vector(Arrays.asList("a", "b")), Utils.unpackItemValue(null, texts));

		ItemValue numbers = build(new Object[] { Integer.valueOf(1), Double.valueOf(2.5) });
		assertArrayEquals(new double[] { 1, 2.5 }, numbers.DoubleArray());
		assertEquals(new Vector(Arrays.asList(1.0, 2.5)), Utils.unpackItemValue(null, numbers));

		assertEquals(0, build(null).discriminator());
		assertEquals(0, build(new Vector()).discriminator());
		assertNull(Utils.unpackItemValue(null, build(null)));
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
