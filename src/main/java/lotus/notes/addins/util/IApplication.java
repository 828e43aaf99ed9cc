package lotus.notes.addins.util;

import lotus.domino.Session;

/**
 * The add-in that objects of this package work for: its session, its debug level and its log.
 */
public interface IApplication
{
public int getDebug();
public Session getSession();
public void logDebugText(int aDebug, String aText);
public void logMessageText(String aText);
public void logErrorText(String aText);
public void logErrorText(String aText, int aSeverity);
}
