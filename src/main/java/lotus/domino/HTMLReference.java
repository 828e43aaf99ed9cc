/*
 * Declares a read-only view, extending Base, of a reference whose URL, command ID, type and file
 * name are returned through getters, plus extractFile to write to a given path. Two families of
 * int constants sit alongside: HTMLREF_URT_ values from 0 to 5 and HTMLREF_CMID_ values from 0 to
 * 51. getCommandID and getType return plain int, so comparing a result with these constants is by
 * value alone.
 */
package lotus.domino;

public interface HTMLReference extends Base {

	/**
	 * Both families start at 0 and overlap, so 0 equals both HTMLREF_URT_NONE and
	 * HTMLREF_CMID_UNKNOW, and comparing against the wrong family still compiles and can match.
	 */
	public static final int HTMLREF_URT_NONE = 0;

	public static final int HTMLREF_URT_NAME = 1;

	public static final int HTMLREF_URT_UNID = 2;

	public static final int HTMLREF_URT_NOTEID = 3;

	public static final int HTMLREF_URT_SPECIAL = 4;

	public static final int HTMLREF_URT_REPID = 5;

	/**
	 * The HTMLREF_CMID_ values run without gaps from 0 to 51, so a new one takes 52 to stay
	 * distinct from every existing value.
	 */
	public static final int HTMLREF_CMID_UNKNOW = 0;

	public static final int HTMLREF_CMID_OPENSERVER = 1;

	public static final int HTMLREF_CMID_OPENDATABASE = 2;

	public static final int HTMLREF_CMID_OPENVIEW = 3;

	public static final int HTMLREF_CMID_OPENDOCUMENT = 4;

	public static final int HTMLREF_CMID_OPENELEMENT = 5;

	public static final int HTMLREF_CMID_OPENFORM = 6;

	public static final int HTMLREF_CMID_OPENAGENT = 7;

	public static final int HTMLREF_CMID_OPENNAVIGATOR = 8;

	public static final int HTMLREF_CMID_OPENICON = 9;

	public static final int HTMLREF_CMID_OPENABOUT = 10;

	public static final int HTMLREF_CMID_OPENHELP = 11;

	public static final int HTMLREF_CMID_CREATEDOCUMENT = 12;

	public static final int HTMLREF_CMID_SAVEDOCUMENT = 13;

	public static final int HTMLREF_CMID_EDITDOCUMENT = 14;

	public static final int HTMLREF_CMID_DELETEDOCUMENT = 15;

	public static final int HTMLREF_CMID_SEARCHVIEW = 16;

	public static final int HTMLREF_CMID_SEARCHSITE = 17;

	public static final int HTMLREF_CMID_NAVIGATE = 18;

	public static final int HTMLREF_CMID_READFORM = 19;

	public static final int HTMLREF_CMID_REQUESTCERT = 20;

	public static final int HTMLREF_CMID_READDESIGN = 21;

	public static final int HTMLREF_CMID_READVIEWENTRIES = 22;

	public static final int HTMLREF_CMID_READENTRIES = 23;

	public static final int HTMLREF_CMID_OPENPAGE = 24;

	public static final int HTMLREF_CMID_OPENFRAMESET = 25;

	public static final int HTMLREF_CMID_OPENFIELD = 26;

	public static final int HTMLREF_CMID_SEARCHDOMAIN = 27;

	public static final int HTMLREF_CMID_DELETEDOCUMENTS = 28;

	public static final int HTMLREF_CMID_LOGINUSER = 29;

	public static final int HTMLREF_CMID_LOGOUTUSER = 30;

	public static final int HTMLREF_CMID_OPENIMAGERESOURCE = 31;

	public static final int HTMLREF_CMID_OPENIMAGE = 32;

	public static final int HTMLREF_CMID_COPYTOFOLDER = 33;

	public static final int HTMLREF_CMID_MOVETOFOLDER = 34;

	public static final int HTMLREF_CMID_REMOVEFROMFOLDER = 35;

	public static final int HTMLREF_CMID_UNDELETEDOCUMENTS = 36;

	public static final int HTMLREF_CMID_REDIRECT = 37;

	public static final int HTMLREF_CMID_GETORBCOOKIE = 38;

	public static final int HTMLREF_CMID_OPENCSSRESOURCE = 39;

	public static final int HTMLREF_CMID_OPENFILERESOURCE = 40;

	public static final int HTMLREF_CMID_OPENJAVASCRIPTLIB = 41;

	/**
	 * HTMLREF_CMID_UNIMPLEMENTED is 42, in the middle of the range rather than at its end, so a
	 * test such as id >= 42 would also catch 43 to 51, HTMLREF_CMID_CHANGEPASSWORD through
	 * HTMLREF_CMID_SAMLIDLOGIN.
	 */
	public static final int HTMLREF_CMID_UNIMPLEMENTED = 42;

	public static final int HTMLREF_CMID_CHANGEPASSWORD = 43;

	public static final int HTMLREF_CMID_OPENPREFERENCES = 44;

	public static final int HTMLREF_CMID_OPENWEBSERVICE = 45;

	public static final int HTMLREF_CMID_WSDL = 46;

	public static final int HTMLREF_CMID_GETIMAGE = 47;

	public static final int HTMLREF_CMID_XPAGEURL = 48;

	public static final int HTMLREF_CMID_VIEWELEMENT = 49;

	public static final int HTMLREF_CMID_SAMLLOGIN = 50;

	public static final int HTMLREF_CMID_SAMLIDLOGIN = 51;

	public abstract String getURL() throws NotesException;

	public abstract int getCommandID() throws NotesException;

	public abstract int getType() throws NotesException;

	public abstract String getFileName() throws NotesException;

	/**
	 * Only the two-argument overload lets the caller choose overwrite; this form takes no such
	 * choice.
	 */
	public abstract void extractFile(String path) throws NotesException;

	public abstract void extractFile(String path, boolean overwrite) throws NotesException;
}
