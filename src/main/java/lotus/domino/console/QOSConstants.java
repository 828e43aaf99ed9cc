/*
 * Holds the string and number constants shared by this package's QoS classes. They cover event and
 * operation keywords, probe add-in names and console commands, HTTP header names, status response
 * lines and texts, event data tags and critical exception messages. The class has only static
 * final fields and a nested class of more strings, so nothing needs creating or calling in any
 * order. In the shown code, QOSAppsThread matches incoming apps messages against the
 * QOS_APPS_EVENT_ values and posts QOS_EVENT_TIMEOUT when a tracked application stalls.
 */
package lotus.domino.console;

class QOSConstants {

	// QOS Test

	public static final String    QOS_PROBE                      = "PROBE";
	/**
	 * QOSAppsThread posts this, with the stalled application's name, as a QOSMsgInfo on the QoS
	 * message list.
	 */
	public static final String    QOS_EVENT_TIMEOUT              = "TIMEOUT";
    public static final String	  QOS_EVENT_FAILURE              = "FAILURE";
    public static final String	  QOS_EVENT_SUCCESS              = "SUCCESS";
	public static final String    QOS_EVENT_PAUSE                = "PAUSE";
	public static final String    QOS_EVENT_RESUME               = "RESUME";
	public static final String    QOS_EVENT_MAIL                 = "MAIL";
	public static final String    QOS_EVENT_TEST                 = "TEST";

	// NRPC, internal, and PROBE constants
	public static final String     QOS_NRPC_PROBE_ADDIN_WIN       = "nqosprobe.exe";
	/**
	 * The Unix add-in name is the same word used in the load and tell commands below; the Windows
	 * name adds a leading letter and .exe.
	 */
	public static final String     QOS_NRPC_PROBE_ADDIN_UNIX      = "qosprobe";
	/**
	 * Console command strings, given as complete commands with no placeholder to fill in.
	 */
	public static final String     QOS_START_PROBE_ADDIN          = "load qosprobe";
	public static final String     QOS_QUIT_PROBE_ADDIN           = "tell qosprobe quit";

    // HTTP probe constants
    public static final String      QOS_URI_PROBE_AUTH_QOS_HDR     = "X-QoSProbe";
    /**
     * Header names use the X- prefix customary for nonstandard HTTP headers.
     */
    public static final String      QOS_URI_PROBE_AUTH_DN_HDR      = "X-DominoDN";
    public static final String      QOS_URI_PROBE_AUTH_NAME        = "UW9TIFByb2Jl";
    public static final String      QOS_URI_PROBE_AUTH_SAML_HDR    = "X-DominoSAMLTO";

    // Status constants
	public static final int       STATUS_PORT                    = 4860;
	/**
	 * Status line of an HTTP/1.0 reply. The lines after it are header lines, and those ending in a
	 * colon and space are prefixes that need a value appended, such as a date or a byte count.
	 */
	public static final String    STATUS_RESPONSE_OK             = "HTTP/1.0 200 OK";
	public static final String    STATUS_RESPONSE_DATE           = "Date: ";
	/**
	 * max-age is in seconds, so 86400 lets a cache keep the reply for 24 hours.
	 */
	public static final String    STATUS_RESPONSE_CACHE_CONTROL  = "Cache-Control: max-age=86400";
	public static final String    STATUS_RESPONSE_CONTENT_TYPE   = "Content-Type: text/xml; charset=ISO-8859-1";
    public static final String    STATUS_RESPONSE_CONTENT_LENGTH = "Content-Length: ";

	/**
	 * XML declaration that opens the response body.
	 */
	public static final String	  RESP_XML_TAG_HEADER			  = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	/**
	 * Short state words, followed by full sentences describing the reason for a state.
	 */
	public static final String    RESP_STATUS_STATE_RUNNING       = "running";
	public static final String    RESP_STATUS_STATE_DOWN          = "down";
	public static final String    RESP_STATUS_DETAIL_READY        = "The server is ready to process requests.";
	public static final String    RESP_STATUS_DETAIL_NOT_READY    = "The server is starting or quitting and cannot process requests.";
	public static final String    RESP_STATUS_DETAIL_REPAIRING    = "The server is being repaired.";
	public static final String    RESP_STATUS_DETAIL_NO_PROBES    = "QoS probing is not active and it should be.";
	public static final String    RESP_STATUS_DETAIL_NRPC_DEAD    = "The NRPC probe is not active and it should be.";
	public static final String    RESP_STATUS_DETAIL_HTTP_DEAD    = "The HTTP probe is not active and it should be.";
	public static final String    RESP_STATUS_DETAIL_TRAVELER_DEAD = "The Traveler probe is not active and it should be.";
	public static final String    RESP_STATUS_DETAIL_TIMEOUT      = "QoS probing has detected a timeout and the server is being restarted.";

	// QoS Apps message constants
    public static final String    QOS_APPS_EVENT_ADD             = "ADD";
    public static final String    QOS_APPS_EVENT_UPDATE          = "UPDATE";
    public static final String    QOS_APPS_EVENT_REMOVE          = "REMOVE";
    /**
     * CLEAR uses no names: it empties the whole tracked list, resets the counter and rearms the
     * timeout message.
     */
    public static final String    QOS_APPS_EVENT_CLEAR           = "CLEAR";

	// QoS Events

	public static final String	QOS_QOS                  	= "QOS";
	public static final String	QOS_FIXUP                	= "FIXUP";
	public static final String	QOS_COMPACT              	= "COMPACT";
	public static final String	QOS_SERVER               	= "SERVER";
	public static final String	QOS_DBPURGE              	= "DBPURGE";
	public static final String	QOS_BACKUP               	= "BACKUP";
	public static final String	QOS_DBCOPY               	= "DBCOPY";
	public static final String	QOS_HTTP                  	= "HTTP";
    public static final String	QOS_TRAVELER                = "TRAVELER";
	public static final String	QOS_IMAP                  	= "IMAP";
	public static final String	QOS_DBCORRUPT            	= "DBCORRUPT";
	public static final String	QOS_ROUTER               	= "ROUTER";
	public static final String	QOS_MEMORY               	= "MEMORY";
	public static final String	QOS_DISK                 	= "DISK";
	public static final String	QOS_REPAIR               	= "REPAIR";
	public static final String	QOS_DBOPEN               	= "DBOPEN";
	public static final String	QOS_TRANSACTIONS         	= "TRANSACTIONS";
	public static final String	QOS_NET                  	= "NET";

	// QoS Event Categories

	public static final String	QOS_EVENT_START       		= "START";
	public static final String	QOS_EVENT_END         		= "END";
	public static final String	QOS_EVENT_ALERT       		= "ALERT";
	public static final String	QOS_EVENT_ERROR       		= "ERROR";
	public static final String	QOS_EVENT_CRASH       		= "CRASH";
	public static final String	QOS_EVENT_WARNING     		= "WARNING";
	public static final String	QOS_EVENT_READY       		= "READY";
	public static final String	QOS_EVENT_PROGRESS    		= "PROGRESS";

	/**
	 * Each pair gives a low state and an out-of state for the same resource.
	 */
	public static final String	QOS_EVENT_LOHANDLES   		= "LOW HANDLES";
	public static final String	QOS_EVENT_OOHANDLES   		= "OUT OF HANDLES";

	public static final String	QOS_EVENT_LOMEMHANDLES  	= "LOW MEMHANDLES";
	public static final String	QOS_EVENT_OOMEMHANDLES  	= "OUT OF MEMHANDLES";

	public static final String  QOS_EVENT_LOMEMORY        	= "LOW MEMORY";
	public static final String	QOS_EVENT_OOMEMORY    		= "OUT OF MEMORY";

	public static final String	QOS_EVENT_HIRUNQUEUE  		= "DISK HIGH RUNQUEUE";

	public static final String	QOS_EVENT_SESSION_TABLE_FULL = "SESSION TABLE FULL";

	// Event Data Tags

	public static final String QOS_DATA_NONE			  = "";
	/**
	 * Tag names for event data fields, written in mixed case unlike the keywords above.
	 */
	public static final String QOS_DATA_ERRORCODE	      = "ErrorCode";
	public static final String QOS_DATA_DB			      = "DB";
	public static final String QOS_DATA_HANDLES		      = "HandleType";
	public static final String QOS_DATA_SERVER			  = "ServerName";
	public static final String QOS_DATA_DETAIL			  = "Detail";
	public static final String QOS_DATA_MEMORY			  = "MemoryType";
	public static final String QOS_DATA_DISK			  = "DiskName";
	public static final String QOS_DATA_PROCESSNAME       = "ProcessName";
	public static final String QOS_DATA_ERRORMSG          = "ErrorMsg";
	public static final String QOS_DATA_DBREFCOUNT        = "OpenRefcnt";

	// Commands

	public static final String QOS_VALUE_RESTART         = "Restart";
	public static final String QOS_VALUE_QUIT            = "Quit";

	// Misc
    public static final String QOS_TEST_DESCRIPTION      = "Test the functionality of QoS.";
    public static final String QOS_MAIL_DESCRIPTION      = "Test mail about SMTP mail configurations of QoS.";
    public static final String mailNotifyFrom            = "QoSMailNotifier";
	/**
	 * Ends with a colon and a space, so text appended to it reads as a labelled message.
	 */
	public static final String QOS_SERVER_CRITICAL_EXCEPTION_PREFIX = "critical exception: ";

	/**
	 * Static nested holder of full-sentence critical exception messages; the two MEMORY entries
	 * start with a category word and a dash, and the rest are plain sentences.
	 */
	public static class QOS_CRITICAL_EXCEPTIONS {
		public static final String out_of_shared_dhandle = "MEMORY - Out of shared dhandles.";
		public static final String out_of_shared_memory_handle = "MEMORY - Out of shared memory handles.";
		public static final String session_table_full =
			"The session table is full.";
		public static final String net_pool_out_of_memory =
			"The net pool is out of memory.";
		public static final String probe_timeout =
			"The controller has received a probe timeout.";
		public static final String long_app_no_progress = "Applications are not making progress.";
		public static final String shutdown_taking_too_long =
			"Server shutdown is taking too long.";
		public static final String restart_taking_too_long =
			"Server restart is taking too long.";
		public static final String crashed = "Server has crashed.";
		public static final String terminated_abnormally =
			"The server process has terminated abnormally.";
	}
}
