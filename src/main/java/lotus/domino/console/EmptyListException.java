/*
 * An unchecked exception whose message names the list, e.g. "The command list is empty".
 */
package lotus.domino.console;

public class EmptyListException extends RuntimeException
{	
	public EmptyListException(String listName) 
	{ 
		super("The " + listName + " is empty"); 
	} 
}
