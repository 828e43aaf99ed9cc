/*
 * Reads the credentials of a servlet request: the session token from its cookie, the site (the
 * host name the request was sent to) and the authenticated user. Anything that is not an
 * HttpServletRequest gives null. Without the servlet API on the class path the first call throws
 * NoClassDefFoundError, which NotesFactory expects outside a servlet container.
 */
package lotus.domino;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

class ServletHelper {

	static final String TOKEN_COOKIE = "SessionToken";

	static String getSessionToken(Object credentials) {
		if (!(credentials instanceof HttpServletRequest))
			return null;
		Cookie[] cookies = ((HttpServletRequest) credentials).getCookies();
		if (cookies != null)
			for (Cookie c : cookies)
				if (TOKEN_COOKIE.equals(c.getName()))
					return c.getValue();
		return null;
	}

	static String getSiteConfig(Object credentials) {
		if (!(credentials instanceof HttpServletRequest))
			return null;
		return ((HttpServletRequest) credentials).getServerName();
	}

	static String getUser(Object credentials) {
		if (!(credentials instanceof HttpServletRequest))
			return null;
		return ((HttpServletRequest) credentials).getRemoteUser();
	}
}
