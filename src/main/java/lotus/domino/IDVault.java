/*
 * Declares vault operations, extending Base, that each take a name, with an overload adding an
 * extra oCode. Most also take pw, and the file operations also take an idFilePath. syncUserIDFile
 * and isIDInVault return boolean, getUserID returns a UserID, and the rest return nothing.
 */
package lotus.domino;

public interface IDVault extends Base {

	public abstract void getUserIDFile(String name, String pw, String idFilePath)
			throws NotesException;

	public abstract void getUserIDFile(String name, String pw,
			String idFilePath, String oCode) throws NotesException;

	public abstract void putUserIDFile(String name, String pw, String idFilePath)
			throws NotesException;

	public abstract void putUserIDFile(String name, String pw,
			String idFilePath, String oCode) throws NotesException;

	public abstract boolean syncUserIDFile(String name, String pw,
			String idFilePath) throws NotesException;

	public abstract boolean syncUserIDFile(String name, String pw,
			String idFilePath, String oCode) throws NotesException;

	public abstract void resetUserPassword(String name, String pw)
			throws NotesException;

	/**
	 * The only overload with an int: versionIndex follows oCode, and no form takes versionIndex
	 * without oCode.
	 */
	public abstract void resetUserPassword(String name, String pw,
			String oCode, int versionIndex) throws NotesException;

	public abstract boolean isIDInVault(String name) throws NotesException;

	public abstract boolean isIDInVault(String name, String oCode)
			throws NotesException;

	public abstract String getServerName() throws NotesException;

	public abstract UserID getUserID(String name, String pw)
			throws NotesException;

	public abstract UserID getUserID(String name, String pw, String oCode)
			throws NotesException;
}
