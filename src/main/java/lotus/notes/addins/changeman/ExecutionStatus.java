/*
 * Execution status of a plan component, kept as a number in its StatusCode item. The statuses are
 * ordered by how much of the work is still to do: COMPLETE < ERROR < ON_HOLD < IN_PROGRESS <
 * NEVER_RUN, so a recursive restart resets the children in [ERROR, NEVER_RUN) and leaves complete
 * and never-run children alone.
 */
package lotus.notes.addins.changeman;

public enum ExecutionStatus {
	COMPLETE(0, "status_complete"),
	ERROR(1, "status_error"),
	ON_HOLD(2, "status_on_hold"),
	IN_PROGRESS(3, "status_in_progress"),
	NEVER_RUN(4, "status_never_run");

	private final int m_iCode;
	private final String m_strTextKey;

	private ExecutionStatus(int code, String textKey) {
		m_iCode = code;
		m_strTextKey = textKey;
	}

	/**
	 * Returns the status stored under the code; an unknown code counts as NEVER_RUN.
	 */
	public static ExecutionStatus get(int code) {
		for (ExecutionStatus es : values()) {
			if (es.m_iCode == code) {
				return es;
			}
		}
		return NEVER_RUN;
	}

	public int code() {
		return m_iCode;
	}

	/**
	 * The display text, as written to a component's history.
	 */
	public String text() {
		return ChangeManResources.getString(m_strTextKey);
	}

	public boolean gte(ExecutionStatus other) {
		return compareTo(other) >= 0;
	}

	public boolean lt(ExecutionStatus other) {
		return compareTo(other) < 0;
	}
}
