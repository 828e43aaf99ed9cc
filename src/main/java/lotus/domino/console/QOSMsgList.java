/*
 * Fixed-size ring of messages with one-based positions: addElement wraps curIndex and returns the
 * slot it filled, while each reader keeps its own last position, steps it with nextIndex and reads
 * with readElement while hasNewElements reports a difference.
 */
package lotus.domino.console;

public class QOSMsgList {	
	
	protected QOSMsgInfo msgs[];
	protected volatile int curIndex;
	protected int MAXMSGS;

	synchronized public int addElement(QOSMsgInfo thisQOSMsgInfo) {
		// With MAXMSGS 4 and curIndex 4, this wraps to 0, the message lands in msgs[0] and 1 is
		// returned.
		curIndex %= MAXMSGS; 
		msgs[curIndex++] = thisQOSMsgInfo;
		return curIndex;
	}

	public QOSMsgInfo readElement(int thisIndex) {
				if (thisIndex > MAXMSGS)
					return null;
		return msgs[thisIndex-1];
	}

	public int nextIndex(int thisIndex) {
				return (thisIndex % MAXMSGS) + 1;
	}

	public boolean hasNewElements(int lastIndex) {
				return lastIndex != curIndex;
	}

	// return the number of new messages since the index was last at the
	// position specified by thisIndex
	public int getIndex(int thisIndex) {
		int i = 0;
		int j = 0;

		synchronized (this) {
			j = curIndex;
			i = msgs.length;
		}

		if (thisIndex > j) {
			if (i < MAXMSGS) {
				i = 0;
			} else {
				// The reader is ahead, so the writer has wrapped: with MAXMSGS 10, curIndex 3 and
				// thisIndex 8 this gives 5.
				i = (j - thisIndex + MAXMSGS) % MAXMSGS;
			}
		} else {
			i = j - thisIndex;
		}

		return i;
	}
	
	public int curIndex() {
				return curIndex;
	}

	public QOSMsgList(int MAXMSGS_argMAXMSGS) {
		MAXMSGS = MAXMSGS_argMAXMSGS;
		msgs = new QOSMsgInfo[MAXMSGS];
		curIndex = 0;
	}
}
