package lotus.notes.addins.ispy.net.portcheck;

/**
 * Checks an NNTP service over SSL (see NNTPPortCheck).
**/
public class NNTPSSLCheck extends NNTPPortCheck {

    public NNTPSSLCheck() {
        super("NNTPSSL", 563, true);
    }

} // END NNTPSSLCheck
