/*
 * Hosts a DominoConsole in a Swing applet and lets the web page both configure it and react to it.
 * init builds the console first, because readAppletParameters passes each applet parameter through
 * a public setter that forwards to it. The setters skip null, empty or non-positive values, so the
 * console keeps its own value for anything not given. Page JavaScript can call the same setters
 * later. The applet calls page functions, registered by name per event in htmlCallbacks, through
 * the window JSObject taken from the applet context. start fires the onLoad callback and then
 * connects unless autoConnect is "false".
 */
package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JApplet;

import netscape.javascript.JSObject;

public class DominoConsoleApplet extends JApplet {

    /**
     * Created in init before any parameter is read, since nearly every setter below dereferences
     * it.
     */
    private DominoConsole console;

    /**
     * These values are indexes into htmlCallbacks, one per event, and numOfMethods is the array
     * size.
     */
    public static final int onLoadMethod = 0;
    public static final int onErrorLoginMethod = 1;
    public static final int onErrorNetworkMethod = 2;
    public static final int onErrorNoControllerMethod = 3;
    public static final int onErrorOtherMethod = 4;
    public static final int onFilterPanelMethod = 5;
    public static final int onResponseMethod = 6;
    public static final int onResponseDecodedMethod = 7;
    public static final int numOfMethods = 8;

    /**
     * JavaScript function names indexed by the constants above; a null entry means nothing is
     * called for that event.
     */
    private String htmlCallbacks[];

    /**
     * Only an autoConnect parameter equal to "false", in any case, turns this off.
     */
    private boolean autoConnectOn = true;
    private boolean debugOn = false;

    /**
     * Cached by getWinJSObject; stays null until the applet context turns out to be a JSObject.
     */
    private JSObject winJSObject = null;

    /**
     * Settings are pushed into the console before console.init runs, and the console is added to
     * the content pane only after that.
     */
    public void init() {

        console = new DominoConsole(this);
        readAppletParameters();
        console.init();

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(console, BorderLayout.CENTER);
    }

    private void readAppletParameters() {
        // Read the parameters passed to the applet from the HTML file (or
        // JavaScript code)
        String portString = null;
        String thisparam = null;
        String temp = null;

        // debug is read before every other parameter so the DebugMsg calls in the following
        // setters already print.
        thisparam = getParameter("debug");
        if ((thisparam != null) && (thisparam.equalsIgnoreCase("true"))) {
            debugOn = true;
        }

        // Must exist before the setCallback calls below, which return without storing anything
        // while it is null.
        htmlCallbacks = new String[numOfMethods];

        if ((temp = getParameter("port")) != null) {
            portString = temp;
        }
        // A missing port gives 0, which setPort ignores; a non-numeric value makes Integer.valueOf
        // throw NumberFormatException out of init.
        int port = (portString != null) ? Integer.valueOf(portString)
                .intValue() : 0;
        setPort(port);

        setBGColor(getParameter("bgcolor"));
        setUserAddress(getParameter("useraddress"));
        setUserName(getParameter("username"));
        setPassword(getParameter("password"));
        setCookieValue(getParameter("cookievalue"));
        setCookieFile(getParameter("cookiefile"));
        setLabelFontName(getParameter("labelfontname"));
        setLabelFontSize(getParameter("labelfontsize"));
        setConsoleFontName(getParameter("consolefontname"));
        setConsoleFontSize(getParameter("consolefontsize"));
        setFilterPanel(getParameter("filterpanel"));
        setConsoleOutput(getParameter("consoleOutput"));

        setCallback(onLoadMethod, getParameter("onLoad"));
        setCallback(onErrorLoginMethod, getParameter("onErrorLogin"));
        setCallback(onErrorNetworkMethod, getParameter("onErrorNetwork"));
        setCallback(onErrorNoControllerMethod, getParameter("onErrorNoController"));
        setCallback(onErrorOtherMethod, getParameter("onErrorOther"));
        setCallback(onFilterPanelMethod, getParameter("onFilterPanel"));
        setCallback(onResponseMethod, getParameter("onResponseMethod"));
        setCallback(onResponseDecodedMethod, getParameter("onResponseDecodedMethod"));

        thisparam = getParameter("autoConnect");
        if ((thisparam != null) && (thisparam.equalsIgnoreCase("false"))) {
            autoConnectOn = false;
        }

        // Connect applet to host it came from
        setHostname(this.getCodeBase().getHost());

        getWinJSObject();
    }

    /**
     * Looks the window object up lazily and caches it. If the context is not a JSObject the field
     * stays null, so each later call tries again; an exception is only reported through DebugMsg.
     */
    public JSObject getWinJSObject() {
        if (winJSObject == null) {
            try {
                winJSObject = (getAppletContext() instanceof JSObject) ? (JSObject) getAppletContext() : null;
            } catch (Exception e) {
                DebugMsg("DominoConsoleApplet", "the applet context as window object gave exception error: " + e.getMessage());
            }
        }

        return winJSObject;
    }

    public void setFilterPanel(String filterPanel) {
        // Parameters are in the form:
        // filterpanel - filter panel setting
        //
        // Each of them corresponds to a method in DominoConsole

        DebugMsg("DominoConsoleApplet", "filterpanel" + "=" + filterPanel);

        if (filterPanel != null && filterPanel.length() > 0) {
            console.setFilterPanel(filterPanel);
        }
    }

    public void setLabelFontName(String labelFontName) {
        // Parameters are in the form:
        // labelfontname - font name for label text
        //
        // Each of them corresponds to a method in DominoConsole

        DebugMsg("DominoConsoleApplet", "labelfontname" + "=" + labelFontName);

        if (labelFontName != null && labelFontName.length() > 0) {
            console.setLabelFontName(labelFontName);
        }
    }

    public void setLabelFontSize(String labelFontSize) {
        // Parameters are in the form:
        // labelfontsize - size of label font
        //
        // Each of them corresponds to a method in DominoConsole

        DebugMsg("DominoConsoleApplet", "labelfontsize" + "=" + labelFontSize);

        if (labelFontSize != null && labelFontSize.length() > 0) {
            // Non-digit text throws NumberFormatException here; zero and negative sizes are
            // dropped.
            int val = Integer.valueOf(labelFontSize);
            if (val > 0) { // If this is a really big number it will be bigger
                // than the console
                console.setLabelFontSize(val);
            }
        }
    }

    public void setConsoleFontName(String consoleFontName) {
        // Parameters are in the form:
        // consolefontname - font name of text console
        //
        // Each of them corresponds to a method in DominoConsole

        DebugMsg("DominoConsoleApplet", "consolefontname" + "=" + consoleFontName);

        if (consoleFontName != null && consoleFontName.length() > 0) {
            console.setConsoleFontName(consoleFontName);
        }
    }

    public void setConsoleFontSize(String consoleFontSize) {
        // Parameters are in the form:
        // consolefontsize - size of text console font
        //
        // Each of them corresponds to a method in DominoConsole

        DebugMsg("DominoConsoleApplet", "consolefontsize" + "=" + consoleFontSize);

        if (consoleFontSize != null && consoleFontSize.length() > 0) {
            int val = Integer.valueOf(consoleFontSize);
            if (val > 0) { // If this is a really big number it will be bigger
                // than the console
                console.setConsoleFontSize(val);
            }
        }
    }

    /**
     * Accepts six hex digits or eight characters with a 0x or 0X prefix. For example, "ff8000" has
     * length 6 and becomes "0xff8000" before Color.decode, and "0xFF8000" has length 8 and is
     * decoded as given. "#ff8000" has length 7, so it is ignored. A string of the right length
     * with non-hex digits makes Color.decode throw NumberFormatException.
     */
    public void setBGColor(String val) {
        int digitCount = 6; // Assume hex value without leading 0x
        if ((val != null) && (val.length() != 0)) {
            DebugMsg("DominoConsoleApplet", "Color" + "=" + val);
            // Update background color
            // Check to see if the hex value is valid
            if (val.regionMatches(true, 0, "0x", 0, 2)) {
                digitCount = 8; // value included leading 0x
            }

            // Update color if we have the correct number of digits
            if (val.length() == digitCount) {
                if (digitCount == 6) {
                    val = "0x" + val; // color specified without leading 0x
                }

                Color newColor = Color.decode(val);
                console.setBGColor(newColor);
            }
        }
    }

    public void setHostname(String val) {

        DebugMsg("DominoConsoleApplet", "hostname" + "=" + val);

        if (val != null && val.length() > 0) {
            console.setHostname(val);
        }
    }

    public void setPort(int val) {

        DebugMsg("DominoConsoleApplet", "port" + "=" + val);

        // Zero, which the parameter reader uses for a missing port, and negative values leave the
        // console port unchanged.
        if (val > 0) {
            console.setPort(val);
        }
    }

    public void setUserAddress(String val) {

        DebugMsg("DominoConsoleApplet", "useraddress" + "=" + val);

        if (val != null && val.length() > 0) {
            console.setUserAddress(val);
        }
    }

    public void setUserName(String val) {

        DebugMsg("DominoConsoleApplet", "uname" + "=" + val);

        if (val != null && val.length() > 0) {
            console.setUserName(val);
        }
    }

    public void setPassword(String val) {
        // Don't show password in the clear

        DebugMsg("DominoConsoleApplet", "password" + "=" + (val != null ? "****" : null));

        if (val != null && val.length() > 0) {
            console.setPassword(val);
        }
    }

    public void setCookieFile(String val) {

        DebugMsg("DominoConsoleApplet", "cookiefile" + "=" + val);

        if (val != null && val.length() > 0) {
            console.setCookieFile(val);
        }
    }

    public void setCookieValue(String val) {
        // Don't show cookie value in the clear

        DebugMsg("DominoConsoleApplet", "cookie" + "=" + (val != null ? "****" : null));

        if (val != null && val.length() > 0) {
            console.setCookieValue(val);
        }
    }

    /**
     * start also calls this when autoConnectOn is set, so the page needs to call it itself only
     * when autoConnect is "false".
     */
    public void connectController() {

        DebugMsg("DominoConsoleApplet", "connectController");

        console.connectController();
    }

    public void setCallback(int type, String method) {

        DebugMsg("DominoConsoleApplet", "type" + "=" + type + "," + "method" + "=" + method);

        // A type at or past numOfMethods is ignored. Passing a null method clears that event's
        // callback.
        if (htmlCallbacks == null || type >= htmlCallbacks.length) {
            return;
        }

        htmlCallbacks[type] = method;
    }

    /**
     * Returns false without calling anything when there is no window object or no function is
     * registered for the event. Otherwise it calls the function with one string argument and
     * returns true. For example, with onLoad="pageLoaded", callAppletMethod(onLoadMethod, null)
     * calls pageLoaded("").
     */
    public boolean callAppletMethod(int type, String arg) {

        DebugMsg("DominoConsoleApplet", "callAppletMethod");

        if (getWinJSObject() == null || htmlCallbacks == null || type >= htmlCallbacks.length || htmlCallbacks[type] == null) {
            return false;
        }

        DebugMsg("DominoConsoleApplet", "calling method " + htmlCallbacks[type]);
        Object[] o = new Object[1];
        if (arg != null) {
            o[0] = arg;
        } else {
            // JavaScript always receives a string argument, because null is replaced by an empty
            // string.
            o[0] = "";
        }
        winJSObject.call(htmlCallbacks[type], o);

        return true;
    }

    /**
     * The browser calls start after init and again after each stop, so onLoad and the auto-connect
     * run each time. onLoad is called before connecting.
     */
    public void start() {

        super.start();

        DebugMsg("DominoConsoleApplet", "applet start calling onLoadMethod");

        callAppletMethod(onLoadMethod, null);

        DebugMsg("DominoConsoleApplet", "autoConnectOn=" + autoConnectOn);

        if (autoConnectOn) {
            connectController();
        }

    }

    public void stop() {

        DebugMsg("DominoConsoleApplet", "stop called");

        super.stop();
    }

    public void destroy() {

        DebugMsg("DominoConsoleApplet", "destroy called");

        console.destroy();
    }

    /**
     * These boolean setters, setInputPanel included, forward their value with no filtering, unlike
     * the string setters above.
     */
    public void setPaused(boolean paused) {

        DebugMsg("DominoConsoleApplet", "paused" + "=" + paused);

        console.setPaused(paused);
    }

    public void setEventFatal(boolean eventFatal) {

        DebugMsg("DominoConsoleApplet", "eventFatal" + "=" + eventFatal);

        console.setEventFatal(eventFatal);
    }

    public void setEventFailure(boolean eventFailure) {

        DebugMsg("DominoConsoleApplet", "eventFailure" + "=" + eventFailure);

        console.setEventFailure(eventFailure);
    }

    public void setEventWarningHigh(boolean eventWarningHigh) {

        DebugMsg("DominoConsoleApplet", "eventWarningHigh" + "=" + eventWarningHigh);

        console.setEventWarningHigh(eventWarningHigh);
    }

    public void setEventWarningLow(boolean eventWarningLow) {

        DebugMsg("DominoConsoleApplet", "eventWarningLow" + "=" + eventWarningLow);

        console.setEventWarningLow(eventWarningLow);
    }

    public void setEventNormal(boolean eventNormal) {

        DebugMsg("DominoConsoleApplet", "eventNormal" + "=" + eventNormal);

        console.setEventNormal(eventNormal);
    }

    public void setEventUnknown(boolean eventUnknown) {

        DebugMsg("DominoConsoleApplet", "eventUnknown" + "=" + eventUnknown);

        console.setEventUnknown(eventUnknown);
    }

    public void setInputPanel(boolean showInputPanel) {

        DebugMsg("DominoConsoleApplet", "showInputPanel" + "=" + showInputPanel);

        console.setInputPanel(showInputPanel);
    }

    public void setConsoleOutput(String consoleOutput) {

        DebugMsg("DominoConsoleApplet", "consoleOutput" + "=" + consoleOutput);

        // Unlike most of the string setters, this passes null or empty straight to the console,
        // including a missing consoleOutput parameter.
        console.setConsoleOutput(consoleOutput);
    }

    public void sendConsoleCommand(String consoleCommand) {

        DebugMsg("DominoConsoleApplet", "consoleCommand" + "=" + consoleCommand);

        console.sendConsoleCommand(consoleCommand);
    }

    /**
     * Writes to standard output only when the debug parameter was "true". Password and cookie
     * values are masked before they reach here.
     */
    private void DebugMsg(String comp, String str) {
        if (debugOn) {
            System.out.println(comp + ": " + str);
        }
    }
}
