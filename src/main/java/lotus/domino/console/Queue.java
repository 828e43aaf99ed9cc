/*
 * A bounded queue on top of ListDS that drops its oldest entry when full and ignores an entry
 * equal to the one added just before. It also keeps a 1-based cursor for stepping forwards and
 * backwards through entries. Stepping past either end returns an empty string once before wrapping
 * around. enqueue and dequeue are synchronized; the cursor methods are not.
 */
package lotus.domino.console;

public class Queue extends ListDS {
	// Constructors
	public Queue() {
		super(QName);
		maxEntries = DEFQLEN;
	}

	public Queue(int m) {
		super(QName);
		maxEntries = m;
	}

	public Queue(String s) {
		super(s);
		maxEntries = DEFQLEN;
	}

	public Queue(String s, int m) {
		super(s);
		maxEntries = m;
	}

	// Public Methods
	public synchronized void enqueue(Object obj)
	{
		// if last element equals this element then do not enter
		if (prevObject != null && (prevObject.equals(obj)))
			return;

		// Only the previous argument is remembered, so adding A, B, A stores three entries while
		// A, A stores one; dequeue does not clear it.
		prevObject = obj;

		// With the default limit of 50, the 51st accepted entry first removes the front one,
		// keeping the size at 50.
		if (size() == maxEntries)
			dequeue();

		insertAtBack(obj);
		// Placing the cursor past the end makes the next getNextElement wrap to the first entry
		// and the next getPrevElement return the last.
		curEntry = size() + 1;
	}

	public synchronized Object dequeue() throws EmptyListException {
		return removeFromFront();
	}

	public boolean isEmpty() {
		return super.isEmpty();
	}

	public void print() {
		super.print();
	}

	public Object getNthElement(int n) {
		return super.getNthElement(n);
	}

	public Object getFirstElement() {
		return super.getFirstElement();
	}

	public Object getLastElement() {
		return super.getLastElement();
	}

	public Object getNextElement() {
		Object object = null;

		if (isEmpty())
			return null;

		if (curEntry > size())
			curEntry = 0;

		// With three entries and the cursor at 3, this step gives 4, resets the cursor to 0 and
		// returns the blank string; the following call yields entry 1.
		if (++curEntry > size()) {
			curEntry = 0;
			return blank;
		}

		if (curEntry == 1)
			object = getFirstElement();

		if (curEntry == size())
			object = getLastElement();
		else
			object = getNthElement(curEntry);

		return object;
	}

	public Object getPrevElement() {
		Object object = null;

		if (isEmpty()) {
			return null;
		}

		// A cursor of 0 means before the start; treating it as past the end makes a backward step
		// from there land on the last entry.
		if (curEntry == 0) {
			curEntry = size() + 1;
		}

		// Stepping below 1 returns the blank string and parks the cursor past the end, so the next
		// call returns the last entry.
		if (--curEntry <= 0) {
			curEntry = size() + 1;
			return blank;
		}

		if (curEntry == size())
			object = getLastElement();
		else if (curEntry == 1)
			object = getFirstElement();
		else
			object = getNthElement(curEntry);

		return object;
	}

	public int size() {
		return super.size();
	}

	private final int DEFQLEN = 50;
	private static final String QName = "queue";
	private static final String blank = "";

	private int maxEntries;
	/**
	 * 1-based position of the last entry returned; 0 or size()+1 mark the blank positions before
	 * the first and after the last entry.
	 */
	private int curEntry;
	private Object prevObject = null;
}
