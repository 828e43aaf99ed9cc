package lotus.notes.addins.ispy;

import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.Session;
import lotus.domino.View;

/**
 * Look-ups in the address books.
**/
public class NABUtils {

    public static final int SERVER_RECORD = 0;
    public static final int LOCATION_RECORD = 3;

    /**
     * The first record of the kind with the key, searched in the address books in order;
     * null when none holds one. The caller recycles the record's database.
     *
     * @param  kind  SERVER_RECORD or LOCATION_RECORD
    **/
    public static Document getFirstDocumentFromAddressBook(Session session, int kind, String key) throws NotesException {
        String view_name;
        if(kind == SERVER_RECORD) {
            view_name = "($Servers)";
        }
        else if(kind == LOCATION_RECORD) {
            view_name = "($Locations)";
        }
        else {
            throw new IllegalArgumentException("record kind " + kind);
        }

        Document found = null;
        Vector books = session.getAddressBooks();
        for(int i = 0; i < books.size(); i++) {
            Database db = (Database)books.elementAt(i);
            Document doc = null;
            if(found == null && ISpy.openDB(db)) {
                View view = db.getView(view_name);
                if(view != null) {
                    doc = view.getDocumentByKey(key, true);
                }
            }
            if(doc != null) {
                found = doc;
            }
            else {
                db.recycle();
            }
        }
        return found;
    }

} // END NABUtils
