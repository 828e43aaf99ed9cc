/*
 * An item of a change plan: the plan itself and the items under it. Each has a qualified name
 * (its path from the plan) and a variable context chained to its parent's.
 */
package lotus.notes.addins.changeman;

import lotus.notes.addins.util.EasyAddinException;

public interface IPlanComponent {
	VariableContext getVariableContext() throws EasyAddinException;

	String getQualifiedName() throws EasyAddinException;
}
