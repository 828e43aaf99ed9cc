/*
 * A timer task that forces garbage collection and finalization each time it runs. Used memory is
 * measured before and after, as total heap minus free heap. The gc step pauses 50 ms after each
 * request and ignores any exception. saveToFile reopens the log file in append mode on every call
 * and drops write errors.
 */
package lotus.domino.console;

import java.io.FileWriter;
import java.io.IOException;
import java.util.TimerTask;

class DominoGC extends TimerTask {

    String gcLogFile;

    public DominoGC(String gcLogFile) {
        this.gcLogFile = gcLogFile;
    }

    public void run() {
        getUsedMemory();
        gc();
        getUsedMemory();
    }

    public long getUsedMemory() {
        return (Runtime.getRuntime().totalMemory()) - ((Runtime.getRuntime().freeMemory()));
    }

    private void gc() {
        try {
            System.gc();
            Thread.currentThread().sleep(50);
            System.runFinalization();
            Thread.currentThread().sleep(50);
        } catch (Exception e) {
        }
    }

    public void saveToFile(String str) {
        try {
            FileWriter out = new FileWriter(gcLogFile, true);
            out.write(str);
            out.close();
        } catch (IOException e) {
        }
    }

}
