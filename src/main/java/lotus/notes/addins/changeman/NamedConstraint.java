/*
 * A constraint kept once in the ChangeMan database under a name (form NamedConstraint) and
 * referred to by name from the NamedConstraints item of plan components. Its Formula item must
 * give true in the referring component's variable context before that component may run.
 */
package lotus.notes.addins.changeman;

import lotus.domino.Document;
import lotus.notes.addins.util.EasyAddinException;

public class NamedConstraint extends ChangeManWrapper implements IConstraint {
	public static final String FIELD_FORMULA = "Formula";

	public NamedConstraint(Document document, ChangeManDatabase parentDb) throws EasyAddinException {
		super(document, parentDb);
	}

	public boolean evaluate(FunctionState state) throws EasyAddinException {
		return state.getComponent().getVariableContext().evaluateCondition(getItemValueString(FIELD_FORMULA));
	}
}
