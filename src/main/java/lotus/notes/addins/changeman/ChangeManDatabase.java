/*
 * The ChangeMan database: plug-in definitions, functions, constraints, keywords, resources,
 * domains and the plans themselves. It is created from the ChangeMan template, whose documents
 * are copied in when the design is refreshed. Lookups read these views, keyed by their sorted
 * first column: ($Functions) Name, JavaClass; ($Constraints) Name, UNID; ($Keywords),
 * ($Resources) and ($Domains) Name. wrapDocument gives each form its own wrapper class.
 */
package lotus.notes.addins.changeman;

import java.util.HashMap;
import java.util.Map;

import lotus.domino.ACL;
import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.NotesException;
import lotus.notes.addins.DominoServer;
import lotus.notes.addins.util.DatabaseWrapper;
import lotus.notes.addins.util.DocumentWrapper;
import lotus.notes.addins.util.EasyAddin;
import lotus.notes.addins.util.EasyAddinException;
import lotus.notes.addins.util.IApplication;
import lotus.notes.addins.util.LookupView;

public class ChangeManDatabase extends DatabaseWrapper {
	public static final String ROLE_SYSTEMADMIN = "[SystemAdmin]";
	public static final String ROLE_CHANGEADMIN = "[ChangeAdmin]";

	public static final String FORM_PLAN = "Plan";
	public static final String FORM_PLUGIN = "PlugIn";
	public static final String FORM_NAMED_CONSTRAINT = "NamedConstraint";
	public static final String FORM_RESPONSE_CONSTRAINT = "Constraint";

	public static final String VIEW_FUNCTIONS = "($Functions)";
	public static final String VIEW_KEYWORDS = "($Keywords)";
	public static final String VIEW_CONSTRAINTS = "($Constraints)";
	public static final String VIEW_RESOURCES = "($Resources)";
	public static final String VIEW_DOMAINS = "($Domains)";

	/** Lookup columns after the key column. */
	public static final int COLUMN_JAVA_CLASS = 1;
	public static final int COLUMN_UNID = 1;

	private static final String ALL_DOCUMENTS = "@All";
	private static final String FIELD_REAL_AUTHORS = "RealAuthors";

	private final DominoServer m_Server = new DominoServer();
	/** Lookups by view name, made on first use. */
	private final Map<String, LookupView> m_Lookups = new HashMap<String, LookupView>();
	private ServerDomainLookup m_ServerDomainLookup = null;
	private final Map<String, Function> m_CommonFunctions = new HashMap<String, Function>();

	public ChangeManDatabase(Database database, IApplication application) {
		super(database, application);
	}

	/**
	 * Opens the ChangeMan database; one wrapper is kept per server and path until Clear.
	 *
	 * @return The database, or null when it does not exist or cannot be opened
	 */
	public static ChangeManDatabase GetDatabase(String server, String path, EasyAddin addin) throws EasyAddinException {
		DatabaseWrapper cached = GetCached(server, path);
		if (cached instanceof ChangeManDatabase) {
			return (ChangeManDatabase) cached;
		}
		Database database = OpenDatabase(addin, server, path);
		if (database == null) {
			return null;
		}
		ChangeManDatabase result = new ChangeManDatabase(database, addin);
		PutCached(server, path, result);
		return result;
	}

	/**
	 * Creates the database from the ChangeMan template, inheriting its design.
	 */
	public static void CreateFromTemplate(String server, String path, EasyAddin addin) throws EasyAddinException {
		Database template = OpenTemplate(addin, server);
		Database database = null;
		try {
			addin.logMessageText(ChangeManResources.getFormattedString("msg_create_db", path, getTemplatePath()));
			database = template.createFromTemplate((server == null) ? "" : server, path, true);
			database.setTitle(ChangeManResources.getString("database_title"));
		} catch (NotesException e) {
			throw new EasyAddinException(e);
		} finally {
			try {
				if (database != null) {
					database.recycle();
				}
			} catch (NotesException e) {
				// nothing more to release
			}
			try {
				template.recycle();
			} catch (NotesException e) {
				// nothing more to release
			}
		}
	}

	private static String getTemplatePath() {
		return ChangeManResources.getString("template_path");
	}

	private static Database OpenTemplate(IApplication application, String server) throws EasyAddinException {
		Database template = OpenDatabase(application, server, getTemplatePath());
		if (template == null) {
			throw new EasyAddinException(ChangeManResources.getFormattedString("error_template_not_found", getTemplatePath()));
		}
		return template;
	}

	/**
	 * @return The ChangeMan template on this database's server, or null when it is not there
	 */
	public Database getDesignTemplate() throws EasyAddinException {
		return OpenDatabase(getApplication(), getServerName(), getTemplatePath());
	}

	/**
	 * Copies in the template's documents that this database does not hold yet, keeping their
	 * universal ids, so documents already here (and any changes made to them) stay as they are.
	 */
	public void refreshFromTemplate(Database template) throws EasyAddinException {
		int copied = 0;
		try {
			DocumentCollection docs = template.search(ALL_DOCUMENTS);
			Document doc = docs.getFirstDocument();
			while (doc != null) {
				String unid = doc.getUniversalID();
				if (findDocument(unid) == null) {
					Document copy = doc.copyToDatabase(getDatabase());
					copy.setUniversalID(unid);
					copy.save(true, false);
					copied++;
				}
				doc = docs.getNextDocument(doc);
			}
		} catch (NotesException e) {
			throw new EasyAddinException(e);
		}
		getApplication().logDebugText(1, ChangeManResources.getFormattedString("msg_template_documents", Integer.toString(copied)));
	}

	/**
	 * @return The document with that universal id, or null when there is none
	 */
	private Document findDocument(String unid) {
		try {
			return getDatabase().getDocumentByUNID(unid);
		} catch (NotesException e) {
			return null;
		}
	}

	/**
	 * Starts the lookups afresh and reads the server domains.
	 */
	public void initialize() throws EasyAddinException {
		synchronized (this) {
			m_Lookups.clear();
			m_ServerDomainLookup = null;
		}
		synchronized (m_CommonFunctions) {
			m_CommonFunctions.clear();
		}
		getServerDomainLookup().rebuild();
	}

	/**
	 * The add-in must be able to edit every document of the database.
	 *
	 * @throws EasyAddinException  The add-in's server has less than Editor access.
	 */
	public void checkAddinAccess() throws EasyAddinException {
		try {
			String user = getSession().getUserName();
			if (getDatabase().queryAccess(user) < ACL.LEVEL_EDITOR) {
				throw new EasyAddinException(ChangeManResources.getFormattedString("error_no_access", user, getPathName()));
			}
		} catch (NotesException e) {
			throw new EasyAddinException(e);
		}
	}

	/**
	 * Reports each document whose authors (RealAuthors) were not signed by someone with the
	 * ChangeAdmin or SystemAdmin role; the add-in does not trust such documents.
	 */
	public void doDocumentAccessCheck() throws EasyAddinException {
		try {
			DocumentCollection docs = getDatabase().search(ALL_DOCUMENTS);
			Document doc = docs.getFirstDocument();
			while (doc != null) {
				if (doc.hasItem(FIELD_REAL_AUTHORS) && !isSignedByAdmin(doc)) {
					getApplication().logErrorText(ChangeManResources.getFormattedString("error_document_access",
						doc.getUniversalID(), doc.getItemValueString(DocumentWrapper.ITEM_FORM), doc.getSigner()));
				}
				doc = docs.getNextDocument(doc);
			}
		} catch (NotesException e) {
			throw new EasyAddinException(e);
		}
	}

	private boolean isSignedByAdmin(Document doc) throws NotesException {
		String signer = doc.getSigner();
		if (signer == null || signer.equals("")) {
			return false;
		}
		for (Object role : getDatabase().queryAccessRoles(signer)) {
			if (ROLE_CHANGEADMIN.equalsIgnoreCase(String.valueOf(role)) || ROLE_SYSTEMADMIN.equalsIgnoreCase(String.valueOf(role))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Deletes the responses whose parent document no longer exists, except those protected from
	 * deletion.
	 *
	 * @return The number of documents deleted
	 */
	public long removeOrphans() throws EasyAddinException {
		long removed = 0;
		try {
			DocumentCollection docs = getDatabase().search(ALL_DOCUMENTS);
			Document doc = docs.getFirstDocument();
			while (doc != null) {
				Document next = docs.getNextDocument(doc);
				if (doc.isResponse() && findDocument(doc.getParentDocumentUNID()) == null
					&& !"1".equals(doc.getItemValueString(DocumentWrapper.ITEM_PROTECT_FROM_DELETE))) {
					getApplication().logDebugText(2, "Removing orphan " + doc.getUniversalID());
					if (doc.remove(true)) {
						removed++;
					}
				}
				doc = next;
			}
		} catch (NotesException e) {
			throw new EasyAddinException(e);
		}
		return removed;
	}

	public DominoServer getServerObject() {
		return m_Server;
	}

	private synchronized LookupView getLookup(String viewName) {
		LookupView lookup = m_Lookups.get(viewName);
		if (lookup == null) {
			lookup = new LookupView(this, viewName);
			m_Lookups.put(viewName, lookup);
		}
		return lookup;
	}

	public LookupView getFunctions() {
		return getLookup(VIEW_FUNCTIONS);
	}

	public LookupView getKeywords() {
		return getLookup(VIEW_KEYWORDS);
	}

	public LookupView getConstraints() {
		return getLookup(VIEW_CONSTRAINTS);
	}

	public LookupView getResources() {
		return getLookup(VIEW_RESOURCES);
	}

	public LookupView getDomains() {
		return getLookup(VIEW_DOMAINS);
	}

	public synchronized ServerDomainLookup getServerDomainLookup() {
		if (m_ServerDomainLookup == null) {
			m_ServerDomainLookup = new ServerDomainLookup(this);
		}
		return m_ServerDomainLookup;
	}

	/**
	 * Returns the one instance of the function class that all components share, loading it on
	 * first use.
	 *
	 * @throws EasyAddinException  The class is missing, cannot be made, or is no Function.
	 */
	public Function getCommonFunction(String javaClass, PlanComponent component) throws EasyAddinException {
		if (javaClass == null || javaClass.equals("")) {
			throw new EasyAddinException(ChangeManResources.getFormattedString("error_no_function", component.toString()));
		}
		synchronized (m_CommonFunctions) {
			Function function = m_CommonFunctions.get(javaClass);
			if (function == null) {
				try {
					function = (Function) Class.forName(javaClass).getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException | ClassCastException e) {
					throw new EasyAddinException(ChangeManResources.getFormattedString("error_load_function", javaClass) + ": " + e);
				}
				m_CommonFunctions.put(javaClass, function);
			}
			return function;
		}
	}

	/**
	 * Plans, plug-in definitions and constraints get their own wrappers; other documents a
	 * ChangeMan wrapper.
	 */
	public DocumentWrapper wrapDocument(Document document) throws EasyAddinException {
		if (document == null) {
			return null;
		}
		try {
			String form = document.getItemValueString(DocumentWrapper.ITEM_FORM);
			if (FORM_PLAN.equalsIgnoreCase(form)) {
				return new Plan(document, this);
			}
			if (FORM_PLUGIN.equalsIgnoreCase(form)) {
				return new ChangeManPluginDefinition(document, this);
			}
			if (FORM_NAMED_CONSTRAINT.equalsIgnoreCase(form)) {
				return new NamedConstraint(document, this);
			}
			if (FORM_RESPONSE_CONSTRAINT.equalsIgnoreCase(form)) {
				return new ResponseConstraint(document, this);
			}
		} catch (NotesException e) {
			throw new EasyAddinException(e);
		}
		return new ChangeManWrapper(document, this);
	}
}
