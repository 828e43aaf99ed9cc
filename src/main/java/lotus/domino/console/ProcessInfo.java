/*
 * Holds a process ID and an executable name, each read and written through a getter and setter
 * with the same name.
 */
package lotus.domino.console;

public class ProcessInfo
{
    long pid;
    String execname;
    
    public long pid()
    {
        return pid;
    }
    
    public void pid(long pid)
    {
        this.pid = pid;
    }
    
    public String execname()
    {
        return execname;
    }
    
    public void execname(String name)
    {
        this.execname = name;
    }

}
