package lotus.domino.console;

import java.security.NoSuchAlgorithmException;

/** The 16-byte digest of a password that the admin data's password hashes are made of. */

public class MessageDigest {

  /** Fills out[0..15] with the digest of the first len bytes of in. */
  public void PasswordDigest(int len, byte[] in, byte[] out) {
    try {
      java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
      md.update(in, 0, len);
      System.arraycopy(md.digest(), 0, out, 0, 16);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e.toString());
    }
  }
}
