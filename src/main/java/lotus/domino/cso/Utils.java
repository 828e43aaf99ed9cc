package lotus.domino.cso;

import java.util.List;
import java.util.Vector;

import lotus.domino.JavaString;
import lotus.domino.NotesException;
import lotus.domino.corba.CollectionPos;
import lotus.domino.corba.ItemValue;
import lotus.domino.corba.RichTextParagraphStyleData;
import lotus.domino.corba.SummaryData;

/**
 * Conversions between the values that travel in CORBA structures and the Java objects of the API.
 */
class Utils {

	private Utils() {
	}

	/**
	 * Returns the Java form of an item value: a Double, String, DateTime or DateRange for a single
	 * value, a Vector of them for a list, null for an empty or binary value.
	 */
	static Object unpackItemValue(Session session, ItemValue value) throws NotesException {
		if (value == null) {
			return null;
		}
		switch (value.discriminator()) {
		case 1:
			return Double.valueOf(value.DoubleValue());
		case 2: {
			double[] a = value.DoubleArray();
			Vector v = new Vector(a.length);
			for (int i = 0; i < a.length; i++) {
				v.addElement(Double.valueOf(a[i]));
			}
			return v;
		}
		case 3:
			return value.StringValue();
		case 4:
			return strArrayToVector(value.StringArray());
		case 5:
			return new DateTime(session, value.TimeObject());
		case 6:
			return new DateRange(session, value.RangeObject().start, value.RangeObject().end);
		case 7: {
			lotus.domino.corba.DateTime[] a = value.TimeArray();
			Vector v = new Vector(a.length);
			for (int i = 0; i < a.length; i++) {
				v.addElement(new DateTime(session, a[i]));
			}
			return v;
		}
		case 8: {
			lotus.domino.corba.DateRange[] a = value.RangeArray();
			Vector v = new Vector(a.length);
			for (int i = 0; i < a.length; i++) {
				v.addElement(new DateRange(session, a[i].start, a[i].end));
			}
			return v;
		}
		default:
			return null;
		}
	}

	/**
	 * Stores obj in value: a String, Number, DateTime, DateRange or Item, or a Vector, List or array
	 * of one of the first four kinds. null and an empty list give an empty value.
	 */
	static void buildItemValue(Object obj, ItemValue value) throws NotesException {
		if (obj instanceof Item) {
			obj = ((Item) obj).getValues();
		}
		if (obj instanceof Object[]) {
			obj = java.util.Arrays.asList((Object[]) obj);
		}
		if (obj == null) {
			value.notUsed(true);
		} else if (obj instanceof String) {
			value.StringValue((String) obj);
		} else if (obj instanceof Number) {
			value.DoubleValue(((Number) obj).doubleValue());
		} else if (obj instanceof DateTime) {
			value.TimeObject(((DateTime) obj).getDateTimeData());
		} else if (obj instanceof DateRange) {
			value.RangeObject(((DateRange) obj).getDateRangeData());
		} else if (obj instanceof List) {
			buildListValue((List) obj, value);
		} else {
			throw new NotesException(4336, JavaString.getString("invalid_object_type"));
		}
	}

	private static void buildListValue(List list, ItemValue value) throws NotesException {
		int n = list.size();
		if (n == 0) {
			value.notUsed(true);
			return;
		}
		Object first = list.get(0);
		for (int i = 1; i < n; i++) {
			Object o = list.get(i);
			if (o == null || first == null || !sameKind(first, o)) {
				throw new NotesException(4238, JavaString.getString("mixed_data_types"));
			}
		}
		if (first instanceof String) {
			String[] a = new String[n];
			for (int i = 0; i < n; i++) {
				a[i] = (String) list.get(i);
			}
			value.StringArray(a);
		} else if (first instanceof Number) {
			double[] a = new double[n];
			for (int i = 0; i < n; i++) {
				a[i] = ((Number) list.get(i)).doubleValue();
			}
			value.DoubleArray(a);
		} else if (first instanceof DateTime) {
			lotus.domino.corba.DateTime[] a = new lotus.domino.corba.DateTime[n];
			for (int i = 0; i < n; i++) {
				a[i] = ((DateTime) list.get(i)).getDateTimeData();
			}
			value.TimeArray(a);
		} else if (first instanceof DateRange) {
			lotus.domino.corba.DateRange[] a = new lotus.domino.corba.DateRange[n];
			for (int i = 0; i < n; i++) {
				a[i] = ((DateRange) list.get(i)).getDateRangeData();
			}
			value.RangeArray(a);
		} else {
			throw new NotesException(4336, JavaString.getString("invalid_object_type"));
		}
	}

	private static boolean sameKind(Object a, Object b) {
		return (a instanceof String && b instanceof String) || (a instanceof Number && b instanceof Number)
				|| (a instanceof DateTime && b instanceof DateTime) || (a instanceof DateRange && b instanceof DateRange);
	}

	/** The strings of a Vector as an array; a null element is sent as "". */
	static String[] strVectorToArray(Vector v) {
		if (v == null) {
			return new String[0];
		}
		String[] a = new String[v.size()];
		for (int i = 0; i < a.length; i++) {
			Object o = v.elementAt(i);
			a[i] = o == null ? "" : o.toString();
		}
		return a;
	}

	static Vector strArrayToVector(String[] a) {
		if (a == null) {
			return null;
		}
		Vector v = new Vector(a.length);
		for (int i = 0; i < a.length; i++) {
			v.addElement(a[i]);
		}
		return v;
	}

	/** Copies the position from into to (whose tumbler is already allocated). Never throws. */
	static void copyPos(CollectionPos from, CollectionPos to) {
		if (from == null || to == null) {
			return;
		}
		to.level = from.level;
		to.minLevel = from.minLevel;
		to.maxLevel = from.maxLevel;
		if (from.tumbler == null) {
			return;
		}
		if (to.tumbler == null || to.tumbler.length < from.tumbler.length) {
			to.tumbler = new int[Math.max(32, from.tumbler.length)];
		}
		System.arraycopy(from.tumbler, 0, to.tumbler, 0, from.tumbler.length);
		for (int i = from.tumbler.length; i < to.tumbler.length; i++) {
			to.tumbler[i] = 0;
		}
	}

	/** The entry of note noteID in view, as a ViewEntry of the navigator nav. */
	static ViewEntry mkViewEntry(View view, ViewNavigator nav, int noteID, Document doc) throws NotesException {
		SummaryData summary = view.getRView().getEntryByNoteID(noteID);
		return new ViewEntry(nav, summary);
	}

	/** The data of a Vector of RichTextParagraphStyle objects. */
	static RichTextParagraphStyleData[] rtpsVectorToDataArray(Vector v) throws NotesException {
		if (v == null) {
			return new RichTextParagraphStyleData[0];
		}
		RichTextParagraphStyleData[] a = new RichTextParagraphStyleData[v.size()];
		for (int i = 0; i < a.length; i++) {
			Object o = v.elementAt(i);
			if (!(o instanceof RichTextParagraphStyle)) {
				throw new NotesException(4336, JavaString.getString("invalid_object_type"));
			}
			a[i] = ((RichTextParagraphStyle) o).getData();
		}
		return a;
	}
}
