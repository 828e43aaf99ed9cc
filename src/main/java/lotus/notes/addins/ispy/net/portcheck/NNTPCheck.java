package lotus.notes.addins.ispy.net.portcheck;

/**
 * Checks an NNTP service (see NNTPPortCheck).
**/
public class NNTPCheck extends NNTPPortCheck {

    public NNTPCheck() {
        super("NNTP", 119, false);
    }

} // END NNTPCheck
