/*
 * The Session interface: the public methods that all its implementations offer.
 */
package lotus.domino;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public interface Session extends Base {
	public abstract boolean applicationShouldQuit() throws NotesException;

	public abstract boolean changePassword(String certID, String adminName, String oldPassword) throws NotesException;

	public abstract AdministrationProcess createAdministrationProcess(String srv) throws NotesException;

	public abstract ColorObject createColorObject() throws NotesException;

	public abstract DateRange createDateRange() throws NotesException;

	public abstract DateRange createDateRange(Date starttime, Date endtime) throws NotesException;

	public abstract DateRange createDateRange(DateTime starttime, DateTime endtime) throws NotesException;

	public abstract DateTime createDateTime(Calendar cal) throws NotesException;

	public abstract DateTime createDateTime(Date d) throws NotesException;

	public abstract DateTime createDateTime(String sDate) throws NotesException;

	public abstract DxlExporter createDxlExporter() throws NotesException;

	public abstract DxlImporter createDxlImporter() throws NotesException;

	public abstract Log createLog(String name) throws NotesException;

	public abstract Name createName(String name) throws NotesException;

	public abstract Name createName(String name, String abbr) throws NotesException;

	public abstract Newsletter createNewsletter(DocumentCollection doccoll) throws NotesException;

	public abstract Registration createRegistration() throws NotesException;

	public abstract RichTextParagraphStyle createRichTextParagraphStyle() throws NotesException;

	public abstract RichTextStyle createRichTextStyle() throws NotesException;

	public abstract Stream createStream() throws NotesException;

	public abstract Vector evaluate(String formula) throws NotesException;

	public abstract Vector evaluate(String formula, Document doc) throws NotesException;

	public abstract Vector freeResourceSearch(DateTime beginThisTime, DateTime beforeThisTime, String monthCriteria, int duration, int resourceType) throws NotesException;

	public abstract Vector freeResourceSearch(DateTime beginThisTime, DateTime beforeThisTime, String monthCriteria, int duration, int resourceType, String inRoomNamed, int withMinimumCapacity, String withinBuildingNamed, String inRoomsLike, int withAtLeastThisManyRooms) throws NotesException;

	public abstract Vector freeTimeSearch(DateRange daterange, int duration, Object names, boolean firstfit) throws NotesException;

	public abstract Vector getAddressBooks() throws NotesException;

	public abstract AgentContext getAgentContext() throws NotesException;

	public abstract NotesCalendar getCalendar(Database db) throws NotesException;

	public abstract String getCommonUserName() throws NotesException;

	public abstract Object getCredentials() throws NotesException;

	public abstract Database getCurrentDatabase() throws NotesException;

	public abstract Database getDatabase(String server, String filepath) throws NotesException;

	public abstract Database getDatabase(String server, String filepath, boolean badflag) throws NotesException;

	public abstract DbDirectory getDbDirectory(String name) throws NotesException;

	public abstract Directory getDirectory() throws NotesException;

	public abstract Directory getDirectory(String dirname) throws NotesException;

	public abstract String getEffectiveUserName() throws NotesException;

	public abstract String getEnvironmentString(String name) throws NotesException;

	public abstract String getEnvironmentString(String name, boolean local) throws NotesException;

	public abstract Object getEnvironmentValue(String name) throws NotesException;

	public abstract Object getEnvironmentValue(String name, boolean local) throws NotesException;

	public abstract String getHttpURL() throws NotesException;

	public abstract IDVault getIDVault() throws NotesException;

	public abstract IDVault getIDVault(String dirFilter) throws NotesException;

	public abstract International getInternational() throws NotesException;

	public abstract String getNotesVersion() throws NotesException;

	public abstract String getOrgDirectoryPath() throws NotesException;

	public abstract String getPlatform() throws NotesException;

	public abstract PropertyBroker getPropertyBroker() throws NotesException;

	public abstract String getServerName() throws NotesException;

	public abstract String getSessionToken() throws NotesException;

	public abstract String getSessionToken(String tokename) throws NotesException;

	public abstract String getURL() throws NotesException;

	public abstract Database getURLDatabase() throws NotesException;

	public abstract Vector getUserGroupNameList() throws NotesException;

	public abstract String getUserName() throws NotesException;

	public abstract Vector getUserNameList() throws NotesException;

	public abstract Name getUserNameObject() throws NotesException;

	public abstract Document getUserPolicySettings(String server, String policyName, int folderflag) throws NotesException;

	public abstract Document getUserPolicySettings(String server, String policyName, int folderflag, String createdBy) throws NotesException;

	public abstract String hashPassword(String password) throws NotesException;

	public abstract boolean isConvertMIME() throws NotesException;

	public abstract boolean isConvertMime() throws NotesException;

	public abstract boolean isOnServer() throws NotesException;

	public abstract boolean isRestricted() throws NotesException;

	public abstract boolean isTrackMillisecInJavaDates() throws NotesException;

	public abstract boolean isTrustedSession() throws NotesException;

	public abstract boolean isValid() throws NotesException;

	public abstract boolean resetUserPassword(String OrgUnitName, String UserName, String UserMailInitPassword) throws NotesException;

	public abstract boolean resetUserPassword(String OrgUnitName, String UserName, String UserMailInitPassword, int iVersion) throws NotesException;

	public abstract Base resolve(String str) throws NotesException;

	public abstract String sendConsoleCommand(String server, String cmd) throws NotesException;

	public abstract void setAllowLoopBack(boolean flag) throws NotesException;

	public abstract void setConvertMIME(boolean flag) throws NotesException;

	public abstract void setConvertMime(boolean flag) throws NotesException;

	public abstract void setEnvironmentVar(String name, Object val) throws NotesException;

	public abstract void setEnvironmentVar(String name, Object val, boolean local) throws NotesException;

	public abstract void setTrackMillisecInJavaDates(boolean flag) throws NotesException;

	public abstract boolean verifyPassword(String password, String hashstring) throws NotesException;
}
