/*
 * The Database interface: the public methods that all its implementations offer.
 */
package lotus.domino;

import java.util.Vector;

public interface Database extends Base {
	public abstract int compact() throws NotesException;

	public abstract int compactWithOptions(int options) throws NotesException;

	public abstract int compactWithOptions(int options, String Destination) throws NotesException;

	public abstract int compactWithOptions(String options) throws NotesException;

	public abstract Database createCopy(String server, String dbCopyName) throws NotesException;

	public abstract Database createCopy(String Server, String DestPath, int CopyAllDocuments) throws NotesException;

	public abstract Document createDocument() throws NotesException;

	public abstract DocumentCollection createDocumentCollection() throws NotesException;

	public abstract DominoQuery createDominoQuery() throws NotesException;

	public abstract Database createFromTemplate(String Server, String DestTemplateName, boolean DBInherit) throws NotesException;

	public abstract Database createFromTemplate(String Server, String DestTemplateName, boolean DBInherit, int CopyAllDocuments) throws NotesException;

	public abstract Database createFromTemplate(String Server, String DestTemplateName, boolean DBInherit, int CopyAllDocuments, boolean copyActiveDocumentsOnly) throws NotesException;

	public abstract void createFTIndex(int Option, boolean Language) throws NotesException;

	public abstract NoteCollection createNoteCollection(boolean EmptyCollection) throws NotesException;

	public abstract Outline createOutline(String pOLName) throws NotesException;

	public abstract Outline createOutline(String pOLName, boolean usedefaultOL) throws NotesException;

	public abstract QueryResultsProcessor createQueryResultsProcessor() throws NotesException;

	public abstract View createQueryView(String viewName, String selectionFormula) throws NotesException;

	public abstract View createQueryView(String viewName, String selectionFormula, View simpleView) throws NotesException;

	public abstract View createQueryView(String viewName, String selectionFormula, View simpleView, boolean permanent) throws NotesException;

	public abstract Database createReplica(String Server, String DestPath) throws NotesException;

	public abstract View createView() throws NotesException;

	public abstract View createView(String View_Name) throws NotesException;

	public abstract View createView(String View_Name, String SelectionFormula) throws NotesException;

	public abstract View createView(String View_Name, String SelectionFormula, View initializationView) throws NotesException;

	public abstract View createView(String View_Name, String SelectionFormula, View initializationView, boolean asTemporaryIndex) throws NotesException;

	public abstract void decrypt() throws NotesException;

	public abstract void decrypt(boolean force) throws NotesException;

	public abstract void enableFolder(String FolderName) throws NotesException;

	public abstract void encrypt() throws NotesException;

	public abstract void encrypt(int strength) throws NotesException;

	public abstract void encrypt(int strength, boolean force) throws NotesException;

	public abstract void fixup() throws NotesException;

	public abstract void fixup(int Option) throws NotesException;

	public abstract Document FTDomainSearch(String Query, int maxDocs, int sortOptions, int otherOptions, int start, int count, String EntryForm) throws NotesException;

	public abstract DocumentCollection FTSearch(String Query) throws NotesException;

	public abstract DocumentCollection FTSearch(String Query, int maxDocs) throws NotesException;

	public abstract DocumentCollection FTSearch(String Query, int maxDocs, int sortOptions, int otherOptions) throws NotesException;

	public abstract DocumentCollection FTSearchRange(String Query, int maxDocs, int sortOptions, int otherOptions, int start) throws NotesException;

	public abstract ACL getACL() throws NotesException;

	public abstract Vector getACLActivityLog() throws NotesException;

	public abstract Agent getAgent(String AgentName) throws NotesException;

	public abstract Vector getAgents() throws NotesException;

	public abstract DocumentCollection getAllDocuments() throws NotesException;

	public abstract DocumentCollection getAllReadDocuments() throws NotesException;

	public abstract DocumentCollection getAllReadDocuments(String user) throws NotesException;

	public abstract DocumentCollection getAllUnreadDocuments() throws NotesException;

	public abstract DocumentCollection getAllUnreadDocuments(String user) throws NotesException;

	public abstract String getCategories() throws NotesException;

	public abstract DateTime getCreated() throws NotesException;

	public abstract int getCurrentAccessLevel() throws NotesException;

	public abstract String getDB2Schema() throws NotesException;

	public abstract String getDesignTemplateName() throws NotesException;

	public abstract Document getDocumentByID(String noteID) throws NotesException;

	public abstract Document getDocumentByUNID(String unid) throws NotesException;

	public abstract Document getDocumentByURL(String URL, boolean TrimBody) throws NotesException;

	public abstract Document getDocumentByURL(String URL, boolean TrimBody, boolean ReqLoginCookie, boolean ReturnImmediately, String OutputFile, String WebUserName, String WebPassword, String Proxy, String ProxyPassword, boolean ReturnHeaderInfo) throws NotesException;

	public abstract int getEncryptionStrength() throws NotesException;

	public abstract int getFileFormat() throws NotesException;

	public abstract String getFileName() throws NotesException;

	public abstract String getFilePath() throws NotesException;

	public abstract boolean getFolderReferencesEnabled() throws NotesException;

	public abstract Form getForm(String FormName) throws NotesException;

	public abstract Vector getForms() throws NotesException;

	public abstract int getFTIndexFrequency() throws NotesException;

	public abstract String getHttpURL() throws NotesException;

	public abstract DateTime getLastFixup() throws NotesException;

	public abstract DateTime getLastFTIndexed() throws NotesException;

	public abstract DateTime getLastModified() throws NotesException;

	public abstract double getLimitRevisions() throws NotesException;

	public abstract double getLimitUpdatedBy() throws NotesException;

	public abstract boolean getListInDbCatalog() throws NotesException;

	public abstract Vector getManagers() throws NotesException;

	public abstract long getMaxSize() throws NotesException;

	public abstract DocumentCollection getModifiedDocuments() throws NotesException;

	public abstract DocumentCollection getModifiedDocuments(DateTime DatefromReplication) throws NotesException;

	public abstract DocumentCollection getModifiedDocuments(DateTime dateLastReplicated, int noteClass) throws NotesException;

	public abstract Document getNamedDocument(String noteName) throws NotesException;

	public abstract Document getNamedDocument(String noteName, String userName) throws NotesException;

	public abstract DocumentCollection getNamedDocumentCollection() throws NotesException;

	public abstract DocumentCollection getNamedDocumentCollection(String UserName) throws NotesException;

	public abstract String getNotesURL() throws NotesException;

	public abstract boolean getOption(int option) throws NotesException;

	public abstract Outline getOutline(String pOLName) throws NotesException;

	public abstract Session getParent() throws NotesException;

	public abstract double getPercentUsed() throws NotesException;

	public abstract DocumentCollection getProfileDocCollection(String ProfileName) throws NotesException;

	public abstract Document getProfileDocument(String ProfileName, String UserName) throws NotesException;

	public abstract String getReplicaID() throws NotesException;

	public abstract Replication getReplicationInfo() throws NotesException;

	public abstract String getServer() throws NotesException;

	public abstract double getSize() throws NotesException;

	public abstract int getSizeQuota() throws NotesException;

	public abstract long getSizeWarning() throws NotesException;

	public abstract String getTemplateName() throws NotesException;

	public abstract String getTitle() throws NotesException;

	public abstract int getType() throws NotesException;

	public abstract int getUndeleteExpireTime() throws NotesException;

	public abstract String getURL() throws NotesException;

	public abstract String getURLHeaderInfo(String URL, String PartialHeaderName, String WebUserName, String wWebPassword, String Proxy, String ProxyPassword) throws NotesException;

	public abstract UserID getUserID(String IDFileName, String password) throws NotesException;

	public abstract View getView(String viewName) throws NotesException;

	public abstract Vector getViews() throws NotesException;

	public abstract void grantAccess(String Name, int Level) throws NotesException;

	public abstract boolean isAllowOpenSoftDeleted() throws NotesException;

	public abstract boolean isClusterReplication() throws NotesException;

	public abstract boolean isConfigurationDirectory() throws NotesException;

	public abstract boolean isCurrentAccessPublicReader() throws NotesException;

	public abstract boolean isCurrentAccessPublicWriter() throws NotesException;

	public abstract boolean isDB2() throws NotesException;

	public abstract boolean isDelayUpdates() throws NotesException;

	public abstract boolean isDesignLockingEnabled() throws NotesException;

	public abstract boolean isDirectoryCatalog() throws NotesException;

	public abstract boolean isDocumentLockingEnabled() throws NotesException;

	public abstract boolean isFTIndexed() throws NotesException;

	public abstract boolean isInMultiDbIndexing() throws NotesException;

	public abstract boolean isInService() throws NotesException;

	public abstract boolean isLink() throws NotesException;

	public abstract boolean isLocallyEncrypted() throws NotesException;

	public abstract boolean isMultiDbSearch() throws NotesException;

	public abstract boolean isOpen() throws NotesException;

	public abstract boolean isPendingDelete() throws NotesException;

	public abstract boolean isPrivateAddressBook() throws NotesException;

	public abstract boolean isPublicAddressBook() throws NotesException;

	public abstract void markForDelete() throws NotesException;

	public abstract boolean open() throws NotesException;

	public abstract boolean openByReplicaID(String ServerName, String ReplicaID) throws NotesException;

	public abstract boolean openIfModified(String ServerName, String ReplicaID, DateTime LastModified) throws NotesException;

	public abstract boolean openWithFailover(String ServerName, String ReplicaID) throws NotesException;

	public abstract int queryAccess(String Name) throws NotesException;

	public abstract int queryAccessPrivileges(String Name) throws NotesException;

	public abstract Vector queryAccessRoles(String Name) throws NotesException;

	public abstract void remove() throws NotesException;

	public abstract void removeAllQueryNamedResults() throws NotesException;

	public abstract void removeFTIndex() throws NotesException;

	public abstract boolean replicate(String Name) throws NotesException;

	public abstract void revokeAccess(String Name) throws NotesException;

	public abstract DocumentCollection search(String Formula) throws NotesException;

	public abstract DocumentCollection search(String Formula, DateTime StartDate) throws NotesException;

	public abstract DocumentCollection search(String Formula, DateTime StartDate, int MaxDocs) throws NotesException;

	public abstract void setAllowOpenSoftDeleted(boolean allow) throws NotesException;

	public abstract void setCategories(String Category) throws NotesException;

	public abstract void setDelayUpdates(boolean flag) throws NotesException;

	public abstract void setDesignLockingEnabled(boolean flag) throws NotesException;

	public abstract void setDocumentLockingEnabled(boolean flag) throws NotesException;

	public abstract void setFolderReferencesEnabled(boolean flag) throws NotesException;

	public abstract void setFTIndexFrequency(int Frequency) throws NotesException;

	public abstract void setInMultiDbIndexing(boolean Index) throws NotesException;

	public abstract void setInService(boolean flag) throws NotesException;

	public abstract void setLimitRevisions(double limit) throws NotesException;

	public abstract void setLimitUpdatedBy(double limit) throws NotesException;

	public abstract void setListInDbCatalog(boolean show) throws NotesException;

	public abstract void setOption(int option, boolean value) throws NotesException;

	public abstract void setSizeQuota(int SizeQuota) throws NotesException;

	public abstract void setSizeWarning(int size) throws NotesException;

	public abstract void setTitle(String Title) throws NotesException;

	public abstract void setUndeleteExpireTime(int hours) throws NotesException;

	public abstract void setUserIDFileForDecrypt(String IDFileName, String password) throws NotesException;

	public abstract void setUserIDForDecrypt(UserID id) throws NotesException;

	public abstract void sign() throws NotesException;

	public abstract void sign(int ItemFlags) throws NotesException;

	public abstract void sign(int ItemFlags, boolean UnprocessedRestoreDocs) throws NotesException;

	public abstract void sign(int ItemFlags, boolean UnprocessedRestoreDocs, String SigningCertifier) throws NotesException;

	public abstract void sign(int ItemFlags, boolean UnprocessedRestoreDocs, String SigningCertifier, boolean EncryptionUnsigned) throws NotesException;

	public abstract void transactionBegin() throws NotesException;

	public abstract void transactionCommit() throws NotesException;

	public abstract void transactionRollback() throws NotesException;

	public abstract void updateFTIndex(boolean FullUpdate) throws NotesException;
}
