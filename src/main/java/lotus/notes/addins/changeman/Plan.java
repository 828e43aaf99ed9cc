/*
 * A change plan: the root component (form Plan) that its demand sets and demands are responses to.
 */
package lotus.notes.addins.changeman;

import lotus.domino.Document;
import lotus.notes.addins.util.EasyAddinException;

public class Plan extends PlanComponent {
	public Plan(Document linkedDocument, ChangeManDatabase parentDb) throws EasyAddinException {
		super(linkedDocument, parentDb);
	}
}
