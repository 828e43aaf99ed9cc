/*
 * Builds an in-memory map from path to resource description for a database's runtime file
 * resources, and reads their content back on request. refresh replaces both maps and records the
 * database's non-data modification date, which NSFComponentModule compares against to decide on a
 * rebuild. Each qualifying collection entry becomes an NSFWebResource. Entries matched by the
 * first flag test add one NSFXspClassResource per listed class; entries matched only by the second
 * add a copy under WEB-INF/lib/. Every added path also creates NSFFolder entries for all its
 * ancestors. Content reads go through the current thread's NotesContext note pool.
 */
package com.hcl.domino.module.nsf;

import com.ibm.commons.util.StringUtil;
import com.ibm.commons.util.io.ByteStreamCache;
import com.ibm.designer.domino.napi.NotesAPIException;
import com.ibm.designer.domino.napi.NotesCollection;
import com.ibm.designer.domino.napi.NotesCollectionEntry;
import com.ibm.designer.domino.napi.NotesConstants;
import com.ibm.designer.domino.napi.NotesDatabase;
import com.ibm.designer.domino.napi.NotesNote;
import com.ibm.designer.domino.napi.design.FileAccess;
import com.ibm.designer.domino.napi.util.JavaUtils;
import com.ibm.designer.domino.napi.util.NotesIterator;
import com.ibm.designer.domino.napi.util.NotesUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class RuntimeFileSystem implements NotesConstants {
	/**
	 * Holds the class names of an entry, separated by '|' or ','. List position i selects the data
	 * item $ClassData followed by i.
	 */
	public static final String CLASS_INDEX_ITEM = "$ClassIndexItem";

	public static final String CLASS_SIZE_ITEM_PREFIX = "$ClassSize";

	public static final String CLASS_DATA_ITEM_PREFIX = "$ClassData";

	/**
	 * Keys are paths with any leading '/' and 'WebContent/' prefix removed; folders, files,
	 * classes and jars all share this one map.
	 */
	private Map<String, NSFResource> resources = new HashMap(0);

	private long lastModifiedDate;

	/**
	 * A subset of resources holding only the jar entries, keyed by their WEB-INF/lib/ path.
	 */
	private HashMap<String, NSFResource> jarsMap = new HashMap();

	public RuntimeFileSystem() {
	}

	public long getLastModificationDate() {
		return this.lastModifiedDate;
	}

	public void refresh(NotesDatabase db) throws NotesAPIException {
		refreshResources(db);
	}
	
	/**
	 * Rebuilds the resource map from the file resources of the database.
	 */
	private void refreshResources(NotesDatabase db) throws NotesAPIException {
		// Fresh maps are assigned rather than cleared, so a caller still holding the map from
		// getAllResources keeps the old snapshot.
		this.resources = new HashMap();
		this.jarsMap = new HashMap();
		
		// Taken before the entries are read; NSFComponentModule.shouldRefresh compares the
		// database's current date against this value.
		this.lastModifiedDate = db.getLastNonDataModificationDate();
		NotesCollection ico = db.openCollection(-65504,0);
		try {
			NotesIterator it = ico.readEntries(32775 ,0,32);
			 while (it.hasNext()) { 
			        NotesCollectionEntry entry = (NotesCollectionEntry) it.next();
				
			        String flags = entry.getItemValueAsString("$Flags");
			        // Entries whose flags fail the runtime-file test are recycled and skipped, as
			        // are titles ending in '/'.
			        if (!FileAccess.isRuntimeFileResource(flags)) {
			        	entry.recycle();
			        	continue;
			        }
			        String path = entry.getItemValueAsString("$TITLE");
			        path = parseName(path);
			        if (JavaUtils.endsWith(path, '/')) {
			        	entry.recycle();
			        	continue;
			        }
			        
					long lastModified = safeReadLastModifiedDate(entry);
					
					long fileSize = safeReadSize(entry);
					
					String updatedBy = safeReadLastUpdatedBy(entry);
					
					
					// jar is true only when the first test fails, so an entry never counts as
					// both.
					boolean gzip = NotesUtils.CmemflagTestMultiple(flags, "(+-*g[");
					boolean jar = !gzip && NotesUtils.CmemflagTestMultiple(flags, "(+-*g,");
					
					int noteID = entry.getNoteID();
					
					// Every file is registered with extensionAdded false, so getNSFPath returns
					// the path unchanged. Note that this path is taken before the prefix stripping
					// below.
					NSFFile r = new NSFWebResource(path, noteID, lastModified, fileSize, false);
					r.setUpdatedBy(updatedBy);
					r.setPublicAccess(false);
					

					
					// Example: the title '/WebContent/js/app.js' is stored under 'js/app.js'. The
					// leading slash is removed first so that the prefix test can match.
					if (JavaUtils.startsWith(path, '/')) {
						path = path.substring(1);
					}
					
					if (path.startsWith("WebContent/")) {
						path = path.substring("WebContent/".length());
					}
					
					// On a duplicate path the first entry wins, but the class and jar processing
					// below still runs for the later entry.
					if (!this.resources.containsKey(path)) {
						this.resources.put(path, r);
						
						
						// Registers every ancestor folder; for 'js/app.js' this adds 'js' and then
						// the root ''.
						this.addFolder(getParentPath(path));
					} 
					
					
					
					if (gzip) {
						this.addClassFiles(db, r, entry);
					}
					if (jar) {
						this.addJarFile(db, r, entry, path);
					}
					
					entry.recycle();
			 }
			 it.recycle();
		 } catch (NotesAPIException e) {
		    	e.printStackTrace();
		    	this.lastModifiedDate = 0;
		    	throw e;
		    } finally {
				ico.recycle();
			}
	 }

	  /**
	   * Class resources share the aggregate's note ID and modification date, have size 0, are
	   * keyed by the class name, and replace any existing entry. Example: 'a/B.class|a/C.class'
	   * yields a/B.class with $ClassData0 and a/C.class with $ClassData1. Empty names are skipped
	   * but still use up an index.
	   */
	  private void addClassFiles(NotesDatabase db, NSFFile aggregate, NotesCollectionEntry entry) {
		String classList = safeReadString(entry, CLASS_INDEX_ITEM);
		if (classList != null) {
			classList = classList.replace('|', ',');
			String[] classNames = classList.split(",");
			if (classNames == null || classNames.length <= 0){
				return;
			}
			for (int i = 0; i < classNames.length; i++){
			  String className = classNames[i];
		      if (!StringUtil.isEmpty(className) == true) {
		        
		    	  NSFXspClassResource r = new NSFXspClassResource(className, aggregate.noteID, aggregate.lastmod, 0);
		    	  r.setDataItemName((CLASS_DATA_ITEM_PREFIX + i).intern());
		        r.setUpdatedBy(aggregate.updatedBy);
		        
		        this.resources.put(className, r);
		        addFolder(getParentPath(className));
		      }
			}
		}
	  }

	/**
	 * Example: 'lib.jar' is stored as 'WEB-INF/lib/lib.jar', which also adds the folders
	 * 'WEB-INF/lib', 'WEB-INF' and ''. Its content item is $FileData and its recorded size is 0.
	 */
	private void addJarFile(NotesDatabase db, NSFFile aggregate, NotesCollectionEntry entry, String path) {
		long fileSize = 0;
		
		path = "WEB-INF/lib/" + path;

		NSFXspClassResource r = new NSFXspClassResource(path, aggregate.noteID, aggregate.lastmod, fileSize);
		r.setDataItemName("$FileData");
		r.setUpdatedBy(aggregate.updatedBy);

		
		this.resources.put(path, r);
		addFolder(getParentPath(path));
		
		jarsMap.put(path, r);
	}

	/**
	 * Keeps the title up to the first '|' or, when no '|' appears, up to the first ','. For
	 * example, 'a.js|alias' gives 'a.js', while a separator at index 0 leaves the title unchanged.
	 */
	private String parseName(String path) {
		if (!StringUtil.isEmpty(path)) {
			String splitChar = "|";
			if (path.indexOf("|") == -1) {
				splitChar = ",";
			}
			if (path.indexOf(splitChar) > 0) {
				path = path.substring(0, path.indexOf(splitChar));
			}
		}
		return path;
	}

	/**
	 * $Modified is read as whole seconds and returned in milliseconds, so '1700' gives 1700000.
	 * Empty, non-numeric or unreadable values give -1.
	 */
	private long safeReadLastModifiedDate(NotesCollectionEntry entry) {
		try {
			String modifiedTime = entry.getItemValueAsString("$Modified");
			long lastModified = 0;
			if (StringUtil.isEmpty(modifiedTime)){
				return -1;
			}
			long converted = -1;
			try {
				converted = Long.parseLong(modifiedTime);
			} catch (NumberFormatException e) {
				return -1;
			}
			lastModified = converted * 1000L;
			return lastModified;
		} catch (NotesAPIException e) {
			e.printStackTrace();
		      return -1;
		}
	}

	/**
	 * $FileSize may hold a decimal whose fraction is dropped, so '12.9' gives 12. Missing or
	 * unparsable values give -1.
	 */
	private long safeReadSize(NotesCollectionEntry entry) {
		try {
			String fileSizeStr = entry.getItemValueAsString("$FileSize");
			long fileSize = 0;
			if (StringUtil.isEmpty(fileSizeStr)) {
				return -1;
			}

			double d = 0;
			try {
				d = Double.parseDouble(fileSizeStr);
				fileSize = Double.valueOf(d).longValue();
			} catch (NumberFormatException e) {
				return -1;
			}

			return fileSize;
		} catch (NotesAPIException e) {
			e.printStackTrace();
		      return -1;
		}
	}

	/**
	 * Keeps only the text after the last '|'; for example, 'A|B' gives 'B'.
	 */
	private String safeReadLastUpdatedBy(NotesCollectionEntry entry) {
		String updatedBy = null;
		try {
			updatedBy = entry.getItemValueAsString("$UpdatedBy");
			if (!StringUtil.isEmpty(updatedBy)){
				int pipe = updatedBy.lastIndexOf('|');
				if (pipe != -1 && pipe < updatedBy.length()){
					updatedBy = updatedBy.substring(pipe + 1);
				} 
				
			}
			updatedBy = updatedBy.intern();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return updatedBy;
	}

	/**
	 * Returns null when the item cannot be read, which addClassFiles treats as having no class
	 * list.
	 */
	private String safeReadString(NotesCollectionEntry entry, String key) {
		
		try {
			return entry.getItemValueAsString(key);
		} catch (NotesAPIException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Example: 'a/b/c.js' gives 'a/b', and a path without '/' gives the root ''.
	 */
	private String getParentPath(String path) {
		int slash = path.lastIndexOf('/');
		if (slash >= 0) {
			return path.substring(0, slash);
		} else {
			return "";
		}
	}

	/**
	 * Recurses up the parent chain and stops at the first folder already present. Because the
	 * parent of '' is '' itself, the root is added once and then ends the recursion.
	 */
	private void addFolder(String path) {
		if (!this.resources.containsKey(path)) {
			NSFResource r = new NSFFolder(path, -1L);
			this.resources.put(path, r);
			this.addFolder(getParentPath(path));
		}
	}

	/**
	 * Strips a single leading and a single trailing '/', so '/css/' becomes 'css'.
	 */
	private static String normalizePath(String path) {
		if (JavaUtils.startsWith(path, '/')) {
			path = path.substring(1);
		}

		if (JavaUtils.endsWith(path, '/')) {
			path = path.substring(0, path.length() - 1);
		}

		return path;
	}

	/**
	 * Tries the exact key first and then its normalised form, so '/js/app.js' and 'js/app.js' find
	 * the same entry.
	 */
	public NSFResource getResource(String path) {
		if (this.resources != null) {
			NSFResource r = (NSFResource) this.resources.get(path);
			return r != null ? r : (NSFResource) this.resources.get(normalizePath(path));
		} else {
			return null;
		}

	}

	public Map<String, NSFResource> getAllResources() {
		return this.resources;
	}

	/**
	 * Returns a shallow copy, so callers can change the returned map without touching jarsMap.
	 */
	public HashMap<String, NSFResource> listJars() {
		return (HashMap) this.jarsMap.clone();
	}

	public boolean exists(String path) {
		return this.getResource(path) != null;
	}

	/**
	 * Class and jar resources read their named item, such as $ClassData0 or $FileData; plain web
	 * files read the note's default file content. The pooled note stays open after the stream is
	 * returned, until NotesContext.termThread.
	 */
	public InputStream getFileContent(NotesDatabase db, NSFFile file) throws NotesAPIException, IOException {
		InputStream is = null;
		NotesNote note = NotesContext.getCurrent().getPooledNote(file.noteID);
		if (file instanceof NSFXspClassResource) {
		  is = FileAccess.readFileContentAsInputStream(note, ((NSFXspClassResource)file).dataItemName);
		} else {
		  is = FileAccess.readFileContentAsInputStream(note);
		}

		
		return is;
	}

	/**
	 * Only NSFWebResource entries, including class and jar resources, are read; a folder or
	 * unknown path writes nothing to os.
	 */
	private void getFileContent(NotesDatabase db, String path, OutputStream os) throws NotesAPIException, IOException {
		path = normalizePath(path);
		NSFResource resource = this.resources.get(path);
		if (resource instanceof NSFWebResource) {
			NSFFile nsfFile = (NSFFile) resource;
			NotesNote note = NotesContext.getCurrent().getPooledNote(nsfFile.noteID);
			if (nsfFile instanceof NSFXspClassResource) {
				FileAccess.readNestedFileContent(note,  ((NSFXspClassResource)nsfFile).dataItemName, os);
			} else {
			   FileAccess.readFileContent(note, os);
			}
		}

	}

	/**
	 * For a folder or unknown path, no bytes are written to the cache before toByteArray is
	 * called.
	 */
	public byte[] getFileContentAsByteArray(NotesDatabase db, String path) throws NotesAPIException, IOException {
		ByteStreamCache cache = new ByteStreamCache();
		this.getFileContent(db, path, cache.getOutputStream());
		return cache.toByteArray();
	}

	
	/**
	 * path is the path given at creation; for web files it keeps any leading '/' or 'WebContent/'
	 * that the map key drops. lastmod is in milliseconds, and is -1 for folders and for unreadable
	 * dates.
	 */
	public abstract static class NSFResource {
		long lastmod;
		String path;

		NSFResource(String path, long lastModified) {
			this.path = path;
			this.lastmod = lastModified;
		}

		public abstract boolean isFolder();

		public String getPath() {
			return this.path;
		}

		public String getNSFPath() {
			return this.path;
		}

		public long getLastModificationDate() {
			return this.lastmod;
		}

		public void setLastModificationDate(long lastModified) {
			this.lastmod = lastModified;
		}
		
	}

	public static class NSFFolder extends NSFResource {
		NSFFolder(String path, long lastModified) {
			super(path, lastModified);
		}

		@Override
		public boolean isFolder() {
			return true;
		}
	}

	/**
	 * Adds the note that stores the content. size is -1 when $FileSize was unreadable and 0 for
	 * class and jar entries; gzipSize stays 0 unless setGZipSize is called.
	 */
	public abstract static class NSFFile extends NSFResource {
		int noteID;
		long size;
		long gzipSize;

		String updatedBy;
		Boolean publicAccess;

		NSFFile(String path, int noteID, long lastModified, long size) {
			super(path, lastModified);
			this.noteID = noteID;
			this.size = size;
		}

		public int getNoteID() {
			return this.noteID;
		}

		public long getSize() {
			return this.size;
		}

		public long getGZipSize() {
			return this.gzipSize;
		}

		public String getUpdatedBy() {
			return this.updatedBy;
		}

		public boolean getPublicAccess() {
			return this.publicAccess;
		}
		
		public boolean getPublicAccessSet() {
			return this.publicAccess != null;
		}

		public void setSize(long size) {
			this.size = size;
		}

		public void setGZipSize(long size) {
			this.gzipSize = size;
		}

		public boolean isFolder() {
			return false;
		}

		public void setUpdatedBy(String updatedBy) {
			this.updatedBy = updatedBy;
		}

		public void setPublicAccess(boolean publicAccess) {
			this.publicAccess = publicAccess;
		}
	}

	public static  class NSFWebResource extends NSFFile {
		private boolean extensionAdded;

		NSFWebResource(String path, int noteID, long lastModified, long size, boolean extensionAdded) {
			super(path, noteID, lastModified, size);
			this.extensionAdded = extensionAdded;
		}

		/**
		 * With extensionAdded true the NSF path drops everything from the last '.', so 'page.xsp'
		 * gives 'page'.
		 */
		@Override
		public String getNSFPath() {
			if (this.extensionAdded) {
				return this.path.substring(0, this.path.lastIndexOf('.'));
			} else {
				return this.path;
			}
		}
	}

	public static class NSFXspClassResource extends NSFWebResource {

		/**
		 * Names the note item that holds this resource's bytes. addClassFiles or addJarFile set it
		 * right after construction, and the content reads pass it to FileAccess.
		 */
		String dataItemName;

		NSFXspClassResource(String path, int noteID, long lastModified, long size) {
			super(path, noteID, lastModified, size, false);
		}

		public String getDataItemName() {
			return this.dataItemName;
		}

		public void setDataItemName(String dataItemName) {
			this.dataItemName = dataItemName;
		}
	}
	
	
}
