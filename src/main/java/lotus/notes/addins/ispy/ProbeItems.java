package lotus.notes.addins.ispy;

import java.util.Hashtable;
import java.util.Vector;

import lotus.domino.Document;
import lotus.domino.NotesException;

/**
 * The items of a probe document, read alike from a Document and from the Hashtable that a
 * DDM request hands in (item name to a text, a number or a Vector of them).
**/
class ProbeItems {

    private Hashtable items;

    ProbeItems(Hashtable items) {
        this.items = items;
    }

    /**
     * Reads the named items of the document.
    **/
    static ProbeItems read(Document doc, String[] names) throws NotesException {
        Hashtable items = new Hashtable();
        for(int i = 0; i < names.length; i++) {
            Vector value = doc.getItemValue(names[i]);
            if(value != null && !value.isEmpty()) {
                items.put(names[i], value);
            }
        }
        return new ProbeItems(items);
    }

    Object get(String name) {
        return items.get(name);
    }

    private Object first(String name) {
        Object value = items.get(name);
        if(value instanceof Vector) {
            value = ((Vector)value).isEmpty() ? null : ((Vector)value).elementAt(0);
        }
        return value;
    }

    /** The (first) value as text; "" when there is none. */
    String getString(String name) {
        Object value = first(name);
        if(value instanceof Number && ((Number)value).doubleValue() == ((Number)value).intValue()) {
            return Integer.toString(((Number)value).intValue());
        }
        return value == null ? "" : value.toString().trim();
    }

    /** The (first) value as a whole number; dflt when there is none. */
    int getInt(String name, int dflt) {
        Object value = first(name);
        if(value instanceof Number) {
            return ((Number)value).intValue();
        }
        try {
            return value == null ? dflt : (int)Double.parseDouble(value.toString().trim());
        }
        catch(NumberFormatException e) {
            return dflt;
        }
    }

    /** All values as text; a text value holds them separated by commas. */
    Vector getList(String name) {
        Vector list = new Vector();
        Object value = items.get(name);
        Object[] values = value instanceof Vector ? ((Vector)value).toArray()
                        : value == null ? new Object[0] : value.toString().split(",");
        for(int i = 0; i < values.length; i++) {
            if(values[i] != null && values[i].toString().trim().length() > 0) {
                list.addElement(values[i].toString().trim());
            }
        }
        return list;
    }

} // END ProbeItems
