package lotus.domino.console;

import java.util.Stack;

/**
 * A pool of pre-created objects that can be retrieved quickly. This class is
 * implemented using a Stack.
 * 
 * The factory supplied to the constructor is responsible for creating new
 * objects that are returned to the client if the pool is empty.
 * 
 */
public class ObjectPool {

	/**
	 * All resources stored in the pool are in this stack. Synchronize on this
	 * stack to avoid problems with synchronization.
	 */
	private Stack resources = new Stack();

	private IObjectFactory factory;

	/**
	 * Constructs an object.
	 */
	public ObjectPool(IObjectFactory factory) {
		this.factory = factory;
	}

	/**
	 * Return an Object.
	 */
	public Object getObject() {
		synchronized (resources) {
			if (!resources.isEmpty())
				return resources.pop();
		}
		return factory.createObject();
	}

	/**
	 * Put this object back into the pool.
	 */
	public void replaceObject(Object obj) {
		// push is synchronized
		resources.push(obj);
	}

	/**
	 * Create this many objects in the cache. This method will return as soon as
	 * a thread is spawned to pre-load the object.
	 */
	public final void createObjectsAsync(final int number, int priority) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				createObjects(number);
			}
		});
		t.setPriority(priority);
		t.start();
	}

	/**
	 * Pre-create these many objects synchronously.
	 */
	private void createObjects(int number) {
		for (int i = 0; i < number; i++) {
			// push is synchronized
			resources.push(factory.createObject());
		}
	}

}
