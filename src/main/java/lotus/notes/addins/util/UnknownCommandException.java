package lotus.notes.addins.util;

/**
 * Thrown while a console command is parsed when the text names no known command. It is no
 * EasyAddinException, so command handlers can report it apart from errors of a known command.
 */
public class UnknownCommandException extends Exception
{
}
