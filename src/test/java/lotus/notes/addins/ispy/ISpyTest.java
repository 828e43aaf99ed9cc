package lotus.notes.addins.ispy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import lotus.notes.addins.AddInLoader;
import lotus.notes.addins.JavaServerAddin;

class ISpyTest {

    @Test
    @Timeout(value = 20, unit = TimeUnit.SECONDS)
    void loadedAddinRunsItsPollersAndEndsWithThem() throws Exception {
        // without the native API library each poller's session fails in its runNotes and the poller ends
        List<String> ended = new Vector<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            for (StackTraceElement at : e.getStackTrace())
                if (at.getMethodName().equals("runNotes"))
                    ended.add(at.getClassName());
        });
        try {
            JavaServerAddin ispy = new AddInLoader().load(ISpy.class.getName(), new String[0]);
            // ISpy ends by itself once both have ended
            ispy.join(15000);
            assertFalse(ispy.isAlive());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(ended.contains(TCPPoller.class.getName()), ended.toString());
        assertTrue(ended.contains(MailPoller.class.getName()), ended.toString());
    }
}
