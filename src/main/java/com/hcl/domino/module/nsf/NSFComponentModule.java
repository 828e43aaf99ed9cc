/*
 * Holds one database path and lazily builds a RuntimeFileSystem index of that database's file
 * resources. initModule builds the index on its first call, again on each call until a build
 * succeeds, and afterwards rebuilds it only when shouldRefresh reports a newer non-data modification
 * date; a failed rebuild keeps the previous index. Both paths read the database through
 * NotesContext.getCurrent(), so a context must already be bound to the calling thread.
 */
package com.hcl.domino.module.nsf;

import com.ibm.designer.domino.napi.NotesAPIException;
import com.ibm.designer.domino.napi.NotesDatabase;

public class NSFComponentModule {
			
	private static final long LASTCHECK_THRESHOLD = 2000;

	private volatile RuntimeFileSystem fileSystem;

	private String dbPath;
	private long lastCheckRefresh;

	private boolean initialized = false;

	public NSFComponentModule(String dbPath){
		this.dbPath = dbPath;
	}
	
	public void initModule() {
		try {
			if (!initialized || shouldRefresh()) {
				doInitModule();
				initialized = fileSystem != null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void doInitModule() {
		NotesContext notesContext = NotesContext.getCurrent();
		
		initNSFData(notesContext, false);
		
		lastCheckRefresh = System.currentTimeMillis();
	}
	
	private void initNSFData(NotesContext ctx, boolean wait) {
		try {
			NotesDatabase db = ctx.getNotesDatabase();
			RuntimeFileSystem fs = new RuntimeFileSystem();
			fs.refresh(db);
			fileSystem = fs;
		} catch (NotesAPIException e) {
			e.printStackTrace();
		}
		

	}

	
	public RuntimeFileSystem getRuntimeFileSystem() {
		
		return fileSystem;
	}
	
	public String getDatabasePath(){
		return dbPath;
	}
	
	public boolean shouldRefresh() {
		NotesContext ctx = NotesContext.getCurrent();
		
		try {
			long currentTime = System.currentTimeMillis();
			// The database is consulted at most once per LASTCHECK_THRESHOLD after a build. For
			// example, a build at time 10000 suppresses checks up to and including 12000.
			if (lastCheckRefresh + LASTCHECK_THRESHOLD >= currentTime) {
				return false;
			}
			
			NotesDatabase db = ctx.getNotesDatabase();
			long lastModTime = db.getLastNonDataModificationDate();
			
			if (lastModTime > getRuntimeFileSystem().getLastModificationDate()){
				
				return true;
			}
			
		} catch (NotesAPIException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
}
