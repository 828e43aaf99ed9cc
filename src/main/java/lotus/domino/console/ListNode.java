package lotus.domino.console;

class ListNode
{
    Object data;                        // reference to the data
    ListNode next;                      // next ListNode object reference

    ListNode(Object obj)
    {
		this(obj, null);
    } // end constructor

    ListNode(Object obj, ListNode nextNodeRef)      // constructor sets the data for node
    {
		data = obj;
		next = nextNodeRef;
    } // end constructor

    Object getObject()                { return data; }
    ListNode getnext()                { return next; }

} // end class ListNode
