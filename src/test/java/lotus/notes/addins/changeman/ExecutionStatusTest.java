package lotus.notes.addins.changeman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ExecutionStatusTest {

	/** The range PlanComponent.setExecutionInProgress(true) resets in its children. */
	private static boolean resetOnRestart(ExecutionStatus es) {
		return es.gte(ExecutionStatus.ERROR) && es.lt(ExecutionStatus.NEVER_RUN);
	}

	@Test
	void restartResetsFailedHeldAndRunningButNotCompleteOrNeverRun() {
		assertFalse(resetOnRestart(ExecutionStatus.COMPLETE));
		assertTrue(resetOnRestart(ExecutionStatus.ERROR));
		assertTrue(resetOnRestart(ExecutionStatus.ON_HOLD));
		assertTrue(resetOnRestart(ExecutionStatus.IN_PROGRESS));
		assertFalse(resetOnRestart(ExecutionStatus.NEVER_RUN));
	}

	@Test
	void storedCodeReadsBackAsTheSameStatusAndUnknownCodesAsNeverRun() {
		for (ExecutionStatus es : ExecutionStatus.values()) {
			assertEquals(es, ExecutionStatus.get(es.code()));
			assertFalse(es.text().startsWith("status_"), es.text());
		}
		assertEquals(ExecutionStatus.NEVER_RUN, ExecutionStatus.get(99));
	}
}
