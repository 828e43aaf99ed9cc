package lotus.notes.addins.ispy;

import java.util.Vector;

import lotus.domino.NotesException;
import lotus.domino.Session;

/**
 * The server tasks that this server runs (notes.ini ServerTasks), to tell which services
 * it offers.
**/
public class TCPServerTasks {

    private Vector tasks = new Vector();

    public TCPServerTasks(Session session) throws NotesException {
        String list = session.getEnvironmentString("ServerTasks", true);
        if(list != null) {
            String[] entries = list.split(",");
            for(int i = 0; i < entries.length; i++) {
                String task = entries[i].trim().split("\\s+")[0];
                if(task.length() > 0) {
                    tasks.addElement(task.toUpperCase());
                }
            }
        }
    }

    /**
     * Whether the task that serves the service (SSL form or not) runs here. SMTP is served
     * by the router.
    **/
    public boolean contains(String service) {
        String task = service.toUpperCase();
        if(task.endsWith("SSL")) {
            task = task.substring(0, task.length() - 3);
        }
        if(task.equals("SMTP")) {
            task = "ROUTER";
        }
        return tasks.contains(task);
    }

} // END TCPServerTasks
