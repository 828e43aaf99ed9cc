package lotus.notes.addins.ispy.util;

import java.util.Date;

/**
 * A repeating job in a Schedule: the data to work on, when it is next due and how often
 * it repeats. A new appointment is active; Schedule.reset marks it inactive until it is
 * activated again.
**/
public class Appointment {

    private Date time;
    private long interval;
    private Object data;
    private String description;
    private boolean active = true;

    /**
     * @param  first        when the appointment is first due
     * @param  interval     milliseconds between repeats
     * @param  data         what the appointment is for
     * @param  description  the name it is found by
    **/
    public Appointment(Date first, long interval, Object data, String description) {
        this.time = new Date(first.getTime());
        this.interval = interval;
        this.data = data;
        this.description = description;
    }

    public Object getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public Date getTime() {
        return time;
    }

    /**
     * Moves the appointment to its next repeat after now; repeats that were missed are
     * not made up.
    **/
    public void repeat() {
        long now = System.currentTimeMillis();
        long next = time.getTime() + interval;
        if(interval <= 0) {
            next = now;
        }
        else if(next <= now) {
            next += ((now - next) / interval + 1) * interval;
        }
        time = new Date(next);
    }

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public String toString() {
        return time + " every " + interval / 1000 + " s" + (active ? "" : " (inactive)") + ": " + description;
    }

} // END Appointment
