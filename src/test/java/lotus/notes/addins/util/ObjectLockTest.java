package lotus.notes.addins.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ObjectLockTest
{
	@Test
	void onlyOneThreadHoldsTheLock() throws Exception
	{
		ObjectLock lock = new ObjectLock();
		assertTrue(lock.tryGetLock());
		assertTrue(lock.tryGetLock());
		assertEquals(Thread.currentThread(), lock.getLockOwner());
		assertFalse(CompletableFuture.supplyAsync(lock::tryGetLock).get(5, TimeUnit.SECONDS));

		lock.freeLock();
		assertFalse(lock.isLocked());
		assertTrue(CompletableFuture.supplyAsync(lock::tryGetLock).get(5, TimeUnit.SECONDS));
		assertTrue(lock.isLocked());
		assertFalse(lock.tryGetLock());
	}
}
