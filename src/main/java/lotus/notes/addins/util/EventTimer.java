package lotus.notes.addins.util;

/**
 * A repeating interval timer for an add-in's main loop. isElapsed is true once the interval has
 * passed (or elapse was called) and then starts the next interval.
 */
public class EventTimer
{
private final long m_lInterval;
private long m_lStart;
private boolean m_bElapsed = false;

/**
* @param lInterval
*            The interval in milliseconds.
*/
public EventTimer(long lInterval)
{
m_lInterval = lInterval;
m_lStart = System.currentTimeMillis();
}
/**
* Marks the timer elapsed, so the next isElapsed is true.
*/
public synchronized void elapse()
{
m_bElapsed = true;
}
public synchronized boolean isElapsed()
{
long lNow = System.currentTimeMillis();
if (m_bElapsed || (lNow - m_lStart >= m_lInterval))
{
m_bElapsed = false;
m_lStart = lNow;
return true;
}
return false;
}
}
