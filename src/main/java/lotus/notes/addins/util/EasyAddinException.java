/*
 * Carries error text, a numeric error id and a list of stack-trace lines as a checked exception.
 * Most constructors capture a trace through processBackTrace, either of this exception or of a
 * wrapped throwable. Those taking another EasyAddinException copy its stored lines instead.
 * getMessage joins the text, the id and, when the shared static flag is set, the stored lines.
 */
package lotus.notes.addins.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import lotus.domino.NotesException;

/**
 *  EasyAddinException class presents a way to communicate
 *  (common) errors and exceptions in Java Server modules.
 */

public class EasyAddinException extends Exception
{
/**
 * Shared by every instance; read and written only through the synchronized static accessors.
 */
private static boolean  s_bExtendedMessage = false;
private String          m_strText;
private int             m_iErrorId;
private List            m_Stack;

public EasyAddinException(int iErrorId, String strText)
{
m_iErrorId = iErrorId;
m_strText = strText;
processBackTrace(this);
}

public EasyAddinException(EasyAddinException e)
{
this(e.m_iErrorId, e.m_strText, e);
}

public EasyAddinException(String strText, EasyAddinException e)
{
this(e.m_iErrorId, strText, e);
}

/**
 * The error id keeps its default of 0, so getMessage appends no bracketed id.
 */
public EasyAddinException(Throwable e)
{
m_strText = e.getMessage();
processBackTrace(e);
}

public EasyAddinException(int iErrorId, String strText, EasyAddinException e)
{
m_iErrorId = iErrorId;
m_strText = strText;
// Reuses the trace lines already captured by e rather than capturing a new trace at this point.
m_Stack = new ArrayList(e.m_Stack);
}

public EasyAddinException(String strText)
{
this(0, strText);
}

public EasyAddinException(int iErrorID, NotesException e)
{
m_iErrorId = iErrorID;
m_strText = e.text;
processBackTrace(e);
}

public EasyAddinException(int iErrorID, lotus.notes.NotesException e)
{
m_iErrorId = iErrorID;
m_strText = e.getMessage();
processBackTrace(e);
}

public EasyAddinException(NotesException e)
{
this(0, e);
}

public EasyAddinException(lotus.notes.NotesException e)
{
this(0, e);
}

public int getErrorId()
{
return m_iErrorId;
}

public String getMessage()
{
StringBuffer sbMessage = new StringBuffer(getText());
// Ids of 0 or below are omitted. Text "x" with id 5 gives "x [5]"; null text with id 5 gives
// "[5]".
if (getErrorId() > 0)
{
if (m_strText != null)
sbMessage.append(" ");
sbMessage.append("[");
sbMessage.append(Integer.toString(getErrorId()));
sbMessage.append("]");
}
if (getShowExtendedMessages())
{
if (m_Stack != null && !m_Stack.isEmpty())
{
if (m_strText != null)
sbMessage.append("\n");
Iterator it = m_Stack.iterator();
while (it.hasNext())
{
sbMessage.append(((String) it.next()));
sbMessage.append("\n");
}
}
}
return sbMessage.toString();
}

public String toString()
{
return getMessage();
}

public String getText()
{
return (m_strText != null) ? m_strText : "";
}


protected void setErrorId(int iErrorId)
{
m_iErrorId = iErrorId;
}

protected void setText(String strText)
{
m_strText = strText;
}

public static synchronized void setShowExtendedMessages(boolean bState)
{
s_bExtendedMessage = bState;
}

public static synchronized boolean getShowExtendedMessages()
{
return s_bExtendedMessage;
}

private void processBackTrace(Throwable e)
{
StringWriter BackTraceWriter = new StringWriter();
e.printStackTrace(new PrintWriter(BackTraceWriter));
if (m_Stack == null)
m_Stack = new LinkedList();
String strCaught = BackTraceWriter.toString();
if (strCaught != null)
{
// Splitting on newline alone leaves any carriage return at the line end, which trim then removes.
StringTokenizer ST = new StringTokenizer(strCaught, "\n");
while (ST.hasMoreTokens())
{
String strMessage = ST.nextToken().trim();
// Inserting at index 0 reverses the order: trace lines a, b, c are stored and printed as c, b, a.
if (strMessage != null && !strMessage.equals(""))
m_Stack.add(0, strMessage);
}
}
return;
}

}
