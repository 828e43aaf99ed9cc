/*
 * A plan component's reference to a named constraint. The constraint is found through the
 * database's constraints lookup when it is needed, so a reference to a constraint that does not
 * exist resolves to null. References are equal when their names are, without regard to case.
 */
package lotus.notes.addins.changeman;

import java.util.List;

import lotus.notes.addins.util.DocumentWrapper;
import lotus.notes.addins.util.EasyAddinException;

public class NamedConstraintReference {
	private final String m_strName;
	private final ChangeManDatabase m_Database;

	public NamedConstraintReference(String name, ChangeManDatabase database) {
		m_strName = name;
		m_Database = database;
	}

	/**
	 * @return The named constraint, or null when the database has none of that name
	 */
	public IConstraint getConstraint() throws EasyAddinException {
		Object result = m_Database.getConstraints().lookup(m_strName);
		if (!(result instanceof List) || ((List) result).size() <= ChangeManDatabase.COLUMN_UNID) {
			return null;
		}
		DocumentWrapper doc = m_Database.getDocumentByUNID(String.valueOf(((List) result).get(ChangeManDatabase.COLUMN_UNID)));
		return (doc instanceof IConstraint) ? (IConstraint) doc : null;
	}

	public boolean equals(Object o) {
		return (o instanceof NamedConstraintReference) && m_strName.equalsIgnoreCase(((NamedConstraintReference) o).m_strName);
	}

	public int hashCode() {
		return m_strName.toUpperCase().hashCode();
	}
}
