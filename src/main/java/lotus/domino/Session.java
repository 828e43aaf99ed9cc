/*
 * The Session interface: the members that the code calls through it or that an implementer overrides.
 */
package lotus.domino;

import java.util.Date;
import java.util.Vector;

public interface Session extends Base {
	public abstract DateTime createDateTime(Date d) throws NotesException;

	public abstract DateTime createDateTime(String sDate) throws NotesException;

	public abstract Log createLog(String name) throws NotesException;

	public abstract Name createName(String name) throws NotesException;

	public abstract RichTextStyle createRichTextStyle() throws NotesException;

	public abstract Vector evaluate(String formula, Document doc) throws NotesException;

	public abstract Vector getAddressBooks() throws NotesException;

	public abstract String getCommonUserName() throws NotesException;

	public abstract Database getDatabase(String server, String filepath) throws NotesException;

	public abstract Database getDatabase(String server, String filepath, boolean badflag) throws NotesException;

	public abstract DbDirectory getDbDirectory(String name) throws NotesException;

	public abstract Directory getDirectory(String dirname) throws NotesException;

	public abstract String getEnvironmentString(String name, boolean local) throws NotesException;

	public abstract International getInternational() throws NotesException;

	public abstract String getPlatform() throws NotesException;

	public abstract String getServerName() throws NotesException;

	public abstract String getUserName() throws NotesException;

	public abstract Name getUserNameObject() throws NotesException;

	public abstract boolean isOnServer() throws NotesException;

	public abstract String sendConsoleCommand(String server, String cmd) throws NotesException;

	public abstract void setEnvironmentVar(String name, Object val, boolean local) throws NotesException;
}
