package lotus.notes.addins.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import lotus.domino.DateTime;
import lotus.domino.NotesException;
import lotus.domino.Session;
import lotus.notes.addins.JavaServerAddin;
import lotus.notes.addins.JavaServerSession;
import lotus.notes.internal.MessageQueue;

/**
 *  Lightweight Domino server task base class for easy integration
 *  of Notes Server Add-ins
 */
public abstract class EasyAddin extends JavaServerAddin
    implements IApplication
{
private String              m_strStatus = null;
private MessageQueue        m_MessageQueue = null;
private static DominoServerConfigRecord s_ServerConfig = null;
private static DominoServerConfigRecord s_DomainConfig = null;
private static DominoAddressBook        s_AddressBook = null;
private static final int    MQ_DUPLICATE_ERROR = 1121;
private static final int    NULL_HANDLE = -1;
protected static final String CMD_QUIT = EasyAddinResources.getString("cmd_quit");
protected static final String CMD_EXIT = EasyAddinResources.getString("cmd_exit");
protected static final String CMD_HELP = EasyAddinResources.getString("cmd_help");
protected static final String CMD_KILL = EasyAddinResources.getString("cmd_kill");
private InputStream         m_InStream = null;
private PrintStream         m_OutStream = null;
private PrintStream         m_ErrStream = null;
private BufferedReader      m_InputReader = null;
private int                 m_iStatusLineHandle = NULL_HANDLE;
protected boolean           m_bIncludeLongName = true;
private static Map          s_Environment = Collections
.synchronizedMap(new HashMap());
private static class EnvironmentReference
{
private int m_iSequence;
private String m_strValue;
public EnvironmentReference(int iSequence, String strValue)
{
m_iSequence = iSequence;
m_strValue = strValue;
}
public int getSequence()
{
return m_iSequence;
}
public String getValue()
{
return m_strValue;
}
}
private void setStatus(String strValue)
{
m_strStatus = strValue;
}
public PrintStream getErrStream()
{
return m_ErrStream;
}
public InputStream getInStream()
{
return(m_InStream);
}
public PrintStream getOutStream()
{
return m_OutStream;
}
public MessageQueue getMessageQueue()
{
return m_MessageQueue;
}
public String getStatus()
{
return m_strStatus;
}
public abstract String getLongName();
public abstract String getShortName();
public abstract String getAddinName();
public abstract String getAddinQueueName();
protected int getStatusLineHandle()
{
return m_iStatusLineHandle;
}
protected void setErrStream(PrintStream aErrStream)
{
m_ErrStream = aErrStream;
}
protected void setMessageQueue(MessageQueue aMessageQueue)
{
m_MessageQueue = aMessageQueue;
return;
}
protected void setOutStream(PrintStream aOutStream)
{
m_OutStream = aOutStream;
}
/**
* initialize - Resets class level variables. Extending classes should
* call this first.
* @exception EasyAddinException
*/
protected void initialize() throws EasyAddinException
{
s_ServerConfig = null;
s_DomainConfig = null;
s_AddressBook = null;
}
/**
* cleanUp - Override this method if you need to free up any resources.
* The cleanup code must be fast to stop the addin quickly.
*/
protected void cleanUp()
{
setStatusLine(EasyAddinResources.
getString("state_terminating"));
if (m_MessageQueue != null)
{
m_MessageQueue.close(0);
m_MessageQueue = null;
}
return;
}
/**
* Constructor.
* Call from extending classes.
*/
public EasyAddin()
{
super();
}
/**
* Constructor.
* Call from extending classes.
*/
public EasyAddin(String[] args)
{
super(args);
}
/**
* Test if we are running in debug mode
*
* @param atDebug
*            Debug level to test
* @return True if debug level is equal or higher then the
*         currently selected debug mode
*/
protected boolean atDebugLevel(int atDebug)
{
return getDebug() >= atDebug;
}
/**
* Create a message queue.
*
* @param strQueueName
*            The queue name, ex. mailbox name.
* @return A MessageQueue object.
* @exception EasyAddinException
*                If the message queue already exists or cannot be
*                created or opened
*/
protected MessageQueue createMessageQueue(String strQueueName)
throws EasyAddinException
{
if (strQueueName == null)
{
throw new java.lang.NullPointerException();
}
logDebugText(2, EasyAddinResources.
getString("mq_create") + ": " + strQueueName);
MessageQueue MQ = new MessageQueue();
StringBuffer sbQueueName = new StringBuffer(
"MQ$" + strQueueName.toUpperCase());
int iRetVal = MQ.create(sbQueueName.toString(), 10,
0);
if (iRetVal == 0)
{
/* Success! */
if (MQ.open(sbQueueName.toString(), 0) != 0)
{
throw new EasyAddinException(EasyAddinResources
.getString("error_mq_open")
+ ": " + strQueueName);
}
return (MQ);
}
else if (iRetVal == MQ_DUPLICATE_ERROR)
{
/* Message queue already exists, this Add-in must be running already */
throw new EasyAddinException(EasyAddinResources
.getString("error_already_running")
+ ": " + strQueueName);
}
else
{
/* Something went wrong! */
throw new EasyAddinException(EasyAddinResources
.getString("error_mq_create")
+ ": " + strQueueName);
}
}
/**
* Attach to the current Domino session.
*
* @return A Session object.
* @exception EasyAddinException
*                Wraps a NotesException
*/
protected Session createSession() throws EasyAddinException
{
try
{
return JavaServerSession.createSession();
}
catch (NotesException e)
{
throw new EasyAddinException(UpdateErrString(e, EasyAddinResources
.getString("error_create_session")));
}
}
protected void doQueueMessages()
{
if (getMessageQueue() != null)
{
if (getMessageQueue().isQuitPending())
{
logMessageText(EasyAddinResources
.getString("msg_quit_pending"));
stopAddin();
return;
}
}
if (getMessageQueue() != null)
{
if (getMessageQueue().getCount() > 0)
{
StringBuffer sbMsg = new StringBuffer(128);
getMessageQueue().get(sbMsg, 128, 0, 0);
processMessage(sbMsg.toString());
}
}
try
{
if (addInRunning()
&& (getInputReader() != null && getInputReader().ready()))
{
processMessage(getInputReader().readLine());
}
}
catch (IOException e)
{
String strEx = e.getMessage();
if ((strEx != null) && (strEx.length() > 0))
{
logErrorText(strEx);
}
if (atDebugLevel(2) || (strEx == null) || (strEx.length() == 0))
{
e.printStackTrace();
}
/* Stop listening */
stopAddin();
}
}
/**
* Read an configuration entry from NOTES.INI as an int
*
* @param strItem
*            Name of the entry
* @param iDefault
*            Default value
* @return The value of the entry as an integer
*/
public int getEnvironmentInteger(String strItem, int iDefault)
throws EasyAddinException
{
/* Get the string value first */
String strDefault = null;
String strTemp = getEnvironmentString(strItem, strDefault);
/* No value ? */
if ((strTemp == null) || (strTemp.equals("")))
{
return iDefault;
}
/* Otherwise try to convert to int */
try
{
return Integer.parseInt(strTemp);
}
catch (NumberFormatException e)
{
logErrorText(EasyAddinResources.getString("error_env_invalid_parm")
+ ": " + strItem);
}
/* If that fails, return our default value */
return iDefault;
}
public String getEnvironmentString(String strItem) throws EasyAddinException
{
return getEnvironmentString(strItem, null);
}
public String getEnvironmentString(String strItem, String strDefault)
throws EasyAddinException
{
logDebugText(4, "Reading " + strItem
+ " from NOTES.INI");
try
{
String strValue = null;
/*
* Cached values are only valid while the environment sequence
* number is unchanged
*/
int iSequence = OSGetEnvironmentSequence();
synchronized (s_Environment)
{
/* Do we have it in our cache? */
if (s_Environment.containsKey(strItem))
{
/* Yes, but is it valid ? */
EnvironmentReference ref = (EnvironmentReference) s_Environment
.get(strItem);
if (ref.getSequence() == iSequence)
{
strValue = ref.getValue();
}
}
/* Not cached, read it from the session */
if (strValue == null)
{
strValue = getSession().getEnvironmentString(strItem, true);
/* Only put in cache if some value was set */
if ((strValue != null) && (!strValue.equals("")))
{
s_Environment.put(strItem, new EnvironmentReference(iSequence,
strValue));
}
/* Empty values fall back to the default */
if ((strValue == null) || (strValue.equals("")))
strValue = strDefault;
if (strValue != null)
{
logDebugText(4, strItem + "=" + strValue);
}
}
}
return strValue;
}
catch (NotesException e)
{
logErrorText(UpdateErrString(e, EasyAddinResources
.getString("error_env_get_parm")
+ ": " + strItem));
}
return strDefault;
}
/**
* logDebug - Sends an info string to the OutStream if Debug is >= aDebug If
* no OutStream is set, output is directed to local console
*
* @param aDebug
*            Debug level
* @param aText
*            Info string
*/
public void logDebugText(int aDebug, String aText)
{
if (atDebugLevel(aDebug))
{
logMessageText(aText, 0);
}
}
/**
* logErrorText - Sends an error string to the ErrStream.
* If no ErrStream is set, output is directed to local console
*
* @param aText
*            Error string
*/
public void logErrorText(String aText)
{
logErrorText(aText, 0);
}
/**
* logError - Sends an error string to the ErrStream. If no ErrStream is
* set, output is directed to local console
*
* @param aText
*            Error string
* @param aSeverity
*            Severity passed on to the console log.
*/
public void logErrorText(String aText, int aSeverity)
{
Iterator it = constructLogMessageText(aText).iterator();
while (it.hasNext())
{
String s = (String) (it.next());
if (getErrStream() == null)
{
AddInLogErrorText(s, aSeverity);
}
else
{
getErrStream().println(s);
}
}
}
public void logMessageText(String aText)
{
logMessageText(aText, 0);
}
/**
* Splits the text into lines, each prefixed with the add-in name.
*
*@param aText
*@return The prefixed lines
*/
private List constructLogMessageText(String aText)
{
StringBuffer sbLogText = new StringBuffer(getAddinName());
if (m_bIncludeLongName)
{
if (getLongName() != null && !getLongName().equals(""))
{
sbLogText.append(" ");
sbLogText.append(getLongName());
}
}
sbLogText.append(": ");
String strHeader = sbLogText.toString();
List Result = new ArrayList();
if (aText != null)
{
StringTokenizer ST = new StringTokenizer(aText, "\n");
while (ST.hasMoreTokens())
{
String strMessage = ST.nextToken();
Result.add(strHeader + strMessage);
}
}
return Result;
}
/**
* logMessage - Sends an info string to the OutStream. If no OutStream is
* set, output is directed to local console
*
* @param aText
*            Info string
*/
public void logMessageText(String aText, int aInfo)
{
Iterator it = constructLogMessageText(aText).iterator();
while (it.hasNext())
{
String s = (String) (it.next());
if (getOutStream() == null)
{
AddInLogMessageText(s, aInfo);
}
else
{
getOutStream().println(s);
}
}
}
/**
* Post a message in the message queue.
*
* @param strText
*            The message text.
* @exception EasyAddinException
*                If the message queue doesn't exist.
*/
public void postMessage(String strText) throws EasyAddinException
{
if (getMessageQueue() == null)
{
throw new EasyAddinException(EasyAddinResources
.getString("error_mq_open"));
}
if (strText != null && !strText.equals(""))
{
getMessageQueue().put(java.lang.Integer.MAX_VALUE, strText,
strText.length(), 0, 0);
}
}
public void postQuitMessage()
{
if (getMessageQueue() != null)
{
logDebugText(2, "Posting quit for " + getLongName());
getMessageQueue().putQuitMsg();
}
else
{
logDebugText(2, "Message Queue does not exist");
stopAddin();
}
}
/**
* Dispatches the message from the message queue to the extending task.
*
* @param strText
*            The message text.
*/
protected abstract void processMessage(String strText);
protected void removeStatusLine()
{
setStatusLine(EasyAddinResources
.getString("state_terminated"));
if (getStatusLineHandle() != NULL_HANDLE)
AddInDeleteStatusLine(getStatusLineHandle());
return;
}
/**
* setEnvironmentVariable - Subfunction for uniform exception handling
*
* @param aVarName
*            Name in NOTES.INI
* @param aVarValue
*            Value to save in NOTES.INI as int
* @exception EasyAddinException
*/
protected void setEnvironmentVariable(String aVarName, int aVarValue)
throws EasyAddinException
{
if (aVarName == null)
{
throw new NullPointerException();
}
logDebugText(3, "Writing to NOTES.INI: " + aVarName);
try
{
getSession().setEnvironmentVar(aVarName, new Integer(aVarValue), true);
}
catch (NotesException e)
{
logErrorText(UpdateErrString(e, EasyAddinResources
.getString("error_env_put_parm")
+ ": " + aVarName));
}
return;
}
protected void setEnvironmentVariable(String aVarName, String aVarValue)
throws EasyAddinException
{
if (aVarName == null || aVarValue == null)
{
throw new NullPointerException();
}
logDebugText(3, "Writing to NOTES.INI: " + aVarName);
try
{
getSession().setEnvironmentVar(aVarName, aVarValue, true);
}
catch (NotesException e)
{
logErrorText(UpdateErrString(e, EasyAddinResources
.getString("error_env_put_parm")
+ ": " + aVarName));
}
return;
}
/**
* setStatus - writes the status text to the Domino console and saves it in a
* local string if it should be queried in the future
*
* @param aHandle
*            Handle for the status line
* @param aText
*            Text to write
*/
public void setStatusLine(int aHandle, String aText)
{
setStatusLine(aHandle, aText, getStatusLineStatistic());
}
public void setStatusLine(int aHandle, String aText, String aStatName)
{
setStatus(aText);
StringBuffer sbStatusText = new StringBuffer(EasyAddinResources
.getFormattedString("status_line_format", getLongName(), aText));
try
{
if (aStatName != null)
statSet(aStatName, sbStatusText.toString());
}
catch (EasyAddinException e)
{
e.printStackTrace();
}
if (getOutStream() == null)
{
/*
* No output stream, just use the console
*/
if (getStatusLineHandle() == NULL_HANDLE)
{
sbStatusText.insert(0, ".");
sbStatusText.insert(0, getAddinName());
System.out.println(sbStatusText.toString());
}
else
AddInSetStatusLine(aHandle, sbStatusText.toString());
}
}
public void setStatusLine(String aText)
{
setStatusLine(getStatusLineHandle(), aText, getStatusLineStatistic());
}
public void setStatusLine(String aText, String aStatName)
{
setStatusLine(getStatusLineHandle(), aText, aStatName);
}
protected String getStatusLineStatistic()
{
return null;
}
protected void setStatusLineHandle(int aHandle)
{
m_iStatusLineHandle = aHandle;
}
public void statAdd(String aName, double aValue) throws EasyAddinException
{
statAdd(aName, new Double(aValue));
}
public void statAdd(String aName, long aValue) throws EasyAddinException
{
statAdd(aName, new Long(aValue));
}
public void statAdd(String aName, Double aValue) throws EasyAddinException
{
statUpdate(aName, (short) 1, aValue);
}
public void statAdd(String aName, Long aValue) throws EasyAddinException
{
statUpdate(aName, (short) 1, aValue);
}
public void statSet(String aName, double aValue) throws EasyAddinException
{
statSet(aName, new Double(aValue));
}
public void statSet(String aName, long aValue) throws EasyAddinException
{
statSet(aName, new Long(aValue));
}
public void statSet(String aName, Double aValue) throws EasyAddinException
{
statUpdate(aName, (short) 0, aValue);
}
public void statSet(String aName, Long aValue) throws EasyAddinException
{
statUpdate(aName, (short) 0, aValue);
}
public void statSet(String aName, String aValue) throws EasyAddinException
{
statUpdate(aName, (short) 0, (short) 1, aValue);
}
public void statSet(String aName, DateTime aValue)
throws EasyAddinException
{
try
{
statSet(aName, aValue.toJavaDate());
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
public void statSet(String aName, Date aValue) throws EasyAddinException
{
Calendar Cal = Calendar.getInstance();
Cal.setTime(aValue);
statSet(aName, Cal);
}
/**
* An extra statSet added. Accepts Calendar values. Used when
* updating Date statistics.
*/
public void statSet(String aName, Calendar aValue)
throws EasyAddinException
{
statUpdate(aName, (short) 0, (short) 2, aValue);
}
/**
* statUpdate Passes a numeric statistic on to the abstract statUpdate
*
* @param aStatName
*            Statistic name as known to Domino
* @param aUpdateMode
*            Specifies the update mode
* @param aValue
*            Specifies the statistic value
* @exception EasyAddinException
*/
private void statUpdate(String aStatName, short aUpdateMode, Double aValue)
throws EasyAddinException
{
statUpdate(aStatName, aUpdateMode, (short) 3, aValue);
}
private void statUpdate(String aStatName, short aUpdateMode, Long aValue)
throws EasyAddinException
{
statUpdate(aStatName, aUpdateMode, (short) 3, aValue);
}
protected abstract void statUpdate(String aStatName, short aUpdateMode,
short aStatResultType, Object aStatResult);
public void killAddin()
{
boolean bRunning = addInRunning();
super.stopAddin();
if (this != null && bRunning)
{
String OldThreadName = null;
String ThreadName;
if (getShortName() != null && !getShortName().equals(""))
{
ThreadName = getShortName();
}
else
{
ThreadName = getAddinName();
}
logDebugText(1, "Requesting stop for " + ThreadName);
postQuitMessage();
logDebugText(1, "Quit Message posted for " + ThreadName
+ " to stop");
if (Thread.currentThread() == this)
{
return;
}
logDebugText(1, "Waiting for " + ThreadName
+ " to stop");
try
{
join(10000);
}
catch (InterruptedException e)
{
logDebugText(1, ThreadName + " interrupted while joining");
}
if (isAlive())
{
int iRuns = 0;
logDebugText(1, ThreadName + " is still alive");
while (this.isAlive())
{
try
{
join();
}
catch (InterruptedException e)
{
logDebugText(1, ThreadName + " still going, attemp # "
+ iRuns);
iRuns++;
try
{
sleep(1000);
}
catch (Exception e1)
{
logDebugText(1, "Check for " + ThreadName
+ " interrupted");
}
}
}
logDebugText(1, ThreadName + " has stopped");
}
else
{
logDebugText(1, ThreadName + " has stopped");
}
System.runFinalization();
}
return;
}
/**
* stopChild Request a stop from a child thread and wait for it to quit.
* Makes sure this thread dies for keeps.
*
* @param Killing
*            Thread to stop and wait for.
*/
protected void stopChild(Thread Killing)
{
if (Killing == null)
{
return;
}
String OldThreadName = Killing.getName();
logDebugText(1, "Stopping " + OldThreadName);
Killing.interrupt();
logDebugText(1, "Waiting for " + OldThreadName
+ " to stop");
try
{
Killing.join(5000);
}
catch (InterruptedException e)
{
logDebugText(1, "ERROR occurred during JOIN with "
+ OldThreadName + "!");
}
if (Killing.isAlive())
{
int iRuns = 0;
logDebugText(1, OldThreadName + " still alive!");
while (Killing.isAlive())
{
try
{
Killing.join();
}
catch (InterruptedException e)
{
logDebugText(1, OldThreadName + " still going, attemp # "
+ iRuns);
iRuns++;
try
{
sleep(5000);
}
catch (Exception e1)
{
logDebugText(1, "Check for " + OldThreadName
+ " interrupted");
}
}
}
logDebugText(1, OldThreadName + " has stopped");
}
else
{
logDebugText(1, OldThreadName + " has stopped");
}
return;
}
public String toString()
{
StringBuffer sbText = new StringBuffer(getLongName());
sbText.append(" (");
sbText.append(getShortName());
sbText.append(") is ");
sbText.append(getStatus());
return sbText.toString();
}
protected static String UpdateErrString(
lotus.domino.NotesException e, String Location)
{
if (e.text != null && e.text.length() > 0)
{
Location += ": " + e.text;
}
return Location;
}
protected synchronized DominoAddressBook getDomainAddressBook()
throws EasyAddinException
{
if (s_AddressBook == null)
{
s_AddressBook = DominoAddressBook.GetDatabase(null, null, this);
}
return s_AddressBook;
}
private synchronized DominoServerConfigRecord getDomainConfigRecord()
throws EasyAddinException
{
if (s_DomainConfig == null)
{
if (getDomainAddressBook() != null)
{
s_DomainConfig = (DominoServerConfigRecord) getDomainAddressBook()
.getServerConfigurations().get("*");
}
}
return s_DomainConfig;
}
private synchronized DominoServerConfigRecord getServerConfigRecord()
throws EasyAddinException
{
if (s_ServerConfig == null)
{
if (getDomainAddressBook() != null)
{
try
{
s_ServerConfig = (DominoServerConfigRecord) getDomainAddressBook()
.getServerConfigurations().get(
getSession().getUserName());
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
}
return s_ServerConfig;
}
public String getServerConfigString(String strVarName, String strDefault)
throws EasyAddinException
{
String strValue = null;
try
{
DominoServerConfigRecord ServerRecord = getServerConfigRecord();
if (ServerRecord != null)
{
strValue = ServerRecord.getVariableString(strVarName);
}
if (strValue == null)
{
DominoServerConfigRecord DomainRecord = getDomainConfigRecord();
if (DomainRecord != null)
{
strValue = DomainRecord.getVariableString(strVarName);
}
}
}
catch (EasyAddinException e)
{
logDebugText(2, e.getMessage());
}
if (strValue == null)
return (strDefault);
else
return (strValue);
}
public List getServerConfigList(String strVarName) throws EasyAddinException
{
List Values = null;
try
{
DominoServerConfigRecord ServerRecord = getServerConfigRecord();
if (ServerRecord != null)
{
Values = ServerRecord.getVariableList(strVarName);
}
if (Values == null || Values.isEmpty())
{
DominoServerConfigRecord DomainRecord = getDomainConfigRecord();
if (DomainRecord != null)
{
Values = DomainRecord.getVariableList(strVarName);
}
}
}
catch (EasyAddinException e)
{
logDebugText(2, e.getMessage());
}
return Values;
}
public Double getServerConfigDouble(String strVarName, Double dblDefault)
throws EasyAddinException
{
Double dblValue = null;
try
{
DominoServerConfigRecord ServerRecord = getServerConfigRecord();
if (ServerRecord != null)
{
dblValue = ServerRecord.getVariableDouble(strVarName);
}
if (dblValue == null)
{
DominoServerConfigRecord DomainRecord = getDomainConfigRecord();
if (DomainRecord != null)
{
dblValue = DomainRecord.getVariableDouble(strVarName);
}
}
}
catch (EasyAddinException e)
{
logDebugText(2, e.getMessage());
}
if (dblValue != null)
{
return dblValue;
}
else
{
return dblDefault;
}
}
public String getServerName() throws EasyAddinException
{
try
{
return (getSession().getUserNameObject().getAbbreviated());
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
protected void setInStream(InputStream aInStream)
{
m_InStream = aInStream;
if (m_InStream != null)
setInputReader(new BufferedReader(new InputStreamReader(m_InStream)));
else
setInputReader(null);
return;
}
private synchronized BufferedReader getInputReader()
{
return m_InputReader;
}
private synchronized void setInputReader(BufferedReader aInputReader)
{
m_InputReader = aInputReader;
return;
}
}
