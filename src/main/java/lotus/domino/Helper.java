/*
 * Encodings that NotesFactory needs (Basic authentication).
 */
package lotus.domino;

import java.util.Base64;

class Helper {

	static String base64encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
