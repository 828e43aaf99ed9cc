/*
 * Wraps a remote navigator over the elements of a rich text item and forwards each find, get,
 * string search and positioning call to it. Every public method holds the navigator's monitor and
 * calls checkValid before the remote call. The find methods return only whether a match was found.
 * The get methods return element data that resolveElement turns into a doclink, table or section
 * wrapper whose parent is the owning rich text item. First-element requests are sent as occurrence
 * 1. In some overloads, an occurrence of 0 is raised to 1.
 */
package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.IRichTextNavigator;
import lotus.domino.corba.RTElementData;

/**
 * Represents a Rich Text Navigator, which can traverse Rich Text elements in a
 * Rich Text item. Elements are an instance of a Rich Text class, such as
 * Collapsible Section or Table.
 * <p>
 * Use RichTextItem's createNavigator method to create a RichTextNavigator.
 * <p>
 * The ordering of elements is in order of appearance. The classid of the
 * elements supported are as follows: 51 - table, 81 - doclink, 83 - section.
 * You can iterate over the elements using
 * RichTextNavigator.findFirstElement(classid) and
 * RichTextNavigator.findNextElement(classid).
 * <p>
 * Using the navigator, you can move through the elements stored in a Rich
 * Text item in order of appearance or search for specific strings.
 * <p>
 * Implements lotus.domino.RichTextNavigator interface
 * 
 * 
 */
public class RichTextNavigator extends Base implements
        lotus.domino.RichTextNavigator {
    /**
     * Remote navigator that receives every call. It is transient, so it is not serialized.
     */
    private transient IRichTextNavigator rnav = null;

    /**
     * Owning rich text item. It becomes the parent of each element wrapper and of any clone.
     */
    private transient RichTextItem parent = null;

    RichTextNavigator(RichTextItem ritem,
        IRichTextNavigator rtnav) throws NotesException
    {
        // Base receives the remote handle and the owning item.
        super(rtnav, ritem);
        this.rnav = rtnav;
        this.parent = ritem;
    }

    public boolean findNthElement(int classid, int occ) throws NotesException {
        synchronized (this) {
            checkValid();
            // An occurrence of 0 is treated as 1, so findNthElement(51, 0) looks for the first
            // table. Negative values are passed through unchanged.
            if (occ == 0) {
                occ = 1;
            }
            return rnav.findNthElement(classid, occ);
        }
    }

    public boolean findFirstElement(int classid) throws NotesException {
        synchronized (this) {
            checkValid();
            return rnav.findNthElement(classid, 1);
        }
    }

    public boolean findNextElement() throws NotesException {
        synchronized (this) {
            checkValid();
            // Passes 65535 as the class id, with occurrence 1.
            return rnav.findNextElement(65535, 1);
        }
    }

    public boolean findNextElement(int classid) throws NotesException {
        synchronized (this) {
            checkValid();
            return rnav.findNextElement(classid, 1);
        }
    }

    public boolean findNextElement(int classid, int occ) throws NotesException {
        synchronized (this) {
            checkValid();
            // The occurrence is passed unchanged, including 0, unlike getNextElement(int, int).
            return rnav.findNextElement(classid, occ);
        }
    }

    public boolean findLastElement(int classid) throws NotesException {
        synchronized (this) {
            checkValid();
            // Implemented as a search for occurrence 65535 of the class, whereas getLastElement
            // calls the remote getLastElement.
            return rnav.findNthElement(classid, 65535);
        }
    }

    /**
     * Chooses the wrapper by class id: 81 gives a doclink, 51 a table and 83 a section. Any other
     * class id gives null.
     */
    private lotus.domino.Base resolveElement(RTElementData el) throws NotesException {
        lotus.domino.Base b = null;
        if (el.classid == 81) { // DocLink
            b = new RichTextDoclink(parent, el.doclink);
        } else if (el.classid == 51) { // TABLE
            b = new RichTextTable(parent, el.table);
        } else if (el.classid == 83) { // SECTION
            b = new RichTextSection(parent, el.section);
        }
        return b;
    }

    public lotus.domino.Base getElement() throws NotesException {
        synchronized (this) {
            checkValid();
            return resolveElement(rnav.getElement());
        }
    }

    public lotus.domino.Base getNthElement(int classid, int nth)
            throws NotesException {
        synchronized (this) {
            checkValid();
            // As in findNthElement, an occurrence of 0 becomes 1.
            if (nth == 0) {
                nth = 1;
            }
            return resolveElement(rnav.getNthElement(classid, nth));
        }
    }

    public lotus.domino.Base getFirstElement(int classid) throws NotesException {
        synchronized (this) {
            checkValid();
            return resolveElement(rnav.getNthElement(classid, 1));
        }
    }

    public lotus.domino.Base getNextElement() throws NotesException {
        synchronized (this) {
            checkValid();
            // Uses the same class id 65535 and occurrence 1 as findNextElement().
            return resolveElement(rnav.getNextElement(65535, 1));
        }
    }

    public lotus.domino.Base getNextElement(int classid) throws NotesException {
        synchronized (this) {
            checkValid();
            return resolveElement(rnav.getNextElement(classid, 1));
        }
    }

    public lotus.domino.Base getNextElement(int classid, int occ)
            throws NotesException {
        synchronized (this) {
            checkValid();
            if (occ == 0) {
                occ = 1;
            }
            return resolveElement(rnav.getNextElement(classid, occ));
        }
    }

    public lotus.domino.Base getLastElement(int classid) throws NotesException {
        synchronized (this) {
            checkValid();
            return resolveElement(rnav.getLastElement(classid));
        }
    }

    public boolean findFirstString(String text) throws NotesException {
        synchronized (this) {
            checkValid();
            // Searches with style 0 when no style is given. findNextString(String) does the same.
            return rnav.findFirstString(text, 0);
        }
    }

    public boolean findFirstString(String text, int style)
            throws NotesException {
        synchronized (this) {
            checkValid();
            return rnav.findFirstString(text, style);
        }
    }

    public boolean findNextString(String text) throws NotesException {
        synchronized (this) {
            checkValid();
            return rnav.findNextString(text, 0);
        }
    }

    public boolean findNextString(String text, int style)
            throws NotesException {
        synchronized (this) {
            checkValid();
            return rnav.findNextString(text, style);
        }
    }

    public lotus.domino.RichTextNavigator Clone() throws NotesException {
        synchronized (this) {
            checkValid();
            IRichTextNavigator clonedNav = rnav.Clone();
            // Returns null when the remote clone fails. Otherwise it returns a new wrapper around
            // the clone with the same parent item.
            if (clonedNav == null)
                return null;
            return new RichTextNavigator(parent, clonedNav);
        }
    }

    public void setPosition(lotus.domino.Base element) throws NotesException {
        synchronized (this) {
            checkValid();
            // The element must be an instance of this package's Base, because it is cast to read
            // its remote handle. setPositionAtEnd has the same requirement.
            rnav.setPosition(((Base) element).getRBase());
        }
    }

    public void setPositionAtEnd(lotus.domino.Base element)
            throws NotesException {
        synchronized (this) {
            checkValid();
            rnav.setPositionAtEnd(((Base) element).getRBase());
        }
    }

    public void setCharOffset(int chars) throws NotesException {
        synchronized (this) {
            checkValid();
            rnav.setCharOffset(chars);
        }
    }
}
