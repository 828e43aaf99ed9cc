package lotus.notes.addins.ispy.net.portcheck;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

/**
 * Checks an NNTP service, plain or over SSL: its greeting has reply code 200 or 201; when
 * the probe names a command (with its group and parameters), the command must be answered
 * without an error.
**/
public abstract class NNTPPortCheck extends PortCheck {

    private String command = null;
    private String group = null;
    private String parameters = null;

    protected NNTPPortCheck(String service, int port, boolean ssl) {
        super(service, port, ssl);
    }

    public void setCommand(String command, String group, String parameters) {
        this.command = command;
        this.group = group;
        this.parameters = parameters;
    }

    @Override
    protected boolean converse(InputStream in, OutputStream out, InetAddress target) throws IOException {
        String greeting = readLine(in);
        if(greeting == null || !(greeting.startsWith("200") || greeting.startsWith("201"))) {
            return false;
        }
        boolean answered = true;
        if(command != null && command.trim().length() > 0) {
            String line = command.trim();
            if(group != null && group.trim().length() > 0) {
                line += " " + group.trim();
            }
            if(parameters != null && parameters.trim().length() > 0) {
                line += " " + parameters.trim();
            }
            send(out, line);
            String reply = readLine(in);
            answered = reply != null && (reply.startsWith("2") || reply.startsWith("3"));
        }
        send(out, "QUIT");
        return answered;
    }

} // END NNTPPortCheck
