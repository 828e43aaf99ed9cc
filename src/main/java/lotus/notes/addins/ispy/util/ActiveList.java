package lotus.notes.addins.ispy.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Names (statistics) with a mark each: reset clears the marks, addItem sets one, and
 * removeInActive takes out and returns the names that were not marked since.
**/
public class ActiveList {

    private Hashtable items = new Hashtable();

    public synchronized void addItem(String item) {
        items.put(item, Boolean.TRUE);
    }

    public synchronized boolean isActive(String item) {
        return Boolean.TRUE.equals(items.get(item));
    }

    public synchronized void reset() {
        for(Enumeration e = items.keys(); e.hasMoreElements(); ) {
            items.put(e.nextElement(), Boolean.FALSE);
        }
    }

    public synchronized Vector removeInActive() {
        Vector removed = new Vector();
        for(Enumeration e = items.keys(); e.hasMoreElements(); ) {
            Object item = e.nextElement();
            if(!isActive((String)item)) {
                removed.addElement(item);
            }
        }
        for(int i = 0; i < removed.size(); i++) {
            items.remove(removed.elementAt(i));
        }
        return removed;
    }

    public synchronized Vector getList() {
        return new Vector(items.keySet());
    }

    public synchronized void dump(int debug) {
        if(debug > 2) {
            for(Enumeration e = items.keys(); e.hasMoreElements(); ) {
                String item = (String)e.nextElement();
                System.out.println(item + (isActive(item) ? "" : " (inactive)"));
            }
        }
    }

} // END ActiveList
