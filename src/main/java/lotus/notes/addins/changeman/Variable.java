/*
 * A named, typed value of a plan component. The value is formula text (a constant is quoted with
 * ChangeManResources.Quote); an expression refers to other variables, such as
 * Parent.ExecutionTime, and is worked out where it is used.
 */
package lotus.notes.addins.changeman;

public class Variable {
	private final String m_strName;
	private final ParameterDataType m_Type;
	private final String m_strValue;
	private final boolean m_bExpression;

	public Variable(String name, ParameterDataType type, String value) {
		this(name, type, value, false);
	}

	public Variable(String name, ParameterDataType type, String value, boolean isExpression) {
		m_strName = name;
		m_Type = type;
		m_strValue = value;
		m_bExpression = isExpression;
	}

	public String getName() {
		return m_strName;
	}

	public ParameterDataType getType() {
		return m_Type;
	}

	public String getValue() {
		return m_strValue;
	}

	public boolean isExpression() {
		return m_bExpression;
	}
}
