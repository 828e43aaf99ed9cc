/*
 * Sets up two shared jlog loggers once, when the class loads. getPropFile finds jlog.properties in
 * the rmeval folder under the Notes data directory and may rewrite its file directory value before
 * the log manager reads it. The file handler's encoding is then set to the JVM's default writer
 * encoding, and the public tr and lg fields are filled. Any failure while finding or loading the
 * file stops the JVM with exit code -1.
 */
package com.ibm.amw.plugin.log;

import com.ibm.log.PDLogger;
import com.ibm.log.mgr.DataStoreConfig;
import com.ibm.log.mgr.LogManager;
import com.ibm.log.mgr.PropertyDataStore;
import com.ibm.log.mgr.PropertyFileDataStore;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;

import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

/**
 *  TameLog.java
 * 
 *  Utility class for obtaining the jlog locations and making all
 *  log writing use the tame jlog 
 */


public class TameLog {
 
	
	/**
	 * Set only by the static block, so callers see a usable tracer once the class has loaded.
	 */
	public static PDLogger tr = null;
	public static PDLogger lg = null;
	private static final String CATALOG_NAME = "com.ibm.amw.rme.RMEMessages";
	
	static {
			
		LogManager mgr = null;
			
		PropertyDataStore datastore = null;
		String propFileName = getPropFile();
		
		try {
			mgr = LogManager.getManager(new PropertyFileDataStore(propFileName));
			
			datastore = (PropertyDataStore) mgr.getDataStore();
		
			// Set the file handler "encoding" at runtime
			updatePropDataStore(datastore);
		
			mgr.setDataStore(datastore);    //to recognize change of encoding
		
		} catch (Exception e) {
			System.out.println("Exception in loading jlog.properties");
			e.printStackTrace();
			// Exiting here keeps the getLogger calls below from running on a null manager.
			System.exit(-1);
		}
		
		//  Tame the tracer      		
		tr = (PDLogger) mgr.getLogger("tracer.tame");
		
		//  Tame the logger
		lg = (PDLogger) mgr.getLogger("logger.tame");
		
		// Only the logger gets the message catalog; the tracer writes plain text.
		lg.setMessageFile(CATALOG_NAME);
		
	}

		private static void updatePropDataStore(PropertyDataStore datastore)
		{
			DataStoreConfig config =
				datastore.getConfig("fileHandler");
			config.setProperty("encoding", getEncoding());
			datastore.updateConfig(config);
		}
		
		private static String getEncoding()
		{
			// The writer wraps an empty byte stream and writes nothing; it exists only to report
			// the default charset name.
			OutputStreamWriter w =
				new OutputStreamWriter(new ByteArrayOutputStream());
			return w.getEncoding();
		}

		/*
		 * route to jlog.properties file in rmeval sub-directory of data directory
		 */
		static String getPropFile()
		{
    		Session notesSession = null;
    		String	FileSeparator = System.getProperty( "file.separator", "/" );
    		String  pDataDir = ".";		// user's current directory
    		String  pPropFileName = null;
			try 
			{
				Properties prop = new Properties();
				NotesThread.sinitThread();
				notesSession = NotesFactory.createSession();
				StringBuffer buffer = new StringBuffer(notesSession.getEnvironmentString("Directory",true));

				if ( buffer.length() > 0 ) 
				{
            		// If the directory was defined, remove any trailing slash
            		// that might exist.   
            		if( buffer.toString().endsWith(FileSeparator) )
            		{
                		// Only one trailing separator is dropped, e.g. "C:\notes\data\" becomes
                		// "C:\notes\data", so the joined path below has no doubled separator.
                		buffer.setLength( buffer.length() - 1 );
            		}
				}
				else
				{
					// Directory not set, use current directory
            		buffer = new StringBuffer(".");
				}
				
				pDataDir = buffer.toString();
				
				pPropFileName = pDataDir + 
					   FileSeparator+"rmeval"+FileSeparator+"jlog.properties";

				prop = new Properties();
				InputStream is = new FileInputStream(pPropFileName);
				prop.load(is);
				is.close();
				int FileDirIndex = 0;
				String FileDirKey = "fileHandler.fileDir";
				String PatternKey = "[NOTESDATADIR]";

				String FileDirVal = prop.getProperty(FileDirKey);
				if ( FileDirVal != null && FileDirVal.startsWith(PatternKey) == true ) {
					System.out.println( "TameLog:getPropFile: Found jlog.properties property (" + FileDirKey +
						") with pattern, (" + PatternKey + ").  Change value to " + pDataDir );
					// With "[NOTESDATADIR]/logs" and pDataDir "/opt/notesdata", the stored value
					// becomes "/opt/notesdata/logs"; the saved file no longer starts with the
					// pattern, so later runs skip this step.
					String strSub = FileDirVal.substring( PatternKey.length());
					prop.setProperty(FileDirKey, pDataDir + strSub);

					FileOutputStream fos = new FileOutputStream( pPropFileName );
					// Properties.store rewrites the whole file, and comments that were in it are
					// lost.
					prop.store(fos,null);
					fos.close();
				}
			} 
			catch (Exception e) 
			{
				System.out.println("TameLog:getPropFile: Exception in obtaining jlog.properties file name");
				e.printStackTrace();
				System.exit(-1);
			}
			finally 
			{ 
				try 
				{
               		if ( notesSession != null ) 
					{
						 notesSession.recycle();
						 notesSession = null;
            		}
         		} 
				catch (Exception e) 
				{
					System.out.println("TameLog:getPropFile finally exception");
					e.printStackTrace();
				}
				finally 
				{
					// Runs even when recycle throws, so the sinitThread call above always gets its
					// matching stermThread.
					NotesThread.stermThread();
				}	
			}
			
			return pPropFileName;
		}
	
}   //end TameLog
