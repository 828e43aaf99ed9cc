package lotus.notes.addins.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EventTimerTest
{
	@Test
	void firesOncePerIntervalAndAtOnceWhenElapsed() throws Exception
	{
		EventTimer timer = new EventTimer(60000L);
		assertFalse(timer.isElapsed());
		timer.elapse();
		assertTrue(timer.isElapsed());
		assertFalse(timer.isElapsed());

		EventTimer quick = new EventTimer(300L);
		Thread.sleep(400);
		assertTrue(quick.isElapsed());
		assertFalse(quick.isElapsed());
	}
}
