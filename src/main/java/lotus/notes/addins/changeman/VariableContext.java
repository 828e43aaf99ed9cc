/*
 * The variables in force for a plan component, worked out on a scratch document of the ChangeMan
 * database: each variable's value formula is evaluated there and the result stored in an item of
 * the variable's name, so later formulas (variables and constraints) can refer to it. A parent's
 * variables are present under their own names and as Parent.<name>.
 */
package lotus.notes.addins.changeman;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.Session;
import lotus.notes.addins.util.EasyAddinException;

public class VariableContext {
	public static final String PARENT_PREFIX = "Parent.";

	private final Document m_Document;
	private final Session m_Session;
	/**
	 * Names of the variables this context passes on to its children: its own and inherited ones.
	 */
	private final Set<String> m_Names = new LinkedHashSet<String>();

	public VariableContext(Document document, Session session) {
		m_Document = document;
		m_Session = session;
	}

	public synchronized void addParentContext(VariableContext parent) throws EasyAddinException {
		for (String name : parent.getNames()) {
			Vector value = parent.getValue(name);
			setValue(name, value);
			setValue(PARENT_PREFIX + name, value);
		}
	}

	/**
	 * Evaluates each variable of the map in order, so a variable may use the ones before it.
	 */
	public synchronized void add(VariableMap map) throws EasyAddinException {
		for (Variable variable : map.getVariables()) {
			String formula = variable.getValue();
			setValue(variable.getName(), (formula == null || formula.trim().equals("")) ? new Vector() : evaluate(formula));
		}
	}

	/**
	 * Evaluates a formula against the variables of this context.
	 */
	public synchronized Vector evaluate(String formula) throws EasyAddinException {
		try {
			return m_Session.evaluate(formula, m_Document);
		} catch (NotesException e) {
			throw new EasyAddinException(e);
		}
	}

	/**
	 * True when the formula's first value is a non-zero number or the text 1 or true.
	 */
	public boolean evaluateCondition(String formula) throws EasyAddinException {
		Vector result = evaluate(formula);
		if (result == null || result.isEmpty()) {
			return false;
		}
		Object first = result.firstElement();
		if (first instanceof Number) {
			return ((Number) first).doubleValue() != 0;
		}
		String text = String.valueOf(first).trim();
		return text.equals("1") || text.equalsIgnoreCase("true");
	}

	private synchronized List<String> getNames() {
		return new ArrayList<String>(m_Names);
	}

	private synchronized Vector getValue(String name) throws EasyAddinException {
		try {
			return m_Document.getItemValue(name);
		} catch (NotesException e) {
			throw new EasyAddinException(e);
		}
	}

	private void setValue(String name, Vector value) throws EasyAddinException {
		try {
			m_Document.replaceItemValue(name, value);
		} catch (NotesException e) {
			throw new EasyAddinException(e);
		}
		if (!name.startsWith(PARENT_PREFIX)) {
			m_Names.add(name);
		}
	}
}
