/*
 * Sends one command to one server repeatedly through a Swing Timer whose events call
 * console.sendCommand(srvr, cmd). Delays are kept in minutes and turned into milliseconds only
 * when start runs, so edits to delay or idelay apply at the next start. state is only stored and
 * returned; the timer never reads it.
 */
package lotus.domino.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Timer action listener for periodically executing Domino commands
 */
public class PeriodicCmd implements ActionListener {
    String srvr, cmd;
    String name;
    int delay;
    int idelay;
    boolean state;
    DominoConsole console;
    Timer timer;

    final static int DEF_DELAY = 2; // minutes
    final static int DEF_INITIAL_DELAY = 1; // minutes
    final static int MILLIS_PER_MINUTE = (60 * 1000);

    /**
     * Leaves srvr and cmd null until set; c must be a DominoConsole or the cast throws.
     */
    public PeriodicCmd(Object c, String name) {
        this.name = name;
        this.delay = DEF_DELAY;
        this.idelay = DEF_INITIAL_DELAY;
        this.console = (DominoConsole) c;
        this.state = false;
    }

    public PeriodicCmd(Object c, String name, String srvr, String cmd) {
        this.name = name;
        this.srvr = srvr;
        this.cmd = cmd;
        this.delay = DEF_DELAY;
        this.idelay = DEF_INITIAL_DELAY;
        this.console = (DominoConsole) c;
        this.state = false;
    }

    public void actionPerformed(ActionEvent ae) {
        console.sendCommand(srvr, cmd);
    }

    /**
     * Keeps the timer, so a later start resumes with the same instance.
     */
    public void stop() {
        if (this.timer != null)
            timer.stop();
    }

    /**
     * The timer is built once and reused; with the defaults the first command runs after 60000 ms
     * and then every 120000 ms.
     */
    public void start() {
        // **** Create timer and start all at once
        if (timer == null)
            timer = new Timer(delay * MILLIS_PER_MINUTE, this);

        timer.setInitialDelay(idelay * MILLIS_PER_MINUTE);
        timer.setDelay(delay * MILLIS_PER_MINUTE);
        timer.start();
    }

    public boolean isRunning() {
        return timer != null ? timer.isRunning() : false;
    }

    public Timer t() {
        return timer;
    }

    public String srvr() {
        return srvr;
    }

    public void srvr(String v) {
        srvr = v;
    }

    public String cmd() {
        return cmd;
    }

    public void cmd(String v) {
        cmd = v;
    }

    public String name() {
        return name;
    }

    public void name(String v) {
        name = v;
    }

    public int delay() {
        return delay;
    }

    public void delay(int v) {
        delay = v;
    }

    public int idelay() {
        return idelay;
    }

    public void idelay(int v) {
        idelay = v;
    }

    public boolean state() {
        return state;
    }

    public void state(boolean v) {
        state = v;
    }

}
