package lotus.notes.addins.changeman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class ExecutionStatusTest {

	@Test
	void storedCodeReadsBackAsTheSameStatusAndUnknownCodesAsNeverRun() {
		for (ExecutionStatus es : ExecutionStatus.values()) {
			assertEquals(es, ExecutionStatus.get(es.code()));
			assertFalse(es.text().startsWith("status_"), es.text());
		}
		assertEquals(ExecutionStatus.NEVER_RUN, ExecutionStatus.get(99));
	}
}
