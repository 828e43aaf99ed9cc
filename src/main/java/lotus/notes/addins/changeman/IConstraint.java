/*
 * A condition that must hold before a plan component may run; evaluated against the component's
 * function state.
 */
package lotus.notes.addins.changeman;

import lotus.notes.addins.util.EasyAddinException;

public interface IConstraint {
	boolean evaluate(FunctionState state) throws EasyAddinException;
}
