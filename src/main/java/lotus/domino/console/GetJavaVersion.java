package lotus.domino.console;

import java.applet.Applet;

import netscape.javascript.JSObject;

/**
 * Applet that passes the JVM version to a page script function named by the "onLoad" parameter.
 */
public class GetJavaVersion extends Applet
{
    private boolean applet = true;              // yes for applets

    //Parameter for JavaScript callback; it should be a function
    //like: function XXX (JavaVersionString)
    private String htmlCallback = null;         // "XXX"

    // To call JS function via LiveConnect (see netscape.javascript.JSObject)
    private JSObject winJSObject = null;        // active window

    /**
     * Initialize the Applet, read the parameters.
     * The Javascript function specified by PARAM name="onLoad" is called
     * from start() with the version of the JVM as an argument.
     */
    public void init()
    {
        if (applet) {
            readAppletParameters();
        } 
    }

    //start() method does the requested callback to JScript using the same name 
    //of the Javascript function which must be defined inside the HTML page.
    public void start() {
	super.start();
	if ( htmlCallback != null) {
	        callAppletMethod( getJavaVersion());  //do the requested call back
	}
    }

    // returns: JVM version, e.g 1.3.1_01.
    public String getJavaVersion() {
		return System.getProperty("java.version");
    }

    ////////////////// private Methods///////////////////////////////////

    // reads parameter from HTML-file via system
    private void readAppletParameters() {
        // read parameter onLoad to htmlCallback
        //    <applet ... >
        //      <param name="onLoad" value="JavaScriptfunction(formfield.value)">
        //    </applet>
	htmlCallback = getParameter("onLoad");
	// The page's window object is the applet context when the host makes it a JSObject; it is
	// fetched during init so that start can call back into the page.
	winJSObject = (getAppletContext() instanceof JSObject) ? (JSObject) getAppletContext() : null;
    }

    //if necessary, does the call back to JScript using the same name 
    // of the Javascript function which must be defined inside the HTML page.
    // returns: true if ok, otherwise false
    public boolean callAppletMethod(String param) {
	// Returns false when there is no window object or no callback name. A null version is sent as
	// an empty string.
	if (!applet) return false;
        if ( winJSObject != null && htmlCallback != null) {
	    Object[] params = new Object[1];  //1 parameter
	    if (param != null)  params[0] = param;
	    else                params[0] = "";
	    winJSObject.call(htmlCallback, params);  //function , parameter
	    return true;
	}

	return false;     //something is wrong
    }
}
