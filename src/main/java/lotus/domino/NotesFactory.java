package lotus.domino;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;

import lotus.priv.CORBA.iiop.ssl.SSLSecurity;

import org.omg.CORBA.ORB;

/**
 * <p>The <code>NotesFactory</code> class provides static
 * methods to create Java Notes <a href="Session.html">Session</a> objects in the
 * Local Notes client or the Domino Objects for Java (DOJ) server.</p>
 * <p>Depending on how you call <code>NotesFactory</code>, its methods return an
 * instance of the local or remote implementation of Session. If the information
 * passed specifies an IOR, then NotesFactory returns an instance of the remote
 * Session class. If the information specifies a host name, then NotesFactory
 * uses that name to fetch the IOR file from the Domino server. If that attempt
 * is successful, it returns an instance of the remote Session object. If not
 * successful, it throws a NotesException.</p>
 * <p>If neither a host name nor an IOR is given, <code>NotesFactory</code> returns
 * a local <code>Session</code>.</p>
 */

public class NotesFactory {

    private static Trace          trace                 = new Trace(NotesFactory.class);
    // Private cache to store servers we have already tried in an
    // an attempt to reduce unnecessary overhead for repetitive
    // attempts by the same applet
    private static final transient Hashtable m_serverCache = new Hashtable();
    private static int            m_serverCacheMinsValid= 30;                        // minutes; default


// -------------- Constructors --------------

/**
 * Constructs a <code>NotesFactory</code> object.
 */
private NotesFactory() {
}

// -------------- Public Methods --------------

/** Creates a Session for full access administration rights to the local
* client or Domino server.
* @return Session object.
* @throws NotesException
*/
public static Session createSessionWithFullAccess()
           throws NotesException {
      // Call the "real" method:
      return lotus.domino.local.Session.createSessionWithFullAccess(null);
   };


   public static Session createSessionWithFullAccess(String id)
           throws NotesException {
      // Call the "real" method:
      return lotus.domino.local.Session.createSessionWithFullAccess(id);
   };


// ----- createTrustedSession -----

   public static Session createTrustedSession()
           throws NotesException {
      // Call the "real" method:
      return lotus.domino.local.Session.createTrustedSession();
   };

// ----- createSession -----

/**
 * Factory method for creating a <code>Session</code> on the local machine.
 * @return Session object.
 * @throws NotesException Normal Notes exception.
 */
public static Session createSession()
           throws NotesException {
    // Call the "real" method:
    return lotus.domino.local.Session.createSession();
};


/**
 * Returns a <code>Session</code> on the <code>serverName</code> specified, or on
 * the local machine if no server is given.
 * @param serverName The host name for finding a server-side Java Notes
 * object Internet Osal Reference (IOR) file. an empty string or null returns
 * a Session to the "local" machine without an IOR.
 * @return Session object.
 * @throws NotesException Normal Notes exception.
 */

public static Session createSession(String serverName)
           throws NotesException {
      // Is "serverName" null or empty...
      if ( NotesFactory.isLocal(serverName,null) ){
         // ... yes, so create a local session:
         return createSession();
      }

      // ... no, so do a remote connect:
      return createSession(serverName,"","");
   };

/**
 * Returns a <code>Session</code> on the <code>serverName</code> specified.
 * An empty string or null for the host name indicates that the application
 * is going to the Notes local client or local Domino server on the local machine.
 * @param serverName The host name for finding a server-side Java Notes
 * object Internet Osal Reference (IOR) file. an empty string or null returns a
 * Session to the "local" machine without an IOR.
 * @param userName The user's name.
 * @param password The password.
 * @return Session object.
 * @throws NotesException Normal Notes exception.
 */

public static Session createSession(String serverName,String userName,String password)
           throws NotesException {
   
      return createSessionUP(null,serverName,(String []) null,(ORB) null,userName,password);
   };

/**
 * Returns a <code>Session</code> on the <code>serverName</code> specified, using the
 * <code>args</code> strings as ORB arguments; they also determine whether the IOR
 * is fetched over SSL.
 * @param serverName The host name for finding a server-side Java Notes
 * object Internet Osal Reference (IOR) file. an empty string or null returns a
 * Session to the "local" machine without an IOR.
 * @param args String array containing ORB arguments to initialize SSL
 * connection.
 * @param userName The user's name.
 * @param password The password.
 * @return Session object.
 * @throws NotesException Normal Notes exception.
 */

public static Session createSession(String serverName,String[] args,String userName,String password)
           throws NotesException {
   
      return createSessionUP(null,serverName,args,(ORB) null,userName,password);
   };

/**
 * Returns a <code>Session</code> on the <code>serverName</code> specified, using the given ORB.
 * @param serverName The host name for finding a server-side Java Notes
 * object Internet Osal Reference (IOR) file. an empty string or null returns a
 * Session to the "local" machine without an IOR.
 * @param orb Instance of the ORB class.
 * @param userName The user's name.
 * @param password The password.
 * @return Session object.
 * @throws NotesException Normal Notes exception.
 */

public static Session createSession(String serverName,ORB orb,String userName,String password)
           throws NotesException {
   
      return createSessionUP(null,serverName,(String []) null,orb,userName,password);
   };

   
/**
 * Returns a <code>Session</code> on the <code>iorLocation</code> (Internet Osal Reference,
 * or IOR) specified, usually located on the remote Domino server.
 * @param iorLocation The IOR of the server-side Java Notes objects.
 * @return Session object.
 * @throws NotesException Normal Notes exception.
 */
public static Session createSessionWithIOR(String iorLocation) throws NotesException {
   
      return createSessionUP(iorLocation,null,(String []) null,(ORB) null,"","");
   };

/**
 * Returns a <code>Session</code> on the <code>iorLocation</code> (Internet Osal Reference, or
 *  IOR) specified, usually located on the remote Domino server.
 * @param iorLocation The IOR of the server-side Java Notes objects.
 * @param userName The userName.
 * @param password The password.
 * @return Session object.
 * @throws NotesException Normal Notes exception.
 */

public static Session createSessionWithIOR(String iorLocation,String userName,String password)
           throws NotesException {
   
      return createSessionUP(iorLocation,null,(String []) null,(ORB) null,userName,password);
   };

/**
 * Returns a <code>Session</code> on the <code>iorLocation</code> specified, using the <code>args</code>
 * strings as ORB arguments.
 * @param iorLocation The IOR of the server-side Java Notes objects.
 * @param args A String array containing ORB arguments to initialize SSL connection.
 * @param userName The user's name.
 * @param password The password.
 * @return Session object.
 * @throws NotesException Normal Notes exception.
 */

public static Session createSessionWithIOR(String iorLocation,String[] args,String userName,
        String password) throws NotesException {
   
      return createSessionUP(iorLocation,null,args,(ORB) null,userName,password);
   };

/**
 * Returns a <code>Session</code> on the <code>iorLocation</code> (IOR) specified, usually on the
 * remote Domino server to which the <code>iorLocation</code> is referring, using the given ORB.
 * @param iorLocation The IOR of the server-side Java Notes objects.
 * @param orb Instance of the ORB class.
 * @param userName The user's name.
 * @param password The password.
 * @return Session object.
 * @throws NotesException Normal Notes exception.
 */

public static Session createSessionWithIOR(String iorLocation,ORB orb,String userName,String password)
           throws NotesException {
   
      return createSessionUP(iorLocation,null,(String []) null,orb,userName,password);
   };


/**
 * Returns a remote <code>Session</code> on the <code>serverName</code> specified for an applet.
 * @param appletParam The applet instance is used for a URL name and obtaining applet parameters via 
 * getParameter.
 * @param serverName The host name for finding a server-side Java Notes
 * object Internet Osal Reference (IOR) file.
 * @param userName The user's name.
 * @return Session object.
 * @throws NotesException Normal Notes exception.
 */
public static Session
   createSession(Applet appletParam, String serverName, String userName)
   throws NotesException {

    // An applet cannot initialize up to the local server:

    // Call the "real" method:
    return lotus.domino.cso.Session.createSession((Applet)appletParam,(ORB)null,serverName,userName,null);
};


/**
 * Returns a remote <code>Session</code> on the <code>serverName</code> specified for an applet,
 * using the given <code>ORB</code>.
 * @param appletParam The applet instance is used for a URL name, for obtaining an Authenticator,
 * and for obtaining applet parameters via getParameter.
 * @param orb Instance of the ORB class.
 * @param serverName The host name for finding a server-side Java Notes<br>
 * object Internet Osal Reference (IOR) file.
 * @param userName The user's name.
 * @return Session object.
 * @throws NotesException Normal Notes exception.
 */
public static Session
  createSession(Applet appletParam, ORB orb, String serverName, String userName)
    throws NotesException {
  // An applet cannot initialize up to the local server:

  return lotus.domino.cso.Session.createSession((Applet) appletParam, orb, serverName, userName, null);
}


/**
 * Returns a <code>Session</code>, using credentials, on the
 * <code>serverName</code> specified, or on the local machine depending on the
 * reference and the requested server.
 * @param serverName The host name for finding a server-side Java Notes object<br>
 * Internet Osal Reference (IOR) file. An empty string or null returns a Session<br>
 * to the "local" machine without an IOR.<br>
 * @param credentials A session token string or an object a token can be taken from.
 * @return The session
 * @throws NotesException Normal Notes exception.
 */
public static Session createSession(String serverName, Object credentials) throws NotesException {
    // Call the "real" method with individual arguments:
    return createSessionC(null, serverName, (String[]) null, (ORB) null, credentials);
}


/**
 * Returns a <code>Session</code>, using credentials, on the
 * <code>serverName</code> specified, or on the local machine depending on the
 * reference and the requested server.
 * @param serverName The host name for finding a server-side Java Notes
 * object Internet Osal Reference (IOR) file. An empty string or null returns a<br>
 * Session to the "local" machine without an IOR.
 * @param args A String array containing ORB arguments to initialize SSL connection.
 * @param credentials A session token string or an object a token can be taken from.
 * @return The session
 * @throws NotesException Normal Notes exception.
 */
public static Session
  createSession(String serverName, String[] args, Object credentials)
  throws NotesException {
  // Call the "real" method:
  return createSessionC(null, serverName, args, (ORB) null, credentials);
}


/**
 * Returns a <code>Session</code> on the <code>serverName</code> specified, using the
 * given ORB.
 * @param serverName The host name for finding a server-side Java Notes<br>
 * object Internet Osal Reference (IOR) file. an empty string or null returns a<br>
 * Session to the "local" machine without an IOR.
 * @param orb Instance of the ORB class.
 * @param credentials A session token string or an object a token can be taken from.
 * @return The session
 * @throws NotesException Normal Notes exception.
 */
public static Session
  createSession(String serverName, ORB orb, Object credentials)
  throws NotesException {
  // Call the "real" method:
  return createSessionC(null, serverName, (String[]) null, orb, credentials);
}


/**
 * Returns a <code>Session</code>, using credentials, on the
 * <code>iorLocation</code> specified, or on the local machine depending on the
 * reference and the requested server.
 * @param iorLocation The IOR of the server-side Java Notes objects. An empty
 * string or null returns a Session to the "local" machine without an IOR.
 * @param credentials A session token string or an object a token can be taken from.
 * @return The session
 * @throws NotesException Normal Notes exception.
 */
public static Session
  createSessionWithIOR(String iorLocation, Object credentials)
  throws NotesException {
  // Call the "real" method:
  return createSessionC(iorLocation, null, (String[]) null, (ORB) null, credentials);
}


/**
 * Returns a <code>Session</code>, using credentials, to the
 * <code>iorLocation</code> specified, or on the local machine depending on the
 * reference and the requested server.
 * @param iorLocation The IOR of the server-side Java Notes objects. An empty
 * string or null returns a Session to the "local" machine without an IOR.
 * @param args A String array containing ORB arguments to initialize SSL connection.
 * @param credentials A session token string or an object a token can be taken from.
 * @return The session
 * @throws NotesException Normal Notes exception.
 */
public static Session
  createSessionWithIOR(String iorLocation, String[] args, Object credentials)
  throws NotesException {
  // Call the "real" method with individual arguments:
  return createSessionC(iorLocation, null, args, (ORB) null, credentials);
}


/**
 * Returns a <code>Session</code> to the <code>iorLocation</code> specified, or
 * on the local machine depending on the reference and the requested server.
 * @param iorLocation The IOR of the server-side Java Notes objects. An empty
 * string or null returns a Session to the "local" machine without an IOR.
 * @param orb Instance of the ORB class.
 * @param credentials A session token string or an object a token can be taken from.
 * @return The session
 * @throws NotesException Normal Notes exception.
 */
public static Session
  createSessionWithIOR(String iorLocation, ORB orb, Object credentials)
  throws NotesException {
  // Call the "real" method:
  return createSessionC(iorLocation, null, (String[]) null, orb, credentials);
}


    /**
     * Internal method to handle the person's name and password
     */
private static Session
  createSessionUP(String iorLocation, String serverName, String[] args, ORB orb, String name, String password)
  throws NotesException {
  if(NotesFactory.isLocal(serverName, iorLocation)) {
    if(name==null)
      return lotus.domino.local.Session.createSession(password);
    else
      return lotus.domino.local.Session.createSession(name, password);
  }

  return lotus.domino.cso.Session.createSession(getIOR(serverName, iorLocation, args, name, password), args, orb, name, password, null);
}


private static Session
  createSessionC(String iorLocation, String serverName, String[] args, ORB orb, Object credentials)
  throws NotesException {

  // The credentials are either a session token string, or an object
  // (servlet or WebSphere) from which a token, site and user name can be taken.

  String token = null;
  String site = null;
  String name = null;

  trace.TRACE_MSG("createSession(host=%s, args=%s, orb=%s, creds=%s)", serverName, args, orb,
      credentials == null ? null : credentials.getClass().getName());

  // Distinquish credentials types
  if(credentials instanceof String) {
    token = (String) credentials;
  }
  
  trace.TRACE_MSG("token after handling as String: " + (token == null ? "null" : "<set>"));
  
  // servlet
  if(token == null) {
    try {
      token = ServletHelper.getSessionToken(credentials);
      site = ServletHelper.getSiteConfig(credentials);
      name = ServletHelper.getUser(credentials);
    } catch(NoClassDefFoundError ncdf) {
      trace.TRACE_MSG("ServletHelper exception: ", ncdf);
      // this is ok, since this would just tell us that we're not running in a servlet
    }
  }
  trace.TRACE_MSG("token after handling as Servlet: " + (token == null ? "null" : "<set>"));
  trace.TRACE_MSG("site: ", site);
  trace.TRACE_MSG("name: ", name);
  
  // Websphere 5
  try {
    if(token == null)
      token = WAS5Helper.getSessionToken(credentials);
  } catch(NoClassDefFoundError ncdf) {
    trace.TRACE_MSG("WAS5Helper exception: ", ncdf);
    //you know...it's ok if there's no WS5. This is a valid case.
  } catch(Exception e) {
    trace.TRACE_MSG("WAS5Helper exception: ", e);
  }
  trace.TRACE_MSG("token after handling as Websphere 5: " + (token == null ? "null" : "<set>"));

  // Websphere
  try {
    if(token == null)
      token = WASHelper.getSessionToken(credentials);
  } catch(NoClassDefFoundError ncdf) {
    trace.TRACE_MSG("WAS5Helper exception: ", ncdf);
    //you know...it's ok if there's no WS. This is a valid case.
  } catch(Exception e) {
    trace.TRACE_MSG("WASHelper exception: ", e);
  }
  trace.TRACE_MSG("token after handling as Websphere: " + (token == null ? "null" : "<set>"));

  // We must have a token or the name of the user that we are impersonating to initialize
  if((token == null) && (name == null))
    throw new NotesException(4494, JavaString.getString("invalid_credentials"));

  // Are we running on the local machine?
  if(NotesFactory.isLocal(serverName, iorLocation))
    // ... yes, so create a local session:
    return lotus.domino.local.Session.createSessionWithTokenOrName(site, token, name);

  // ... no, so do a remote connection:
  // a remote session needs a token, a name alone is not supported
  if(token == null && name != null) {
    throw new NotesException(4395, JavaString.getString("not_implemented"));
  }

  return lotus.domino.cso.Session.createSession(getIOR(serverName, iorLocation, args, null, null), args, orb, null, null, token);
}

/**
 * Call this method before calling createSession with a bare-bones ORB.
 * @return a bare-bones ORB.
 */
public static ORB createORB() {
   // Call the "real" method:
   return NotesFactory.createORB((String []) null);
}

public static ORB createORB( String[] args ) {
   // Call the "real" method:
   return lotus.domino.cso.Session.createORB(args,(Applet)null, (Properties)null);
}


public static ORB createORB(Properties props) { 
   // Call the "real" method:
   return lotus.domino.cso.Session.createORB((String [])null,(Applet)null,props);
}

/**
 * Returns the Internet Osal reference (IOR) for the appropriate client or server.
 * @param serverName The name of a server to search for an IOR file to reference.
 * @return string containing IOR
 * @throws NotesException Normal Notes exception.
 */
    static public String getIOR(String serverName)
           throws NotesException {
   
      // Call the "real" method:
      return getIOR(serverName,null,(String []) null,null,null);
   }

/**
 * Returns the Internet Osal reference (IOR) for the appropriate client or server.
 * @param serverName The name of a server to search for an IOR file to reference.
 * @param userName The user's name.
 * @param password The password.
 * @return string containing IOR
 * @throws NotesException normal Notes exception
 */
    static public String getIOR(String serverName,String userName,String password) throws NotesException {
	  
          
      return getIOR(serverName,null,(String []) null,userName,password);
   }
    
/**
 * Returns the Internet Osal reference (IOR) for the appropriate client or server.
 * @param serverName The name of a server to search for an IOR file to reference.
 * @param args String array containing ORB arguments to initialize SSL connection.
 * @return String containing the IOR
 * @throws NotesException Normal Notes exception
 */
    static public String getIOR(String serverName, String[] args)
           throws NotesException {
   
      return getIOR(serverName,null,args,null,null);
     }
    
/**
 * Returns the Internet Osal reference (IOR) for the appropriate client or server.
 * @param serverName The name of a server to search for an IOR file to reference.
 * @param args String array containing ORB arguments to initialize SSL connection.
 * @param userName The user's name.
 * @param password The password.
 * @return String containing the IOR
 * @throws NotesException Normal Notes exception
 */
    static public String getIOR(String serverName, String[] args, String userName, String password)
           throws NotesException {
   
      return getIOR(serverName,null,args,userName,password);
     }
    
    /**
     *
     * Returns the Internet Osal reference (IOR) for the client or server.
     * An IOR fetched from a server is cached for half an hour.
     *
     * @return String
     * @param serverName name of the host that we are contacting (used only if the iorContent is null)
     * @param iorContent the IOR itself; returned as is when not null
     * @param args String array containing ORB arguments to initialize SSL connection.
     * @param userName The user's name.
     * @param password The password.
     * @exception lotus.domino.NotesException 
     */
    static private String getIOR(String serverName, String iorContent,String[] args, String userName, String password)
           throws NotesException {
      // If IOR exists, return it:
      if (iorContent != null) return iorContent;
      
      // If no host name either, return null:
      if ( serverName == null ) return null;
      
      String iorString = null;
      
      // Is the server in the server cache and still valid?
      synchronized (m_serverCache) {
         ServerInfo siCached = (ServerInfo) m_serverCache.get(serverName);
         if (siCached != null && !siCached.expired())
            iorString = siCached.ior();
      }

      if (iorString == null) {
	 iorString = requestIORUsingArgs(serverName, args, userName, password);
      // Save this ior in the ServerInfo Array for caching
	 ServerInfo siTemp = new ServerInfo(iorString, m_serverCacheMinsValid);
         
         // Must do thread safe ops on the cache. If the mapping is already
         // in the table, we replace it. Otherwise, we just plunk it in.
         synchronized (m_serverCache) {
	    if (m_serverCache.get(serverName) != null)
               m_serverCache.remove(serverName); 
            m_serverCache.put(serverName, siTemp); 
         }
      }
      
      // Turn it back:
      return iorString;
   }

   /**
    *
    *
    * Requests the IOR using the appropriate url protocol and returns it as a String.
    *
    * @param hostName Host name 
    * @param args String array containing ORB arguments to initialize SSL connection.
    * @param userName The user's name.
    * @param password The password.
    * @return String The IOR as a string
    * @exception lotus.domino.NotesException 
    */  
private static String requestIORUsingArgs(String hostName, String[] args, String userName, String password) throws NotesException {
      boolean sslUsed = false;

      if(args != null && args.length != 0) {
         for(int i = 0; i < args.length; i++) {
	    if(args[i] == null) break;

            if(args[i].startsWith("-HTTPEnableSSLSecurity")) {
               sslUsed = true;
               break;
            }
         }
      }

      if(sslUsed)
         return requestIORUsingSSL(hostName, args, userName, password);
      else
         return requestIORPlain(hostName, userName, password);
   }

private static String requestIORPlain(String hostName, String userName, String password) throws NotesException {
      boolean authenticationEnabled = false;
      String authUserpass = "";
      String ior = "";
      String urlString = "http://" + hostName + "/" + "diiop_ior.txt";
      HttpURLConnection uc = null;
      BufferedReader br = null;

	  try {
	 if (userName != null) {
	    authenticationEnabled = true;
	    String ap = userName + ":" + password;
	    String apenc = Helper.base64encode(ap.getBytes());
           authUserpass = "Basic " + apenc;
           }

	    URL url = new URL(urlString);
	    uc = (HttpURLConnection)url.openConnection();

	    if(authenticationEnabled == true)
	      uc.setRequestProperty("Authorization",authUserpass);

	    InputStream in = uc.getInputStream();
            br = new BufferedReader(new InputStreamReader(in,"ISO8859_1"));

            ior = parseForIOR(br);
            br.close();

            return ior;

	  }  catch (Exception e) {
	    throw new NotesException(4457, JavaString.getFormattedString("could_not_get_IOR", urlString), e);
	  } finally {
	    try {
	      if (br != null) br.close();
	    } catch (IOException e) {
	    }
	    if (uc != null) uc.disconnect();
	  }
      }

private static String requestIORUsingSSL(String hostName, String[] args, String userName, String password) throws NotesException {
	Socket s = null;
        boolean authenticationEnabled = false;
        String ior = "";
        String authUserpass = "";

	try {
	    if (userName != null) {
	       authenticationEnabled = true;
	       String ap = userName + ":" + password;
               String apenc = Helper.base64encode(ap.getBytes());

	       authUserpass = "Basic " + apenc;
          }

            Properties properties = new Properties();

            for(int i = 0; i < args.length; i++) {
               if(args[i].startsWith("-ORBSSLKeystore=")) {
                  properties.put("domino.keystore",args[i].substring(16));
               } else if(args[i].startsWith("-ORBSSLKeystorePassword=")) {
                  properties.put("domino.kspassword",args[i].substring(24));
               }
            }

	    SSLSecurity sslSecurity = new SSLSecurity(properties);
	    s = sslSecurity.createSSLSocket(hostName,args);

	    OutputStreamWriter osw = new OutputStreamWriter(s.getOutputStream());

	    osw.write("GET /diiop_ior.txt" + " HTTP/1.0\n");
	    if(authenticationEnabled == true) osw.write("Authorization: " + authUserpass);
	    osw.write("\n\n");
	    osw.flush();

            BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream(),"ISO8859_1"));
            ior = parseForIOR(br);
            return ior;
	} catch(Exception e){
	   throw new NotesException(4457, JavaString.getString("could_not_get_IOR"), e);
	} finally {
	  try
          {
            if (s != null)
            {
               s.close();
               s = null;
            }
          }
          catch (Exception e)
          {
          }
        }
}

private static String parseForIOR(BufferedReader br) throws NotesException {
      String line;
	try {
	    do {
               line = br.readLine();

	       if(line == null) break;
            } while(!line.startsWith("IOR:"));
	 } catch(IOException e) {
	   throw new NotesException(4457, JavaString.getString("could_not_get_IOR"), e);
	 }

        if(line == null) throw new NotesException(4456, JavaString.getFormattedString("invalid_IOR",line));
 
	return line;
      }


   private static boolean isLocal(String serverName, String iorLocation) {
      
      // if serverName is null/empty and iorLocation is null/empty, then connect locally:
      return (( serverName == null || serverName.length() == 0 ) && (iorLocation == null || iorLocation.length() == 0));
   }

}
