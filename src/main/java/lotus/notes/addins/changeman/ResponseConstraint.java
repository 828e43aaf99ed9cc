/*
 * A constraint kept as a response to the plan component it constrains (form Constraint). Its
 * Formula item must give true in that component's variable context before the component may run.
 */
package lotus.notes.addins.changeman;

import lotus.domino.Document;
import lotus.notes.addins.util.EasyAddinException;

public class ResponseConstraint extends PlanComponent implements IConstraint {
	public ResponseConstraint(Document linkedDocument, ChangeManDatabase parentDb) throws EasyAddinException {
		super(linkedDocument, parentDb);
	}

	public boolean evaluate(FunctionState state) throws EasyAddinException {
		return state.getComponent().getVariableContext().evaluateCondition(getItemValueString(NamedConstraint.FIELD_FORMULA));
	}
}
