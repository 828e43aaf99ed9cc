package lotus.domino.console;

/**
 * Description:
 * Print Class, used for all messages (debug/error/etc).
 * Every component should call one of this class's methods
 * to print an error/debug message.
 * 
 * <pre>
 * To output a debug message:
 * Print.debugCode( int )             - Selects which level
 *                                      of debug messages
 *                                      to output.
 * 
 *      The debug code can be one of:
 *        DEBUG_NONE             (no debug statements printed)
 *        DEBUG_ALL              (all debug statements printed)
 *        DEBUG_NORMAL           (normal debug statements)
 *        DEBUG_CONNECT          (session connection statements)
 *        DEBUG_DOMINO_CONNECT   (domino connection statements)
 *        DEBUG_DATA_FLOW        (data flow statements (skeletal))
 *        DEBUG_ADMIN_REFRESH    (admin p2p refresh statements)
 *        DEBUG_SHELL             (shell command statements)
 *        
 *       The debug code can also be a combination of the debug levels,
 *       DEBUG_CONNECT + DEBUG_DOMINO_CONNECT, which will print
 *       only those messages for the selected debug levels.
 *
 * Print.debugMsg( int, String )     - Prints out a debug message for the given
 *                                     level passed in as the first argument.
 *                                    
 * </pre>
 */
class Print
{
  /**
   * Debug levels are bit flags and can be combined with + or |. DEBUG_ALL covers the low eight
   * bits.
   */
  public static int DEBUG_NONE = 0;
  
  public static int DEBUG_ALL = 0x00ff;

  public static int DEBUG_NORMAL = 0x0001;

  public static int DEBUG_CONNECT = 0x0002;

  public static int DEBUG_DOMINO_CONNECT = 0x0004;

  public static int DEBUG_DATA_FLOW = 0x0008;

  public static int DEBUG_ADMIN_REFRESH = 0x0010;

  public static int DEBUG_SHELL = 0x0020;

  /**
   * Holds the accumulated level bits. DEBUG_NONE (0) turns off all debug output.
   */
  private static int debugCode = DEBUG_NONE;  
  
  private static boolean logEnabled = false;

  /*
   * Enables logging when a log file name is given.
   *
   * @param file the file name of log file
   */
  public static void logFile( String file )
  {
      // An empty or null name leaves logging as it is. Logging is never turned off once on.
      if ( file == null || file.length() <= 0 ) return;

      logEnabled = true;
  }

  /**
   * Writes a message to the log file; currently does nothing.
   *
   * @param message The message to log.
   */
  public static synchronized void logMsg( String message )
  {
  }
    

  /**
   * Adds the given level to the set of debug levels whose
   * messages are printed.
   *
   * @param level   The debug level to set for viewing debug messages.
   *                 This can be one of:
   *                   Print.DEBUG_ALL,
   *                   Print.DEBUG_NORMAL,
   *                   Print.DEBUG_CONNECT,
   *                   Print.DEBUG_DATA_FLOW or
   *                   Print.DEBUG_ADMIN_REFRESH
   */
  public static synchronized void debugCode( int level )
  {
      // Levels accumulate and are never cleared here. After debugCode(DEBUG_CONNECT) and
      // debugCode(DEBUG_SHELL) the value is 0x22.
      debugCode = debugCode | level;
  }


  /**
   * Prints a debug message to the console if the given level
   * has been set, otherwise returns without printing anything.
   *
   * @param level   The debug level for this message.
   *                 This can be one of:
   *                   Print.DEBUG_ALL,
   *                   Print.DEBUG_NORMAL,
   *                   Print.DEBUG_CONNECT,
   *                   Print.DEBUG_DATA_FLOW or
   *                   Print.DEBUG_ADMIN_REFRESH
   * @param origin   The origin of debug message, i.e.,
   *                   name of method that called this method (may be blank)
   * @param message The message to display.
   */
  public static synchronized void debugMsg( int level,
                                            String origin,
                                            String message )
  {
      debugMsg( level, "", origin, message );
  }

  /**
   * Prints a debug message to the console if the given level
   * has been set, otherwise returns without printing anything.
   *
   * @param level   The debug level for this message.
   *                 This can be one of:
   *                   Print.DEBUG_ALL,
   *                   Print.DEBUG_NORMAL,
   *                   Print.DEBUG_CONNECT,
   *                   Print.DEBUG_DATA_FLOW or
   *                   Print.DEBUG_ADMIN_REFRESH
   * @param message The debug message to show.
   */
  public static synchronized void debugMsg( int level, String message )
  {
      debugMsg( level, "", message );
  }


  /**
   * Prints a debug message to the console if the application debug level
   * has been set to 'all', or if the application debug level has been set 
   * to level, otherwise returns without printing anything.
   *
   * @param message The debug message to show.
   */
  public static synchronized void debugMsg( String message )
  {
      debugMsg( DEBUG_NORMAL, message );
  }
  
  
  /**
   * Prints a debug message to the console if the level
   * has been set, otherwise returns.
   *
   * @param level   The debug level for this message.
   *                 This can be one of:
   *                   Print.DEBUG_ALL,
   *                   Print.DEBUG_NORMAL,
   *                   Print.DEBUG_CONNECT,
   *                   Print.DEBUG_DATA_FLOW or
   *                   Print.DEBUG_ADMIN_REFRESH
   * @param origin1  The origin of debug message, i.e.,
   *                   name of method that called this method (may be blank)
   * @param origin2 Additional origin string (may be blank)
   * @param message The debug message to show.
   */
  public static synchronized void debugMsg( int level,
                                            String origin1,
                                            String origin2,
                                            String message )
  {
      boolean display = false;
      StringBuffer sb = new StringBuffer();
      String str = null;
      
      // A message is shown only if all of its level bits are set. With a code of 0x02, a level of
      // 0x06 is not shown, while DEBUG_ALL as the code shows every level.
      if( debugCode == DEBUG_NONE ) return;
      if( debugCode != DEBUG_ALL )
      {
          if( ( level & debugCode ) == level )
          {
              display = true;
          }
      }
      else
      {
          display = true;
      }

      if( display )
      {
          // Construct message string
          if ( origin1 != null ) sb.append( origin1 + ":" );
          // A null part is skipped. Origins "A" and "B" with message "m" give "A:B:: m".
          if ( origin2 != null ) sb.append( origin2 + ":: " );
          if ( message != null ) sb.append( message );
          str = sb.toString();

          // Output message to console
          printMsg( str );
          
          // Log message if needed
          if ( logEnabled )
          {
              logMsg( str );
          }
      }
  }


  /**
   * Prints an error message to the console.
   * 
   * @param origin1  The origin of debug message, i.e.,
   *                   name of method that called this method (may be blank)
   * @param origin2 Additional origin string (may be blank)
   * @param message The error message to print.
   */
  public static synchronized void errorMsg( String origin1,
                                            String origin2,
                                            String message )
  {
      StringBuffer sb = new StringBuffer();
      String str = null;
      
      // Construct message string
      if ( origin1 != null ) sb.append( origin1 + ":" );
      if ( origin2 != null ) sb.append( origin2 + ":: " );
      if ( message != null ) sb.append( message );
      str = sb.toString();
            
      // Output message to console
      Print.errorMsg(str);
      
      // Log message if needed
      if ( logEnabled )
      {
          logMsg( str );
      }
  }

  
  /**
   * Prints an error message to the console.
   * 
   * @param message The error message to print.
   */
  public static synchronized void errorMsg( String message )
  {
      printMsg( "Error: " + message );
  }

  
  /**
   * Prints message string to the console as a line
   * of out put, and adds a '\n' at the end.
   *
   * @param message the message to print.
   */
  public static synchronized void printMsg( String message )
  {
      System.out.println( message );
  }

}
