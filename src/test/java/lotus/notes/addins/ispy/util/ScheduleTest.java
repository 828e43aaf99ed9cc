package lotus.notes.addins.ispy.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class ScheduleTest {

    private static final long MINUTE = 60000;

    @Test
    void appointmentsComeDueInTimeOrderAndRepeatBehind() {
        long now = System.currentTimeMillis();
        Schedule schedule = new Schedule();
        Appointment late = new Appointment(new Date(now + 5 * MINUTE), 10 * MINUTE, "c", "late");
        Appointment first = new Appointment(new Date(now - 2 * MINUTE), MINUTE, "a", "first");
        Appointment same = new Appointment(new Date(now + 5 * MINUTE), 10 * MINUTE, "d", "same time, added after");
        Appointment second = new Appointment(new Date(now), 3 * MINUTE, "b", "second");
        schedule.addAppointment(late);
        schedule.addAppointment(first);
        schedule.addAppointment(same);
        schedule.addAppointment(second);

        assertEquals(new Vector<>(java.util.List.of(first, second, late, same)), new Vector<>(schedule));
        assertEquals(first.getTime(), schedule.getTimeOfNextAppointment());

        // missed repeats are not made up: the next one lies ahead of now, on the interval
        first.repeat();
        assertTrue(first.getTime().getTime() > now);
        assertEquals(0, (first.getTime().getTime() - (now - 2 * MINUTE)) % MINUTE);
    }

    @Test
    void reloadKeepsOnlyActivatedAppointmentsAndStatistics() {
        Date now = new Date();
        Schedule schedule = new Schedule();
        schedule.addAppointment(new Appointment(now, MINUTE, "a", "kept"));
        schedule.addAppointment(new Appointment(now, MINUTE, "b", "dropped"));
        ActiveList stats = new ActiveList();
        stats.addItem("kept");
        stats.addItem("dropped");

        schedule.reset();
        stats.reset();
        schedule.getAppointmentWithDescription("kept", false).activate();
        stats.addItem("kept");
        schedule.addAppointment(new Appointment(now, MINUTE, "c", "new"));
        schedule.removeInActive();

        assertEquals(2, schedule.size());
        assertNull(schedule.getAppointmentWithDescription("dropped", false));
        assertEquals(java.util.List.of("dropped"), stats.removeInActive());
        assertEquals(java.util.List.of("kept"), stats.getList());
        assertTrue(stats.isActive("kept"));

        assertEquals("new", schedule.getAppointmentWithDescription("new", true).getDescription());
        assertEquals(1, schedule.size());
        assertNull(new Schedule().getTimeOfNextAppointment());
    }
}
