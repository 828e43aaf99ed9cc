package lotus.domino.console;

/* ****************************************************************
 * class DominoMsgList -- Message List used by DominoController
 *****************************************************************
 */

public class DominoMsgList {
  protected MsgInfo [] msgs; // Array of Message Info Objects
  protected int curIndex; // current index in message array
  protected int MAXMSGS; // Maximum number of messages

  // Synchronized message element add
  public synchronized int addElement(MsgInfo m) {
    // Indices run 1..MAXMSGS: curIndex is wrapped before the store, so after the add it points one
    // past the slot written. With MAXMSGS 4 and curIndex 4, the message goes to slot 0 and 1 is
    // returned.
    curIndex %= MAXMSGS;
    msgs[curIndex++] = m;
    return curIndex;
  }

  public MsgInfo readElement(int i) {
    if (i > MAXMSGS) {
      return (MsgInfo)null;
    }
    // Index i is one-based, matching the value addElement returns, so slot i-1 holds that message.
    // An index of 0 would read slot -1.
    return msgs[i - 1];
  }

  public int nextIndex(int i) {
    // Wraps MAXMSGS back to 1, not 0, keeping readers in the same 1..MAXMSGS range as curIndex.
    // With MAXMSGS 4: 3 gives 4, 4 gives 1.
    return (i % MAXMSGS) + 1;
  }

  public synchronized boolean hasNewElements(int i) {
    // A reader that falls a full lap behind sees equal indices and reports nothing new, so
    // overwritten messages are skipped silently.
    return (i != curIndex);
  }

  /**
   * Get the number of messages added since the given index
   * 
   * @param lastIndex
   *          last index in msglist
   * @return number of new messages
   */
  public int getIndex(int lastIndex) {
    int retindex = 0;
    int cIndex = 0;
    int dLength = 0;
    synchronized (this) {
      cIndex = curIndex;
      dLength = msgs.length;
    }

    // need to cope with curIndex wrapping around
    if (lastIndex > cIndex) {
      if (dLength < MAXMSGS) {
        retindex = 0;
      }
      else {
        // Wrapped case. With MAXMSGS 10, lastIndex 8 and cIndex 3, the count is (3-8+10)%10 = 5.
        retindex = (cIndex - lastIndex + MAXMSGS) % MAXMSGS;
      }
    }
    else {
      // normal case, just return different
      retindex = cIndex - lastIndex;
    }
    return retindex;
  }

  /**
   * Get the current Index
   * 
   * @return Current index into the Log Array
   */

  public int curIndex() {
    return curIndex;
  }

  // Constructor
  //
  public DominoMsgList(int SizeOfList) {
    MAXMSGS = SizeOfList;
    msgs = new MsgInfo[MAXMSGS];
    curIndex = 0;
  }
}
