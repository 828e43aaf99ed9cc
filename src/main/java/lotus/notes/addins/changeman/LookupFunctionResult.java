/*
 * The result of looking up a function by name in the database's functions lookup: the column
 * values of its entry, or null when there is no such function.
 */
package lotus.notes.addins.changeman;

import java.util.List;

public class LookupFunctionResult {
	private final Object m_Result;

	public LookupFunctionResult(Object result) {
		m_Result = result;
	}

	/**
	 * @return The Java class that implements the function, or null when none was found
	 */
	public String getJavaClass() {
		if (!(m_Result instanceof List) || ((List) m_Result).size() <= ChangeManDatabase.COLUMN_JAVA_CLASS) {
			return null;
		}
		Object javaClass = ((List) m_Result).get(ChangeManDatabase.COLUMN_JAVA_CLASS);
		return (javaClass == null || javaClass.toString().equals("")) ? null : javaClass.toString();
	}
}
