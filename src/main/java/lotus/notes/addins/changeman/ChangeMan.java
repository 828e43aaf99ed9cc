/*
 * Runs a Domino server add-in that opens or creates its own database from a template, keeps a
 * mail-in database record for it, and starts the plug-ins defined in that database. runNotes
 * drives a loop that reads console messages and, on timers, rereads the debug level, flushes
 * caches and runs the garbage collector. initialize is the one place where the session, database
 * and plug-ins are rebuilt, and it carries the names of running plug-ins over the rebuild.
 * processMessage routes console commands either to the add-in itself or to a named plug-in.
 * cleanUp tears everything down in reverse order when the loop ends.
 */
package lotus.notes.addins.changeman;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.Session;
import lotus.notes.addins.DominoServer;
import lotus.notes.addins.util.DatabaseWrapper;
import lotus.notes.addins.util.DocumentWrapperSet;
import lotus.notes.addins.util.EasyAddin;
import lotus.notes.addins.util.EasyAddinException;
import lotus.notes.addins.util.EasyAddinResources;
import lotus.notes.addins.util.EventTimer;
import lotus.notes.addins.util.MailInDatabaseRecord;
import lotus.notes.addins.util.UnknownCommandException;

public class ChangeMan extends EasyAddin
{
	/**
	 * Compared with the environment setup flag; a stored flag below this value makes initialize
	 * refresh the database design and its template documents, and a successful refresh or creation
	 * stores this value.
	 */
	public final int BUILD_VERSION = 6051;

	/**
	 * Current debug level, 0 to 4 when set by console command; levels above zero turn on extended
	 * exception text, level 1 prints stack traces, and level 3 logs cache flushes and statistics.
	 */
	private int m_iDebug = 0;

	/**
	 * Set only from the command line before the loop starts; when true, initialize skips the check
	 * that this server is the configured ChangeMan server.
	 */
	private boolean m_bStandalone = false;

	// Command Variables
	protected static final String CMD_ALL = ChangeManResources.getString("cmd_all");

	protected static final String CMD_OFF = ChangeManResources.getString("cmd_off");

	protected static final String CMD_ON = ChangeManResources.getString("cmd_on");

	protected static final String CMD_RESET = ChangeManResources.getString("cmd_reset");
	protected static final String CMD_RESTART = ChangeManResources.getString("cmd_restart");

	protected static final String CMD_SET_DEBUG = ChangeManResources.getString("cmd_set_debug");

	protected static final String CMD_SHOW_DEBUG = ChangeManResources.getString("cmd_show_debug");

	protected static final String CMD_SHOW_STATUS = ChangeManResources.getString("cmd_status");

	protected static final String CMD_SHOW_VERSION = ChangeManResources.getString("cmd_show_version");

	protected static final String CMD_START = ChangeManResources.getString("cmd_start");
	protected static final String CMD_STOP = ChangeManResources.getString("cmd_stop");
	protected static final String CMD_VERBOSE = ChangeManResources.getString("cmd_verbose");
	protected static final String CMD_CLEAN = ChangeManResources.getString("cmd_clean");

	protected static final String OPT_STANDALONE = ChangeManResources.getString("opt_standalone");


	// Default Plug-In names
	private static final String DEF_PLUGIN_CONTROL = "CONTROL";
	private static final String DEF_PLUGIN_MONITOR = "MONITOR";
	private static final String DEF_PLUGIN_ROBOADMIN = "ROBOADMIN";

	// Internal variables
	private EventTimer m_GarbageCollectionTimer = new EventTimer(10000L);
	/**
	 * Starts false so the first initialization gate in runNotes always fires; it is set true only
	 * after initialize returns without throwing.
	 */
	private boolean m_Initialized = false;

	public final static String MAIL_IN_DATABASE = ChangeManResources.getString("mail_in_database");

	// Internal variables
	private Session m_Session = null;
	private ChangeManDatabase m_ChangeManDatabase = null;
	private DocumentWrapperSet m_PlugInDefs = null;
	private DominoServer m_Server = null;

	private static final String s_strAddinName = ChangeManResources.getString("addin_name");
	private static final String s_strLongName = ChangeManResources.getString("executive_name");
	/**
	 * Fixed, not read from resources, so the message queue name stays the same whatever language
	 * the resources use.
	 */
	private static final String s_strAddinQueueName = "ChangeMan";

	private static final String DEFAULT_DBPATH = ChangeManResources.getString("default_dbpath");

	private ChangeManPlugInCollection m_Plugins = null;

	/**
	 * Keys and a prefix for server configuration settings; CMSvr names the server allowed to run
	 * the add-in and CMFlpth the database path.
	 */
	public final static String SERVER_CONFIG_PREFIX = "CM";
	public final static String SERVER_CONFIG_SERVER = "CMSvr";
	public final static String SERVER_CONFIG_FILEPATH = "CMFlpth";
	
	private static final String STATS_FACILITY = "ChangeMan";
	private static final String STAT_TIME_ELAPSED = "Elapsed";

	private static final String STAT_TIME_ENDED = "TimeTerminated";

	private static final String STAT_TIME_STARTED = "TimeStarted";

	protected static final String STAT_ADDIN_STATUS = "Status";

	private static final String VIEW_PLUGINS = "($PlugIns)";

    /**
     * Processes the command line, creates the server handle, status line and message queue, then
     * loops until the add-in is stopped. Any Throwable ends the loop and is logged, and the
     * finally block always runs cleanUp, so a failure in initialize shuts the add-in down rather
     * than retrying.
     */
    public void runNotes()
    {
        Thread.currentThread().setName(getAddinName());

        processCommandLineArgs();
        // A help argument calls stopAddin, so the add-in returns here before any status line or
        // queue exists.
        if (shouldTerminate()) return;
        try
        {
            m_Server = new DominoServer();

            setStatusLineHandle(AddInCreateStatusLine(getAddinName()));
            setStatusLine(EasyAddinResources.getString("state_initializing"));

            setMessageQueue(createMessageQueue(getAddinQueueName()));

            // The debug level is reread ten times as often as the caches are flushed: the periods
            // are 60,000 and 600,000.
            EventTimer debugTimer = new EventTimer(60 * 1000L);
            EventTimer cacheTimer = new EventTimer(600 * 1000L);

            // Marked elapsed up front so the first pass of the loop reads the debug level from the
            // environment at once, not a full period later.
            debugTimer.elapse();

            while (addInRunning())
            {
                try
                {
                    OSPreemptOccasionally();
                    doQueueMessages();
                }
                catch (Exception e)
                {
                	throw e;
                }
                finally
                {
                	if (AddInDayHasElapsed())
                	{
	                    // Initialization runs in the finally block on a pass where
	                    // AddInDayHasElapsed holds, and only when nothing has been initialized yet
	                    // or the environment recycle flag is above zero. The recycle flag is never
	                    // reset here, so while it stays set, every such pass reinitializes.
	                    if (!isInitialized() || getEnvironmentRecycleFlag())
	                    {
	                        setStatusLine(EasyAddinResources.getString("state_initializing"));
                	        initialize();
	                        statSet(ChangeMan.STAT_TIME_STARTED, Calendar.getInstance());
	                        // Clearing the termination time marks the add-in as running again
	                        // after an earlier run recorded it.
	                        statDelete(ChangeMan.STAT_TIME_ENDED);
	                        setStatusLine(EasyAddinResources.getString("state_idle"));
	                        logMessageText(EasyAddinResources.getString("state_initialization_complete"));
	                        setInitialized(true);
	                    }
                	}

                    if (debugTimer.isElapsed())
                    {
                        setStatusLine(ChangeManResources.getString("state_get_env"));
                        setDebug(getEnvironmentDebugFlag());
                        setStatusLine(EasyAddinResources.getString("state_idle"));
                    }

                    if (cacheTimer.isElapsed())
                    {
                        setStatusLine(ChangeManResources.getString("state_reset_cache"));
                        resetCache();
                        setStatusLine(EasyAddinResources.getString("state_idle"));
                    }

                    // Run the garbage collector when requested.
                    if (m_GarbageCollectionTimer.isElapsed())
                    {
                        if (getDebug() > 2) setStatusLine(ChangeManResources.getString("state_collecting_garbage"));
                        System.gc();
                        if (getDebug() > 2) setStatusLine(EasyAddinResources.getString("state_idle"));
                    }
                }
            }

            // Reached only when addInRunning turns false; a thrown error skips the
            // termination-time statistic.
            statSet(STAT_TIME_ENDED, Calendar.getInstance());
        }
        catch (Throwable e)
        {
            String message = e.getMessage();

            logErrorText(message);

            // The stack trace is printed at debug level 1 or above, and also whenever the message
            // is null or empty, so the log never gets only a blank error line.
            if (atDebugLevel(1) || (message == null) || (message.length() == 0))
            {
                e.printStackTrace();
            }
        }
        finally
        {
            cleanUp();
            removeStatusLine();
            logMessageText(EasyAddinResources.getString("state_termination_complete"));
        }
    }

	public static void main(String[] args)
	{
		ChangeMan instance = new ChangeMan(args);
		instance.start();
	}

	/**
	 * Do last minute custom cleanup.
	 *
	 * Close the database and session and anything else we have left open.
	 */
	protected void cleanUp()
	{
		try { getPlugins().clear(); } catch (EasyAddinException e) { logErrorText(e.getMessage()); }

		super.cleanUp();

		m_PlugInDefs = null;
		m_ChangeManDatabase = null;

		try
		{
			if (m_Session != null)
			{
				m_Session.recycle();
				m_Session = null;
			}
		}
		catch (NotesException e)
		{
			logErrorText(e.text, e.id);
		}
	}


	/**
	 * Base constructor.
	 */
	public ChangeMan()
	{
	}

	/**
	 * Create the addin with the specified command-line arguments.
	 */
	public ChangeMan(String[] args)
	{
		super(args);
	}

	/**
	 * Determine if the logger is currently outputting messages at the specified debug level.
	 * 
	 * @param level  The debug level to check.
	 * @return True if messages of the specified debug level will be printed.
	 */
	protected boolean atDebugLevel(int level)
	{
		return getDebug() >= level;
	}

	/**
	 * Return the name of this addin.
	 *
	 * @return  The add-in name.
	 */
	public final String getAddinName()
	{
		return s_strAddinName;
	}

	/**
	 * Return the name of this addin's AddInMessageQueue.
	 *
	 * @return  The AddInMessageQueue name for this addin.
	 */
	public final String getAddinQueueName()
	{
		return s_strAddinQueueName;
	}

	/**
	 * Property accessor for ChangeManDatabase.
	 *
	 * @return  The ChangeManDatabase object for this instance of ChangeMan.
	 */
	public ChangeManDatabase getChangeManDatabase()
	{
		return m_ChangeManDatabase;
	}

	/**
	 * @see lotus.notes.addins.util.EasyAddin#getDebug()
	 */
	public int getDebug()
	{
		return m_iDebug;
	}

	/**
	 * Return the name of the Notes environment variable that contains the current debug setting.
	 *
	 * Use this to map the variable to a resource string.
	 *
	 * @return  The name of the environment variable that specifies the debug level.
	 */
	private static String getDebugParm()
	{
		return ChangeManResources.getString("parm_ini_debug");
	}

	/**
	 * Return the name of the Notes environment variable that contains setup flag.
	 * 
	 * @return  The name of the environment variable that indicates whether design updates have been made.
	 */
	private static String getSetupParm()
	{
		return ChangeManResources.getString("parm_ini_setup");
	}

	/**
	 * Return the name of the Notes environment variable that contains the control variable that
	 * triggers a reinitialization.
	 * 
	 * @return  The name of the environment variable that triggers a reinitialization.
	 */
	private static String getRecycleParm()
	{
		return ChangeManResources.getString("parm_ini_recycle");
	}

	/**
	 * Return the debug level in the Notes environment.
	 *
	 * @return  The value of the debug environment variable.
	 *
	 * @throws EasyAddinException  Environment variable cannot be retrieved.
	 */
	public int getEnvironmentDebugFlag() throws EasyAddinException
	{
		return getEnvironmentInteger(getDebugParm(), 0);
	}

	/**
	 * Return the value of the environment setup level.
	 * 
	 * @return  The value of the setup flag which indicates the version of the design elements in the database.
	 * @throws EasyAddinException  The environment variable cannot be retrieved.
	 */
	public int getEnvironmentSetupFlag() throws EasyAddinException
	{
		return getEnvironmentInteger(getSetupParm(), 0);
	}

	/**
	 * Set the environmental setup variable to the specified level.
	 *
	 * @param setup The setup level flag.
	 * @throws EasyAddinException The setup level flag cannot be set.
	 */
	public void setEnvironmentSetupFlag(int setup) throws EasyAddinException
	{
		setEnvironmentVariable(getSetupParm(), setup);
	}

	/**
	 * Get the recycle flag from the Domino Server environment.
	 *
	 * The recycle flag tells the addin that it should reinitialize.
	 *
	 * @return  True, if the recycle flag is greater than zero.
	 *
	 * @throws EasyAddinException  Unable to read the state of the flag from the environment.
	 */
	public boolean getEnvironmentRecycleFlag() throws EasyAddinException
	{
		return getEnvironmentInteger(getRecycleParm(), 0) > 0;
	}

	/**
	 * Return the display name of this addin.
	 *
	 * This value is used to identify this addin when prompting humans.
	 *
	 * @return  The add-in long name.
	 */
	public final String getLongName()
	{
		return s_strLongName;
	}

	/**
	 * Return the secured set of Plug-In definition documents.
	 */
	public DocumentWrapperSet getPlugInDefinitions() throws EasyAddinException
	{
		if (m_PlugInDefs == null)
		{
			logDebugText(2, "Initializing the Plug-In Definitions");
			m_PlugInDefs = DocumentWrapperSet.SecureSet(new DocumentWrapperSet(VIEW_PLUGINS, getChangeManDatabase(), this), ChangeManDatabase.ROLE_SYSTEMADMIN);
		}

		return m_PlugInDefs;
	}

	/**
	 * Property accessor for the m_Session member field.
	 *
	 * @return The Notes Session object.
	 */
	public synchronized Session getSession() {
		return m_Session;
	}

	/**
	 * Return a short form of the name of this addin.
	 *
	 * The short form is used to make a concise identification of the add-in.
	 * The short name may be the same as the long name if the short is sufficient
	 * to identify the add-in when prompting humans.
	 *
	 * @return  The add-in's short name.
	 */
	public final String getShortName()
	{
		return getLongName();
	}

	/**
	 * Uses the CMFlpth server setting, falling back to the default path resource.
	 */
	private String getDatabaseFilePath() throws EasyAddinException
    {
		return(getServerConfigString(SERVER_CONFIG_FILEPATH, ChangeMan.DEFAULT_DBPATH));
	}

	/**
	 * Uses the CMSvr setting, falling back to this server's own name, so without the setting the
	 * check in initialize compares the server against itself.
	 */
	private String getChangeManServerName() throws EasyAddinException
	{
		return(DominoServer.NameAbbreviate(getServerConfigString(SERVER_CONFIG_SERVER, getServerName())));
	}

	/**
	 * Locate and refresh the design of the ChangeMan Database.
	 *
	 * @param filePath  The full path (from the Notes data directory) to the database.
	 */
	private void refreshDatabaseDesign(String filePath)
	{
		// Refresh the design of the ChangeMan database
		try
		{
			boolean dbExists = false;
			Database database = getSession().getDatabase(null, filePath);

			if (database != null)
			{
				database.recycle();
				database = null;
				dbExists = true;
			}

			if (dbExists)
			{
				logDebugText(1, "Refreshing design of the " + getAddinName() + " Database");
				getServerObject().refreshDesign(filePath);
			}
		}
		catch (NotesException e)
		{
			logErrorText(ChangeManResources.getString("error_cannot_refresh_db"));
			logErrorText(e.text, e.id);
		}		
	}

	/**
	 * Create or refresh and verify the mail-in database record.
	 *
	 * @throws EasyAddinException  Cannot verify the mail database record.
	 */
	private void checkMailDatabaseRecord() throws EasyAddinException
	{
		DocumentWrapperSet set = getDomainAddressBook().getPeopleGroups();
		try
		{
			MailInDatabaseRecord record = (MailInDatabaseRecord)set.get(MAIL_IN_DATABASE);
			if (record == null)
			{
				record = getDomainAddressBook().createDatabaseRecord();
				if (record == null) throw new EasyAddinException(ChangeManResources.getString("error_create_mail_in_record"));
			}

			record.setFullName(MAIL_IN_DATABASE);

			if ((record.getDescription() == null) || (record.getDescription().equals(""))) record.setDescription(MAIL_IN_DATABASE);
			record.setMailDomain(getChangeManDatabase().getServerObject().getDomain());
			record.setMailFile(getChangeManDatabase().getPathName());
			record.setMailServer(DominoServer.NameCanonicalize(getChangeManDatabase().getServerName()));

			record.save();
		}
		catch (NotesException e)
		{
			throw new EasyAddinException(e);
		}
		catch (ClassCastException e)
		{
			throw new EasyAddinException(ChangeManResources.getString("error_mail_in_record_not_database"));
		}
	}

	/**
	 * Initialize or the reinitialize the ChangeMan addin.
	 *
	 * @throws EasyAddinException  Database cannot be opened for access.
	 */
	protected void initialize() throws EasyAddinException
	{
		List runningPlugInNames = getPlugins().getRunningNames();

		getPlugins().clear();
		// The cached database wrappers are dropped along with the fields so nothing keeps handles
		// from the session that is about to be recycled.
		DatabaseWrapper.Clear();
		m_PlugInDefs = null;
		m_ChangeManDatabase = null;

		super.initialize();
		recycleSession();

		logMessageText(getVersionText());

		setDebug(getEnvironmentDebugFlag());

		if (getEnvironmentSetupFlag() < BUILD_VERSION)
		{
			refreshDatabaseDesign(getDatabaseFilePath());
		}

		if (isStandalone())
		{
			logMessageText(ChangeManResources.getString("msg_standalone"));
		}
		else
		{
			// Check to see if this is the ChangeMan server
			String cmServerName = getChangeManServerName();
			// A configured name that is empty or null never blocks startup; a name that differs
			// from this server, ignoring case, stops initialization with an error.
			if ((cmServerName != null) && (!cmServerName.equals("")) && !cmServerName.equalsIgnoreCase(getServerName()))
			{
				throw new EasyAddinException(ChangeManResources.getFormattedString("error_not_cm_server", cmServerName));
			}
		}

		logDebugText(1, "Opening the " + getAddinName() + " Database");
		// Open the ChangeMan database, creating it from the template if needed
		ChangeManDatabase changeManDatabase = ChangeManDatabase.GetDatabase(null, getDatabaseFilePath(), this);
		if (changeManDatabase == null)
		{
			ChangeManDatabase.CreateFromTemplate(null, getDatabaseFilePath(), this);
			changeManDatabase = ChangeManDatabase.GetDatabase(null, getDatabaseFilePath(), this);
			// The flag is set only when the newly created database can be opened, so a failed
			// creation is tried again on the next initialization.
			if (changeManDatabase != null) setEnvironmentSetupFlag(BUILD_VERSION);
		}

		if (changeManDatabase == null)
		{
			throw new EasyAddinException(ChangeManResources.getString("error_cannot_create_db"));
		}

		if (getEnvironmentSetupFlag() < BUILD_VERSION)
		{
			logDebugText(1, "Refreshing documents from the template.");
			try
			{
				Database database = changeManDatabase.getDesignTemplate();
				// When no design template is found, the flag stays low and the copy is tried again
				// on the next initialization; a failure here is logged and does not stop
				// initialization.
				if (database != null)
				{
					try
					{
						changeManDatabase.refreshFromTemplate(database);
						setEnvironmentSetupFlag(BUILD_VERSION);
					}
					finally
					{
						try { database.recycle(); } catch (NotesException e) { }
					}
				}
			}
			catch (EasyAddinException e)
			{
				 logErrorText(e.getMessage(), e.getErrorId());
			}
		}

		// Assigning also calls initialize on the database, so all later getChangeManDatabase calls
		// see an initialized object.
		setChangeManDatabase(changeManDatabase);

		setStatusLine(ChangeManResources.getString("state_check_access"));
		getChangeManDatabase().checkAddinAccess();
		// The document-by-document access check runs only when debugging, presumably to keep
		// normal startups quick.
		if (getDebug() > 0)
		{
			setStatusLine(ChangeManResources.getString("state_check_access_ext"));
			getChangeManDatabase().doDocumentAccessCheck();
		}

		setStatusLine(ChangeManResources.getString("state_orphan_check"));
		logDebugText(1, ChangeManResources.getString("state_orphan_check"));
		logDebugText(1, ChangeManResources.getFormattedString("msg_deleted_orphans", Long.toString(getChangeManDatabase().removeOrphans())));

		// Runs after the database is set, because the record is filled from its server, domain and
		// path.
		checkMailDatabaseRecord();
		startPlugins(runningPlugInNames);
	}

	/**
	 * Recycle the Notes session for this addin.
	 *
	 * @throws EasyAddinException  Unable to create the Notes session.
	 */
	private void recycleSession() throws EasyAddinException
	{
		try
		{
			if (m_Session != null) m_Session.recycle();
		}
		catch (NotesException e)
		{
			logErrorText(e.text, e.id);
		}

		m_Session = null;
		setSession(createSession());
		if (m_Session == null)
		{
			throw new EasyAddinException("error_session_is_null");
		}

		try
		{
			if (!getSession().isOnServer()) setInStream(System.in);
		}
		catch (NotesException e)
		{
			logErrorText(e.text, e.id);
		}		
	}

	/**
	 * The command is upper-cased and trimmed before matching, so each command resource matches
	 * only in its upper-case form. Checks for an exact command come before checks for its prefix:
	 * the bare start word is rejected as unknown, while a bare stop or kill stops the add-in
	 * itself. Errors and unknown commands are logged, and the status line always returns to idle.
	 */
	protected void processMessage(String text)
	{
		if (text == null || text.equals("")) return;

		String command = text.toUpperCase().trim();
		if (command.length() == 0) return;

		setStatusLine(EasyAddinResources.getString("msg_processing_command"));

		logDebugText(1, EasyAddinResources.getString("msg_processing_command") + ": " + command);
		try
		{
			if (command.equals(CMD_QUIT) || command.equals(CMD_EXIT))
			{
				logMessageText(EasyAddinResources.getString("msg_quit_pending"));

				// Stop the addin
				stopAddin();
			}
			else if (command.equals(CMD_START))
			{
				throw new UnknownCommandException();
			}
			else if (command.startsWith(CMD_START))
			{
				// The name begins one character past the end of the command word, which skips the
				// separator: for the start word followed by a space and NAME, the name is NAME.
				String name = command.substring(command.indexOf(CMD_START) + CMD_START.length() + 1).trim();
				ChangeManPlugIn plugIn = getPlugins().get(name);
				// A plug-in that is already alive is left alone without any message; a dead or
				// missing one is created again from its definition.
				if ((plugIn == null) || (!plugIn.isAlive()))
				{
					ChangeManPluginDefinition definition = (ChangeManPluginDefinition)getPlugInDefinitions().get(name);
					if (definition == null)
					{
						logErrorText(ChangeManResources.getString("error_subsystem_not_exist") + ": " + name);
					}
					else
					{
						ChangeManPlugIn newPlugIn = ChangeManPlugIn.create(definition, this);
						if (newPlugIn != null)
						{
							// Extensions run their main method directly and are never added to the
							// collection, so stop and kill cannot reach them later.
							if (newPlugIn instanceof ChangeManExtension) newPlugIn.executeMain();
							else
							{
								getPlugins().put(newPlugIn);
								getPlugins().start(newPlugIn.getName());
							}
						}
					}
				}
			}
			else if (command.equals(CMD_STOP))
			{
				logMessageText(EasyAddinResources.getString("msg_quit_pending"));

				// Stop the addin
				stopAddin();
			}
			else if (command.equals(CMD_KILL))
			{
				logMessageText(EasyAddinResources.getString("msg_quit_pending"));

				// Kill the addin
				killAddin();
			}
			else if (command.startsWith(CMD_STOP))
			{
				String name = command.substring(command.indexOf(CMD_STOP) + CMD_STOP.length() + 1).trim();
				if (getPlugins().has(name)) getPlugins().remove(name);
				else logErrorText(EasyAddinResources.getString("error_subsystem_not_running") + ": " + name);
			}
			else if (command.startsWith(CMD_KILL))
			{
				String name = command.substring(command.indexOf(CMD_KILL) + CMD_KILL.length() + 1).trim();
				logMessageText(EasyAddinResources.getFormattedString("msg_kill", name));
				// The second argument sets kill, not a normal stop; unlike the stop branch, the
				// kill is logged before the check that the plug-in is running.
				if (getPlugins().has(name)) getPlugins().remove(name, true);
				else logErrorText(EasyAddinResources.getString("error_subsystem_not_running") + ": " + name);
			}
			else if (command.equals(CMD_RESET))
			{
				logMessageText(ChangeManResources.getString("reset_start") + " ...");

				try
				{
					resetCache();
				}
				catch (EasyAddinException e) { logErrorText(e.getMessage(), e.getErrorId()); }

				logMessageText(ChangeManResources.getString("reset_finish") + ".");
			}
			else if (command.equals(CMD_SHOW_VERSION))
			{
				logMessageText(getVersionText());
			}
			else if (command.equals(CMD_SHOW_DEBUG))
			{
				logMessageText(ChangeManResources.getString("debug_level_text") + " = " + getDebug());
			}
			else if (command.startsWith(CMD_SET_DEBUG))
			{			
				int level = 0;

				// Words and digits map to the same levels: off 0, on 1, all 2, verbose 3; level 4
				// has only a numeric form. Any other suffix is reported as an unknown command and
				// leaves the level unchanged.
				if (command.equals(CMD_SET_DEBUG + " 0") || command.equals(CMD_SET_DEBUG + " " + CMD_OFF))
				{
					level = 0;
				}
				else if (command.equals(CMD_SET_DEBUG + " 1") || command.equals(CMD_SET_DEBUG + " " + CMD_ON))
				{
					level = 1;
				}
				else if (command.equals(CMD_SET_DEBUG + " 2") || command.equals(CMD_SET_DEBUG + " " + CMD_ALL))
				{
					level = 2;
				}
				else if (command.equals(CMD_SET_DEBUG + " 3") || command.equals(CMD_SET_DEBUG + " " + CMD_VERBOSE))
				{
					level = 3;
				}
				else if (command.equals(CMD_SET_DEBUG + " 4"))
				{
					level = 4;
				}
				else
				{
					throw new UnknownCommandException();
				}

				setDebug(level);
				// Written to the environment too, so the next reread on the debug timer keeps this
				// level instead of reverting it.
				setEnvironmentDebugFlag(level);

				logMessageText(ChangeManResources.getString("debug_level_text") + " = " + level);
			}
			else if (command.equals(CMD_RESTART))
			{
				setStatusLine(ChangeManResources.getString("state_restart"));
				logMessageText(ChangeManResources.getString("msg_restart"));
				// Plug-ins running before the restart come back, because initialize captures their
				// names first.
				initialize();
				setStatusLine(EasyAddinResources.getString("state_idle"));
			}
			else if ((command.equals(CMD_SHOW_STATUS)) && (getDebug() > 0))
			{
				setStatusLine("creating status report");
				logMessageText("Preparing status report");

				StringBuffer buffer = new StringBuffer(getAddinName());
				buffer.append(" status:\n");
				buffer.append(this);
				buffer.append("\n");

				if (getPlugins().size() > 0) {
					buffer.append(getPlugins());
					buffer.append("\n");
				}

				logMessageText(buffer.toString());
				logMessageText("Thread status report complete");
				setStatusLine(EasyAddinResources.getString("state_idle"));
			}
			else if (command.equals(CMD_HELP) || command.equals("?"))
			{
				printHelpText();
			}
			else if (command.equals(CMD_CLEAN))
			{
				requestCollectGarbage();
			}
			else
			{
				// Pass the rest of the command to the named plug-in
				int indexOfSpace = command.indexOf(" ");
				if (indexOfSpace < 0) throw new UnknownCommandException();

				String name = command.substring(0, indexOfSpace).trim();
				ChangeManPlugIn plugIn = getPlugins().get(name);
				if (plugIn == null) throw new UnknownCommandException();

				if (plugIn.isAlive())
				{
					text = command.substring(command.indexOf(" ")).trim();
					if (!text.equals("")) plugIn.postMessage(text);
				}
				else
				{
					logErrorText(EasyAddinResources.getString("error_subsystem_not_running") + ": " + name);
				}
			}
		}
		catch (EasyAddinException e) { logErrorText(e.getMessage(), e.getErrorId()); }
		catch (UnknownCommandException e)
		{
			logErrorText(ChangeManResources.getString("unknown_command") + ": '" + command + "'.");
		}

		setStatusLine(EasyAddinResources.getString("state_idle"));
		return;
	}

	/**
	 * Flushes the database's lookup caches and rebuilds the server-to-domain lookup, then asks
	 * every plug-in to reset its own caches. It needs the database set by initialize.
	 */
	private void resetCache() throws EasyAddinException
	{
		logDebugText(3, "Flushing Internal Caches");
		getChangeManDatabase().getFunctions().flush();
		getChangeManDatabase().getKeywords().flush();
		getChangeManDatabase().getConstraints().flush();
		getChangeManDatabase().getResources().flush();
		getChangeManDatabase().getDomains().flush();
		getChangeManDatabase().getServerDomainLookup().rebuild();

		getPlugins().resetCacheAll();
	}

	private void setChangeManDatabase(ChangeManDatabase cmDatabase) throws EasyAddinException
	{
		m_ChangeManDatabase = cmDatabase;
		m_ChangeManDatabase.initialize();
	}

	/**
	 * Set the debug level; above zero, extended exception messages are shown.
	 * 
	 * @param newDebug The debug level to set.
	 */
	public synchronized void setDebug(int newDebug)
	{
		m_iDebug = newDebug;
		if ((newDebug == 0) && (EasyAddinException.getShowExtendedMessages()))
		{
			EasyAddinException.setShowExtendedMessages(false);
		}
		else if (newDebug > 0)
		{
			EasyAddinException.setShowExtendedMessages(true);
		}
	}

	/**
	 * Set the environment variable level in the Domino environment.
	 *
	 * @param level The new value for the environment debug variable.
	 *
	 * @throws EasyAddinException The value cannot be set in the notes environment.
	 */
	private void setEnvironmentDebugFlag(int level) throws EasyAddinException
	{
		setEnvironmentVariable(getDebugParm(), level);
	}

	// Setter routines for private/protected attributes.
	private void setSession(Session session)
	{
		m_Session = session;
	}

	/**
	 * Create and start all of the configured Plug-Ins.
	 *
	 * @param runningPlugIns  A list of Plug-Ins that were running before the reset
	 * @throws EasyAddinException  Cannot access Plug-In definitions.
	 */
	private void startPlugins(List runningPlugIns) throws EasyAddinException
	{
		ChangeManPluginDefinition pluginDef;
		Enumeration docs = getPlugInDefinitions().elements();
		String name;
		String realName;
		String testName;
		ChangeManPlugIn newPlugIn;
		boolean active;

		List<ChangeManExtension> extensions = new ArrayList<ChangeManExtension>();
		while(docs.hasMoreElements())
		{
			pluginDef = (ChangeManPluginDefinition)docs.nextElement();
			active = pluginDef.getEnabled();
			name = pluginDef.getName();
			realName = pluginDef.getLongName();
			testName = name.toUpperCase().trim();

			// If the plug-in is enabled or was running before an init reset, start it
			if ((active || ((runningPlugIns != null) && runningPlugIns.contains(testName))))
			{
				// Create and start the new plug-in
				newPlugIn = null;
				try
				{
					newPlugIn = ChangeManPlugIn.create(pluginDef, this);
				}
				catch (EasyAddinException e)
				{
					logErrorText(ChangeManResources.getFormattedString("error_create_plugin", name) + ". " + e.getText(), e.getErrorId());
				}

				// If the new plug-in was created, save it or execute it
				if (newPlugIn != null)
				{
					if (newPlugIn instanceof ChangeManExtension)
					{
						extensions.add((ChangeManExtension)newPlugIn);
					}
					else
					{
						getPlugins().put(newPlugIn);
					}
				}
			}
		}

		for (ChangeManExtension extension : extensions) extension.executeMain();
		getPlugins().startAll();
	}

	/**
	 * Delete the specified statistic.
	 *
	 * This method prepends the facility name to the statistic name.
	 *
	 * @param name  The stat name relative to the ChangeMan facility.
	 */
	public void statDelete(String name) {
		logDebugText(3, "Deleting statistic ChangeMan." + name);
		StatDelete(STATS_FACILITY, name);
	}

	/**
	 * Update a statistic field.
	 *
	 * This method allows the use of an Object value.
	 *
	 * @param titleRelative  The name of the statistic relative to the ChangeMan title.
	 * @param type    The numeric stat type
	 * @param facility    The second stat attribute passed to StatUpdate
	 * @param value    The stat value.
	 *
	 * @see lotus.notes.addins.util.EasyAddin#statUpdate(java.lang.String, short, short, java.lang.Object)
	 */
	protected void statUpdate(String titleRelative, short type, short facility, Object value)
	{
		if (value.getClass() == Calendar.getInstance().getClass())
		{
			logDebugText(3, "Adding statistic " + STATS_FACILITY + "." + titleRelative + " = " + ((Calendar)value).getTime());
		}
		else
		{
			logDebugText(3, "Adding statistic " + STATS_FACILITY + "." + titleRelative + " = " + value);
		}

		StatUpdate(STATS_FACILITY, titleRelative, type, facility, value);
	}

	/**
	 * Return a string that can be used to display the version number of an add-in.
	 *
	 * @return  The add-in and build version numbers in text.
	 */
	private String getVersionText()
	{
		return ChangeManResources.getFormattedString("version_text", "");
	}

	private void printHelpText()
	{
		PrintConsoleText("\n");
		printHelpText(getVersionText());
		printHelpText(ChangeManResources.getString("help_purpose"));
		PrintConsoleText("\n");
		printHelpText(ChangeManResources.getString("help_usage"));
		PrintConsoleText("\n");

		printHelpText(ChangeManResources.getString("help_options"), 2);
		printHelpText(ChangeManResources.getString("help_restart"), 2);
		printHelpText(ChangeManResources.getString("help_reset"), 2);
		printHelpText(ChangeManResources.getString("help_show_debug"), 2);
		printHelpText(ChangeManResources.getString("help_show_version"), 2);
		printHelpText(ChangeManResources.getString("help_set_debug"), 2);
		printHelpText(ChangeManResources.getString("help_start_x"), 2);
		printHelpText(ChangeManResources.getString("help_stop_x"), 2);
		printHelpText(ChangeManResources.getString("help_kill_x"), 2);
		printHelpText(ChangeManResources.getString("help_restart_x"), 2);
		printHelpText(ChangeManResources.getString("help_plugin_command"), 2);
		printHelpText(ChangeManResources.getString("help_control_process"), 2);
		printHelpText(ChangeManResources.getString("help_help"), 2);
		printHelpText(ChangeManResources.getString("help_quit"), 2);
		PrintConsoleText("\n");
	}

	private void printHelpText(String text) { printHelpText(text, 0); }

	/**
	 * Every line gets a two-space base indent plus the requested count, with negative counts
	 * treated as zero: an indent of 2 gives four leading spaces.
	 */
	private void printHelpText(String text, int indent)
	{
		StringBuffer buffer = new StringBuffer("  ");

		// Add the default indent.
		int indentCount = indent;
		if (indentCount < 0) indentCount = 0;

		for (int i=0; i<indentCount; i++) buffer.append(" ");
		buffer.append(text);
		buffer.append("\n");

		PrintConsoleText(buffer.toString());
	}

	/**
	 * Return a handle object for use communicating with the Domino server.
	 *
	 * @return  This server's DominoServer object.
	 */
	public DominoServer getServerObject()
	{
		return m_Server;
	}

	/**
	 * Mark the garbage collection timer as elapsed so that the collector runs on the next pass of the main loop.
	 * 
	 * This method is synchronized so that the timer is not updated when it is being read to determine if it is elapsed.
	 */
	protected synchronized void requestCollectGarbage() { m_GarbageCollectionTimer.elapse(); }

	protected String getStatusLineStatistic()
	{
		return STAT_ADDIN_STATUS;
	}

	private boolean isInitialized()
	{
		return m_Initialized;
	}

	private void setInitialized(boolean initialize)
	{
		m_Initialized = initialize;
	}

	public boolean isStandalone() { return m_bStandalone; }
	
	private void setStandalone(boolean standalone) { m_bStandalone = standalone; }
	
	/**
	 * Determine if the specified string matches a command-line option.
	 * 
	 * @param arg The argument string to check.
	 * @param option The option to check for in the argument.
	 * 
	 * @return True if the specified argument matches the option that is being checked.
	 */
	private static boolean matchesOption(String arg, String option)
	{
		return arg.equalsIgnoreCase("--" + option) || arg.equalsIgnoreCase("-" + option) || arg.equalsIgnoreCase("/" + option);
	}
	
	/**
	 * A help argument prints help and stops the add-in at once, ignoring any arguments after it; a
	 * bare ? or help word is accepted without a prefix too. Standalone mode needs a prefixed
	 * option.
	 */
	private void processCommandLineArgs()
	{
		for (String arg : (Vector<String>) getArguments())
		{
			if (matchesOption(arg, "?") || arg.equals("?") || matchesOption(arg, CMD_HELP) || arg.equalsIgnoreCase(CMD_HELP))
			{
				printHelpText();
				stopAddin();
				break;
			}
			else if (matchesOption(arg, OPT_STANDALONE))
			{
				setStandalone(true);
			}
		}
	}

	/**
	 * Return the current ChangeManPlugInCollection object that stores the currently running Plug-In objects.
	 * 
	 * If the collection has not yet been instantiated, it is created by this method.
	 * 
	 * @return The ChangeManPlugInCollection.
	 * @throws EasyAddinException The collection cannot be created.
	 */
	private synchronized ChangeManPlugInCollection getPlugins() throws EasyAddinException
	{
		if (m_Plugins == null) m_Plugins = new ChangeManPlugInCollection(this);
		return m_Plugins;
	}
}
