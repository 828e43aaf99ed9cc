package lotus.domino.console;

import java.util.LinkedList;

/** A blocking first-in first-out queue of objects: a push waits while it is full, a pop
 *  waits while it is empty.
 */

public class ObjectStack {

  private LinkedList objects = new LinkedList();
  private int capacity;

  public ObjectStack() {
    this(Integer.MAX_VALUE);
  }

  public ObjectStack(int capacity) {
    this.capacity = capacity;
  }

  public synchronized void pushObject(Object obj) throws InterruptedException {
    while (objects.size() >= capacity)
      wait();
    objects.addLast(obj);
    notifyAll();
  }

  public synchronized Object popObject() throws InterruptedException {
    while (objects.isEmpty())
      wait();
    Object obj = objects.removeFirst();
    notifyAll();
    return obj;
  }
}
