/*
 * The AdministrationProcess interface: the public methods that all its implementations offer.
 */
package lotus.domino;

import java.util.Vector;

public interface AdministrationProcess extends Base {
	public abstract String addGroupMembers(String groupName, Vector addValues) throws NotesException;

	public abstract String addInternetCertificateToUser(String userName, String userPassword, String mailid) throws NotesException;

	public abstract String addInternetCertificateToUser(String userName, String userPassword, String mailid, DateTime dt) throws NotesException;

	public abstract String addServerToCluster(String servername, String clustername) throws NotesException;

	public abstract String approveDeletePersonInDirectory(String username) throws NotesException;

	public abstract String approveDeleteServerInDirectory(String servername) throws NotesException;

	public abstract String approveDesignElementDeletion(String designname) throws NotesException;

	public abstract String approveHostedOrgStorageDeletion(String orgName) throws NotesException;

	public abstract String approveMailFileDeletion(String mailfilename) throws NotesException;

	public abstract String approveMovedReplicaDeletion(String servername) throws NotesException;

	public abstract String approveNameChangeRetraction(String username) throws NotesException;

	public abstract String approveRenamePersonCommonNameInDirectory(String username) throws NotesException;

	public abstract String approveRenamePersonInDirectory(String username) throws NotesException;

	public abstract String approveRenameServerInDirectory(String servername) throws NotesException;

	public abstract String approveReplicaDeletion(String servername) throws NotesException;

	public abstract String approveResourceDeletion(String server) throws NotesException;

	public abstract String changeHTTPPassword(String username, String idfile, String password) throws NotesException;

	public abstract String configureMailAgent(String mailfile, String mailserver) throws NotesException;

	public abstract String configureMailAgent(String mailfile, String mailserver, boolean enableagent, boolean enableforwarding) throws NotesException;

	public abstract String createReplica(String sourceserver, String sourcefile, String targetserver) throws NotesException;

	public abstract String createReplica(String sourceserver, String sourcefile, String targetserver, String targetfile, boolean multidbindexing, boolean assignreplicaACL) throws NotesException;

	public abstract String delegateMailFile(String uname, Vector include_readers, Vector include_authors, Vector exclude_readers, Vector exclude_authors, Vector add_readers, Vector add_authors, Vector remove_readers, String target_db, String method) throws NotesException;

	public abstract String deleteGroup(String groupname, boolean deleteMembers) throws NotesException;

	public abstract String deleteGroup(String groupname, boolean deleteMembers, boolean deletehierarchical) throws NotesException;

	public abstract String deleteReplicas(String server, String file) throws NotesException;

	public abstract String deleteServer(String servername, boolean deletedbs) throws NotesException;

	public abstract String deleteUser(String username, boolean deletemailfile, int deleteprofiles, String certifierfile) throws NotesException;

	public abstract String deleteUser(String username, boolean deletemailfile, int deleteprofiles, String certifierfile, boolean deletehierarchical) throws NotesException;

	public abstract String deleteUser(String username, boolean deletemailfile, int deleteprofiles, String certifierfile, boolean deletehierarchical, int nodemanager) throws NotesException;

	public abstract String findGroupInDomain(String group) throws NotesException;

	public abstract String findServerInDomain(String server) throws NotesException;

	public abstract String findUserInDomain(String user) throws NotesException;

	public abstract String getCertificateAuthorityOrg() throws NotesException;

	public abstract DateTime getCertificateExpiration() throws NotesException;

	public abstract String getCertifierFile() throws NotesException;

	public abstract String getCertifierPassword() throws NotesException;

	public abstract Session getParent() throws NotesException;

	public abstract boolean isCertificateAuthorityAvailable() throws NotesException;

	public abstract boolean isUseCertificateAuthority() throws NotesException;

	public abstract String moveMailUser(String mailfile, String server, String path) throws NotesException;

	public abstract String moveMailUser(String mailfile, String server, String path, boolean keepdc, Vector options, boolean keeplocaldbs) throws NotesException;

	public abstract String moveReplica(String sourceserver, String sourcefile, String targetserver) throws NotesException;

	public abstract String moveReplica(String sourceserver, String sourcefile, String targetserver, String targetfile, boolean mimb, boolean replaclACL) throws NotesException;

	public abstract String moveRoamingUser(String mailfile, String server, String path) throws NotesException;

	public abstract String moveUserInHierarchyComplete(String inputUserName) throws NotesException;

	public abstract String moveUserInHierarchyComplete(String inputUserName, String newFirstName, String newMiddleName, String newLastName, String newOrgUnit, String inputPassword, String inputCertifier, String destinationDBServer, boolean bAcceptRequestOnly) throws NotesException;

	public abstract String moveUserInHierarchyRequest(String moverHierarchicalName, String certifierHierarchicalName) throws NotesException;

	public abstract String moveUserInHierarchyRequest(String moverHierarchicalName, String certifierHierarchicalName, boolean overrideRequest) throws NotesException;

	public abstract String recertifyServer(String servername) throws NotesException;

	public abstract String recertifyUser(String username) throws NotesException;

	public abstract String removeServerFromCluster(String servername) throws NotesException;

	public abstract String renameGroup(String oldname, String newname) throws NotesException;

	public abstract String renameNotesUser(String username, String firstName, String middleName, String lastName, String oldCompositeName) throws NotesException;

	public abstract String renameNotesUser(String username, String firstName, String middleName, String lastName, String oldCompositeName, String inputOrgUnit, String inputPassword, String certifier, boolean bAcceptRequestOnly) throws NotesException;

	public abstract String renameWebUser(String username, String idfile, String firstname, String middlename, String lastname, String oldcompositename, String password) throws NotesException;

	public abstract void setCertificateAuthorityOrg(String s) throws NotesException;

	public abstract void setCertificateExpiration(DateTime dt) throws NotesException;

	public abstract void setCertifierFile(String s) throws NotesException;

	public abstract void setCertifierPassword(String s) throws NotesException;

	public abstract String setEnableOutlookSupport(String username, boolean enable) throws NotesException;

	public abstract String setServerDirectoryAssistanceSettings(String servername, String directoryname) throws NotesException;

	public abstract void setUseCertificateAuthority(boolean flag) throws NotesException;

	public abstract String setUserPasswordSettings(String userName, Integer days, Integer gracedays, Integer recordhistory, Boolean expirepassword) throws NotesException;

	public abstract String signDatabaseWithServerID(String database, String server) throws NotesException;

	public abstract String signDatabaseWithServerID(String database, String server, boolean signAllNotes) throws NotesException;

	public abstract String upgradeUserToHierarchical(String username) throws NotesException;

	public abstract String upgradeUserToHierarchical(String username, String certifier, String password, String EES, String server) throws NotesException;
}
