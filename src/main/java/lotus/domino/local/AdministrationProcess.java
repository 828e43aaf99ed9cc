/*
 * The local AdministrationProcess: wraps the native object behind lotus.domino.AdministrationProcess
 * (type code 18). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import java.util.Vector;

import lotus.domino.NotesException;

public class AdministrationProcess extends NotesBase implements lotus.domino.AdministrationProcess {

	private native String NaddGroupMembers(String groupName, Vector addValues);

	private native String NaddInternetCertificateToUser3(String userName, String userPassword, String mailid);

	private native String NaddInternetCertificateToUser4(String userName, String userPassword, String mailid, lotus.domino.DateTime dt);

	private native String NaddServerToCluster(String servername, String clustername);

	private native String NapproveDeletePersonInDirectory(String username);

	private native String NapproveDeleteServerInDirectory(String servername);

	private native String NapproveDesignElementDeletion(String designname);

	private native String NapproveHostedOrgStorageDeletion(String orgName);

	private native String NapproveMailFileDeletion(String mailfilename);

	private native String NapproveMovedReplicaDeletion(String servername);

	private native String NapproveNameChangeRetraction(String username);

	private native String NapproveRenamePersonCommonNameInDirectory(String username);

	private native String NapproveRenamePersonInDirectory(String username);

	private native String NapproveRenameServerInDirectory(String servername);

	private native String NapproveReplicaDeletion(String servername);

	private native String NapproveResourceDeletion(String server);

	private native String NchangeHTTPPassword(String username, String idfile, String password);

	private native String NconfigureMailAgent2(String mailfile, String mailserver);

	private native String NconfigureMailAgent4(String mailfile, String mailserver, boolean enableagent, boolean enableforwarding);

	private native String NcreateReplica3(String sourceserver, String sourcefile, String targetserver);

	private native String NcreateReplica6(String sourceserver, String sourcefile, String targetserver, String targetfile, boolean multidbindexing, boolean assignreplicaACL);

	private native String NdelegateMailFile(String uname, Vector include_readers, Vector include_authors, Vector exclude_readers, Vector exclude_authors, Vector add_readers, Vector add_authors, Vector remove_readers, String target_db, String method);

	private native String NdeleteGroup2(String groupname, boolean deleteMembers);

	private native String NdeleteGroup3(String groupname, boolean deleteMembers, boolean deletehierarchical);

	private native String NdeleteReplicas(String server, String file);

	private native String NdeleteServer(String servername, boolean deletedbs);

	private native String NdeleteUser4(String username, boolean deletemailfile, int deleteprofiles, String certifierfile);

	private native String NdeleteUser5(String username, boolean deletemailfile, int deleteprofiles, String certifierfile, boolean deletehierarchical);

	private native String NdeleteUser6(String username, boolean deletemailfile, int deleteprofiles, String certifierfile, boolean deletehierarchical, int nodemanager);

	private native String NfindGroupInDomain(String group);

	private native String NfindServerInDomain(String server);

	private native String NfindUserInDomain(String user);

	private native String NmoveMailUser3(String mailfile, String server, String path);

	private native String NmoveMailUser6(String mailfile, String server, String path, boolean keepdc, Vector options, boolean keeplocaldbs);

	private native String NmoveReplica3(String sourceserver, String sourcefile, String targetserver);

	private native String NmoveReplica6(String sourceserver, String sourcefile, String targetserver, String targetfile, boolean mimb, boolean replaclACL);

	private native String NmoveRoamingUser(String mailfile, String server, String path);

	private native String NmoveUserInHierarchyComplete1(String inputUserName);

	private native String NmoveUserInHierarchyComplete9(String inputUserName, String newFirstName, String newMiddleName, String newLastName, String newOrgUnit, String inputPassword, String inputCertifier, String destinationDBServer, boolean bAcceptRequestOnly);

	private native String NmoveUserInHierarchyRequest2(String moverHierarchicalName, String certifierHierarchicalName);

	private native String NmoveUserInHierarchyRequest3(String moverHierarchicalName, String certifierHierarchicalName, boolean overrideRequest);

	private native String NrecertifyServer(String servername);

	private native String NrecertifyUser(String username);

	private native String NremoveServerFromCluster(String servername);

	private native String NrenameGroup(String oldname, String newname);

	private native String NrenameNotesUser5(String username, String firstName, String middleName, String lastName, String oldCompositeName);

	private native String NrenameNotesUser9(String username, String firstName, String middleName, String lastName, String oldCompositeName, String inputOrgUnit, String inputPassword, String certifier, boolean bAcceptRequestOnly);

	private native String NrenameWebUser(String username, String idfile, String firstname, String middlename, String lastname, String oldcompositename, String password);

	private native void NsetCertificateExpiration(lotus.domino.DateTime dt);

	private native String NsetEnableOutlookSupport(String username, boolean enable);

	private native String NsetServerDirectoryAssistanceSettings(String servername, String directoryname);

	private native String NsetUserPasswordSettings(String userName, Integer days, Integer gracedays, Integer recordhistory, Boolean expirepassword);

	private native String NsignDatabaseWithServerID2(String database, String server);

	private native String NsignDatabaseWithServerID3(String database, String server, boolean signAllNotes);

	private native String NupgradeUserToHierarchical1(String username);

	private native String NupgradeUserToHierarchical5(String username, String certifier, String password, String EES, String server);

	AdministrationProcess() throws NotesException {
	}

	AdministrationProcess(Session session, long handle) throws NotesException {
		super(handle, 18, session);
	}

	public String addGroupMembers(String groupName, Vector addValues) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NaddGroupMembers(groupName, addValues);
		}
	}

	public String addInternetCertificateToUser(String userName, String userPassword, String mailid) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NaddInternetCertificateToUser3(userName, userPassword, mailid);
		}
	}

	public String addInternetCertificateToUser(String userName, String userPassword, String mailid, lotus.domino.DateTime dt) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NaddInternetCertificateToUser4(userName, userPassword, mailid, dt);
		}
	}

	public String addServerToCluster(String servername, String clustername) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NaddServerToCluster(servername, clustername);
		}
	}

	public String approveDeletePersonInDirectory(String username) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NapproveDeletePersonInDirectory(username);
		}
	}

	public String approveDeleteServerInDirectory(String servername) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NapproveDeleteServerInDirectory(servername);
		}
	}

	public String approveDesignElementDeletion(String designname) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NapproveDesignElementDeletion(designname);
		}
	}

	public String approveHostedOrgStorageDeletion(String orgName) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NapproveHostedOrgStorageDeletion(orgName);
		}
	}

	public String approveMailFileDeletion(String mailfilename) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NapproveMailFileDeletion(mailfilename);
		}
	}

	public String approveMovedReplicaDeletion(String servername) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NapproveMovedReplicaDeletion(servername);
		}
	}

	public String approveNameChangeRetraction(String username) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NapproveNameChangeRetraction(username);
		}
	}

	public String approveRenamePersonCommonNameInDirectory(String username) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NapproveRenamePersonCommonNameInDirectory(username);
		}
	}

	public String approveRenamePersonInDirectory(String username) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NapproveRenamePersonInDirectory(username);
		}
	}

	public String approveRenameServerInDirectory(String servername) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NapproveRenameServerInDirectory(servername);
		}
	}

	public String approveReplicaDeletion(String servername) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NapproveReplicaDeletion(servername);
		}
	}

	public String approveResourceDeletion(String server) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NapproveResourceDeletion(server);
		}
	}

	public String changeHTTPPassword(String username, String idfile, String password) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NchangeHTTPPassword(username, idfile, password);
		}
	}

	public String configureMailAgent(String mailfile, String mailserver) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NconfigureMailAgent2(mailfile, mailserver);
		}
	}

	public String configureMailAgent(String mailfile, String mailserver, boolean enableagent, boolean enableforwarding) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NconfigureMailAgent4(mailfile, mailserver, enableagent, enableforwarding);
		}
	}

	public String createReplica(String sourceserver, String sourcefile, String targetserver) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NcreateReplica3(sourceserver, sourcefile, targetserver);
		}
	}

	public String createReplica(String sourceserver, String sourcefile, String targetserver, String targetfile, boolean multidbindexing, boolean assignreplicaACL) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NcreateReplica6(sourceserver, sourcefile, targetserver, targetfile, multidbindexing, assignreplicaACL);
		}
	}

	public String delegateMailFile(String uname, Vector include_readers, Vector include_authors, Vector exclude_readers, Vector exclude_authors, Vector add_readers, Vector add_authors, Vector remove_readers, String target_db, String method) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NdelegateMailFile(uname, include_readers, include_authors, exclude_readers, exclude_authors, add_readers, add_authors, remove_readers, target_db, method);
		}
	}

	public String deleteGroup(String groupname, boolean deleteMembers) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NdeleteGroup2(groupname, deleteMembers);
		}
	}

	public String deleteGroup(String groupname, boolean deleteMembers, boolean deletehierarchical) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NdeleteGroup3(groupname, deleteMembers, deletehierarchical);
		}
	}

	public String deleteReplicas(String server, String file) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NdeleteReplicas(server, file);
		}
	}

	public String deleteServer(String servername, boolean deletedbs) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NdeleteServer(servername, deletedbs);
		}
	}

	public String deleteUser(String username, boolean deletemailfile, int deleteprofiles, String certifierfile) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NdeleteUser4(username, deletemailfile, deleteprofiles, certifierfile);
		}
	}

	public String deleteUser(String username, boolean deletemailfile, int deleteprofiles, String certifierfile, boolean deletehierarchical) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NdeleteUser5(username, deletemailfile, deleteprofiles, certifierfile, deletehierarchical);
		}
	}

	public String deleteUser(String username, boolean deletemailfile, int deleteprofiles, String certifierfile, boolean deletehierarchical, int nodemanager) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NdeleteUser6(username, deletemailfile, deleteprofiles, certifierfile, deletehierarchical, nodemanager);
		}
	}

	public String findGroupInDomain(String group) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NfindGroupInDomain(group);
		}
	}

	public String findServerInDomain(String server) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NfindServerInDomain(server);
		}
	}

	public String findUserInDomain(String user) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NfindUserInDomain(user);
		}
	}

	public String getCertificateAuthorityOrg() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetString(5012);
		}
	}

	public lotus.domino.DateTime getCertificateExpiration() throws NotesException {
		synchronized (this) {
			CheckObject();
			return (DateTime) session.FindOrCreate(PropGetDate(5013));
		}
	}

	public String getCertifierFile() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetString(5014);
		}
	}

	public String getCertifierPassword() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetString(5015);
		}
	}

	public lotus.domino.Session getParent() throws NotesException {
		synchronized (this) {
			CheckObject();
			return session;
		}
	}

	public boolean isCertificateAuthorityAvailable() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetBool(5016);
		}
	}

	public boolean isUseCertificateAuthority() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetBool(5017);
		}
	}

	public String moveMailUser(String mailfile, String server, String path) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NmoveMailUser3(mailfile, server, path);
		}
	}

	public String moveMailUser(String mailfile, String server, String path, boolean keepdc, Vector options, boolean keeplocaldbs) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NmoveMailUser6(mailfile, server, path, keepdc, options, keeplocaldbs);
		}
	}

	public String moveReplica(String sourceserver, String sourcefile, String targetserver) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NmoveReplica3(sourceserver, sourcefile, targetserver);
		}
	}

	public String moveReplica(String sourceserver, String sourcefile, String targetserver, String targetfile, boolean mimb, boolean replaclACL) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NmoveReplica6(sourceserver, sourcefile, targetserver, targetfile, mimb, replaclACL);
		}
	}

	public String moveRoamingUser(String mailfile, String server, String path) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NmoveRoamingUser(mailfile, server, path);
		}
	}

	public String moveUserInHierarchyComplete(String inputUserName) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NmoveUserInHierarchyComplete1(inputUserName);
		}
	}

	public String moveUserInHierarchyComplete(String inputUserName, String newFirstName, String newMiddleName, String newLastName, String newOrgUnit, String inputPassword, String inputCertifier, String destinationDBServer, boolean bAcceptRequestOnly) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NmoveUserInHierarchyComplete9(inputUserName, newFirstName, newMiddleName, newLastName, newOrgUnit, inputPassword, inputCertifier, destinationDBServer, bAcceptRequestOnly);
		}
	}

	public String moveUserInHierarchyRequest(String moverHierarchicalName, String certifierHierarchicalName) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NmoveUserInHierarchyRequest2(moverHierarchicalName, certifierHierarchicalName);
		}
	}

	public String moveUserInHierarchyRequest(String moverHierarchicalName, String certifierHierarchicalName, boolean overrideRequest) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NmoveUserInHierarchyRequest3(moverHierarchicalName, certifierHierarchicalName, overrideRequest);
		}
	}

	public String recertifyServer(String servername) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NrecertifyServer(servername);
		}
	}

	public String recertifyUser(String username) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NrecertifyUser(username);
		}
	}

	public String removeServerFromCluster(String servername) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NremoveServerFromCluster(servername);
		}
	}

	public String renameGroup(String oldname, String newname) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NrenameGroup(oldname, newname);
		}
	}

	public String renameNotesUser(String username, String firstName, String middleName, String lastName, String oldCompositeName) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NrenameNotesUser5(username, firstName, middleName, lastName, oldCompositeName);
		}
	}

	public String renameNotesUser(String username, String firstName, String middleName, String lastName, String oldCompositeName, String inputOrgUnit, String inputPassword, String certifier, boolean bAcceptRequestOnly) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NrenameNotesUser9(username, firstName, middleName, lastName, oldCompositeName, inputOrgUnit, inputPassword, certifier, bAcceptRequestOnly);
		}
	}

	public String renameWebUser(String username, String idfile, String firstname, String middlename, String lastname, String oldcompositename, String password) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NrenameWebUser(username, idfile, firstname, middlename, lastname, oldcompositename, password);
		}
	}

	public void setCertificateAuthorityOrg(String s) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetString(5012, s);
		}
	}

	public void setCertificateExpiration(lotus.domino.DateTime dt) throws NotesException {
		synchronized (this) {
			CheckObject();
			NsetCertificateExpiration(dt);
		}
	}

	public void setCertifierFile(String s) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetString(5014, s);
		}
	}

	public void setCertifierPassword(String s) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetString(5015, s);
		}
	}

	public String setEnableOutlookSupport(String username, boolean enable) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NsetEnableOutlookSupport(username, enable);
		}
	}

	public String setServerDirectoryAssistanceSettings(String servername, String directoryname) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NsetServerDirectoryAssistanceSettings(servername, directoryname);
		}
	}

	public void setUseCertificateAuthority(boolean flag) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetBool(5017, flag);
		}
	}

	public String setUserPasswordSettings(String userName, Integer days, Integer gracedays, Integer recordhistory, Boolean expirepassword) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NsetUserPasswordSettings(userName, days, gracedays, recordhistory, expirepassword);
		}
	}

	public String signDatabaseWithServerID(String database, String server) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NsignDatabaseWithServerID2(database, server);
		}
	}

	public String signDatabaseWithServerID(String database, String server, boolean signAllNotes) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NsignDatabaseWithServerID3(database, server, signAllNotes);
		}
	}

	public String upgradeUserToHierarchical(String username) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NupgradeUserToHierarchical1(username);
		}
	}

	public String upgradeUserToHierarchical(String username, String certifier, String password, String EES, String server) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NupgradeUserToHierarchical5(username, certifier, password, EES, server);
		}
	}
}
