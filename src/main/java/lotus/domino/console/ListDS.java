package lotus.domino.console;

public class ListDS
{
    private ListNode    firstNode;
    private ListNode    lastNode;
    private String      name;                        //string like "list", for error messages
    private int         size;

    public ListDS(String listName)         // constructor creates empty list
    {
        this.name = listName;
        lastNode = firstNode = null;
        this.size = 0;

    } // end ListDS constructor

    public ListDS()           // constructor creates empty list
    {
		this("list");
    } // end ListDS constructor

    // a method to insert object at front of list, if list empty then create it.
    public synchronized void insertAtFront(Object insertItem)
    {
		if (isEmpty())    // firstNode and lastNode refer to same object
		{
			firstNode = lastNode = new ListNode(insertItem);
		} // if
		else    // firstNode refers to new node
		{
			firstNode = new ListNode(insertItem, firstNode);
		} // else
		size++;
    } // end method InsertAtFront

    // a method to insert object at back of list, if list empty then create it.
    public synchronized void insertAtBack(Object insertItem)
    {
		if (isEmpty())    // firstNode and lastNode refer to same thing
		{
			firstNode = lastNode = new ListNode(insertItem);
		} // if
		else    // lastNode refers to new node
		{
			lastNode = lastNode.next = new ListNode(insertItem);
		} // else
		size++;
    } // end method InsertAtBack

    // a method to remove an object from the front of the list
    public synchronized Object removeFromFront()
    {
		Object removedItem = null;

		if (isEmpty())       // throw exception if list is empty
		{
			throw new EmptyListException(name);
		} // end if statement

		removedItem = firstNode.data;

		if (firstNode.equals(lastNode))         // one element in a list
		{
			lastNode = firstNode = null;
		} // if statement
		else                               // list has more elements
		{
			firstNode = firstNode.next; // reference points to next node
		} // end else statement

		size--;
		return removedItem;
    } // end method removeFromFront

    // a method to remove an object from the back of the list
    public synchronized Object removeFromBack()
    {
		Object removedItem = null;
		ListNode current = firstNode; // variable loops through list

		if (isEmpty())      // throw exception if list is empty
		{
			throw new EmptyListException(name);
		} // end if statement

		removedItem = lastNode.data; // retrieve data being removed

								   // handle case where list only has one node
		if (firstNode.equals(lastNode))        // if true, there is only one element in list
		{
			lastNode = firstNode = null;
		} // end if statement

		else    // list has more than one element, loop to second last element
		{
			while (current.next != lastNode)                        // till the last one
				current = current.next;
			lastNode = current;     // make previous node to last node
			current.next = null;
		}
		size--;

		return removedItem;
    } // end method removeFromBack


    // is list empty ?
    public boolean isEmpty()
    {
        return firstNode == null;
    } // end method isEmpty

    // print list members
    public void print()
    {
		if (isEmpty())
		{
			System.out.println("Empty " + name);
			return;
		}
		System.out.println("The " + name + " is: ");

		// Iterate through the list to print out members
		ListNode current = firstNode;
		while (current != null)
		{
			System.out.println(current.data.toString() + " ");
			current = current.next;
		}
		System.out.println("\n");
    } // end method print

    /**
     * Returns the object at the given position, counting from 1
     * @param elementNum - position of the element, first element is 1
     * @return the object at that position, or null if the list is empty
     */
    public Object getNthElement(int elementNum)
    {
		ListNode current;

		if (isEmpty())
		{
			return null;
		}
		current = firstNode;

		for (int i = 1; i < elementNum; i++)
		{
			current = current.next;
		}
		return current.data;

    } // getNthElement

    /**
     * Returns the object at the start of the list
     * @return the object at that position
     */
    public Object getFirstElement()
    {
        return firstNode.data;
    }

    /**
     * Returns the object at the end of the list
     * @return the object at that position
     */
    public Object getLastElement()
    {
        return (lastNode.data);
    }

    /**
     * Returns the size of the list
     * @return int size of the list
     */
    public int size()
    {
        return size;
    } // size

} // end Class ListDS
