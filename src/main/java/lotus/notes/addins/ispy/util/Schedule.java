package lotus.notes.addins.ispy.util;

import java.util.Date;

/**
 * Appointments in the order they are due: the first element is the next one.
**/
public class Schedule extends java.util.Vector {

    /**
     * Adds the appointment after those due at the same time or earlier.
    **/
    public synchronized void addAppointment(Appointment appointment) {
        int i = 0;
        while(i < size() && !((Appointment)elementAt(i)).getTime().after(appointment.getTime())) {
            i++;
        }
        insertElementAt(appointment, i);
    }

    /**
     * When the first appointment is due; null when there is none.
    **/
    public synchronized Date getTimeOfNextAppointment() {
        return isEmpty() ? null : ((Appointment)firstElement()).getTime();
    }

    /**
     * The appointment with the description, taken out of the schedule when remove is true;
     * null when there is none.
    **/
    public synchronized Appointment getAppointmentWithDescription(String description, boolean remove) {
        for(int i = 0; i < size(); i++) {
            Appointment appointment = (Appointment)elementAt(i);
            if(appointment.getDescription().equals(description)) {
                if(remove) {
                    removeElementAt(i);
                }
                return appointment;
            }
        }
        return null;
    }

    /**
     * Marks every appointment inactive.
    **/
    public synchronized void reset() {
        for(int i = 0; i < size(); i++) {
            ((Appointment)elementAt(i)).deactivate();
        }
    }

    /**
     * Takes out the appointments that were not activated since the last reset.
    **/
    public synchronized void removeInActive() {
        for(int i = size() - 1; i >= 0; i--) {
            if(!((Appointment)elementAt(i)).isActive()) {
                removeElementAt(i);
            }
        }
    }

    public synchronized void dump(int debug) {
        if(debug > 2) {
            for(int i = 0; i < size(); i++) {
                System.out.println(elementAt(i));
            }
        }
    }

} // END Schedule
