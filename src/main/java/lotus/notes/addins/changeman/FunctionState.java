/*
 * The state a component's function keeps while it runs for that component: named values that
 * last until the component's state is cleared.
 */
package lotus.notes.addins.changeman;

import java.util.HashMap;
import java.util.Map;

public class FunctionState {
	private final PlanComponent m_Component;
	private final Map<String, Object> m_Values = new HashMap<String, Object>();

	public FunctionState(PlanComponent component) {
		m_Component = component;
	}

	/**
	 * The component whose function this state belongs to; constraints evaluate in its variable
	 * context.
	 */
	public PlanComponent getComponent() {
		return m_Component;
	}

	public synchronized void clear() {
		m_Values.clear();
	}
}
