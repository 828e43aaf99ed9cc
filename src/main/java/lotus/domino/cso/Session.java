package lotus.domino.cso;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import lotus.domino.JavaString;
import lotus.domino.NotesException;
import lotus.domino.UserObjectBase;
import lotus.domino.corba.DbCache;
import lotus.domino.corba.FormData;
import lotus.domino.corba.IAdministrationProcess;
import lotus.domino.corba.IAgent;
import lotus.domino.corba.IColorObject;
import lotus.domino.corba.IDatabase;
import lotus.domino.corba.IDatabaseHolder;
import lotus.domino.corba.IDateTime;
import lotus.domino.corba.IDbDirectory;
import lotus.domino.corba.IDocument;
import lotus.domino.corba.IDocumentCollection;
import lotus.domino.corba.IDxlExporter;
import lotus.domino.corba.IDxlImporter;
import lotus.domino.corba.IForm;
import lotus.domino.corba.ILog;
import lotus.domino.corba.INewsletter;
import lotus.domino.corba.IObjectServer;
import lotus.domino.corba.IObjectServerHelper;
import lotus.domino.corba.IRegistration;
import lotus.domino.corba.ISession;
import lotus.domino.corba.IView;
import lotus.domino.corba.NameAndObject;
import lotus.domino.corba.NameData;
import lotus.domino.corba.ProtocolVersion;
import lotus.domino.corba.RichTextParagraphStyleData;
import lotus.domino.corba.RichTextStyleData;
import lotus.domino.corba.SessionData;
import lotus.domino.corba.SessionDataV1_4;
import lotus.domino.corba.SessionDataV1_7;
import lotus.domino.corba.StreamDataU;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * Base class for Lotus <i>NotesSession</i>. 
 * 
 * <code>Session</code> is the first class you interact with when calling
 * on Lotus Notes Java API. It allows connect and disconnect to databases, and also to have all the 
 * current user data. The NotesSession class is the entry point for all
 * Lotus Notes API calls.
 *
 */

public class Session extends Base implements lotus.domino.Session {

	private transient ORB m_orb = null;

	private transient SessionData m_sessionData = null;
	private transient boolean doneSessionDataU = false;
	private transient SessionDataV1_4 m_sessionDataV1_4;
	private transient SessionDataV1_7 m_sessionDataV1_7;

	private transient ISession m_rSession = null;
	private transient Vector m_userNames = null;
	private transient Vector m_userGroupNames = null;

	/**
	 * Connect to the Domino server.
	 * If a user name is given, the user name and password are used for
	 * authentication; otherwise the cookie is used if one is available,
	 * and the user name and password are used if not.
	 * @param ior String containing an IOR, which must start with "IOR:".
	 * @param args args String[] array containing command line arguments
	 * @param orb ORB instance to connect to <code>Domino</code> server.
	 * @param userName name of the server user.
	 * @param password user's password.
	 * @param cookie Cookie for the ORB session.
	 */
	public static lotus.domino.Session createSession(String ior,String[] args, ORB orb, String userName, String password, String cookie)
	throws NotesException {
		return new Session(ior,args,orb,userName,password,cookie); 
	}

	/**
	 * Connect to the Domino server from an applet.
	 * The IOR is read from the applet parameter NOI_IOR.
	 * If a user name is given, the user name and password are used for
	 * authentication; otherwise the cookie, or the applet parameters
	 * NOI_COOKIE and NOI_COOKIE_URL, are used if they supply one,
	 * and the user name and password are used if not.
	 * @param applet the current applet.
	 * @param orb ORB instance to connect to <code>Domino</code> server.
	 * @param userName name of the server user.
	 * @param password user's password.
	 * @param cookie Cookie for the ORB session.
	 */
	public static lotus.domino.Session createSession(Applet applet, ORB orb, String userName, String password, String cookie)
	throws NotesException {
		return new Session(applet, orb, userName, password, cookie); 
	}

	//--------------------------------------

	Session(String ior,String[] args,ORB orb,String userName, String password, String cookie)
	throws NotesException {
		super(null);
		m_sessionData = initSession(orb,ior,null,args,userName,password,cookie); 
		m_rSession    = m_sessionData.sesObject;
		initSession(this, m_rSession); 
	}

	Session(Applet applet, ORB orb, String userName, String password, String cookie) 
	throws NotesException {
		super(null);

		String ior = null;
		if (applet != null) {
			ior = applet.getParameter("NOI_IOR");
		}
		if (ior == null) {
			throw new NotesException(4062, JavaString.getString("no_IOR"));
		}
		m_sessionData = initSession(orb,ior,applet,null,userName,password,cookie); 
		m_rSession    = m_sessionData.sesObject;
		initSession(this, m_rSession); 
	}

	//--------------------------------------

	/**
	 * Returns the object specified by a path name.
	 * Depending on what the server resolves the path to, this is a
	 * Document, Database, View, Form or Agent object, or this session
	 * for the server object.
	 * @param path string containing the path name.
	 * @return <code>Base</code> object associated with <code>path</code> parameter,
	 * or <code>null</code> if nothing was resolved.
	 */
	public lotus.domino.Base resolve ( String path ) throws NotesException {
		checkValid();
		NameAndObject nao = m_rSession.resolve(STR(path));

		if (nao.documentObject != null) {
			IDocument iDocument = nao.documentObject;
			IDatabase iDatabase = iDocument.getParent();
			Database database = new Database(this,iDatabase);
			return new Document( database,iDocument );

		} else if (nao.databaseObject != null) {
			IDatabase iDatabase = nao.databaseObject;
			return new Database( this,iDatabase );

		} else if (nao.viewObject != null) {
			IView iView = nao.viewObject;
			IDatabase iDatabase = iView.getParent();
			Database database = new Database(this,iDatabase);
			return new View( database,iView );

		} else if (nao.formObject != null) {
			IForm iForm = nao.formObject;
			FormData    pFormData = iForm.getData();
			IDatabase iDatabase = iForm.getParent();
			Database database = new Database(this,iDatabase);
			return new Form( database,pFormData );

		} else if (nao.agentObject != null) {
			IAgent iAgent = nao.agentObject;
			IDatabase iDatabase = iAgent.getParent();
			Database database = new Database(this,iDatabase);
			return new Agent( database,iAgent );

		} else if (nao.dominoObject != null) {
			IObjectServer iDomino =nao.dominoObject;
			return this;
		}
		return null;
	}

	//--------------------------------------
	
	IDateTime createDateTimeObject(lotus.domino.corba.DateTime dateTimeData)
	throws NotesException
	{
		checkValid();
		return m_rSession.createDateTimeObject(dateTimeData);
	}

	/**
	 * Creates a DateTime object based on a time or date specified by an
	 * input string.
	 * @param dateTime string containing <code>DateTime Object</code> value.
	 * @return <code>lotus.domino.DateTime</code> object.
	 * @throws NotesException if the string is not a valid date or time.
	 */
	public lotus.domino.DateTime createDateTime ( String dateTime ) 
	throws NotesException {
		checkValid();
		lotus.domino.corba.DateTime dateTimeData = m_rSession.createDateTime(dateTime);
		if (dateTimeData.year < 0 && dateTimeData.hour < 0) {
			throw new NotesException(4045, JavaString.getString("invalid_date"));
		}
		return new DateTime( this, dateTimeData );
	}

	/**
	 * Creates a DateTime object based on a <code>Date</code>.
	 * @param date instance of a <code>java.util.Date</code> object.
	 * @return <code>lotus.domino.DateTime</code> object.
	 */
	public lotus.domino.DateTime createDateTime ( java.util.Date date )
	throws NotesException {
		checkValid();
		if (date == null) {
			throw new NotesException(4045, JavaString.getString("invalid_date"));
		}
		return new DateTime( this,date );
	}

	/**
	 * Creates a DateTime object based on a <code>Calendar</code>
	 * @param calendar instance of a <code>java.util.Calendar</code>
	 * @return <code>lotus.domino.DateTime</code> object.
	 */
	public lotus.domino.DateTime createDateTime(java.util.Calendar calendar )
	throws NotesException {
		checkValid();
		validateVersion(1, 10);
		if (calendar == null) {
			throw new NotesException(4045, JavaString.getString("invalid_date"));
		}
		return new DateTime( this,calendar );
	}

	/**
	 * Creates a DateRange object. The date range can be set
	 * later using <code>setRange</code>.
	 * @return <code>lotus.domino.DateRange</code> object.
	 */
	public lotus.domino.DateRange createDateRange() throws NotesException {
		checkValid();
		return new DateRange( this );
	}

	/**
	 * Creates a DateRange object and initializes its start and
	 * end date from the <code>startDateTime</code> and
	 * <code>endDateTime</code> parameters.
	 * @param startDateTime <code>lotus.domino.DateTime</code> object
	 * @param endDateTime <code>lotus.domino.DateTime</code> object
	 * @return <code>lotus.domino.DateRange</code> object.
	 */
	public lotus.domino.DateRange createDateRange( lotus.domino.DateTime startDateTime,
			lotus.domino.DateTime endDateTime ) 
	throws NotesException {
		checkValid();
		if ((startDateTime != null) && (endDateTime != null)) {
			return new DateRange( this,startDateTime,endDateTime );
		}
		throw new NotesException(4449, JavaString.getString("missing_datetime_object"));
	}

	/**
	 * Creates a DateRange object and initializes its start and
	 * end date from the <code>start</code> and
	 * <code>end</code> parameters.
	 * @param start <code>Date</code> object that determines
	 * the initial start date for <code>DateRange</code>
	 * @param end <code>Date</code> object that determines
	 * the initial end date for <code>DateRange</code>
	 * @return <code>lotus.domino.DateRange</code> object.
	 */
	public lotus.domino.DateRange createDateRange( java.util.Date start, java.util.Date end )
	throws NotesException {
		checkValid();
		if ((start == null) || (end == null)) {
			throw new NotesException(4449, JavaString.getString("missing_datetime_object"));
		}

		DateRange range = (DateRange)createDateRange();
		range.setStartDateTime( new DateTime(this,start) );
		range.setEndDateTime  (new DateTime(this,end) );
		return range;
	}

	/**
	 * Creates an object to log activities.
	 * After logging is enabled by <code>createLog</code>,
	 * you can log messages by calling <code>logAction</code> for
	 * informational messages or <code>logError</code> for errors.
	 * @param title string containing the name of the program whose actions are being logged.
	 * @return created <code>lotus.domino.Log</code> object, or <code>null</code>.
	 */
	public lotus.domino.Log createLog(String title)
	throws NotesException {
		checkValid();
		ILog iLog = m_rSession.createLog(STR(title));
		if (iLog == null) {
			return null;
		}
		return new Log( this,iLog,title );
	}

	/**
	 * Creates an object to simplify extraction of information from a user's hierarchical name string.
	 * @param name Fully distinguished name string. 
	 * The string can be in either canonical or abbreviated form.
	 * A fully distinguished name looks like this:
	 * <dl>
	 *  <dt></dt><dd> CN=Albert Einstein/OU=Dept1/OU=Devel/O=Zurich</dd>
	 * </dl> 
	 * An abbreviated name looks like this:
	 * <dl>
	 *  <dt></dt><dd> Albert Einstein/Dept1/Devel/Zurich</dd>
	 * </dl>
	 * @return <code>lotus.domino.Name</code> object specified by the <code>name</code>.
	 */
	public lotus.domino.Name createName(String name)
	throws NotesException {
		return createName(name,null);
	}

	/**
	 * Creates an object to simplify extraction of information from a user's hierarchical
	 * name string.
	 * @param name Fully distinguished name string. the string can be in either canonical or abbreviated form.
	 * @param common second string passed to the server with the name; <code>null</code> is sent as an empty string.
	 * @return <code>lotus.domino.Name</code> object specified by the <code>name</code>, or <code>null</code>.
	 */
	public lotus.domino.Name createName(String name, String common)
	throws NotesException {
		checkValid();
		if (common == null) {
			common = new String("");
		}
		NameData nameData =m_rSession.createName(STR(name),STR(common));
		if ( nameData == null) {
			return null;
		}
		return new Name( nameData,this );
	}

	/**
	 * Creates a <code>Newsletter</code> object from a document collection.
	 * @param col <code>lotus.domino.DocumentCollection<code> object that specifies
	 * the collection of documents from which to create the newsletter.
	 * @return <code>lotus.domino.Newsletter</code> object.
	 */
	public lotus.domino.Newsletter createNewsletter(lotus.domino.DocumentCollection col)
	throws NotesException {
		checkValid();
		IDocumentCollection iDocCol = null;
		if (col != null) {
			iDocCol = ((DocumentCollection)col).getRCollection();
		}
		INewsletter iNewsletter = m_rSession.createNewsletter(iDocCol);
		if (iNewsletter == null) {
			return null;
		}
		return new Newsletter( this,iNewsletter );
	}

	/**
	 * Creates an object that can be used to register a new person and create an ID file.
	 * @return <code>lotus.domino.Registration</code> object that can be used to register 
	 * a new Domino user and create an ID file.
	 */
	public lotus.domino.Registration createRegistration()
	throws NotesException {
		checkValid();
		if (!isProtocolVersionAtLeast(1, 10)) {
			throw notSupported();
		}

		IRegistration iRegistration = m_rSession.createRegistration();
		if (iRegistration == null) {
			return null;
		}
		return new Registration( this,iRegistration );
	}

	/**
	 * Creates a Domino text style object. A Domino text style is a text style
	 * that can be added to a <code>RichTextItem</code> using
	 * <code>appendStyle</code>.
	 * @return <code>lotus.domino.RichTextStyle</code> object
	 */
	public lotus.domino.RichTextStyle createRichTextStyle()
	throws NotesException {
		checkValid();
		RichTextStyleData style = m_rSession.createRichTextStyle();
		if (style == null) {
			return null;
		}
		return new RichTextStyle( style, this );
	}

	/**
	 * Returns an object that represents style information for a rich text paragraph.
	 * @return <code>lotus.domino.RichTextParagraphStyle</code> object
	 */
	public lotus.domino.RichTextParagraphStyle createRichTextParagraphStyle()
	throws NotesException {
		checkValid();
		RichTextParagraphStyleData style = m_rSession.createRichTextParagraphStyle();
		if (style == null) {
			return null;
		}
		return new RichTextParagraphStyle( style, this );
	}

	/**
	 * Returns a <code>Vector</code> containing the address books.
	 * @return Returns a <code>Vector</code> containing Database object(s), or <code>null</code>.
	 */
	public Vector getAddressBooks()
	throws NotesException {
		checkValid();
		IDatabase[] iDirs = m_rSession.getAddressBooks();
		if (iDirs == null) {
			return null;
		}
		Vector vDirectories = new Vector(iDirs.length);
		for (int i=0; i<iDirs.length; i++) {
			vDirectories.addElement(new Database( this,iDirs[i]) );
		}
		return vDirectories;
	}

	/**
	 * Not implemented for remote sessions.
	 * @throws NotesException always.
	 */
	public lotus.domino.AgentContext getAgentContext()
	throws NotesException
	{
		throw notImplemented();
	}

	/**
	 * Gets a flag indicating whether the session is converting MIME text to RichText when importing.
	 * @return <code>true<code> if session is converting, and <code>false<code> if not.
	 */
	public boolean isConvertMime()
	throws NotesException {
		checkValid();
		synchronized(this) {
			return m_sessionData.cvtMimeToRT;
		}
	}

	/**
	 * Determines whether the Session is converting MIME text to RichText when importing.
	 * @return <code>true<code> if session is converting, and <code>false<code> if not.
	 */
	public boolean isConvertMIME()
	throws NotesException {
		checkValid();
		synchronized(this) {
			return m_sessionData.cvtMimeToRT;
		}
	}

	/**
	 * Specifies whether the current session is converting MIME text to RichText when importing. 
	 * @param value pass <code>true<code> to tell the session to convert MIME to RichText objects on import, or <code>false<code> if not.
	 */
	public void setConvertMime(boolean value)
	throws NotesException {
		checkValid();
		synchronized(this) {
			m_rSession.setCvtMimeToRT(value);
			m_sessionData.cvtMimeToRT = value;
		}
	}

	/**
	 * Specifies whether the current session is converting MIME text to RichText when importing. 
	 * @param value pass <code>true<code> to tell the session to convert MIME to RichText objects on import, or <code>false<code> if not.
	 */
	public void setConvertMIME(boolean value)
	throws NotesException {
		checkValid();
		synchronized(this) {
			m_rSession.setCvtMimeToRT(value);
			m_sessionData.cvtMimeToRT = value;
		}
	}

	/**
	 * Creates and populates a Stream object.
	 * @return The newly created Stream object.
	 */
	public lotus.domino.Stream createStream()
	throws NotesException {
		checkValid();

		if (isProtocolVersionAtLeast(1,10)) {
			StreamDataU streamData = m_rSession.createStream();
			return new Stream( this, streamData );
		} else {
			throw notSupported();
		}
	}

	/**
	 * Creates an object that lets you export the DXL from an existing NotesDocument,
	 * NotesView, or NotesDatabase.
	 * @return A new DxlExporter object.
	 */
	public lotus.domino.DxlExporter createDxlExporter() 
	throws NotesException  {
		DxlExporter dxlexporter = null;
		checkValid();
		IDxlExporter iDxlexporter = m_rSession.createDxlExporter();
		if( iDxlexporter != null ) {
			dxlexporter = new DxlExporter( this, iDxlexporter );
		}
		return dxlexporter;
	}

	/**
	 * Creates an object that lets you import NotesDocument, NotesView,
	 * or NotesDatabase objects in Domino XML Language (DXL) format.
	 * @return A new DxlImporter object.
	 */
	public lotus.domino.DxlImporter createDxlImporter()
	throws NotesException  {
		DxlImporter dxlimporter = null;
		checkValid();
		IDxlImporter iDxlimporter = m_rSession.createDxlImporter();
		if( iDxlimporter != null ) {
			dxlimporter = new DxlImporter( this, iDxlimporter );
		}
		return dxlimporter;
	}

	/**
	 * Creates a ColorObject object.
	 * @return A new empty <code>ColorObject</code> object that can be used to set the Red/Green/Blue value of a color.
	 */
	public lotus.domino.ColorObject createColorObject()
	throws NotesException {
		checkValid(); 
		if (!isProtocolVersionAtLeast(1, 10)) {
			throw notSupported();
		}
		IColorObject iColorObject = m_rSession.createColorObject();
		if (iColorObject == null) {
			return null;
		}
		return new ColorObject(this, iColorObject);
	}

	/**
	 * Creates an AdministrationProcess object so an administrative task can be performed on person, group, or server documents.
	 * @param adminServer string containing the name of the server on which the administration requests will run. 
	 * @return A new AdministrationProcess object that can be used for administering users.
	 */
	public lotus.domino.AdministrationProcess createAdministrationProcess(String adminServer)
	throws NotesException {
		checkValid();
		if (!isProtocolVersionAtLeast(1, 10)) {
			throw notSupported();
		}

		IAdministrationProcess iAdminProcess = m_rSession.createAdministrationProcess(STR(adminServer));
		if (iAdminProcess == null) {
			return null;
		}
		return new AdministrationProcess(this, iAdminProcess, adminServer);
	}

	/**
	 * Evaluates a formula or @function. The language is identical to Domino&#174;'s
	 * formula language (also known as @functions).
	 * This is the same as <code>Session.evaluate(formula, null)</code>
	 *
	 * @param formula The formula to evaluate.
	 * @return Vector containing the resulting value
	 *
	 * @see lotus.domino.Session#evaluate
	 */
	public Vector evaluate(String formula)
	throws NotesException {
		return evaluate( formula, null );
	}

	/**
	 * Evaluates a formula or @function. The language is identical to Domino&#174;'s
	 * formula language (also known as @functions).
	 *
	 * Pending changes of <code>document</code> are sent to the server first,
	 * and its cache is freed afterwards when needed.
	 *
	 * @param formula The formula to evaluate.
	 * @param document The document to use as the context of the formula, or null.
	 * @return Vector containing the resulting value
	 */
	public Vector evaluate(String formula, lotus.domino.Document document)
	throws NotesException 
	{
		checkValid();

		IDocument pD = null;
		if (document != null) {
			((Document)document).sendUpdates();
			pD = ((Document)document).getRDocument();
		}

		lotus.domino.corba.ItemValue okResult = null;
		BooleanHolder   error_info = new BooleanHolder(true);
		if (serverSupports(1,15,1)) {
			okResult = m_rSession.evaluate2( STR(formula), pD, error_info );
		} else {
			okResult = m_rSession.evaluate( STR(formula), pD );
		}

		if ((pD != null) && error_info.value) {
			((Document)document).freeCache();
		}

		Object obj = Utils.unpackItemValue(this, okResult);
		if (obj instanceof Vector) {
			return (Vector)obj;
		} else {
			Vector vector = new Vector(1);
			vector.addElement(obj);
			return vector;
		}
	}

	/**
	 * Not supported for remote sessions.
	 *
	 * @throws NotesException always.
	 */
	public Vector freeResourceSearch(lotus.domino.DateTime startDateTime,
			lotus.domino.DateTime endDateTime,
			String resourceName,
			int durationMins,
			int maxItems,
			String location,
			int resType,
			String chairs,
			String resCodes,
			int n14Reserved)
	throws NotesException {
		checkValid();
		throw notSupported();
	}  

	/**
	 * Same as the ten-argument <code>freeResourceSearch</code> with the
	 * remaining arguments set to <code>null</code> or 0.
	 *
	 * @param startDateTime start date/time of search window
	 * @param endDateTime end date/time of search window
	 * @param resourceName name of resource to search
	 * @param durationMins duration in minutes of block of time to find
	 * @param maxItems maximum number of items to return
	 * @return Vector of DateRange objects
	 */
	public Vector freeResourceSearch(lotus.domino.DateTime startDateTime,
			lotus.domino.DateTime endDateTime,
			String resourceName,
			int durationMins,
			int maxItems)
	throws NotesException {
		return freeResourceSearch(startDateTime, endDateTime,
				resourceName, durationMins, maxItems,
				null, 0, null,
				null, 0);
	}  

	/**
	 * Finds free time intervals for a list of persons or groups.
	 *
	 * @param daterange range of search window
	 * @param durationMins duration in minutes of block of time to find
	 * @param names String, Vector or String[] containing person or group names
	 * @param firstFit passed to the server search
	 * @return Vector of DateRange objects, or <code>null</code> if the server returned none
	 */
	public Vector freeTimeSearch( lotus.domino.DateRange daterange,
			int durationMins,
			Object names,
			boolean firstFit)
	throws NotesException {
		checkValid();

		String[] persons;

		if (names instanceof String) {
			persons = new String[1];
			persons[0] = (String)names;

		} else if (names instanceof Vector) {
			 persons = Utils.strVectorToArray((Vector)names);

		} else if (names instanceof String[]) {
			 persons = (String[])names;

		} else {
			throw new NotesException(4336, JavaString.getString("invalid_object_type"));
		}

		if (daterange == null) {
			throw new NotesException(4445, JavaString.getString("missing_daterange_object"));
		}

		lotus.domino.corba.DateRange[] free = m_rSession.freeTimeSearch(((DateRange)daterange).getDateRangeData(), durationMins, persons, firstFit);

		if (free == null) {
			return null;
		}
		Vector vDateRanges = new Vector(free.length);

		for (int i = 0; i < free.length; i++) {
			vDateRanges.addElement(new DateRange(this, free[i].start, free[i].end));
		}

		return vDateRanges;
	}

	//--------------------------------------

	/**
	 * Gets the names of the user, as fetched from the server on first use.
	 * @return Vector of lotus.domino.Name objects.
	 */
	public Vector getUserNameList()
	throws NotesException {
		checkValid();
		validateVersion(1,10);

		if (m_userNames == null) {
			IntHolder nameCount = new IntHolder(0);
			NameData[] nameDataArray = m_rSession.getUserNameList(nameCount);
			m_userNames = new Vector();

			for ( int i=0; i<nameCount.value; i++ ) {
				m_userNames.addElement(new Name( nameDataArray[i], this ));
			}
		}
		return m_userNames;
	}


	/**
	 * Gets the user and group names of the user, as fetched from the server on first use.
	 * @return Vector of lotus.domino.Name objects.
	 */
	public Vector getUserGroupNameList()
	throws NotesException {
		checkValid();
		validateVersion(1,10);

		if (m_userGroupNames == null) {
			IntHolder nameCount = new IntHolder(0);
			NameData[] nameDataArray = m_rSession.getUserGroupNameList(nameCount);
			m_userGroupNames = new Vector();

			for ( int i=0; i<nameCount.value; i++ ) {
				m_userGroupNames.addElement(new Name( nameDataArray[i], this ));
			}
		}
		return m_userGroupNames;
	}

	/**
	 * Returns the common name of the user
	 * @return String common name of user
	 */
	public String getCommonUserName()
	throws NotesException
	{
		checkValid();

		return m_sessionData.userName.common;
	}

	//--------------------------------------

	/**
	 * Opens a Database object specified by the server name and
	 * database name.
	 *
	 * @param server Name of the server on which the database originates.
	 * @param title Name of the database.
	 * @param create passed to the server with the request.
	 * @return The database object, or <code>null</code> if it could not be opened.
	 */
	public lotus.domino.Database getDatabase(String server, String title,
			boolean create)
	throws NotesException
	{
		checkValid();

		DbCache dbCache = m_rSession.getDatabase(STR(server),STR(title),create);
		if (dbCache == null) {
			return null;
		}
		if( dbCache.db == null ) {
			return null;
		}
		Database database = new Database(this,dbCache);
		return database;
	}


	/**
	 * Same as <code>getDatabase(server, title, true)</code>.
	 * @param server 
	 * @param title
	 * @return database corresponding.
	 */
	public lotus.domino.Database getDatabase(String server, String title)
	throws NotesException {
		return getDatabase(server, title, true);
	}

	/**
	 * Creates a DbDirectory object so that the databases
	 * on a particular server can be scanned.
	 * @param server name of the server to enumerate.
	 * @return Returns the <code>lotus.domino.DbDirectory<code> object, or <code>null</code>.
	 */
	public lotus.domino.DbDirectory getDbDirectory ( String server )
	throws NotesException {
		checkValid();
		IDbDirectory iDbDir = m_rSession.getDbDirectory(STR(server));
		if (iDbDir == null) {
			return null;
		}
		return new DbDirectory( this,iDbDir );
	}

	/**
	 * Returns the value of an <i>environment</i> variable, same as
	 * <code>getEnvironmentString(variable, false)</code>.
	 * @param variable name of an <i>environment</i> variable in NOTES.INI.
	 * @return String containing the value of the <i>environment</i> variable.
	 */
	public String getEnvironmentString(String variable)
	throws NotesException {
		return getEnvironmentString(variable, false);
	}
	/**
	 * Gets the value of an <i>environment</i> variable from NOTES.INI.
	 * @param variable name of an <i>environment</i> variable.
	 * @param isSystem If <code>true</code>, reads a system <i>environment</i> variable.
	 * @return String containing the value of the <i>environment</i> variable.
	 */
	public String getEnvironmentString(String variable, boolean isSystem)
	throws NotesException {
		checkValid();
		return m_rSession.getEnvironmentString(STR(variable), isSystem);
	}

	/**
	 * Returns the value of an <i>environment</i> variable, same as
	 * <code>getEnvironmentValue(variable, false)</code>.
	 * @param variable name of an <i>environment</i> variable in NOTES.INI.
	 * @return Object containing the value of <i>environment</i> variable.
	 */
	public Object getEnvironmentValue(String variable)
	throws NotesException {
		return getEnvironmentValue(variable, false);
	}
	/**
	 * Gets the value of an <i>environment</i> variable from NOTES.INI.
	 * @param variable name of an <i>environment</i> variable in NOTES.INI.
	 * @param isSystem If <code>true</code>, reads a system <i>environment</i> variable.
	 * @return Object containing the value of <i>environment</i> variable; numbers are returned as Integer.
	 */
	public Object getEnvironmentValue(String variable, boolean isSystem)
	throws NotesException {

		checkValid();

		lotus.domino.corba.ItemValue okResult = m_rSession.getEnvironmentValue(STR(variable), isSystem);
		Object obj = Utils.unpackItemValue(this, okResult);
		if (obj instanceof Double) {
			return new Integer(((Double)obj).intValue());
		} else {
			return obj;
		}
	}

	/**
	 * Places a variable number or a variable string in NOTES.INI.
	 * @param name <i>environment</i> variable name to set.
	 * @param value value to set <i>environment</i> variable to.
	 */
	public void setEnvironmentVar(String name, Object value)
	throws NotesException {
		setEnvironmentVar(name, value, false);
	}

	/**
	 * Sets the value of an <i>environment</i> variable in NOTES.INI.
	 * @param name environment variable name to set.
	 * @param value value to set <i>environment</i> variable to.
	 * @param isSystem If <code>true</code>, sets a system <i>environment</i> variable.
	 */
	public void setEnvironmentVar(String name, Object value, boolean isSystem) 
	throws NotesException {
		checkValid();
		lotus.domino.corba.ItemValue itemValue = new lotus.domino.corba.ItemValue();
		Utils.buildItemValue(value, itemValue);
		m_rSession.setEnvironmentVar(STR(name), itemValue, isSystem);
	}

	/**
	 * Returns the  international settings.
	 * @return International instance representing the international settings
	 */
	public lotus.domino.International getInternational()
	throws NotesException
	{
		checkValid();
		return new International( m_sessionData.international, this );
	}

	/**
	 * Returns the version information of the product.
	 * @return String with the version information
	 */
	public String getNotesVersion()
	throws NotesException {
		checkValid();
		return m_sessionData.NotesVersion;
	}

	/**
	 * Gets the platform this is running on.
	 * @return Platform reported by the server for this session.
	 */
	public String getPlatform()
	throws NotesException
	{
		checkValid();
		return m_sessionData.platform;
	}

	/**
	 * Gets the current URL of the server.
	 * @return String containing the URL of this server
	 */
	public String getURL()
	throws NotesException {
		checkValid();
		return m_rSession.getURL();
	}

	/**
	 * Gets the current URL or HTTP host of the server.
	 *
	 * @return String containing the URL or HTTP host of this server
	 *
	 * @see lotus.domino.Session#getURL
	 */    
	public String getHttpURL()
	throws NotesException
	{
		synchronized(this) {
			checkValid();
			return m_rSession.getURL();
		}
	}

	/**
	 * Opens the URLDatabase on that host machine.
	 * @return Returns a <code>lotus.domino.Database<code> object if successful or 
	 * <code>null</code> if unsuccessful.
	 */
	public lotus.domino.Database getURLDatabase()
	throws NotesException {
		checkValid();
		DbCache dbCache = m_rSession.getURLDatabase();
		if (dbCache == null) {
			return null;
		}
		return new Database( this,dbCache );
	}

	/**
	 * Gets the canonical form of the user name of the current NOI session.
	 * @return String containing the canonical name of the user.
	 */
	public String getUserName()
	throws NotesException {
		checkValid();
		return m_sessionData.userName.canonical;
	}

	/**
	 * Not implemented for remote sessions.
	 * @throws NotesException always.
	 */
	public String getEffectiveUserName()
	throws NotesException {
		checkValid();
		throw notImplemented();
	}

	/**
	 * Gets an object containing the user name of the current NOI session.
	 * @return <code>lotus.domino.Name</code> object containing the name of the user for this
	 * invoking NOI session
	 */
	public lotus.domino.Name getUserNameObject()
	throws NotesException {
		checkValid();
		return new Name( m_sessionData.userName, this );
	}

	/**
	 * Determines whether this session is running on a server.
	 * @return always <code>true</code>.
	 */
	public boolean isOnServer()
	throws NotesException {
		checkValid();
		return true;
	}

	/**
	 * Determines whether this session object represents a trusted session.
	 * @return always <code>false</code>.
	 */
	public boolean isTrustedSession()
	throws NotesException {
		checkValid();
		return false;
	}

	/**
	 * Determines whether the session is restricted from performing certain Domino operations.
	 * @return always <code>false</code>.
	 */
	public boolean isRestricted()
	throws NotesException {
		checkValid();
		return false;
	}

	//---------------------------------------------------------------------

	/**
	 * Gets the canonical form of the user name of the current NOI session.
	 * @return canonical user name or null if error occurs on session.getUserName().
	 */
	public String toString() {
		String name;
		try {
			name = getUserName();
		} catch( Exception e ) {
			name = null;
		}
		return name;
	}

	/**
	 * Used to create an ORB for talking with the Notes Object Server.
	 * @see #createSession
	 */
	public static ORB createORB(String[] args, Applet applet, 
			java.util.Properties orbProps) 
	{
		ORB thisORB = null;

		if (orbProps == null) {
			orbProps = new Properties();
		}
		orbProps.put("org.omg.CORBA.ORBClass", "lotus.priv.CORBA.iiop.ORB");
		if (applet == null) {
			thisORB = new lotus.priv.CORBA.iiop.ORB(args, orbProps);
		} else {
			if (applet.getParameter("NOI_SSL") != null) {
				orbProps.put("lotus.priv.CORBA.EnableSSLSecurity", "true");
			}

			if (applet.getParameter("NOI_SSLDEBUG") != null) {
				orbProps.put("lotus.priv.CORBA.SSLDebug", "true");
			}
			thisORB = new lotus.priv.CORBA.iiop.ORB(applet, orbProps);
		}

		// Make sure callbacks are enabled
		((lotus.priv.CORBA.iiop.ORB)thisORB).setCallback( new ORBCallback() );

		return thisORB;
	} // end of createORB()

	private SessionData initSession(ORB anORB, String anIOR, Applet anApplet, String[] args, String userName, String password, String cookie) 
	throws NotesException {
		SessionData sData = null;

		//
		// Create the constants
		//
		ProtocolVersion clientVersion = new ProtocolVersion((short)1,(short)15);
		ProtocolVersion serverVersion = new ProtocolVersion((short)1,(short)0);

		TRACE_MSG( "initSession: Version: %s.%s", new Integer(clientVersion.major), new Integer(clientVersion.minor) );

		if (userName == null) userName = "";
		if (password == null) password = "";

		//
		// Ensure we have a valid IOR
		//
		if ( anIOR.startsWith("IOR:") == false ) 
			throw new NotesException(4456, JavaString.getFormattedString("invalid_IOR", anIOR));

		//
		// Use the given ORB only if it is the IIOP ORB,
		// otherwise create a new one
		//
		if( anORB == null )
		{
			m_orb = createORB( args, anApplet, null );
		}
		else 
		if( anORB instanceof lotus.priv.CORBA.iiop.ORB )
			m_orb = anORB;
		else
			m_orb = createORB( args, anApplet, null );

		try {
			//
			// Convert the IOR string into a corba object;
			// from the object, obtain the session object.
			//
			org.omg.CORBA.Object oref = m_orb.string_to_object(anIOR);
			IObjectServer nois = IObjectServerHelper.narrow(oref);

			if( (userName.length() == 0) )
			{
				String localCookie = cookie;
				if (anApplet != null) {
					if (localCookie == null || localCookie.length() == 0) {
						localCookie = anApplet.getParameter("NOI_COOKIE");
					}
					if (localCookie == null || localCookie.length() == 0) {
						String cookieURL = anApplet.getParameter("NOI_COOKIE_URL");
						if (cookieURL != null) {
							URL u = anApplet.getDocumentBase();
							InputStream isIN = 
								new URL(u.getProtocol(), u.getHost(), u.getPort(),
										cookieURL).openStream();
							BufferedReader br = new BufferedReader(new InputStreamReader(isIN));
							try {
								localCookie = br.readLine();
							} finally {
								br.close();
							}
						}
					}
				}

				if( localCookie != null && localCookie.length() > 0 )
					sData = nois.createSessionWithCookie( serverVersion, clientVersion, localCookie );
				else
					sData = nois.createSession( serverVersion, clientVersion, userName, password );
			}
			else
			{
				sData = nois.createSession( serverVersion, clientVersion, userName, password );
			}
		}
		catch (NotesException srverRaised) {
			TRACE_MSG( "initSession Exception: ", srverRaised );
			throw srverRaised;
		}
		catch (Exception clientDetected) {
			TRACE_MSG( "initSession Exception: ", clientDetected );
			throw new NotesException(4062, JavaString.getString("cannot_open_session"), clientDetected);
		}

		return sData;
	}


	/**
	 * Gets the name of the server.
	 * @return The name of the server.
	 */
	public String getServerName ()
	throws NotesException
	{
		checkValid();
		return m_sessionData.serverName;
	}

	void markInvalid() throws NotesException
	{	
		synchronized(this) {
			m_rSession       = null;
			m_orb            = null;
			m_sessionData    = null;
			m_sessionDataV1_4 = null;
			m_sessionDataV1_7 = null;

			super.markInvalid();
		}
	}
	
	/**
	 * Recycles the session on the server and marks this session invalid.
	 */
	public void recycle()
	throws NotesException {
		checkValid();

		synchronized(this) {
			m_recycler.terminate();
			m_rSession.recycle();
	
			// mark this session as invalid
			markInvalid();
		}
	}

	//---------------------------------------------------------------------

	/**
	 * Returns actual ISession object.
	 **/
	public ISession getRSession()
	{
		return m_rSession;
	}

	/**
	 * Loads a user object on the server.
	 *
	 * @param name name of the user object
	 * @return the IOR string of the loaded object
	 */
	public String loadUserObject(String name)
	throws SystemException, NotesException
	{
		checkValid();
		UserObjectBase userObject = m_rSession.loadUserObject(STR(name));
		return m_orb.object_to_string(userObject);
	}

	boolean isProtocolVersionAtLeast(long major, long minor)
	{
		if (m_sessionData.version.major < major) {
			return false;
		}
		if (m_sessionData.version.major == major && m_sessionData.version.minor < minor) {
			return false;
		}
		return true;
	}

	//---------------------------------------------------------------------

	/**
	 * Gets a session token from the server.
	 *
	 * @return String containing the token
	 * @throws NotesException if the server does not support this method.
	 */
	public String getSessionToken()
	throws NotesException
	{
		checkValid();

		if (isProtocolVersionAtLeast(1,3)) {
			return m_rSession.getSessionToken();
		} else {
			throw notSupported();
		}
	}
	
	/**
	 * Not implemented for remote sessions.
	 *
	 * @param target 
	 * @throws NotesException always.
	 */
	public String getSessionToken(String target)
	throws NotesException
	{
		throw notImplemented();
	}

//----------------------------------------------------------------------

	/**
	 * Not implemented for remote sessions.
	 *
	 * @throws NotesException always.
	 */
	public Object getCredentials()
	throws NotesException
	{
		throw notImplemented();
	}
	
//----------------------------------------------------------------------

	// Fetches the extended session data once; which parts are set depends on the protocol version.
	private synchronized void getSessionDataU() throws NotesException {
		checkValid();
		if (doneSessionDataU) {
			return;
		}
		
		doneSessionDataU = true;
		m_sessionDataV1_4 = null;
		m_sessionDataV1_7 = null;
		if (isProtocolVersionAtLeast(1,7)){
			m_sessionDataV1_7 = m_rSession.getSessionData_U().V1_7();
			m_sessionDataV1_4 = m_sessionDataV1_7.prev;
		} else if (isProtocolVersionAtLeast(1,4)) {
			m_sessionDataV1_4 = m_rSession.getSessionData_U().V1_4();
		}
	}

//----------------------------------------------------------------------

	/**
	 * Gets the directory path reported by the server.
	 */ 
	public String getOrgDirectoryPath()
	throws NotesException
	{
		getSessionDataU();
		if (m_sessionDataV1_4 != null) {
			return m_sessionDataV1_4.orgDirPath;
		} else {
			throw notSupported();
		}
	}
		
	/**
	 * Not supported for remote sessions.
	 *
	 * @throws NotesException always.
	 */	
	public lotus.domino.Database getCurrentDatabase()
	throws NotesException	
	{		
		synchronized(this) {
			checkValid();
			throw notSupported();
		}
	}

//----------------------------------------------------------------------

	protected int getTimeoutMins() throws NotesException {
		getSessionDataU();
		if (m_sessionDataV1_7 != null) {
			return m_sessionDataV1_7.timeout_mins;
		} else {
			throw notSupported();
		}
	}

//----------------------------------------------------------------------

	// True if the protocol version is high enough, or else if the server sets all bits of def in its feature flags.
	protected boolean serverSupports(int major, int minor, int def) throws NotesException {
		if (isProtocolVersionAtLeast(major, minor)) {
			return true;
		}

		getSessionDataU();
		if (m_sessionDataV1_7 != null) {
			return (m_sessionDataV1_7.spare1 & def) == def;
		} else {
			return false;
		}
	}


//----------------------------------------------------------------------

	/**
	 * Return whether this helper object is still valid.
	 * If the session has expired, this method returns false.
	 */
	public boolean isValid()
	{
		if (m_rSession == null || m_orb == null || 
			isProtocolVersionAtLeast(1,5) == false || validFlag() == false) {
			return false;
		}

		try {
			return m_rSession.isValid();
		} catch (Exception e) {
			return false;
		}
	}

//----------------------------------------------------------------------

	boolean supportsIsValid()
	{
		return isProtocolVersionAtLeast(1,5);
	}

//----------------------------------------------------------------------

	/**
	 * Sends a console command to the server.
	 *
	 * @param server name of server to send command to.
	 * @param cmd Console command to send to server
	 */
	public String sendConsoleCommand(String server, String cmd)
	throws NotesException
	{
		checkValid();
		if (isProtocolVersionAtLeast(1,10)) {
			return m_rSession.sendConsoleCommand( STR(server), STR(cmd) );
		} else {
			throw notSupported();
		}
	}
	
//----------------------------------------------------------------------

	/**
	 * Return the user's policy settings
	 *
	 * @param serverName used to find policy is specified
	 * @param orgUnit used to find policy is specified
	 * @param policyType type of identifier in 3rd param
	 * @return User's policy settings document
	 */
	public lotus.domino.Document getUserPolicySettings(String serverName,
			String orgUnit,
			int policyType) 
	throws NotesException {
		return getUserPolicySettings(serverName, orgUnit, policyType, null);
	}
	
//----------------------------------------------------------------------

	/**
	 * Return the user's policy settings
	 *
	 * @param serverName used to find policy is specified
	 * @param orgUnit used to find policy is specified
	 * @param policyType type of identifier in 3rd param
	 * @param policyName explicitly specifies policy name to use.  Use null if name included in identifier
	 * @return User's policy settings document
	 */
	public lotus.domino.Document getUserPolicySettings(String serverName,
			String orgUnit,
			int policyType,
			String policyName)
	throws NotesException
	{
		checkValid();
		if (isProtocolVersionAtLeast(1,10)) {
			IDatabaseHolder db = new IDatabaseHolder();
			IDocument doc;
			synchronized(this) {
				doc = m_rSession.getUserPolicySettings(db, STR(serverName),
						STR(orgUnit),
						policyType,
						STR(policyName),
						null);
				if (doc == null) {
					return null;
				} else {
					return new Document( new Database(this, db.value), doc );
				}
			}
		} else {
			throw notSupported();
		}
	}

//----------------------------------------------------------------------

	/**
	 * Return the hashed form of a password.
	 *
	 * @param password Plaintext password to hash
	 * @return Hash value of given password
	 */
	public String hashPassword(String password)
	throws NotesException
	{
		checkValid();
		if (isProtocolVersionAtLeast(1,10)) {
			synchronized(this) {
				return m_rSession.hashPassword(password);
			}
		} else {
			throw notSupported();
		}
	}

//----------------------------------------------------------------------

	/**
	 * Verify the user's password.
	 *
	 * @param password Plaintext password to check
	 * @param hashedPassword Previously hashed password to compare <code>password</code> to
	 * @return <code>true</code> if passwords match, <code>false</code> if not
	 */
	public boolean verifyPassword(String password,
			String hashedPassword)
	throws NotesException
	{
		checkValid();
		if (isProtocolVersionAtLeast(1,10)) {
			synchronized(this) {
				return m_rSession.verifyPassword(password, hashedPassword);
			}
		} else {
			throw notSupported();
		}

	}

//----------------------------------------------------------------------

	/**
	 * Not implemented for remote sessions.
	 *
	 * @param server Name of server with administration process
	 * @param user Name of user
	 * @param password New password
	 *
	 * @throws NotesException always.
	 */
	public boolean resetUserPassword( String server, String user,
			String password )
	throws NotesException
	{
		checkValid();
		throw notImplemented();
	}

//----------------------------------------------------------------------

	/**
	 * Not implemented for remote sessions.
	 *
	 * @param server Name of server with administration process
	 * @param user Name of user
	 * @param password New password
	 * @param pwdExpireTime Password expiration value
	 *
	 * @throws NotesException always.
	 */
	public boolean resetUserPassword( String server, String user,
			String password, int pwdExpireTime )
	throws NotesException
	{
		checkValid();
		throw notImplemented();
	}

//----------------------------------------------------------------------

	/**
	 * Not implemented for remote sessions.
	 *
	 * @throws NotesException always.
	 */
	public boolean changePassword( String oldPassword, String newPassword,
			String server )
	throws NotesException
	{
		checkValid();
		throw notImplemented();
	}

//----------------------------------------------------------------------

	/**
	 * Not supported for remote sessions.
	 * @throws NotesException always.
	 */
	public lotus.domino.PropertyBroker getPropertyBroker()
	throws NotesException
	{
		synchronized(this) {
			checkValid();
			throw notSupported();
		}
	}
	
//----------------------------------------------------------------------

	/**
	 * Not implemented for remote sessions.
	 * @throws NotesException always.
	 */
	public lotus.domino.Directory getDirectory()
	throws NotesException
	{
		synchronized(this) {
			checkValid();
			throw notImplemented();
		}
	}

//----------------------------------------------------------------------

	/**
	 * Not implemented for remote sessions.
	 * @param serverName Name of server on which to locate directory
	 * @throws NotesException always.
	 */
	public lotus.domino.Directory getDirectory(String serverName)
	throws NotesException
	{
		synchronized(this) {
			checkValid();
			throw notImplemented();
		}
	}

//----------------------------------------------------------------------

	/**
	 * Not implemented for remote sessions.
	 * @throws NotesException always.
	 */
	public boolean isTrackMillisecInJavaDates()
	throws NotesException
	{
		synchronized(this) {
			checkValid();
			throw notImplemented();
		}
	}

//----------------------------------------------------------------------

	/**
	 * Not implemented for remote sessions.
	 * @param doMillSecs 
	 * @throws NotesException always.
	 */
	public void setTrackMillisecInJavaDates(boolean doMillSecs)
	throws NotesException
	{
		synchronized(this) {
			checkValid();
			throw notImplemented();
		}
	}

//----------------------------------------------------------------------

	/**
	 * Not implemented for remote sessions.
	 * @param loopBack 
	 * @throws NotesException always.
	 */
	public void setAllowLoopBack(boolean loopBack)
	throws NotesException
	{
		synchronized(this) {
			checkValid();
			throw notImplemented();
		}
	}

//----------------------------------------------------------------------

	/**
	 * Not implemented for remote sessions.
	 * @param pab <code>Database</code> to get the calendar for
	 * @throws NotesException always.
	 */
	public lotus.domino.NotesCalendar getCalendar(lotus.domino.Database pab)
	throws NotesException
	{
		synchronized(this) {
			checkValid();
			throw notImplemented();
		}
	}

//----------------------------------------------------------------------

	/**
	 * Not implemented for remote sessions.
	 * @throws NotesException always.
	 */
	public boolean applicationShouldQuit()
	throws NotesException
	{
		synchronized(this) {
			checkValid();
			throw notImplemented();
		}
	}

//----------------------------------------------------------------------

	/**
	 * Not implemented for remote sessions.
	 * @throws NotesException always.
	 */
	public lotus.domino.IDVault getIDVault() throws NotesException {
		synchronized (this) {
			checkValid();
			throw notImplemented();
		}
	}
	
//----------------------------------------------------------------------

	/**
	 * Not implemented for remote sessions.
	 * @param serverName Name of vault server
	 * @throws NotesException always.
	 */

	public lotus.domino.IDVault getIDVault(String serverName)
			throws NotesException {
		synchronized (this) {
			checkValid();
			throw notImplemented();
		}
	}
}
