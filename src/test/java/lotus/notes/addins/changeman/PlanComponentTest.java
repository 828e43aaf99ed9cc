package lotus.notes.addins.changeman;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class PlanComponentTest {

	@Test
	void removingANamedConstraintDropsItsReferenceWhateverTheCase() throws Exception {
		Map<String, Vector> items = new HashMap<String, Vector>();
		items.put("Form", new Vector(List.of("Plan")));
		Plan plan = new Plan(Fakes.document(items), new ChangeManDatabase(null, null));

		plan.addReferencedConstraint("deploy");
		assertEquals(1, plan.getReferencedConstraints().size());
		plan.addReferencedConstraint("Backup");
		assertEquals(2, plan.getReferencedConstraints().size());

		plan.removeReferencedConstraint("deploy");
		assertEquals(List.of("BACKUP"), plan.getReferencedConstraintNames());
		assertEquals(1, plan.getReferencedConstraints().size());
		assertEquals(new NamedConstraintReference("BACKUP", null), plan.getReferencedConstraints().iterator().next());
	}
}
