package lotus.notes;

/**
 * The exception of the older lotus.notes Java API, kept for the code that still takes it
 * (EasyAddinException); callers read only its message.
 */
public class NotesException extends Exception
{
}
