package lotus.domino.console;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import netscape.javascript.JSObject;

/**
 * The browser's part for the console applet, as in the README: the page's <param> values and
 * code base (AppletStub), and the page's window object that the applet's callbacks call
 * (AppletContext, reached by the applet as its window JSObject).
 */
@SuppressWarnings("removal")
class AppletPage extends JSObject implements AppletStub, AppletContext {

  final Map<String, String> params = new HashMap<>();
  final List<String> calls = new CopyOnWriteArrayList<>();

  public Object call(String fn, Object... args) {
    calls.add(fn + ":" + (args.length > 0 ? args[0] : ""));
    return null;
  }

  public Object eval(String s) { return null; }
  public Object getMember(String name) { return null; }
  public void setMember(String name, Object value) { }
  public void removeMember(String name) { }
  public Object getSlot(int index) { return null; }
  public void setSlot(int index, Object value) { }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return getCodeBase(); }

  public URL getCodeBase() {
    try {
      return new URL("http://127.0.0.1/");
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public String getParameter(String name) { return params.get(name); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { }

  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return null; }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
  public void showDocument(URL url) { }
  public void showDocument(URL url, String target) { }
  public void showStatus(String status) { }
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
