/*
 * Binds a per-thread context to a module and opens, on demand, the Notes session, the module's
 * database and individual notes, caching each for the rest of the thread's work. Callers run
 * initThread with a new context before any getCurrent call and run termThread when done.
 * termThread recycles the pooled notes, the database and the session, then unbinds the thread.
 * setSignerSessionRights looks up a class resource in the module's file system and passes its note
 * handle to a native check. Any nonzero status or API failure from that check becomes a
 * SecurityException.
 */
package com.hcl.domino.module.nsf;

import com.ibm.designer.domino.napi.NotesAPIException;
import com.ibm.designer.domino.napi.NotesDatabase;
import com.ibm.designer.domino.napi.NotesNote;
import com.ibm.designer.domino.napi.NotesSession;

import java.util.HashMap;

import lotus.domino.NotesException;
import lotus.domino.NotesThread;

/**
 * Wraps the Notes C API session and pools the objects opened for the current thread.
 */
public class NotesContext {

	/**
	 * Being static, this one slot serves the whole process, yet each thread sees only the context
	 * it set itself.
	 */
	public static ThreadLocal<NotesContext> contextThreadLocal = new ThreadLocal<>();

	private NSFComponentModule _module;
	
	private NotesSession session;
	private boolean dbopened;
	private HashMap<Integer, NotesNote> notesPool;
	
	private NotesDatabase database;


	/**
	 * Throws rather than creating a context, so module initialisation and note pooling both
	 * require a prior initThread on the same thread.
	 */
	public static NotesContext getCurrent() {
		NotesContext context = (NotesContext) contextThreadLocal.get();
		if (context == null) {
			throw new IllegalStateException("NotesContext not initialized for the thread");
		}

		return context;
	}

	/**
	 * Replaces any context already bound without recycling it, initialises the thread for the
	 * lotus.domino API, and only then binds the given context.
	 */
	public static void initThread(NotesContext context) {
		NotesContext ct = (NotesContext) contextThreadLocal.get();
		if (ct != null) {
			contextThreadLocal.set(null);
		}

		NotesThread.sinitThread();

		contextThreadLocal.set(context);
	}

	/**
	 * The finally block unbinds the thread even if recycling throws, and the IllegalStateException
	 * for an unbound thread still propagates after it.
	 */
	public static void termThread() {
		try {
			NotesContext context = (NotesContext) contextThreadLocal.get();
			if (context == null) {
				throw new IllegalStateException("NotesContext not initialized for the thread");
			}

			context.recycle();
		} finally {
			contextThreadLocal.set(null);
		}

	}

	public NotesContext(NSFComponentModule module) {
		
		_module = module;
	}
	
	/**
	 * Returns a note of the main database, opening and pooling it on first use.
	 */
	public NotesNote getPooledNote(int id) throws NotesAPIException {
		// Notes are keyed by note ID and stay open until recycle, so a second request for ID 42
		// returns the same object without another openNote. The map itself is created on the first
		// miss.
		NotesNote n;
		if (notesPool!=null) {
			n = notesPool.get(id);
			if (n!=null)
				return n;
		} else {
			notesPool = new HashMap();
		}
		NotesDatabase db = this.getNotesDatabase();
		n = db.openNote(id,0);
		notesPool.put(id, n);
		return n;
	}
	
	
	/**
	 * Releases pooled notes first, then the lotus.domino thread, then the database and finally the
	 * session. A failure while recycling one object is printed and the remaining releases still
	 * run.
	 */
	private void recycle() {
			
			if (notesPool!=null) {
				
				for (NotesNote n: notesPool.values()) {
					try {
						n.recycle();
					} catch (NotesAPIException e) {
						e.printStackTrace();
					}
				}
				notesPool=null;
			}
			NotesThread.stermThread();
			if (null != database) {
				try {
					database.recycle();
				} catch (NotesAPIException e) {
					e.printStackTrace();
				}
				database = null;
			}
			if (session != null) {
				try {
					session.recycle();
				} catch (NotesAPIException e) {
					e.printStackTrace();
				}
				session = null;
				
	
				try {
					// Pairs with the notesInitThread call in getNotesSession, so it runs only when
					// a session was actually created.
					NotesSession.notesTermThread();
				} catch (NotesAPIException e) {
					e.printStackTrace();
				}
			}
			
		}
		
		
		public NSFComponentModule getModule() {
			return _module;
		}
	
		public NSFComponentModule getRunningModule() {
			return _module;
		}

		/**
		 * The first call initialises the thread for the C API and creates the session; later calls
		 * return that same session until recycle clears it.
		 */
		public NotesSession getNotesSession() throws NotesAPIException {
			if (this.session == null) {

				NotesSession.notesInitThread();
				this.session = new NotesSession();
			}

			return this.session;
		}

		/**
		 * The dbopened flag stays true once set, so the main database is opened at most once per
		 * context.
		 */
		public NotesDatabase getNotesDatabase() throws NotesAPIException {
			if (!dbopened) {
				this.openMainDb();
				dbopened = true;
			}
			return database;
		}
		
		private void openMainDb() throws NotesAPIException {
			
			if ((this.database == null)) {
				
				// Uses the database path of the module passed to this context's constructor.
				NotesDatabase mainDB = (NotesDatabase) getNotesSession().getDatabaseByPath(getModule().getDatabasePath());
				mainDB.open();
				database = mainDB;
			
			}
		}
		
		private SecurityException createDeniedServerAccessEx(NotesException e) {
			return new SecurityException(
					"Permission denied: the Java class design elements are not all signed by user(s) with Domino server access",
					e);
		}
		
		/**
		 * class_name serves both as the resource key in the module's file system and as the item
		 * name given to the native check. Only NSFFile entries are accepted; a missing name or a
		 * folder raises Error.
		 */
		public void setSignerSessionRights(long signerRights, String class_name) {
			RuntimeFileSystem.NSFResource s = this.getRunningModule().getRuntimeFileSystem().getResource(class_name);
			if ((null == s) || !(s instanceof RuntimeFileSystem.NSFFile)){
				throw new Error("Resource not found for setting access rights");
			}
			
			serverProcessSignedResource(signerRights, class_name, s);
			
		}
		
		// native checkScriptLibrarySecurity(long signerSessionRights, long noteHandle, String noteItemName)
		public native int checkScriptLibrarySecurity(long signerSessionRights, long noteHandle, String noteItemName);
	
		
		  /**
		   * Takes the resource's note from the pool, opening it if needed, and hands its handle to
		   * the native check. Any nonzero status, or an API failure while opening the note, is
		   * refused with a SecurityException.
		   */
		  private void serverProcessSignedResource(long signerSessionRights, String noteItemName, RuntimeFileSystem.NSFResource s) {
		    int fileNoteId = ((RuntimeFileSystem.NSFFile)s).getNoteID();
		    int baseId = 0;
		    Object nsfNote = null;
		    try {
		      

		     
		        int status = checkScriptLibrarySecurity(signerSessionRights, getPooledNote(fileNoteId).getHandle(), noteItemName);
		        if (status != 0) {
		          throw new SecurityException(
		              "Permission denied: the Java class design elements are not all signed by user(s) with Domino server access");
		        }
		      

		    } catch (NotesAPIException e) {
		     
		      throw new SecurityException(
		          "Permission denied: the Java class design elements are not all signed by user(s) with Domino server access",
		          e);
		    } 
		  }

	
}
