/*
 * Runs as a thread that starts an external process from cmdArray and echoes its standard output
 * and error through two FirstClientReader threads. It prints localized, timestamped messages when
 * the process starts and exits. Except on OS/400, the child gets the current environment copied
 * into "KEY=value" strings. After the process ends or the wait is interrupted by setstop, it stops
 * both readers and closes the process streams.
 */
package lotus.domino.console;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Map;

class FirstClientStarter extends Thread
{
  String[] cmdArray;
  
  FirstClientStarter(String[] args)
  {
    cmdArray = args;
  }
  
  public void setstop()
  {
    interrupt();
  }
  
  public void run()
  {
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, 
                                             DateFormat.SHORT);

    String[] env = null;
    Process firstClientProcess = null;
    if(!DominoController.osTypeOS400) { 
	try {
	  // Try to use Java5 mechanism to read the environment variables
	  Map env_map;
	  Object envObjArr[];
	  Class  params[] = new Class[0];
	  // System.getenv is looked up by reflection. Any failure is only printed and leaves env null,
	  // and Runtime.exec then lets the child inherit this process's environment.
	  Method getEnv = Class.forName("java.lang.System").getMethod("getenv", params);
	  Object paramArr[] = new Object[0];
	  env_map = (Map) getEnv.invoke(null, paramArr);
	  envObjArr = env_map.entrySet().toArray();
	  env = new String[envObjArr.length];
	  for(int i =0; i < envObjArr.length; i++) {
	    Map.Entry entry = (Map.Entry)envObjArr[i]; 
	    String key = (String)entry.getKey();
	    String value = (String)entry.getValue();
	    // Each entry becomes the "KEY=value" form that Runtime.exec expects.
	    env[i] = key+"="+value;
	  }
	} catch (ClassNotFoundException cnf) {
	  System.out.println("java.lang.ClassNotFoundException: "+cnf.getMessage());
	} catch (NoSuchMethodException nsm) {
	  System.out.println("java.lang.NoSuchMethodException: "+nsm.getMessage());			
	} catch (IllegalAccessException ia) {
	  System.out.println("java.lang.IllegalAccessException: "+ia.getMessage());
	} catch (InvocationTargetException it) {
	  System.out.println("java.lang.InvocationTargetException: "+it.getMessage());
	} 
	
    }

    try {
      // When the start fails, the localized failure message is printed and the thread returns
      // without starting any readers.
      firstClientProcess = Runtime.getRuntime().exec(cmdArray,env);
    }
    catch(IOException ioe)
    {
      Object[] args = {ioe.getMessage()};
      System.out.println(MessageFormat.format(DominoController.getRes().getString("msgDominoConsoleStartFail"), args)); 
      ioe.printStackTrace();
      return;
    }
    

    
    FirstClientReader firstClientReader;
    firstClientReader = new FirstClientReader(firstClientProcess.getInputStream());

    firstClientReader.start();

    FirstClientReader firstClientErrReader;
    firstClientErrReader = new FirstClientReader(firstClientProcess.getErrorStream());
    firstClientErrReader.start();
    
    Object[] argsStarted = {df.format(new Date())};
    System.out.println(MessageFormat.format(DominoController.getRes().getString("msgDominoConsoleStarted"), argsStarted));
    

    env = null;
    int value = -1;
    try
    {
      // An interrupt from setstop leaves value at -1.
      value = firstClientProcess.waitFor();
    } catch(InterruptedException ie){}
    
    firstClientReader.setstop();
    firstClientErrReader.setstop();

    try
    {
      firstClientProcess.getInputStream().close();
      firstClientProcess.getErrorStream().close();
      firstClientProcess.getOutputStream().close();
    }catch (IOException ioe)
    {
      System.out.println("FirstClientStarter: "+ioe.getMessage());
    }
    
    // value is -1 when the wait was interrupted, or when the process exited with -1; in either
    // case the process is destroyed after a 200 ms pause.
    if(value == -1) {        
	try {
	   Thread.sleep(200);
	} catch (InterruptedException ie) {    
	}
	firstClientProcess.destroy();
    }
    firstClientProcess = null;
    
    Object[] argsExited = {df.format(new Date())};
    System.out.println(MessageFormat.format(DominoController.getRes().getString("msgDominoConsoleExited"), argsExited));
    df = null;
  }
}
