/*
 * Reads XML messages from the controller's named pipe and sorts them into two message lists. run
 * retries pipe creation every five seconds, then loops: connect, read, disconnect. Chunks are
 * joined while the controller reports more data, and each complete text is parsed into the static
 * MsgInfo. Messages whose Type equals QOSConstants.QOS_PROBE go to the probe list, and all others
 * go to the QoS list.
 */
package lotus.domino.console;

import java.io.ByteArrayInputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

class QOSPipeWatcher extends Thread 
{
	private DominoController dc;	
	static public int DebugOn;
	private boolean stopflag;
	private ThreadGroup ptg;
	private String PipeDataRead;
	private QOSMsgList QOS_Msg_List;
	private QOSMsgList Probe_Msg_List;
	/**
	 * Static, and replaced with an empty instance before each parse; after the parse its OpMsg and
	 * Type decide whether the message is kept.
	 */
	public static QOSMsgInfo MsgInfo; 

	// Return codes of the native named pipe calls
	public static final int QOS_NOERROR = 0;
	public static final int QOS_JAVA_ERROR = 1;
	public static final int QOS_WRITE_NOT_SUPPORTED = 2;
	public static final int QOS_ERR_ACCESS = 3;
	public static final int QOS_ERR_UNKNOWN = 4;
	public static final int QOS_NULL_HANDLE = 5;
	public static final int QOS_ERR_OSPIPE_READ_WOULDBLOCK = 6;
	public static final int QOS_IO_ERROR = 7;
	public static final int QOS_ERR_PIPE_BROKEN = 8;
	public static final int QOS_ERR_UNEXPECTED_DATA = 9;
	public static final int QOS_ERR_DATA_MISSING = 10;
	

	public QOSPipeWatcher(DominoController argdc, ClientInfo ci, 
			ThreadGroup ptg, QOSMsgList thisQOS_Msg_List, QOSMsgList thisProbe_Msg_List) {
		stopflag = false;
		setName("QOS_Pipe_Watcher");
		this.ptg = ptg;
		dc = argdc;
		
		this.QOS_Msg_List = thisQOS_Msg_List;
		this.Probe_Msg_List = thisProbe_Msg_List;
		
        	// A non-numeric value makes Integer.parseInt throw from the constructor.
        	String envqpdStr = System.getenv("JAVA_CONTROLLER_DEBUG_NAMED_PIPE");
		if (envqpdStr != null){
		   DebugOn = Integer.parseInt(envqpdStr);
		   DebugMsg("QOSPipeWatcher", "Debug Mode =" + DebugOn );
		}
                
		MsgInfo = new QOSMsgInfo(null,null);

	}
	
	public void setstop() {
		stopflag = true;
		interrupt();
	}
	public void run() {	
		try {			
			int err;
			int iPosU = 0;
            XMLReader reader;
			int openActFreq = 5000;

			reader = QOSXMLReader.makeXMLReader();
			// Create Named Pipe
			while( true ){
				if (stopflag){
					break;
				}
				if ( (err = dc.QOSNamedPipeCreate(dc.QOSNamedPipeHandle, dc.QOSPipeName, QOS_OPEN_READ)) == QOS_NOERROR){
					break;
				}
				DebugMsg("QOS_Pipe_Watcher","QOSNamedPipeCreate failed error=" + err);
				try {Thread.sleep(openActFreq);} catch (InterruptedException e1){}
			}
			
			// Connect and read LOOP
			while( true ){
				if (stopflag){
					break;
				}
				// Connect to the Named Pipe
				while( (err = dc.QOSNamedPipeConnect(dc.QOSNamedPipeHandle, dc.QOSPipeName, 0)) != QOS_NOERROR){
					// The would-block code is retried with no log line; any other failure is
					// logged only in debug mode.
					if (err != QOS_ERR_OSPIPE_READ_WOULDBLOCK){
						DebugMsg("QOS_Pipe_Watcher","QOSNamedPipeConnect failed error=" + err);
					}
					try {Thread.sleep(openActFreq);} catch (InterruptedException e){}
					if (stopflag){
						break;
					}
				}
				// Cleared so that the first read on a new connection starts a fresh PipeDataRead
				// instead of adding to leftover text.
				dc.QOSNamedPipeMoreData = 0;
				if (stopflag){
					break;
				}
				while( true ){
					if (dc.QOSNamedPipeMoreData == 0){
						PipeDataRead=""; // Initialize
					}
					// Only QOS_JAVA_ERROR ends reading at once; other codes are judged by the byte
					// count below.
					if ( (err = dc.QOSNamedPipeRead(dc.QOSNamedPipeHandle)) == QOS_JAVA_ERROR){
						break;
					}
					if (dc.QOSNamedPipeBytesRead > 0){						
					   PipeDataRead += String.valueOf( dc.QOSNamedPipeDataRead );
					   // While more data is reported, chunks keep being appended and nothing is
					   // parsed yet.
					   if (dc.QOSNamedPipeMoreData != 0){
						   continue;
					   }
					   DebugMsg("QOS_Pipe_Watcher", "QOS_NamedPipeRead local string PipeDataRead= " + PipeDataRead);
					   MsgInfo = new QOSMsgInfo(null,null);
						try {
							// SAXException is handled here; an IOException from parse ends run
							// through the outer catch.
							reader.parse(new InputSource(new ByteArrayInputStream(PipeDataRead.getBytes("UTF8"))));
							// Both fields must be set by the parse; a message missing either one
							// is dropped.
							if (MsgInfo.OpMsg()!=null && MsgInfo.Type()!=null)
							{
                                                                    if (MsgInfo.Type.compareTo(QOSConstants.QOS_PROBE) == 0)
                                                                    {
								Probe_Msg_List.addElement(MsgInfo);
                                                                    }
                                                                    else
                                                                    {
								QOS_Msg_List.addElement(MsgInfo);
                                                                    }
							}
							else
							{
								ErrorMsg("QOS_Pipe_Watcher", "Error: OpMsg or Type null. XML parse failed. XML==>" + PipeDataRead + "<==");
								MsgInfo = null;
							}
						}
						catch (SAXException e){
							ErrorMsg("QOS_Pipe_Watcher", "XML parse failed. XML==>" + PipeDataRead + "<==");
							MsgInfo = null;
						}						   
					}
					else{
						// Zero bytes means nothing arrived, so the thread waits and reads again; a
						// negative count ends this connection and is logged unless the pipe was
						// broken.
						if (dc.QOSNamedPipeBytesRead == 0){
							// An interrupt here only ends the wait; the stop flag is checked
							// below.
							try {Thread.sleep(openActFreq);} catch (InterruptedException e){}
						}
						else{
							if (err != QOS_ERR_PIPE_BROKEN){
								DebugMsg("QOS_Pipe_Watcher", "QOSNamedPipeRead failed error=" + err);
							}
							break;
						}
					}
					if (stopflag){
						break;
					}
				}
				// Disconnect from the Named Pipe
				if ( (err = dc.QOSNamedPipeDisconnect(dc.QOSNamedPipeHandle)) != QOS_NOERROR){
					DebugMsg("QOS_Pipe_Watcher","QOS_NamedPipeDisconnect error = " + err);
				}							
			}
			if ( (err = dc.QOSNamedPipeClose(dc.QOSNamedPipeHandle)) != QOS_NOERROR){
				DebugMsg("QOS_Pipe_Watcher", "QOS_NamedPipeClose error = " + err);
			}
			// Idle until stopped
			while ( true ){
				if (stopflag){
					break;
				}
				try {Thread.sleep(openActFreq);} catch (InterruptedException e){}
				if (stopflag){
					break;
				}
			}
		}			
		catch(Exception ex) {
			ex.printStackTrace();			 
		}
	}
	private void DebugMsg(String argLoc, String argMsg) {
		if (DebugOn > 0) 
			PrintMsg(argLoc,argMsg,true); 
	}
	private void ErrorMsg(String argLoc, String argMsg) {
		PrintMsg(argLoc,argMsg,true);
	}
	private void PrintMsg(String argLoc, String argMsg, boolean addPID) {
		System.out.println(argLoc + ": " + argMsg);
	}
    
    public static final int QOS_OPEN_READ = 0; 
}
