package lotus.notes.addins.util;

/**
 * A non-blocking lock owned by one thread at a time.
 */
public class ObjectLock
{
private Thread m_LockOwner = null;

/**
* Takes the lock for the current thread.
*
* @return True if the current thread holds the lock now, false if another thread holds it.
*/
public synchronized boolean tryGetLock()
{
if (m_LockOwner != null && m_LockOwner != Thread.currentThread())
{
return false;
}
m_LockOwner = Thread.currentThread();
return true;
}
public synchronized void freeLock()
{
m_LockOwner = null;
}
public synchronized boolean isLocked()
{
return m_LockOwner != null;
}
public synchronized Thread getLockOwner()
{
return m_LockOwner;
}
}
