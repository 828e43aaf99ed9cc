/*
 * STAND-IN for the server program's part in loading Java add-ins; the server program is not
 * here. It reads console lines (the start arguments form the first line, then standard input):
 *   load <class> [args]  starts the add-in class by name, with its (String[]) constructor if it has
 *                        one, else its () constructor
 *   tell <name> <text>   puts the text on the add-in's queue MQ$<NAME>
 *   tell <name> quit     asks the add-in to end (a quit request on its queue)
 *   quit | exit          stops the add-ins started here and ends
 * At the end of standard input it waits for the add-ins it started.
 */
package lotus.notes.addins;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lotus.notes.internal.MessageQueue;

public class AddInLoader
{
	private final List<JavaServerAddin> m_Addins = new ArrayList<JavaServerAddin>();

	public static void main(String[] args) throws IOException, InterruptedException
	{
		AddInLoader loader = new AddInLoader();
		if (args.length > 0 && !loader.command(String.join(" ", args)))
		{
			loader.stopAll();
			return;
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			if (!loader.command(line))
			{
				loader.stopAll();
				return;
			}
		}
		for (JavaServerAddin addin : loader.getAddins()) addin.join();
	}

	/**
	 * Runs one console line. Returns false when the line ends the console.
	 */
	public boolean command(String line)
	{
		String[] words = line.trim().split("\\s+");
		String verb = words[0].toLowerCase();
		try
		{
			if (verb.equals("load") && words.length > 1)
			{
				load(words[1], Arrays.copyOfRange(words, 2, words.length));
			}
			else if (verb.equals("tell") && words.length > 2)
			{
				String text = line.trim().split("\\s+", 3)[2];
				int status = tell(words[1], text);
				if (status != 0) System.out.println("Cannot tell " + words[1] + ": error " + status);
			}
			else if (verb.equals("quit") || verb.equals("exit"))
			{
				return false;
			}
			else if (verb.length() > 0)
			{
				System.out.println("Unknown command: " + line.trim());
			}
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			System.out.println("Cannot load " + words[1] + ": " + (e.getCause() != null ? e.getCause() : e));
		}
		return true;
	}

	/**
	 * Creates the add-in class by name and starts its thread.
	 */
	public JavaServerAddin load(String className, String[] args) throws ReflectiveOperationException
	{
		Class<? extends JavaServerAddin> c = Class.forName(className).asSubclass(JavaServerAddin.class);
		JavaServerAddin addin;
		try
		{
			addin = c.getConstructor(String[].class).newInstance((Object) args);
		}
		catch (NoSuchMethodException e)
		{
			addin = c.getConstructor().newInstance();
		}
		synchronized (m_Addins)
		{
			m_Addins.add(addin);
		}
		addin.start();
		return addin;
	}

	/**
	 * Puts the text on the queue MQ$NAME, or a quit request when the text is "quit".
	 * Returns 0, or the queue's error code.
	 */
	public int tell(String name, String text)
	{
		MessageQueue queue = new MessageQueue();
		int status = queue.open("MQ$" + name.toUpperCase(), 0);
		if (status != 0) return status;
		if (text.trim().equalsIgnoreCase("quit"))
			queue.putQuitMsg();
		else
			status = queue.put(1, text, text.length(), 0, 0);
		queue.close(0);
		return status;
	}

	public List<JavaServerAddin> getAddins()
	{
		synchronized (m_Addins)
		{
			return new ArrayList<JavaServerAddin>(m_Addins);
		}
	}

	/**
	 * Stops every add-in started here and waits up to ten seconds for each.
	 */
	public void stopAll() throws InterruptedException
	{
		for (JavaServerAddin addin : getAddins())
		{
			addin.stopAddin();
			addin.join(10000);
		}
	}
}
