package lotus.notes.addins.dominosupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.notes.addins.JavaServerAddin;
import lotus.notes.internal.MessageQueue;

public class DominoSupport extends JavaServerAddin{

		static public final int DEBUG_OFF = 0;
		static public final int DEBUG_LOW = 1;
		static public final int DEBUG_MED = 2;
		static public final int DEBUG_HIGH = 3;

		private String	m_programName;
		private String	m_displayName;
		private String	m_state;
		private String	m_keyword;
		private String	m_maxHours="48";
		private String	m_techDir="";
		private String 	m_consoleName="";
		private int		m_debug=DEBUG_OFF;
		private int		m_statusHandle=0;
		private String	m_serverName="";
		private String	m_dataDir=""; 
		private MessageQueue m_msgque = null;
		static public final int ERROR = -1;
		
		public static final int ONE_SECOND = 1000;

		static public final int ERR_DUPLICATE_MQ = 1121;
		static public final int ERR_MQ_QUITTING = 1126;
		
		final static public String [] Diag_Files = {"console","envdebug","semdebug","serverdoc","sysinfo","adc_processes","configall","memcheck","configgroup","core","diagindex","logasio","ndtika","nsd","xpages","kill","configspecific","htthr"};

		public DominoSupport(){
		}
		
		public DominoSupport(String [] args){
			setKeyword(args[0]);
		} // DominoSupport

		public void runNotes(){
			int statusInitAddin=0;
			m_programName = new String ("DominoSupport");
			m_displayName = new String ("Domino Support");  

			try{
				lotus.domino.Session sess = null;
				if (m_debug >= DEBUG_MED ){
					log(m_programName + " is starting runNotes()");
				}
				statusInitAddin = initAddin();
				if (statusInitAddin == ERR_DUPLICATE_MQ){
					// This instance should terminate and pass a message to the running instance
					if (m_debug >= DEBUG_MED ){
						log(m_programName + " message queue already exists, sending command to running addin...");
					}
					passToRunningAddin();
					return;
				}
				if (statusInitAddin != 0){
					log(m_programName + " failed to initialize, exiting");
					return;
				}else if (m_debug >= DEBUG_MED ){
					log(m_programName + " is now running.");
				}
				try{
					sess = NotesFactory.createSession();
					String strDebug = sess.getEnvironmentString("DEBUG_DOMINO_SUPPORT",true);
					// convert the string to an int and assign it to m_debug.
					if (strDebug.trim().length() > 0){
						m_debug =  Integer.parseInt(strDebug);
					}
					String strHours = sess.getEnvironmentString("TellDominoSupportHours",true);
					setMaxHours(strHours.isEmpty()?"48":strHours);
					if ( m_debug >= DEBUG_MED)log(m_programName + ": hours = [" + getMaxHours() + "]");
					setServerName(sess.createName(sess.getServerName()).getCommon());
					if ( m_debug >= DEBUG_MED) log(m_programName + ": ServerName = [" + getServerName() + "]");
					String strDataDir = sess.getEnvironmentString("Directory",true);
					File dataDirObj = new File(strDataDir);
					String pathSep = File.separator;
					setDataDir(strDataDir);
					if ( m_debug >= DEBUG_MED) log(m_programName + ": data dir = [" + getDataDir() + "]");

					String strTechDir="";
					String strConsoleName="";

					strTechDir = sess.getEnvironmentString("LOGFILE_DIR",true);
					setTechDir(strTechDir.isEmpty()?m_dataDir+pathSep+"IBM_TECHNICAL_SUPPORT":strTechDir);
					if ( m_debug >= DEBUG_MED) log(m_programName + ": techDir = [" + getTechDir() + "]");

					strConsoleName = sess.getEnvironmentString("DEBUG_OUTFILE",true);
					setConsoleName(strConsoleName.isEmpty()?getTechDir() + pathSep+"console.log" :strConsoleName);
					if ( m_debug >= DEBUG_MED) log(m_programName + ": consoleName = [" + getConsoleName() + "]");

					try{
						sess.recycle();
					}
					catch(NotesException ne){
						log(m_programName +  " caught a NotesException trying to recycle the session");
						log (ne);
						return;
					}
				}
				catch(lotus.domino.NotesException ne){
					// trap for any exceptions that happen while getting data within this try block. 
					log(m_programName + "Error in runNotes()");
					log (ne);
					return;
				}

				while ((addInRunning())){
					if (readMessageQueue()==ERR_MQ_QUITTING){
						if ( m_debug >= DEBUG_MED) log("Message queue is quitting, break");
						break; // exit the while loop.
					}
					else if (performTask()!=0){
						// performTask failed; stop rather than repeat the same failure.
						log(m_programName + ": Task failed, exiting.");
						break;
					}
					else {
						// performTask returned a 0, meaning we are done. We are finishing up our task.
						if ( m_debug >= DEBUG_MED) log(m_programName + ": We've finished our task, break"); 
						break;
					}
				}
				if ( m_debug >= DEBUG_MED) log(m_programName + " is now exiting.");
				setState("Exiting " +m_displayName );
			}	
			catch(Exception e){
				log(m_programName + " caught an Exception");
				log(e);
			} // catch
			finally{
				termAddin();
			}
		} //runNotes

		/*
		* Waits up to one second for a message on the queue. Returns ERR_MQ_QUITTING when a
		* "quit" command is received or the queue is quitting, otherwise the status of the read.
		*/
		int readMessageQueue(){
			int status;
			int timeout = ONE_SECOND; //one second
			StringBuffer msg = new StringBuffer();
			if ( m_debug >= DEBUG_MED) log(m_programName + " is in readMessageQueue");
			status = m_msgque.get(
				msg,
				256,
				1,
				timeout);
			if ( m_debug >= DEBUG_MED) log(m_programName + " status = [" + status + "]");
			if (status == 0){
				String command = msg.toString();
				setState("Processing Command");
				if ( m_debug >= DEBUG_MED) log(m_programName + ".readMessageQueue: Received command [" + command + "]");
				if (command.equalsIgnoreCase("quit")){
					return ERR_MQ_QUITTING;
				}
				else{
					this.setState("Idle");
				}
			}
			else if(status == ERR_MQ_QUITTING){
				if (m_debug >= DEBUG_MED) log("Received status of MQ_QUITTING");
				return status;
			}
			this.setState("Running " + m_displayName);
			return status;
		} //readMessageQueue

		int passToRunningAddin(){
			String keyword = "";
			int status = 0;
			if ( !(getKeyword().equalsIgnoreCase("quit"))){
				if ( m_debug >= DEBUG_MED) log(m_programName + ": We will only pass 'quit' to running addin.  Ignoring.");
				return ERROR;
			}
			StringBuffer sbMsgQueueName = new StringBuffer("MQ$");
			sbMsgQueueName.append(this.m_programName.toUpperCase()); //Name of msg queue to open.
			//Attempt to open the message queue
			m_msgque = new MessageQueue();
			status= m_msgque.open(sbMsgQueueName.toString(),0);
			if (status != 0){
				logError(m_programName + ": Error opening mqueue", status);
				return status;
			}
			keyword = getKeyword();
			status=(m_msgque.put(1,
						keyword,
						keyword.length(),
						0,
						0));
			if (status !=0){
				logError(m_programName + ": Error putting mqueue", status);
				return status;
			}
			return status;
		}
		int initAddin(){
			int status=0;
			if ( m_debug >= DEBUG_MED){
				log(m_programName + " is now initializing.");
			}

			// Name the status line, retrieve a handle to it and store the handle in a class 
			// variable.
			m_statusHandle = this.AddInCreateStatusLine(m_programName);
			this.setState("Initializing...");
			StringBuffer sbMsgQueueName = new StringBuffer("MQ$");
			// Use the class variable m_programName to name the message queue, prefixed with
			// MQ$.
			sbMsgQueueName.append(this.m_programName.toUpperCase()); //Name of msg queue to create.
			//Attempt to create the message queue
			m_msgque = new MessageQueue();
			status=(m_msgque).create (sbMsgQueueName.toString(),
				10,
				0);
			if (status == 0){ // Creation was successful
				status= m_msgque.open(sbMsgQueueName.toString(),0);
				if (status != 0){
					logError(m_programName + ": Error opening mqueue", status);
					return status;
				}
			}else if(status == ERR_DUPLICATE_MQ){
				// log a string to the console saying this instance of the addin is terminating.
				log (m_programName + " is already running.");
				// return status != 0 so runNotes knows this instance should terminate.
				return status;
			}
			else{
				logError("Error creating mqueue for " +  m_programName, status);
				return status;
			}
			return status;
		} // initAddin()
		/*
		* termAddin()
		*/
		int termAddin(){
			int status=0;
			if ( m_debug == DEBUG_LOW) log(m_programName + " is now terminating.");
			// Set the status line so it says the DominoSupport is terminating.
			this.setState("Terminating " + m_programName);

			// If the message queue is not null, then close it and set it to null.
			if (m_msgque != null){
				status = m_msgque.close(0);
				m_msgque = null;
			}

			// If the statusHandle is (still) not 0, then delete the status line and set the handle to 0 so that the
			// next time the status line is to be set, the line will be reinstated.
			if (m_statusHandle!=0){
				this.AddInDeleteStatusLine(m_statusHandle);
				m_statusHandle = 0;
			}
			return 0;
		} // termAddin

		/*
		* Collects the console log and the recent diagnostic files from the technical directory into a
		* new time-stamped folder and zips them. Returns 0 on success, ERROR on failure.
		*/
		int performTask(){
			int taskStatus = 0;
			try{
				String consoleName = this.getConsoleName();
				if ( m_debug >= DEBUG_MED) log(m_programName + ": performTask was passed with " + getKeyword());
				if ( m_debug >= DEBUG_MED) log(m_programName + ": Using technical directory: " + getTechDir());
				if ( m_debug >= DEBUG_MED) log(m_programName + ": Using console name: " + consoleName);

				setState("Collecting files");
				log(m_programName + ": Collecting files created within the last "+ getMaxHours() +" hours...");

				// Get the directory, get the list of files, get the client separator (/ or \)
				File dir = new File(m_techDir);
                File[] listFiles = dir.listFiles();
                String pathSep = File.separator;

				// Create a calendar object set to now minus the configured number of hours
				Calendar cal = Calendar.getInstance();
				int hours = Integer.parseInt(getMaxHours());
				cal.setTime(new Date());
				cal.add(Calendar.HOUR,-hours);
				Date referenceDate = cal.getTime();
				
				// Set the date variable in the zip name to today.
				DateFormat dateformat = new SimpleDateFormat("yyyy_MM_dd@HH_mm_ss");
				Date now = new Date();
				
				String tsdir = getTechDir() + pathSep +  getKeyword() + "_" + getServerName() + "_" + dateformat.format(now);
				File tsdirObj = new File(tsdir);
				
				if (tsdirObj.mkdir()){
					log(m_programName + ": Directory (" + tsdir +  ") is created");
				} else {
					log(m_programName + ": Directory (" + tsdir +  ") failed to create." );
					return ERROR;
				}
					
				File file = new File(consoleName);
				String sourcePath = file.getAbsolutePath();
				String targetPath = tsdirObj.getAbsolutePath() + File.separator + file.getName();
				
				if (m_debug >= DEBUG_LOW) log(m_programName + ": Copying " + consoleName +" to " + targetPath);
				this.copyFile(file.getAbsolutePath(), targetPath);
				//Move diag files to TS folder if files is created in last x hours
				for(int i=0; i<listFiles.length;i++){
					if (listFiles[i].isFile()){
						Date lastModified = new Date(listFiles[i].lastModified());
					    if( lastModified.after(referenceDate)) 
					    {
					    	sourcePath = listFiles[i].getAbsolutePath();
					    	targetPath = tsdirObj.getAbsolutePath() + File.separator + listFiles[i].getName();
					    	
					    	for(int j=0;j < Diag_Files.length; j++) {
					    		if( listFiles[i].getName().toLowerCase().startsWith(Diag_Files[j]) &&  !(sourcePath.equalsIgnoreCase(consoleName)) ) {
			    					boolean isSuccess = moveFile(sourcePath,targetPath);
			    					if ( m_debug >= DEBUG_LOW) log(m_programName + ": Collecting " + listFiles[i].getName());
				    			    if(!isSuccess) {
				    			    	this.copyFile(sourcePath, targetPath);
				    			    }
					    			break;
					    		}
					    	}

					    }
					}
				}
				
				// Format the files names
				String fileName = getKeyword() + "_" + getServerName() + "_" + dateformat.format(now) + ".zip";
				String strFullPath = tsdir + pathSep + fileName;

				log(m_programName + ": Creating " + fileName + " file...");
				this.ZipFolder(tsdir,strFullPath);
				log(m_programName + ": Done creating " + fileName + " file.");
					
				log(m_programName + ": Please send the following zip file to support: " + " " + fileName);
			} // try
			catch(IOException e){
				log(m_programName + " caught an IOException");
				log(e);
				taskStatus=ERROR;
			}
			catch(Exception e){
				log(m_programName + " caught an Exception");
				log(e);
				taskStatus=ERROR;
			}
			
			return taskStatus;
		} // performTask

		String setState(String s_state){
			m_state=s_state;
			this.AddInSetStatusLine(m_statusHandle,m_state);
			return m_state;
		} // setState

		void log(Exception e){
			log(e.getMessage());
		} // log

		void log(String s){
			this.AddInLogMessageText(s,0);
		} // log

		void logError(String e,int n){
			this.AddInLogErrorText(e,n);
		} // logError

		public void ZipFolder(String tsdir, String strFullPath) throws IOException{
	        // Create a buffer for reading the files
	        byte[] buf = new byte[1024];
	        if (m_debug >= DEBUG_MED) log("DominoSupport::ZipFolder: strFullPath = " + strFullPath);
	        // Create the ZIP file
	        FileOutputStream fos = new FileOutputStream(strFullPath);
	        ZipOutputStream zos = new ZipOutputStream(fos);
	        try {

            File dir =new File(tsdir);
            File[] listFiles = dir.listFiles();
            
            for(int i=0;i<listFiles.length;i++) {
	            if (listFiles[i].isFile()){
					if (listFiles[i].getAbsolutePath().compareToIgnoreCase(strFullPath)!=0){
		                // Compress the files
		            	FileInputStream fis = new FileInputStream(listFiles[i]);
		            	try {
		            	
		                // Add ZIP entry to output stream.
		                zos.putNextEntry(new ZipEntry(listFiles[i].getName()));
		
		                // Transfer bytes from the file to the ZIP file
		                int len;
		                while ((len = fis.read(buf)) > 0) {
		                    zos.write(buf, 0, len);
		                }
		
		                // Complete the entry
		                zos.closeEntry();
		            	} finally {
		                fis.close();
		            	}
				 	} // if
	            } // if
            } // for
            
	        } finally {
	        // Complete the ZIP file
	        zos.close();
	        }
		}
		private void copyFile( String source, String destination ) throws IOException {
			InputStream is = null;
			OutputStream os = null;
			File src = new File(source);
			File dest = new File(destination);
			try {
				if ( m_debug == DEBUG_HIGH) log(m_programName + ": Copying " + src.getAbsolutePath() + " file to " + dest.getAbsolutePath());
			    is = new FileInputStream( src );
			    os = new FileOutputStream( dest );
			    byte[] buffer = new byte[1024];
			    int length;
			    while ((length = is.read(buffer)) > 0) 
			    {
			        os.write(buffer, 0, length);
			    }
			} finally {
			    if (is != null) is.close();
			    if (os != null) os.close();
			}
		}

		public boolean moveFile(String strFileFrom, String strFileTo)
		{
			File fileFrom = new File(strFileFrom);
			File fileTo = new File(strFileTo);
			boolean success = true;
			
			try
			{ 
				if ( m_debug == DEBUG_HIGH) log("DominoSupport::performTask: - moving file from " + fileFrom.getAbsolutePath() + " to " + fileTo.getAbsolutePath());
				CopyOption[] options = new CopyOption[]{
				  StandardCopyOption.REPLACE_EXISTING
				};
				Files.move(fileFrom.toPath(), fileTo.toPath(), options);
			}
			catch (java.io.IOException e) {
				if (m_debug >= DEBUG_MED) { 
					log(m_programName + " " + "caught an IOException");
					log (e);
				}
				success = false;
		    }

			return success;
		} // moveFile

		public String getServerName() {
			return m_serverName;
		}

		public void setServerName(String m_serverName) {
			this.m_serverName = m_serverName;
		}

		public String getKeyword() {
			return m_keyword;
		}

		public void setKeyword(String m_keyword) {
			this.m_keyword = m_keyword;
		}

		public String getMaxHours() {
			return m_maxHours;
		}

		public void setMaxHours(String m_maxHours) {
			this.m_maxHours = m_maxHours;
		}

		public String getTechDir() {
			return m_techDir;
		}

		public void setTechDir(String m_techDir) {
			this.m_techDir = m_techDir;
		}

		public String getConsoleName() {
			return m_consoleName;
		}

		public void setConsoleName(String m_consoleName) {
			this.m_consoleName = m_consoleName;
		}

		public String getDataDir() {
			return m_dataDir;
		}

		public void setDataDir(String m_dataDir) {
			this.m_dataDir = m_dataDir;
		}
	} // DominoSupport
