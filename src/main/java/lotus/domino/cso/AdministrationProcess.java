/*
 * Wraps a remote IAdministrationProcess reference (rAP) and forwards each administration request
 * to it, returning the string the remote call yields. Certification settings (certificate
 * authority organization, certifier file and password, use-CA flag, certificate expiration) live
 * only in one local AdministrationProcessDataV1_10 record. The setters change that record and
 * raise bPropsNeedSynch. Six requests (the two move-in-hierarchy calls, both recertify calls,
 * renameNotesUser and upgradeUserToHierarchical) call synchProps first, which sends the record
 * once and clears the flag. Every public method runs under this object's monitor and starts with a
 * validity check, and markInvalid clears the remote and parent references under the same monitor.
 */
package lotus.domino.cso;

import java.util.Vector;

import lotus.domino.JavaString;
import lotus.domino.NotesException;
import lotus.domino.corba.AdministrationProcessDataStructs;
import lotus.domino.corba.AdministrationProcessDataV1_10;
import lotus.domino.corba.IAdministrationProcess;
import lotus.domino.corba.IDateTime;

/**
 * Instances come only from the package-private constructor, which takes the owning Session, the
 * remote reference and a partner server name. All later behaviour depends on those references
 * until markInvalid clears them.
 */
public class AdministrationProcess extends Base
        implements lotus.domino.AdministrationProcess {

    /**
     * Remote object that every request and the property push go to. markInvalid sets it to null,
     * so any path that reaches it must pass validate first, as every public method here does.
     */
    private transient IAdministrationProcess rAP;
    /**
     * Owning session. getParent returns it, and the expiration getter and setter use it to build
     * the DateTime wrappers they cache.
     */
    private transient Session parent;
    private transient String serverName;
    /**
     * Dirty flag: true while the local V1_10 record holds changes the server has not received
     * through setPropData. Setters raise it only when a value really differs, and only synchProps
     * clears it, after a successful send.
     */
    private transient boolean bPropsNeedSynch = false;
    /**
     * Cached expiration wrapper, null until the expiration is first read or set. After that,
     * getCertificateExpiration returns this same object on every call instead of asking the server
     * again.
     */
    private transient DateTime dtCertificateExpirationObj = null;

    /**
     * Outer container passed to rAP.setPropData. fillAdministrationProcessDataStructs refills it
     * from adminpdataV1_10 just before each send.
     */
    private transient AdministrationProcessDataStructs adminpdatastructs = null;
    /**
     * Local copy of the certification settings. Getters read it and setters write it without any
     * remote call, so the server sees changes only when synchProps pushes the record.
     */
    private transient AdministrationProcessDataV1_10 adminpdataV1_10 = null;

    AdministrationProcess(lotus.domino.cso.Session parent,
            IAdministrationProcess aapObj, String sPartnerServer) {

        // Base also receives the remote object and parent. This class keeps its own typed copies
        // so it can call the administration methods directly.
        super(aapObj, parent);
        this.parent = parent;
        rAP = aapObj;
        serverName = sPartnerServer;
        dtCertificateExpirationObj = null;

        // Both records are created once and reused for the object's whole life. Setters mutate
        // adminpdataV1_10 in place, and every sync sends that same instance again.
        adminpdatastructs = new AdministrationProcessDataStructs();
        adminpdataV1_10 = new AdministrationProcessDataV1_10();

        // The three string fields start as non-null empty strings because each setter calls
        // compareTo on the current value. A null field would make the first set of that property
        // fail before anything was stored.
        adminpdataV1_10.certificateauthorityorg = new String("");
        // The expiration starts with an empty struct and its validity flag false. The flag becomes
        // true only once a real value has been fetched from the server or set by the caller.
        adminpdataV1_10.isvalidcertificateexpiration = false;
        adminpdataV1_10.certificateexpiration = new lotus.domino.corba.DateTime();
        adminpdataV1_10.certifierfile = new String("");
        adminpdataV1_10.certifierpassword = new String("");
        // The use-CA flag starts false, so a first setUseCertificateAuthority(false) is seen as no
        // change and leaves the dirty flag down.
        adminpdataV1_10.usecertificateauthority = false;
    }

    @Override
    void markInvalid() throws NotesException {
        // References are cleared while holding the same monitor the public methods use. A request
        // already inside its synchronized block therefore finishes its remote call before rAP goes
        // null. The base class is told last, once local state is gone.
        synchronized (this) {
            rAP = null;
            parent = null;
            adminpdatastructs = null;
            adminpdataV1_10 = null;
            super.markInvalid();
        }
    }

    private void validate() throws NotesException {
        synchronized (this) {
            // Java monitors are reentrant, so public methods that already hold this lock can call
            // validate without deadlock. It runs checkValid before any field is read.
            checkValid();
        }
    }

    // null means "*" for the optional name parts passed to the server
    private String STAR(String s) {
        // Only null is replaced; any non-null value, including an empty one, passes through
        // unchanged. For example, STAR(null) gives "*" and STAR("Smith") gives "Smith".
        if (s == null)
            s = "*";
        return s;
    }

    private void fillAdministrationProcessDataStructs() {

        // adminpdataV1_10 is the same object the setters have been changing, so this re-attaches
        // the current state to the outer container. synchProps calls it just before sending.
        adminpdatastructs.V1_10(adminpdataV1_10);
    }

    /**
     * Returns the certificate authority's organization.
     * 
     * @return String
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#getCertificateAuthorityOrg()
     */
    @Override
    public String getCertificateAuthorityOrg() throws NotesException {
        // Returns the locally held value, which the server has not yet received if a set happened
        // after the last synchronized request. No remote call is made.
        synchronized (this) {
            validate();
            return adminpdataV1_10.certificateauthorityorg;
        }
    }

    /**
     * Sets the certificate authority's organization.
     * 
     * See also: {@link #setCertifierFile(String)}, {@link #setCertifierPassword(String)}, and {@link #setUseCertificateAuthority(boolean)}.
     * 
     * @param s - The Organization's name.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#setCertificateAuthorityOrg(String)
     */
    @Override
    public void setCertificateAuthorityOrg(String s) throws NotesException {

        synchronized (this) {
            validate();
            // compareTo returns 0 for equal text. Repeating the current value therefore neither
            // stores anything nor raises the dirty flag, and no extra push to the server follows.
            if (adminpdataV1_10.certificateauthorityorg.compareTo(s) != 0) {
                bPropsNeedSynch = true;
                // The comparison above uses the raw argument, while the stored value is what STR
                // returns for it.
                adminpdataV1_10.certificateauthorityorg = STR(s);
            }
        }
    }

    /**
     * Gets the certifier file to use in the recertification process.
     * 
     * See also: {@link #getCertifierPassword()} and {@link #getCertificateAuthorityOrg()}.
     * 
     * @return String - The File used for certification.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#getCertifierFile()
     */
    @Override
    public String getCertifierFile() throws NotesException {
        // Returns the local record's value as last set, or the empty initial value if never set.
        // Nothing is fetched from the server.
        synchronized (this) {
            validate();
            return adminpdataV1_10.certifierfile;
        }
    }

    /**
     * <p>
     * Sets the certifier file to use in the recertification process.
     * </p>
     * <p>
     * See also: {@link #setCertifierPassword(String)}, {@link #setUseCertificateAuthority(boolean)}, and {@link #setCertificateAuthorityOrg(String)}
     * </p>
     * 
     * @param s
     *            - The file used for certification.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#setCertifierFile(String)
     */
    @Override
    public void setCertifierFile(String s) throws NotesException {
        synchronized (this) {
            validate();
            // Same change detection as the organization setter. Calling
            // setCertifierFile("cert.id") twice raises the flag on the first call only, and the
            // second call leaves the state untouched.
            if (adminpdataV1_10.certifierfile.compareTo(s) != 0) {
                bPropsNeedSynch = true;
                adminpdataV1_10.certifierfile = STR(s);
            }
        }
    }

    /**
     * Gets the certifier password used in the recertification process.
     * 
     * @return String - The password used for certification.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#getCertifierPassword()
     */
    @Override
    public String getCertifierPassword() throws NotesException {
        // Returns the password as held in the local record. It is never read back from the server,
        // so it reflects only what this object was given.
        synchronized (this) {
            validate();
            return adminpdataV1_10.certifierpassword;
        }
    }

    /**
     * Sets the certifier password used in the recertification process.
     * 
     * See also: {@link #setCertifierFile(String)}, {@link #setUseCertificateAuthority(boolean)}, and {@link #setCertificateAuthorityOrg(String)}.
     * 
     * @param s - The password used for certification.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#setCertifierPassword(String)
     */
    @Override
    public void setCertifierPassword(String s) throws NotesException {
        synchronized (this) {
            validate();
            // A changed password raises the dirty flag. It is then sent together with the rest of
            // the record by the next request that calls synchProps, not immediately.
            if (adminpdataV1_10.certifierpassword.compareTo(s) != 0) {
                bPropsNeedSynch = true;
                adminpdataV1_10.certifierpassword = STR(s);
            }
        }
    }

    /**
     * <p>
     * Gets a value that indicates whether you are using the certificate authority process for recertification.
     * </p>
     * 
     * @return boolean - True, if using the certificate authority is enabled, or false, if using the certificate authority is disabled.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#isUseCertificateAuthority()
     */
    @Override
    public boolean isUseCertificateAuthority() throws NotesException {
        // Reads only the local flag. Whether a certificate authority is available on the server is
        // a separate remote query, isCertificateAuthorityAvailable.
        synchronized (this) {
            validate();
            return adminpdataV1_10.usecertificateauthority;
        }
    }

    /**
     * <p>
     * Sets a value that indicates whether you are using the certificate authority process for recertification.
     * </p>
     * 
     * See also: {@link #setCertificateAuthorityOrg(String)}, {@link #setCertifierFile(String)}, and {@link #setCertifierPassword(String)}.
     * 
     * @param flag - Set to true to enable the certificate authority, or set to false to disable the certificate authority.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#setUseCertificateAuthority(boolean)
     */
    @Override
    public void setUseCertificateAuthority(boolean flag) throws NotesException {
        synchronized (this) {
            validate();
            // A plain boolean compare replaces compareTo here. Setting true and then false again
            // still leaves the flag raised, because only synchProps lowers it, so the record is
            // resent even though its final state matches the start.
            if (adminpdataV1_10.usecertificateauthority != flag) {
                bPropsNeedSynch = true;
                adminpdataV1_10.usecertificateauthority = flag;
            }
        }

    }

    // this function should be called in all requests which need to pass the
    // properties
    private void synchProps() throws NotesException {
        // Does nothing when no setter changed anything since the last push. Callers can therefore
        // invoke it before every qualifying request without an extra remote call.
        synchronized (this) {
            if (bPropsNeedSynch) {
                fillAdministrationProcessDataStructs();
                // If setPropData throws, the next line never runs and the flag stays true. The
                // next qualifying request then retries the whole push, and the request that
                // triggered this sync is never sent.
                rAP.setPropData(adminpdatastructs);
                bPropsNeedSynch = false;
            }
        }
    }

    /**
     * Returns the date and time until which the certificate is valid.
     * 
     * See also: {@link #getCertificateAuthorityOrg()}, {@link #getCertifierFile()}, and {@link #getCertifierPassword()}.
     * 
     * @return DateTime of the certificate's expiration date.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#getCertificateExpiration()
     */
    @Override
    public lotus.domino.DateTime getCertificateExpiration() throws NotesException {
        synchronized (this) {
            validate();
            // The server is asked only while no wrapper is cached. Once fetched or set, the cached
            // object is returned on every later call, even if the server's value has changed.
            if (dtCertificateExpirationObj == null) {
                // The raw struct is also stored in the local record, so any later push carries
                // this value. Reading alone does not raise the dirty flag.
                adminpdataV1_10.certificateexpiration = rAP
                        .getCertificateExpiration();
                dtCertificateExpirationObj = new DateTime(parent,
                        adminpdataV1_10.certificateexpiration);
                // Marks the struct in the record as holding a real value rather than the empty
                // default from the constructor.
                adminpdataV1_10.isvalidcertificateexpiration = true;
            }

            return dtCertificateExpirationObj;
        }
    }

    /**
     * Sets the date and time until which the certificate is valid.
     * 
     * See also: {@link #setCertificateAuthorityOrg(String)}, {@link #setCertifierFile(String)}, and {@link #setCertifierPassword(String)}.
     * 
     * @param dt - A DateTime object indicating the expiration date and time to set.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#setCertificateExpiration(lotus.domino.DateTime)
     */
    @Override
    public void setCertificateExpiration(lotus.domino.DateTime dt) throws NotesException {
        synchronized (this) {
            validate();
            // Null is rejected with NotesException 4449 before any state changes. Neither the
            // cached wrapper nor the record can therefore be reset to empty through this setter.
            if (dt == null) {
                throw new NotesException(4449,
                        JavaString.getString("missing_datetime_object"));
            }

            // This is a reference comparison. Passing back the object returned by
            // getCertificateExpiration changes nothing and leaves the flag alone. Any other object
            // is taken over and marks the record dirty, even if it holds the same date.
            if (dt != dtCertificateExpirationObj) {
                // The cast requires dt to be this package's DateTime class, since only that class
                // provides getDateTimeData.
                adminpdataV1_10.certificateexpiration = ((DateTime) dt).getDateTimeData();
                // The cache holds a new wrapper built from the extracted data, not dt itself. A
                // following get returns that wrapper, and calling set again with the original dt
                // counts as a change, because dt is not the cached object.
                dtCertificateExpirationObj = new DateTime(parent,
                        adminpdataV1_10.certificateexpiration);
                adminpdataV1_10.isvalidcertificateexpiration = true;
                bPropsNeedSynch = true;
            }
        }
    }

    /**
     * Indicates whether the certificate authority process is available.
     * 
     * See also: {@link #setUseCertificateAuthority(boolean)}.
     * 
     * @return boolean - True, if the certificate authority process is available, false otherwise.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#isCertificateAuthorityAvailable()
     */
    @Override
    public boolean isCertificateAuthorityAvailable() throws NotesException {

        synchronized (this) {
            validate();
            // The server is asked on every call and the answer is not cached. Pending local
            // settings are not pushed first.
            return rAP.isCertificateAuthorityAvailable();

        }
    }

    /**
     * Gets the Session object that is the parent of this AdministrationProcess object.
     * 
     * @return The Session object that is the parent of this AdministrationProcess object.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#getParent()
     */
    @Override
    public lotus.domino.Session getParent() throws NotesException {
        synchronized (this) {
            validate();
            // Returns the Session given to the constructor. Validation comes first because
            // markInvalid sets this field to null.
            return parent;

        }
    }

    /**
     * Adds selected members from a list to a group.
     * 
     * @param groupName - The group name.
     * @param addValues - A vector containing the items to add.
     * @return String - The ticket number for the requestor to monitor the progress of the task.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#addGroupMembers(java.lang.String, Vector)
     */
    @Override
    public String addGroupMembers(String groupName, Vector addValues)
            throws NotesException {
        synchronized (this) {
            validate();
            // The member Vector is turned into an array by Utils.strVectorToArray for the remote
            // call. No locally held certification settings are pushed.
            return rAP.addGroupMembers(STR(groupName),
                    Utils.strVectorToArray(addValues));
        }
    }

    /**
     * Adds an Internet certificate to a user's Notes ID.
     * <p>
     * See link #addInternetCertificateToUser(String, String, String, DateTime) for details.
     * 
     * @param userName - The username.
     * @param userPassword - The user's password.
     * @param mailid - The mail ID.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#addInternetCertificateToUser(String, String, String)
     */
    @Override
    public String addInternetCertificateToUser(String userName,
            String userPassword, String mailid) throws NotesException {
        // Delegates with no expiration date, which leads to the branch that passes null as the
        // date to the remote call.
        return addInternetCertificateToUser(userName, userPassword, mailid,
                null);
    }

    /**
     * <p>
     * Adds an Internet certificate to a user's Notes ID.
     * </p>
     * <p>
     * See also: {@link #renameNotesUser(String, String, String, String, String, String, String, String, boolean)}
     * </p>
     * 
     * @param userName - The user name.
     * @param userPassword - The user password.
     * @param mailid - The certificate to add.
     * @param dt - The expiration date for the certificate.
     * @return String The ticket number for the requestor to monitor the progress of the task.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#addInternetCertificateToUser(java.lang.String, java.lang.String, java.lang.String, lotus.domino.DateTime)
     */
    @Override
    public String addInternetCertificateToUser(String userName,
            String userPassword, String mailid, lotus.domino.DateTime dt)
            throws NotesException {
        synchronized (this) {
            validate();

            // There are three routes. No date sends null. A date backed by a remote IDateTime
            // sends that reference. A date without one sends its struct data through the separate
            // Struct variant of the remote method.
            if (dt != null) {
                IDateTime rDateTime = ((DateTime) dt).getRDateTime();
                // With a remote reference available, the existing remote date object is passed as
                // is. Its value is not extracted here.
                if (rDateTime != null) {
                    return rAP
                            .addInternetCertificateToUser(STR(userName),
                                    STR(userPassword), STR(mailid), rDateTime);
                }
                // No remote reference exists, so the date's value goes out as a
                // lotus.domino.corba.DateTime struct through addInternetCertificateToUserStruct.
                lotus.domino.corba.DateTime dtData = ((DateTime) dt).getDateTimeData();
                return rAP.addInternetCertificateToUserStruct(STR(userName),
                        STR(userPassword), STR(mailid), dtData);
            }
            // Reached only when dt is null; the remote method receives null for the date argument.
            return rAP.addInternetCertificateToUser(STR(userName),
                    STR(userPassword), STR(mailid), null);
        }
    }

    /**
     * Adds a server to a cluster.
     * 
     * @param servername - The servername.
     * @param clustername - The name of the cluster to which to add the server.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#addServerToCluster(java.lang.String, java.lang.String)
     */
    @Override
    public String addServerToCluster(String servername, String clustername)
            throws NotesException {
        synchronized (this) {
            validate();
            // Both names go through STR. No local state is read or changed, and pending
            // certification settings stay unsent.
            return rAP.addServerToCluster(STR(servername), STR(clustername));
        }
    }

    /**
     * Approves the deletion of a person in the Domino Directory.
     * 
     * @param username - The requested username.
     * @return String - The requested ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#approveDeletePersonInDirectory(java.lang.String)
     */
    @Override
    public String approveDeletePersonInDirectory(String username)
            throws NotesException {
        synchronized (this) {
            validate();
            // The approval methods all make the same single-string rAP.approve call and differ
            // only in the leading integer code. Each code must stay distinct, or two approval
            // methods would issue identical calls.
            return rAP.approve(3583,
                    STR(username));
        }
    }

    /**
     * Approves the deletion of a user's mail file.
     * 
     * @param mailfilename - The user's mail file.
     * @return String - The requested ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#approveMailFileDeletion(java.lang.String)
     */
    @Override
    public String approveMailFileDeletion(String mailfilename)
            throws NotesException {
        synchronized (this) {
            validate();
            // Same approve call shape as the other approvals, with the mail file name passed
            // through STR as the only argument besides the code.
            return rAP.approve(3581,
                    STR(mailfilename));
        }
    }

    /**
     * Approves the deletion of a server in the Domino Directory.
     * 
     * @param servername - The servername.
     * @return String - The requested ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#approveDeleteServerInDirectory(java.lang.String)
     */
    @Override
    public String approveDeleteServerInDirectory(String servername)
            throws NotesException {
        synchronized (this) {
            validate();
            // Server-deletion approval uses its own code. The name argument is passed through STR
            // like every other approval.
            return rAP.approve(3584,
                    STR(servername));
        }
    }

    /**
     * Approves the deletion of a database design element.
     * 
     * @param designname - The database design.
     * @return String - The requested ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#approveDesignElementDeletion(java.lang.String)
     */
    @Override
    public String approveDesignElementDeletion(String designname)
            throws NotesException {
        synchronized (this) {
            validate();
            // The design element name goes through STR; only the code distinguishes this call from
            // the other approvals.
            return rAP.approve(3587,
                    STR(designname));
        }
    }

    /**
     * Approves the deletion of a moved replica.
     * 
     * @param servername - The servername.
     * @return String - The requested ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#approveMovedReplicaDeletion(java.lang.String)
     */
    @Override
    public String approveMovedReplicaDeletion(String servername)
            throws NotesException {
        synchronized (this) {
            validate();
            // Approval for a moved replica has its own code. Approving an ordinary replica
            // deletion in approveReplicaDeletion uses a different one.
            return rAP.approve(3590,
                    STR(servername));
        }
    }

    /**
     * Approves the retraction of a name change.
     * 
     * @param username - The username.
     * @return String - The requested ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#approveNameChangeRetraction(java.lang.String)
     */
    @Override
    public String approveNameChangeRetraction(String username)
            throws NotesException {
        synchronized (this) {
            validate();
            // Name-change retraction approval: one code plus the STR-converted user name, with no
            // local settings involved.
            return rAP.approve(
                    3589, STR(username));
        }
    }

    /**
     * Approves the rename of a person in the Domino Directory.
     * 
     * @param username - The username.
     * @return String - The requested ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#approveRenamePersonInDirectory(java.lang.String)
     */
    @Override
    public String approveRenamePersonInDirectory(String username)
            throws NotesException {
        synchronized (this) {
            validate();
            // Person-rename approval. The common-name variant below uses a separate code, so the
            // two are not interchangeable.
            return rAP.approve(3585,
                    STR(username));
        }
    }

    /**
     * Approves the rename of a person's common name in the Domino Directory.
     * <p>
     * See also: {@link #approveRenamePersonInDirectory(String)}
     * 
     * @param username - The username.
     * @return String - The requested ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#approveRenamePersonCommonNameInDirectory(java.lang.String)
     */
    @Override
    public String approveRenamePersonCommonNameInDirectory(String username)
            throws NotesException {
        synchronized (this) {
            validate();
            // The common-name rename approval shares the argument form of
            // approveRenamePersonInDirectory and differs only in its code.
            return rAP.approve(3591,
                    STR(username));
        }
    }

    /**
     * Approves the rename of a server in the Domino Directory.
     * 
     * @param servername - The servername.
     * @return String - The requested ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#approveRenameServerInDirectory(java.lang.String)
     */
    @Override
    public String approveRenameServerInDirectory(String servername)
            throws NotesException {
        synchronized (this) {
            validate();
            // Server-rename approval, forwarded with its own code and the STR-converted server
            // name.
            return rAP.approve(3586,
                    STR(servername));
        }
    }

    /**
     * Approves the deletion of a replica.
     * <p>
     * See also: { @linkplain #approveMovedReplicaDeletion(String)}
     * 
     * @param servername - The servername.
     * @return String - The requested ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#approveReplicaDeletion(java.lang.String)
     */
    @Override
    public String approveReplicaDeletion(String servername)
            throws NotesException {
        synchronized (this) {
            validate();
            // Ordinary replica deletion approval, distinct from the moved-replica case by its
            // code.
            return rAP.approve(3588,
                    STR(servername));
        }
    }

    /**
     * Approves the deletion of a resource.
     * 
     * @param server - The servername.
     * @return String - The requested ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#approveResourceDeletion(java.lang.String)
     */
    @Override
    public String approveResourceDeletion(String server) throws NotesException {
        synchronized (this) {
            validate();
            // Resource deletion approval. The argument name says server, but the value is
            // forwarded unchanged through STR as the single name.
            return rAP.approve(3582,
                    STR(server));
        }
    }

    /**
     * Approves the deletion of hosted organization storage.
     * 
     * @param orgName - The organization name.
     * @return String - The requested ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#approveHostedOrgStorageDeletion(java.lang.String)
     */
    @Override
    public String approveHostedOrgStorageDeletion(String orgName)
            throws NotesException {
        synchronized (this) {
            validate();
            // Hosted organization storage deletion approval, forwarded with its own code and the
            // organization name.
            return rAP.approve(3610,
                    STR(orgName));
        }
    }

    /**
     * Changes a user's HTTP password.
     * 
     * @param username - The user's name.
     * @param idfile - The user's ID file.
     * @param password - The user's password.
     * @return String - The requested ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#changeHTTPPassword(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String changeHTTPPassword(String username, String idfile,
            String password) throws NotesException {
        synchronized (this) {
            validate();
            // All three strings, the password included, go through STR. None of the locally held
            // certifier settings are pushed for this request.
            return rAP.changeHTTPPassword(STR(username), STR(idfile),
                    STR(password));
        }
    }

    /**
     * Configures the mail agent.
     * <p>
     * See also: {@linkplain #configureMailAgent(String, String, boolean, boolean)}
     * 
     * @param mailfile - The user's mail file to configure.
     * @param mailserver - The mail server to configure.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#configureMailAgent(java.lang.String, java.lang.String)
     */
    @Override
    public String configureMailAgent(String mailfile, String mailserver)
            throws NotesException {
        // The short form enables both the agent and forwarding by passing true for each flag.
        return configureMailAgent(mailfile, mailserver, true, true);
    }

    /**
     * Configures a user's mail agent.
     * <p>
     * See also: {@linkplain #configureMailAgent(String, String)}
     * 
     * @param mailfile - The user's mail file to configure.
     * @param mailserver - The mail server to configure.
     * @param enableagent - Set to true to enable the agent.
     * @param enableforwarding - Set to true to enable mail forwarding.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#configureMailAgent(java.lang.String, java.lang.String, boolean, boolean)
     */
    @Override
    public String configureMailAgent(String mailfile, String mailserver,
            boolean enableagent, boolean enableforwarding)
            throws NotesException {
        synchronized (this) {
            validate();
            // The two flags are passed to the server as given; only the strings are converted
            // through STR.
            return rAP.configureMailAgent(STR(mailfile), STR(mailserver),
                    enableagent, enableforwarding);
        }
    }

    /**
     * Creates a database replica.
     * <p>
     * See also: {@linkplain #createReplica(String, String, String, String, boolean, boolean)}
     * 
     * @param sourceserver - The source server.
     * @param sourcefile - The source file.
     * @param targetserver - The target server.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#createReplica(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String createReplica(String sourceserver, String sourcefile,
            String targetserver) throws NotesException {
        // The short form supplies no target file, true for multi-database indexing and false for
        // the replica ACL flag.
        return createReplica(sourceserver, sourcefile, targetserver, null,
                true, false);
    }

    /**
     * Creates a database replica.
     * <p>
     * See also: {@linkplain #createReplica(String, String, String)}
     * 
     * @param sourceserver - The source server.
     * @param sourcefile - The source file.
     * @param targetserver - The target server.
     * @param targetfile - The target file.
     * @param multidbindexing - Set to true to enable multi-database indexing.
     * @param assignreplicaACL - Set to true to set the default replica ACL.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#createReplica(java.lang.String, java.lang.String, java.lang.String, String, boolean, boolean)
     */
    @Override
    public String createReplica(String sourceserver, String sourcefile,
            String targetserver, String targetfile, boolean multidbindexing,
            boolean assignreplicaACL) throws NotesException {
        synchronized (this) {
            validate();
            // All four names, including a null targetfile from the short overload, go through STR
            // the same way before the remote call.
            return rAP.createReplica(STR(sourceserver), STR(sourcefile),
                    STR(targetserver), STR(targetfile), multidbindexing,
                    assignreplicaACL);
        }
    }

    /**
     * Deletes a user.
     * 
     * @param username - The username.
     * @param deletemailfile - Set to true if deleting the mail file.
     * @param deleteprofiles - The mail profile deletion option.
     * @param certifierfile - The certifierfile.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#deleteUser(java.lang.String, boolean, int, java.lang.String)
     */
    @Override
    public String deleteUser(String username, boolean deletemailfile,
            int deleteprofiles, String certifierfile) throws NotesException {
        // The four-argument form passes false for deletehierarchical.
        return deleteUser(username, deletemailfile, deleteprofiles,
                certifierfile, false);
    }

    /**
     * Deletes a user.
     * 
     * @param username - The username.
     * @param deletemailfile - Set to true if deleting the mail file.
     * @param deleteprofiles - The mail profile deletion option.
     * @param certifierfile - The certifierfile.
     * @param deletehierarchical - Set to true if deleting hierarchical.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#deleteUser(java.lang.String, boolean, int, java.lang.String, boolean)
     */
    @Override
    public String deleteUser(String username, boolean deletemailfile,
            int deleteprofiles, String certifierfile, boolean deletehierarchical)
            throws NotesException {
        synchronized (this) {
            validate();
            // User, group and server deletion share submitDeleteRequest, which is selected by its
            // leading integer. Only users fill the integer and certifier slots with real
            // arguments; groups and servers send 0 and null there.
            return rAP.submitDeleteRequest(3440,
                    STR(username), deletemailfile, deleteprofiles,
                    STR(certifierfile), deletehierarchical);
        }
    }

    /**
     * Deletes a user.
     * <p>
     * This method is not supported.
     * 
     * @param username - The username.
     * @param deletemailfile - Set to true if deleting the mail file.
     * @param deleteprofiles - The mail profile deletion option.
     * @param certifierfile - The certifierfile.
     * @param deletehierarchical - Set to true if deleting hierarchical.
     * @param nodemanager - The node manager.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#deleteUser(java.lang.String, boolean, int, java.lang.String, boolean, int)
     */
    @Override
    public String deleteUser(String username, boolean deletemailfile,
            int deleteprofiles, String certifierfile, boolean deletehierarchical,
            int nodemanager) throws NotesException {
        synchronized (this) {
            validate();
            throw notImplemented();
        }
    }

    /**
     * Deletes a group.
     * 
     * @param groupname - The group name.
     * @param deleteMembers - Set to true if deleting any members of the group.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#deleteGroup(java.lang.String, boolean)
     */
    @Override
    public String deleteGroup(String groupname, boolean deleteMembers)
            throws NotesException {
        // The two-argument form passes false for deletehierarchical.
        return deleteGroup(groupname, deleteMembers, false);
    }

    /**
     * Deletes a group.
     * 
     * @param groupname - The group name.
     * @param deleteMembers - Set to true if deleting any members of the group.
     * @param deletehierarchical - Set to true if deleting hierarchical.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#deleteGroup(java.lang.String, boolean, boolean)
     */
    @Override
    public String deleteGroup(String groupname, boolean deleteMembers,
            boolean deletehierarchical) throws NotesException {
        synchronized (this) {
            validate();
            // deleteMembers occupies the boolean slot that deleteUser uses for its mail file flag.
            // The profile and certifier slots receive 0 and null.
            return rAP.submitDeleteRequest(3445,
                    STR(groupname), deleteMembers, 0, null, deletehierarchical);
        }
    }

    /**
     * Deletes a server.
     * 
     * @param servername - The servername.
     * @param deletedbs - true if deleting all databases.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#deleteServer(java.lang.String, boolean)
     */
    @Override
    public String deleteServer(String servername, boolean deletedbs)
            throws NotesException {
        synchronized (this) {
            validate();
            // deletedbs takes the same boolean slot. The hierarchical flag is always false here,
            // so server deletion never requests it.
            return rAP
                    .submitDeleteRequest(3609,
                            STR(servername), deletedbs, 0, null, false);
        }
    }

    /**
     * Deletes replicas.
     * 
     * @param server - The server.
     * @param file - The file.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#deleteReplicas(java.lang.String, java.lang.String)
     */
    @Override
    public String deleteReplicas(String server, String file)
            throws NotesException {
        synchronized (this) {
            validate();
            // Both strings go through STR and the result of the remote call is returned directly.
            return rAP.deleteReplicas(STR(server), STR(file));
        }
    }

    /**
     * Finds a group in the domain.
     * 
     * @param group - The group name to search for.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#findGroupInDomain(java.lang.String)
     */
    @Override
    public String findGroupInDomain(String group) throws NotesException {
        synchronized (this) {
            validate();
            // A single name lookup forwarded to the server. No local state is involved and
            // settings are not pushed.
            return rAP.findGroupInDomain(STR(group));
        }
    }

    /**
     * Finds a server in a domain.
     * 
     * @param server - The server to find.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#findServerInDomain(java.lang.String)
     */
    @Override
    public String findServerInDomain(String server) throws NotesException {
        synchronized (this) {
            validate();
            // Forwards the server name through STR and returns the remote result.
            return rAP.findServerInDomain(STR(server));
        }
    }

    /**
     * Finds a user in a domain.
     * 
     * @param user - The username.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#findUserInDomain(java.lang.String)
     */
    @Override
    public String findUserInDomain(String user) throws NotesException {
        synchronized (this) {
            validate();
            // Forwards the user name through STR and returns the remote result.
            return rAP.findUserInDomain(STR(user));
        }
    }

    /**
     * Moves a mail user.
     * <p>
     * See also: {@linkplain #moveMailUser(String, String, String, boolean, Vector, boolean)}
     * 
     * @param mailfile - The user's mail file.
     * @param server - The user's server.
     * @param path - The path to the user's local mail file.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#moveMailUser(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String moveMailUser(String mailfile, String server, String path)
            throws NotesException {
        // The short form passes false for keepdc, null for options and false for keeplocaldbs. The
        // null options Vector is handed to Utils.strVectorToArray in the full method.
        return moveMailUser(mailfile, server, path, false, null, false);
    }

    /**
     * Moves a mail user.
     * <p>
     * See also: {@linkplain #moveMailUser(String, String, String)}
     * 
     * @param mailfile - The user's mail file.
     * @param server - The user's server.
     * @param path - The path to the user's local mail file.
     * @param keepdc - Set to true to keep Desktop Connector setting.
     * @param options - The options.
     * @param keeplocaldbs - Set to true to keep the local databases.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#moveMailUser(java.lang.String, java.lang.String, java.lang.String, boolean, Vector, boolean)
     */
    @Override
    public String moveMailUser(String mailfile, String server, String path,
            boolean keepdc, Vector options, boolean keeplocaldbs)
            throws NotesException {
        synchronized (this) {
            validate();
            // options becomes an array through Utils.strVectorToArray, and the three name strings
            // go through STR.
            return rAP.moveMailUser(STR(mailfile), STR(server), STR(path),
                    keepdc, Utils.strVectorToArray(options), keeplocaldbs);
        }
    }

    /**
     * Moves a replica.
     * <p>
     * See also: {@linkplain #moveReplica(String, String, String, String, boolean, boolean)}
     * 
     * @param sourceserver - Source server.
     * @param sourcefile - Source file.
     * @param targetserver - The target server.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#moveReplica(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String moveReplica(String sourceserver, String sourcefile,
            String targetserver) throws NotesException {
        // The short form gives no target file, true for indexing and false for the ACL flag,
        // matching createReplica's short form.
        return moveReplica(sourceserver, sourcefile, targetserver, null, true,
                false);
    }

    /**
     * Moves a replica to the terget server and file.
     * <p>
     * See also: {@linkplain #moveReplica(String, String, String)}
     * 
     * @param sourceserver - Source server.
     * @param sourcefile - Source file.
     * @param targetserver - The targetserver.
     * @param targetfile - The targetfile.
     * @param mimb - Set to true to enable multi-database indexing.
     * @param replaclACL - Set to true to set the default replica ACL.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#moveReplica(java.lang.String, java.lang.String, java.lang.String, String, boolean, boolean)
     */
    @Override
    public String moveReplica(String sourceserver, String sourcefile,
            String targetserver, String targetfile, boolean mimb,
            boolean replaclACL) throws NotesException {
        synchronized (this) {
            validate();
            // All four names go through STR, and the two flags are forwarded unchanged.
            return rAP.moveReplica(STR(sourceserver), STR(sourcefile),
                    STR(targetserver), STR(targetfile), mimb, replaclACL);
        }
    }

    /**
     * Moves a roaming user.
     * 
     * @param mailfile - The user's mail file.
     * @param server - The user's server.
     * @param path - The path to the file.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#moveRoamingUser(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String moveRoamingUser(String mailfile, String server, String path)
            throws NotesException {
        synchronized (this) {
            validate();
            // Three strings through STR. Unlike moveMailUser, this call takes no option list or
            // flags.
            return rAP.moveRoamingUser(STR(mailfile), STR(server), STR(path));
        }
    }

    /**
     * Moves a user in a hierarchy.
     * 
     * See also: { @linkplain #moveUserInHierarchyComplete(String, String, String, String, String, String, String, String, boolean)}.
     * 
     * @param inputUserName - The username.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#moveUserInHierarchyComplete(java.lang.String)
     */
    @Override
    public String moveUserInHierarchyComplete(String inputUserName)
            throws NotesException {
        // Every optional part is null and the accept flag false. The full method then sends each
        // null optional part as "*" through STAR.
        return moveUserInHierarchyComplete(inputUserName, null, null, null, null,
                null, null, null, false);
    }

    /**
     * Moves a user to a hierarchy.
     * <p>
     * See also: { @linkplain #moveUserInHierarchyComplete(String)}
     * 
     * @param inputUserName - The username.
     * @param newFirstName - The new first name.
     * @param newMiddleName - The new middle name.
     * @param newLastName - The new last name.
     * @param newOrgUnit - The new org unit.
     * @param inputPassword - The new password.
     * @param inputCertifier - The new certifier.
     * @param destinationDBServer - The destination database server.
     * @param bAcceptRequestOnly - The accept request only.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#moveUserInHierarchyComplete(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)
     */
    @Override
    public String moveUserInHierarchyComplete(String inputUserName,
            String newFirstName, String newMiddleName, String newLastName,
            String newOrgUnit, String inputPassword, String inputCertifier,
            String destinationDBServer, boolean bAcceptRequestOnly)
            throws NotesException {

        synchronized (this) {
            validate();
            // Pending certification settings are pushed before the move request, so changes made
            // through the setters reach the server ahead of this call.
            synchProps();
            // Only the user name goes through STR. Each optional part goes through STAR, so, for
            // example, a null newMiddleName is sent as "*".
            return rAP.moveUserInHierarchyComplete(STR(inputUserName),
                    STAR(newFirstName), STAR(newMiddleName),
                    STAR(newLastName), STAR(newOrgUnit), STAR(inputPassword),
                    STAR(inputCertifier), STAR(destinationDBServer),
                    bAcceptRequestOnly);
        }
    }

    /**
     * Moves a user in a hierarchy.
     * <p>
     * See also: { @linkplain #moveUserInHierarchyRequest(String, String, boolean)}
     * 
     * @param moverHierarchicalName - The user name.
     * @param certifierHierarchicalName - The certifier name.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#moveUserInHierarchyRequest(java.lang.String, java.lang.String)
     */
    @Override
    public String moveUserInHierarchyRequest(String moverHierarchicalName,
            String certifierHierarchicalName) throws NotesException {
        // The two-argument form passes false for overrideRequest.
        return moveUserInHierarchyRequest(moverHierarchicalName,
                certifierHierarchicalName, false);
    }

    /**
     * Moves a user to a hierarchy.
     * <p>
     * See also: { @linkplain #moveUserInHierarchyRequest(String, String)}
     * 
     * @param moverHierarchicalName - The user name.
     * @param certifierHierarchicalName - The certifier name.
     * @param overrideRequest - Set to true to override the request.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#moveUserInHierarchyRequest(java.lang.String, java.lang.String, boolean)
     */
    @Override
    public String moveUserInHierarchyRequest(String moverHierarchicalName,
            String certifierHierarchicalName, boolean overrideRequest)
            throws NotesException {

        synchronized (this) {
            validate();
            // Settings are pushed first, then both hierarchical names go through STR.
            synchProps();
            return rAP.moveUserInHierarchyRequest(STR(moverHierarchicalName),
                    STR(certifierHierarchicalName), overrideRequest);
        }
    }

    /**
     * Recertifies a server.
     * 
     * @param servername - The servername.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#recertifyServer(java.lang.String)
     */
    @Override
    public String recertifyServer(String servername) throws NotesException {
        synchronized (this) {
            validate();
            // Recertification pushes the local certifier and CA settings first. A failing push
            // throws before the recertify call is made.
            synchProps();
            return rAP.recertifyServer(STR(servername));
        }
    }

    /**
     * Recertifies a user.
     * <p>
     * See also {@linkplain #recertifyServer(String)}
     * 
     * @param username - The username.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#recertifyUser(java.lang.String)
     */
    @Override
    public String recertifyUser(String username) throws NotesException {
        synchronized (this) {
            validate();
            // Same order as recertifyServer: validate, push pending settings, then the single
            // STR-converted name.
            synchProps();
            return rAP.recertifyUser(STR(username));
        }
    }

    /**
     * Removes a server from a cluster.
     * 
     * @param servername - The servername.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#removeServerFromCluster(java.lang.String)
     */
    @Override
    public String removeServerFromCluster(String servername)
            throws NotesException {
        synchronized (this) {
            validate();
            // The server name goes through STR; no settings are pushed.
            return rAP.removeServerFromCluster(STR(servername));
        }
    }

    /**
     * Renames a group.
     * 
     * @param oldname - Specifies the existing group's name.
     * @param newname - Specifies the new name to assign to the group.
     * @return String - A ticket number that you can use later to monitor the progress of
     *         the request.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#renameGroup(java.lang.String, java.lang.String)
     */
    @Override
    public String renameGroup(String oldname, String newname)
            throws NotesException {
        synchronized (this) {
            validate();
            // Old and new names both go through STR and are forwarded in that order.
            return rAP.renameGroup(STR(oldname), STR(newname));
        }
    }

    /**
     * Renames notes users.
     * 
     * @param username - User to rename.
     * @param firstName - The first name to assign to the user.
     * @param middleName - The middle name to assign to the user.
     * @param lastName - The last name to assign to the user.
     * @param oldCompositeName - The oldCompositeName to assign to the user.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#renameNotesUser(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String renameNotesUser(String username, String firstName,
            String middleName, String lastName, String oldCompositeName)
            throws NotesException {
        // Org unit, password and certifier are null and the accept flag is false. STAR in the full
        // method sends each null as "*".
        return renameNotesUser(username, firstName, middleName, lastName,
                oldCompositeName, null, null, null, false);
    }

    /**
     * Renames notes users.
     * 
     * @param username - User to rename.
     * @param firstName - The first name to assign to the user.
     * @param middleName - The middle name to assign to the user.
     * @param lastName - The last name to assign to the user.
     * @param oldCompositeName - The oldCompositeName to assign to the user.
     * @param inputOrgUnit - The org unit.
     * @param inputPassword - The password.
     * @param certifier - The certifier.
     * @param bAcceptRequestOnly - Set to true to accept request only.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#renameNotesUser(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)
     */
    @Override
    public String renameNotesUser(String username, String firstName,
            String middleName, String lastName, String oldCompositeName,
            String inputOrgUnit, String inputPassword, String certifier,
            boolean bAcceptRequestOnly) throws NotesException {

        synchronized (this) {
            validate();
            // Pending settings go out before the rename, as with the other certification-dependent
            // requests.
            synchProps();
            // Only username uses STR. All eight name and credential parts use STAR, so a null
            // oldCompositeName arrives as "*".
            return rAP.renameNotesUser(STR(username), STAR(firstName),
                    STAR(middleName), STAR(lastName), STAR(oldCompositeName),
                    STAR(inputOrgUnit), STAR(inputPassword), STAR(certifier),
                    bAcceptRequestOnly);
        }
    }

    /**
     * Renames a web user.
     * 
     * @param username - The username.
     * @param idfile - The user's ID file.
     * @param firstname - The first name of the user.
     * @param middlename - The middle name of the user.
     * @param lastname - The last name of the user.
     * @param oldcompositename - The composite name of the user.
     * @param password - The password of the user.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#renameWebUser(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String renameWebUser(String username, String idfile,
            String firstname, String middlename, String lastname,
            String oldcompositename, String password) throws NotesException {
        synchronized (this) {
            validate();
            // Unlike renameNotesUser, this path never calls synchProps. Every argument after the
            // user name, including idfile and password, goes through STAR.
            return rAP.renameWebUser(STR(username), STAR(idfile),
                    STAR(firstname), STAR(middlename), STAR(lastname),
                    STAR(oldcompositename), STAR(password));
        }
    }

    /**
     * Sets server directory assistance settings.
     * 
     * @param servername - The server name.
     * @param directoryname - The directory name.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#setServerDirectoryAssistanceSettings(java.lang.String, java.lang.String)
     */
    @Override
    public String setServerDirectoryAssistanceSettings(String servername,
            String directoryname) throws NotesException {
        synchronized (this) {
            validate();
            // Both strings go through STR and no local state is touched.
            return rAP.setServerDirectoryAssistanceSettings(STR(servername),
                    STR(directoryname));
        }
    }

    /**
     * Sets user password settings.
     * 
     * @param userName - The user name.
     * @param days - The days the settings are valid.
     * @param gracedays - The gracedays.
     * @param recordhistory - Record history?
     * @param expirepassword - Password to expire.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#setUserPasswordSettings(java.lang.String, java.lang.Integer, java.lang.Integer, java.lang.Integer, java.lang.Boolean)
     */
    @Override
    public String setUserPasswordSettings(String userName, Integer days,
            Integer gracedays, Integer recordhistory, Boolean expirepassword)
            throws NotesException {
        synchronized (this) {
            validate();
            // Each nullable wrapper becomes a presence flag followed by a value, with 0 or false
            // in the value slot when absent. For example, days=90, gracedays=null, recordhistory=5
            // and expirepassword=null send true,90,false,0,true,5,false,false.
            return rAP.setUserPasswordSettings(STR(userName), days != null,
                    (days != null ? days.intValue() : 0), gracedays != null,
                    (gracedays != null ? gracedays.intValue() : 0),
                    recordhistory != null, (recordhistory != null ? recordhistory
                            .intValue() : 0), expirepassword != null,
                    (expirepassword != null ? expirepassword.booleanValue()
                            : false));
        }
    }

    /**
     * Signs a database with the server's ID.
     * 
     * @param database - The database name.
     * @param server - The server.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#signDatabaseWithServerID(java.lang.String, java.lang.String)
     */
    @Override
    public String signDatabaseWithServerID(String database, String server)
            throws NotesException {
        // The two-argument form passes false for signAllNotes.
        return signDatabaseWithServerID(database, server, false);
    }

    /**
     * Signs a database with the server's ID.
     * 
     * @param database - The database name.
     * @param server - The server.
     * @param signAllNotes - Sign all notes.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#signDatabaseWithServerID(java.lang.String, java.lang.String, boolean)
     */
    @Override
    public String signDatabaseWithServerID(String database, String server,
            boolean signAllNotes) throws NotesException {
        synchronized (this) {
            validate();
            // Database and server names go through STR and signAllNotes is forwarded as given.
            return rAP.signDatabaseWithServerID(STR(database), STR(server),
                    signAllNotes);
        }
    }

    /**
     * Converts user to hierarchical ID file.
     * <p>
     * See also: { @linkplain #upgradeUserToHierarchical(String, String, String, String, String)}
     * 
     * @param username - The user name.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#upgradeUserToHierarchical(java.lang.String)
     */
    @Override
    public String upgradeUserToHierarchical(String username)
            throws NotesException {
        // All four optional arguments are null in this short form and reach the full method's STR
        // calls unchanged.
        return upgradeUserToHierarchical(username, null, null, null, null);
    }

    /**
     * Converts user to hierarchical ID file.
     * <p>
     * See also: { @linkplain #upgradeUserToHierarchical(String)}
     * 
     * @param username - The user name.
     * @param certifier - The certifier name.
     * @param password - The password.
     * @param EES - Enable external search.
     * @param server - The server.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#upgradeUserToHierarchical(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String upgradeUserToHierarchical(String username, String certifier,
            String password, String EES, String server) throws NotesException {
        synchronized (this) {
            validate();
            // Pending settings are pushed first. Unlike the rename and move methods, every
            // argument here, optional or not, goes through STR rather than STAR.
            synchProps();
            return rAP.upgradeUserToHierarchical(STR(username), STR(certifier),
                    STR(password), STR(EES), STR(server));
        }
    }

    /**
     * Throws NotesException. Does nothing.
     * 
     * @param username - The user name.
     * @param enable - True to enable.
     * @return String - The ticket number.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#setEnableOutlookSupport(java.lang.String, boolean)
     */
    @Override
    public String setEnableOutlookSupport(String username, boolean enable)
            throws NotesException {
        synchronized (this) {
            // checkValid is called directly rather than through validate. The monitor is already
            // held, so the effect is the same.
            checkValid();
            throw notImplemented();
        }
    }

    /**
     * Throws NotesException. Does nothing.
     * 
     * @param uname - User name.
     * @param include_readers - Include readers.
     * @param include_authors - Include authors.
     * @param exclude_readers - Exclude readers.
     * @param exclude_authors - Exclude authors.
     * @param add_readers - Add readers.
     * @param add_authors - Add authors.
     * @param remove_readers - Remove readers.
     * @param remove_authors - Remove authors.
     * @param target_db - Target db.
     * @return String - The ticket.
     * @throws NotesException
     * @see lotus.domino.AdministrationProcess#delegateMailFile(java.lang.String, Vector, Vector, Vector, Vector, Vector, Vector, Vector, String, String)
     */
    @Override
    public String delegateMailFile(String uname, Vector include_readers,
            Vector include_authors, Vector exclude_readers, Vector exclude_authors,
            Vector add_readers, Vector add_authors, Vector remove_readers,
            String target_db, String method) throws NotesException {
        synchronized (this) {
            // As above, the validity check runs under the monitor before the exception from
            // notImplemented is thrown. No argument is read.
            checkValid();
            throw notImplemented();
        }
    }

}
