/*
 * Holds one message read from the QoS named pipe: its operation, its type, two object type and
 * value pairs and a time stamp, each read and set through an overloaded method that shares the
 * field's name.
 */
package lotus.domino.console;

public class QOSMsgInfo {

	public static final int MAXMSGLEN = 8192;
		
	int type;
	int destination;
	byte data[];
	String message;
	String msgType;
	boolean logMe;
	
	// XML parsing
	String OpMsg;
	String Type;
	String ObjectType;
	String ObjectValue;
    String ObjectType2;
    String ObjectValue2;
	String TimeDate;
	
	/**
	 * Only OpMsg and Type are set here; the other parsed fields start as null.
	 */
	public QOSMsgInfo(String anOpMsg, String aType) {
		OpMsg = anOpMsg;
		Type = aType;
        ObjectType = null;
        ObjectValue = null;
        ObjectType2 = null;
        ObjectValue2 = null;
        TimeDate = null;
	}
    
    /**
     * Clears only the parsed XML fields; type, destination, data, message, msgType and logMe keep
     * their values.
     */
    public void Reset()
    {
        OpMsg = null;
        Type = null;
        ObjectType = null;
        ObjectValue = null;
        ObjectType2 = null;
        ObjectValue2 = null;
        TimeDate = null;
    }	
	public String OpMsg() {
		return OpMsg;
	}
	public void OpMsg(String anOpMsg) {
		this.OpMsg = anOpMsg;
	}
	public String Type() {
		return Type;
	}
	public void Type(String aType) {
		this.Type = aType;
	}    
	public String ObjectType() {
		return ObjectType;
	}
	public void ObjectType(String anObjectType) {
		this.ObjectType = anObjectType;
	}    
	public String ObjectValue() {
		return ObjectValue;
	}
	public void ObjectValue(String anObjectValue) {
		this.ObjectValue = anObjectValue;
	}    
	public String ObjectType2() {
		return ObjectType2;
	}
	public void ObjectType2(String anObjectType) {
		this.ObjectType2 = anObjectType;
	}    
	public String ObjectValue2() {
		return ObjectValue2;
	}
	public void ObjectValue2(String anObjectValue) {
		this.ObjectValue2 = anObjectValue;
	}    
	public String TimeDate() {
		return TimeDate;
	}
	public void TimeDate(String timeDate) {
		this.TimeDate = timeDate;
	}
}
