package com.ibm.sslight;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * This class provides cryptography primitives.
 */
final class Crypto {
  private static byte[] seed = new byte[16];
  private static int rnd;
  private static byte[] Pmd2, Prc2;

  /**
   * Member class static initializer.
   */
  static {
    // Generate the initial seed.
    trng(seed, 0, 8);

    // Read the MD2 table from compressed bitstring.
    Pmd2 = new byte[256];
    int j = 0;
    do {
      Pmd2[j] = getBits("", j * 8, 8);
    }
    while (++j < 256);

    // Read the RC2 table from compressed bitstring.
    Prc2 = new byte[256];
    j = 0;
    do {
      Prc2[j] = getBits("", j * 8, 8);
    }
    while (++j < 256);
  }

  // Package private class methods.

  /**
   * Compares two byte arrays, test if contents are identical.
   */
  static boolean cmp(byte[] b1, int p1, byte[] b2, int p2, int n) {
    while (--n >= 0) {
      if (b1[p1++] != b2[p2++]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Reads a variable length big endian integer from a byte array.
   */
  static long msbf(byte[] b, int p, int n) {
    long l = 0;
    do {
      long m = b[p++];
      l |= (m & 0xFF) << --n * 8;
    }
    while (n > 0);
    return l;
  }

  /**
   * Writes a variable lenght big endian integer to a byte array.
   */
  static void msbf(int l, byte[] b, int p, int n) {
    do {
      b[p++] = (byte)(l >>> --n * 8);
    }
    while (n > 0);
  }

  /**
   * Writes a variable lenght big endian integer to a byte array.
   */
  static void msbf(long l, byte[] b, int p, int n) {
    do {
      b[p++] = (byte)(l >>> --n * 8);
    }
    while (n > 0);
  }

  /**
   * Reads a variable length little endian integer from a byte array.
   */
  static int lsbf(byte[] b, int p, int n) {
    int i = 0, j = 0;
    do {
      j |= (b[p + i] & 0xFF) << i * 8;
    }
    while (++i < n);
    return j;
  }

  /**
   * Reads a 32 bit little endian integer from a byte array.
   */
  static int lsbf(byte[] b, int p) {
    return (b[p++] & 0xFF) | (b[p++] & 0xFF) << 8 | (b[p++] & 0xFF) << 16 |
      (b[p] & 0xFF) << 24;
  }

  /**
   * Writes a variable lenght little endian integer to a byte array.
   */
  static void lsbf(int l, byte[] b, int p, int n) {
    int i = 0;
    do {
      b[p++] = (byte)(l >>> i * 8);
    }
    while (++i < n);
  }

  /**
   * Generate true random bytes by sampling system clock.
   */
  static void trng(byte[] b, int p, int n) {
    int x, y, z = 0, t = 0;

    while (n-- > 0) {
      while (t < 8) {
        y = -1;
        do {
          for (x = 0; x == 0; ) {
            long l = System.currentTimeMillis() + 1;
            while (System.currentTimeMillis() < l) {
              x++;
            }
          }
          if (y != -1) {
            for (int i = 0, j = x ^ y; i < 16; i++, x >>>= 1, j >>>= 1) {
              if ((j & 1) != 0) {
                z = (z << 1) | (x & 1) ;
                t++;
              }
            }
            break;
          }
          y = x;
        }
        while (true);
      }
      b[p++] = (byte)(z >> (t -= 8));
    }
  }

  /**
   * Generate random bytes from a predefined seed and trng.
   */
  static synchronized void random(byte[] b, int p, int n) {
    rnd += n; if (rnd > 128) {
      trng(seed, 8, 1);
      rnd = 0;
    }

    for (int i = 0; i < n; i++) {
      if ((i % 8) == 0) {
        md5(seed, 0, 16, seed, 0);
      }
      b[p++] = seed[(i % 8)];
    }
  }

  /**
   * Computes SHA-1 digest.
   */
  static void sha(byte[] in, int off, int len, byte[] out, int pos) {
    int t, f, k, i, j, n, w[] = new int[80];
    int a = 0x67452301, b = 0xefcdab89, c = 0x98badcfe, d = 0x10325476,
      e = 0xc3d2e1f0, aa, bb, cc, dd, ee;
    n = len / 4; j = 0;

    do {
      for (i = 0; i < 16 && n > 0; i++) {
        w[i] = (in[off + 3] & 0xFF) | ((in[off + 2] & 0xFF) << 8) |
          ((in[off + 1] & 0xFF) << 16) | ((in[off] & 0xFF) << 24);
        --n; off += 4;
      }

      if (i < 16) {
        if (j == 0) {
          if ((t = len % 4) != 0) {
            int h = (int)msbf(in, off, t);
            w[i++] = (h << ((4 - t) * 8)) | (1 << (31 - (t * 8)));
          }
          else {
            w[i++] = 0x80000000;
          }
          if (i == 15) {
            w[15] = 0;
          }
          j++;
        }
        if (i <= 14) {
          while (i < 14) {
            w[i++] = 0;
          }
          w[14] = len >>> 29;
          w[15] = len << 3;
          j++;
        }
      }

      for (i = 16; i < 80; i++) {
        t = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];
        w[i] = (t << 1) | (t >>> 31);
      }

      aa = a; bb = b; cc = c; dd = d; ee = e;

      for (i = 0; i < 80; i++) {
        if (i < 20) {
          f = (b & c) | ((~b) & d);
          k = 0x5a827999;
        }
        else if (i < 40) {
          f = b ^ c ^ d;
          k = 0x6ed9eba1;
        }
        else if (i < 60) {
          f = (b & c) | (b & d) | (c & d);
          k = 0x8f1bbcdc;
        }
        else {
          f = b ^ c ^ d;
          k = 0xca62c1d6;
        }
        t = ((a << 5) | (a >>> 27)) + f + e + w[i] + k;
        e = d;
        d = c;
        c = (b << 30) | (b >>> 2);
        b = a;
        a = t;
      }

      a += aa; b += bb; c += cc; d += dd; e += ee;
    }
    while (j < 2);

    msbf(a, out, pos, 4);
    msbf(b, out, pos + 4, 4);
    msbf(c, out, pos + 8, 4);
    msbf(d, out, pos + 12, 4);
    msbf(e, out, pos + 16, 4);
  }

  /**
   * MD5 round functions.
   */
  private static int FF(int a, int b, int c, int d, int x, int s, int t) {
    a += ((b & c) | (~b & d)) + x + t;
    return ((a << s) | (a >>> (32 - s))) + b;
  }

  private static int GG(int a, int b, int c, int d, int x, int s, int t) {
    a += ((b & d) | (c & ~d)) + x + t;
    return ((a << s) | (a >>> (32 - s))) + b;
  }

  private static int HH(int a, int b, int c, int d, int x, int s, int t) {
    a += (b ^ c ^ d) + x + t;
    return ((a << s) | (a >>> (32 - s))) + b;
  }

  private static int II(int a, int b, int c, int d, int x, int s, int t) {
    a += (c ^ (b | ~d)) + x + t;
    return ((a << s) | (a >>> (32 - s))) + b;
  }

  /**
   * Computes MD5 digest.
   */
  static void md5(byte[] in, int off, int len, byte[] out, int pos) {
    int i, j, n, a, b, c, d, m, aa, bb, cc, dd, x[] = new int[16];
    a = 0x67452301; b = 0xefcdab89; c = 0x98badcfe; d = 0x10325476;
    n = len / 4; j = 0;

    do {
      for (i = 0; i < 16 && n > 0; i++) {
        x[i] = lsbf(in, off);
        --n; off += 4;
      }

      if (i < 16) {
        if (j == 0) {
          if ((m = len % 4) != 0) {
            x[i++] = (0x80 << (m * 8)) | lsbf(in, off, m);
          }
          else {
            x[i++] = 0x80;
          }
          if (i == 15) {
            x[15] = 0;
          }
          j++;
        }
        if (i <= 14) {
          while (i < 14) {
            x[i++] = 0;
          }
          x[14] = len << 3;
          x[15] = len >>> 29;
          j++;
        }
      }

      aa = a; bb = b; cc = c; dd = d;
      a = FF(a, b, c, d, x[ 0],  7, 0xd76aa478);
      d = FF(d, a, b, c, x[ 1], 12, 0xe8c7b756);
      c = FF(c, d, a, b, x[ 2], 17, 0x242070db);
      b = FF(b, c, d, a, x[ 3], 22, 0xc1bdceee);
      a = FF(a, b, c, d, x[ 4],  7, 0xf57c0faf);
      d = FF(d, a, b, c, x[ 5], 12, 0x4787c62a);
      c = FF(c, d, a, b, x[ 6], 17, 0xa8304613);
      b = FF(b, c, d, a, x[ 7], 22, 0xfd469501);
      a = FF(a, b, c, d, x[ 8],  7, 0x698098d8);
      d = FF(d, a, b, c, x[ 9], 12, 0x8b44f7af);
      c = FF(c, d, a, b, x[10], 17, 0xffff5bb1);
      b = FF(b, c, d, a, x[11], 22, 0x895cd7be);
      a = FF(a, b, c, d, x[12],  7, 0x6b901122);
      d = FF(d, a, b, c, x[13], 12, 0xfd987193);
      c = FF(c, d, a, b, x[14], 17, 0xa679438e);
      b = FF(b, c, d, a, x[15], 22, 0x49b40821);

      a = GG(a, b, c, d, x[ 1],  5, 0xf61e2562);
      d = GG(d, a, b, c, x[ 6],  9, 0xc040b340);
      c = GG(c, d, a, b, x[11], 14, 0x265e5a51);
      b = GG(b, c, d, a, x[ 0], 20, 0xe9b6c7aa);
      a = GG(a, b, c, d, x[ 5],  5, 0xd62f105d);
      d = GG(d, a, b, c, x[10],  9, 0x02441453);
      c = GG(c, d, a, b, x[15], 14, 0xd8a1e681);
      b = GG(b, c, d, a, x[ 4], 20, 0xe7d3fbc8);
      a = GG(a, b, c, d, x[ 9],  5, 0x21e1cde6);
      d = GG(d, a, b, c, x[14],  9, 0xc33707d6);
      c = GG(c, d, a, b, x[ 3], 14, 0xf4d50d87);
      b = GG(b, c, d, a, x[ 8], 20, 0x455a14ed);
      a = GG(a, b, c, d, x[13],  5, 0xa9e3e905);
      d = GG(d, a, b, c, x[ 2],  9, 0xfcefa3f8);
      c = GG(c, d, a, b, x[ 7], 14, 0x676f02d9);
      b = GG(b, c, d, a, x[12], 20, 0x8d2a4c8a);

      a = HH(a, b, c, d, x[ 5],  4, 0xfffa3942);
      d = HH(d, a, b, c, x[ 8], 11, 0x8771f681);
      c = HH(c, d, a, b, x[11], 16, 0x6d9d6122);
      b = HH(b, c, d, a, x[14], 23, 0xfde5380c);
      a = HH(a, b, c, d, x[ 1],  4, 0xa4beea44);
      d = HH(d, a, b, c, x[ 4], 11, 0x4bdecfa9);
      c = HH(c, d, a, b, x[ 7], 16, 0xf6bb4b60);
      b = HH(b, c, d, a, x[10], 23, 0xbebfbc70);
      a = HH(a, b, c, d, x[13],  4, 0x289b7ec6);
      d = HH(d, a, b, c, x[ 0], 11, 0xeaa127fa);
      c = HH(c, d, a, b, x[ 3], 16, 0xd4ef3085);
      b = HH(b, c, d, a, x[ 6], 23, 0x04881d05);
      a = HH(a, b, c, d, x[ 9],  4, 0xd9d4d039);
      d = HH(d, a, b, c, x[12], 11, 0xe6db99e5);
      c = HH(c, d, a, b, x[15], 16, 0x1fa27cf8);
      b = HH(b, c, d, a, x[ 2], 23, 0xc4ac5665);

      a = II(a, b, c, d, x[ 0],  6, 0xf4292244);
      d = II(d, a, b, c, x[ 7], 10, 0x432aff97);
      c = II(c, d, a, b, x[14], 15, 0xab9423a7);
      b = II(b, c, d, a, x[ 5], 21, 0xfc93a039);
      a = II(a, b, c, d, x[12],  6, 0x655b59c3);
      d = II(d, a, b, c, x[ 3], 10, 0x8f0ccc92);
      c = II(c, d, a, b, x[10], 15, 0xffeff47d);
      b = II(b, c, d, a, x[ 1], 21, 0x85845dd1);
      a = II(a, b, c, d, x[ 8],  6, 0x6fa87e4f);
      d = II(d, a, b, c, x[15], 10, 0xfe2ce6e0);
      c = II(c, d, a, b, x[ 6], 15, 0xa3014314);
      b = II(b, c, d, a, x[13], 21, 0x4e0811a1);
      a = II(a, b, c, d, x[ 4],  6, 0xf7537e82);
      d = II(d, a, b, c, x[11], 10, 0xbd3af235);
      c = II(c, d, a, b, x[ 2], 15, 0x2ad7d2bb);
      b = II(b, c, d, a, x[ 9], 21, 0xeb86d391);

      a += aa; b += bb; c += cc; d += dd;
    }
    while (j < 2);

    lsbf(a, out, pos, 4);
    lsbf(b, out, pos + 4, 4);
    lsbf(c, out, pos + 8, 4);
    lsbf(d, out, pos + 12, 4);
  }

  /**
   * Computes MD2 digest.
   */
  static void md2(byte[] in, int off, int len, byte[] out, int pos) {
    int i, j, k = 0, t;
    byte[] P = Pmd2, C = new byte[16], X = new byte[48];

    // len counts down past zero: 0 pads, -2 appends the checksum block
    while (len > -3) {
      j = C[15] & 0xFF;
      for (i = 0; i < 16; i++) {
        if (len > 0) {
          k = in[off++];
          --len;
        }
        else if (len == 0) {
          k = (byte)(16 - i);
          --len;
        }
        else if (len == -2) {
          k = C[i];
        }
        t = X[i];
        X[i + 16] = (byte)k;
        X[i + 32] = (byte)(t ^ k);
        C[i] ^= P[(k ^ j) & 0xFF];
        j = C[i] & 0xFF;
      }
      if (len < 0) --len;
      t = 0;
      for (i = 0; i < 18; i++) {
        for (j = 0; j < 48; j++) {
          t = (X[j] ^= P[t]) & 0xFF;
        }
        t = (t + i) & 0xFF;
      }
    }

    for (k = 0; k < 16; k++) {
      out[pos++] = X[k];
    }
  }

  /**
   * Derives an RC4 stream key.
   */
  static byte[] rc4key(byte[] k, int kp, int kn) {
    byte[] t = new byte[256 + 2]; int i, j;
    for (i = j = 0; i < 256; i++) {
      t[i] = (byte)i;
    }
    for (i = j = 0; i < 256; i++) {
      j = (j + t[i] + k[kp + i % kn]) & 0xFF;
      byte s = t[i];
      t[i] = t[j];
      t[j] = s;
    }
    return t;
  }

  /**
   * Do RC4 encryption; the stream state is kept in the last two key bytes.
   */
  static void rc4(byte[] x, byte[] pt, int pp, int n, byte[] ob, int cp) {
    int i, j;
    byte i_, k;
    i = x[256 + 0] & 0xFF;
    j = x[256 + 1] & 0xFF;
    n += pp;

    if (pp == cp) {
      while (pp < n) {
        i = (i + 1) & 0xFF;
        j = (j + (k = x[i])) & 0xFF;
        x[i] = (i_ = x[j]);
        x[j] = k;
        ob[pp] = (byte)(pt[pp++] ^ x[(k + i_) & 0xFF]);
      }
    }
    else {
      while (pp < n) {
        i = (i + 1) & 0xFF;
        j = (j + (k = x[i])) & 0xFF;
        x[i] = (i_ = x[j]);
        x[j] = k;
        ob[cp++] = (byte)(pt[pp++] ^ x[(k + i_) & 0xFF]);
      }
    }

    x[256 + 0] = (byte)i;
    x[256 + 1] = (byte)j;
  }

  /**
   * Initializes for RC2 session.
   */
  static int[] rc2key(boolean forEncryption, byte[] k, int kp, int kn) {
    int[] l = new int[64]; byte[] w = new byte[128];
    byte[] T = Prc2;
    System.arraycopy(k, kp, w, 0, kn);
    int i = kn;
    do {
      w[i] = T[(w[i - 1] + w[i - kn]) & 0xFF];
    }
    while (++i < 128);
    w[128 - kn] = T[w[128 - kn] & 0xFF];
    for (i = 127 - kn; i >= 0; i--) {
      w[i] = T[(w[i + 1] ^ w[i + kn]) & 0xFF];
    }
    for (i = 0; i < 128; i += 2) {
      l[i / 2] = (w[i] & 0xFF) + 256 * (w[i + 1] & 0xFF);
    }
    return l;
  }

  /**
   * Do RC2 encryption or decryption, CBC chained when V is given.
   */
  static void rc2(boolean forEncryption, int[] K, byte[] V,
    byte[] i, int p, int n, byte[] o, int q) {
    int v0, v1, v2, v3, w0, w1, w2, w3, m0 = 0, m1 = 0, m2 = 0, m3 = 0, j, r;

    if (V != null) {
      v0 = lsbf(V, 0, 2);
      v1 = lsbf(V, 2, 2);
      v2 = lsbf(V, 4, 2);
      v3 = lsbf(V, 6, 2);
    }
    else {
      v0 = v1 = v2 = v3 = 0;
    }

    for (n += p; p < n; p += 8, q += 8) {
      w0 = lsbf(i, p, 2);
      w1 = lsbf(i, p + 2, 2);
      w2 = lsbf(i, p + 4, 2);
      w3 = lsbf(i, p + 6, 2);
      if (V != null) {
        if (forEncryption) {
          w0 ^= v0; w1 ^= v1; w2 ^= v2; w3 ^= v3;
        }
        else {
          // Keep the ciphertext block as the next chaining value.
          m0 = w0; m1 = w1; m2 = w2; m3 = w3;
        }
      }
      for (j = forEncryption ? 0 : 63, r = 0;;) {
        if (forEncryption) {
          for (int k = 0; k < 5 + r; k++) {
            w0 += K[j++] + (w3 & w2) + (~w3 & w1); w0 = w0 << 1 | ((w0 & 0xFFFF) >>> 15);
            w1 += K[j++] + (w0 & w3) + (~w0 & w2); w1 = w1 << 2 | ((w1 & 0xFFFF) >>> 14);
            w2 += K[j++] + (w1 & w0) + (~w1 & w3); w2 = w2 << 3 | ((w2 & 0xFFFF) >>> 13);
            w3 += K[j++] + (w2 & w1) + (~w2 & w0); w3 = w3 << 5 | ((w3 & 0xFFFF) >>> 11);
          }
          if (j == 64) break;
          w0 += K[w3 & 0x3F];
          w1 += K[w0 & 0x3F];
          w2 += K[w1 & 0x3F];
          w3 += K[w2 & 0x3F];
        }
        else {
          for (int k = 0; k < 5 + r; k++) {
            w3 = (w3 << 11 | ((w3 & 0xFFFF) >>> 5)) - K[j--] - ((w2 & w1) + (~w2 & w0));
            w2 = (w2 << 13 | ((w2 & 0xFFFF) >>> 3)) - K[j--] - ((w1 & w0) + (~w1 & w3));
            w1 = (w1 << 14 | ((w1 & 0xFFFF) >>> 2)) - K[j--] - ((w0 & w3) + (~w0 & w2));
            w0 = (w0 << 15 | ((w0 & 0xFFFF) >>> 1)) - K[j--] - ((w3 & w2) + (~w3 & w1));
          }
          if (j < 0) break;
          w3 -= K[w2 & 0x3F];
          w2 -= K[w1 & 0x3F];
          w1 -= K[w0 & 0x3F];
          w0 -= K[w3 & 0x3F];
        }
        r ^= 1;
      }
      if (V != null) {
        if (forEncryption) {
          v0 = w0; v1 = w1; v2 = w2; v3 = w3;
        }
        else {
          w0 ^= v0; w1 ^= v1; w2 ^= v2; w3 ^= v3;
          v0 = m0; v1 = m1; v2 = m2; v3 = m3;
        }
      }
      lsbf(w1 << 16 | (w0 & 0xFFFF), o, q, 4);
      lsbf(w3 << 16 | (w2 & 0xFFFF), o, q + 4, 4);
    }

    if (V != null) {
      lsbf(v0, V, 0, 2);
      lsbf(v1, V, 2, 2);
      lsbf(v2, V, 4, 2);
      lsbf(v3, V, 6, 2);
    }
  }

  /**
   * Do RSA computation and add/remove public key padding.
   */
  static byte[] rsa(boolean addPad, int padId,
   byte[][] modulus, byte[] newMot, int motStart, int motLen) {
    BigInteger[] bi = new BigInteger[modulus.length];
    int i = 0, j = 2;

    if (bi.length == 8) {
      i = 3; j = 8;
    }
    do {
      bi[i] = new BigInteger(modulus[i]);
    }
    while (++i < j);

    i = ((i == 2 ? bi[0].bitLength() : bi[3].bitLength() + bi[4].bitLength()) + 7) / 8;

    byte[] temp = new byte[i + 1];
    System.arraycopy(newMot, motStart, temp, (i + 1 - motLen), motLen);

    if (addPad && padId != 0) {
      SecureRandom rand = null;
      j = i - motLen - 3;
      if ((temp[2] = (byte)padId) == 2) {
        rand = new SecureRandom();
      }
      byte pad = -1;
      int k = 3;
      while (j-- > 0) {
        if (padId == 2) {
          do {
            pad = (byte)rand.nextInt();
          }
          while (pad == 0);
        }
        temp[k++] = pad;
      }
    }

    BigInteger x = new BigInteger(temp);

    if (bi.length > 3) {
      BigInteger[] modulii = { bi[3], bi[4] };
      BigInteger[] private_exponents = { bi[5], bi[6] };
      j = 0;
      do {
        BigInteger m = x.remainder(modulii[j]).modPow(private_exponents[j], modulii[j]);
        bi[j] = m;
      }
      while (++j < 2);

      x =  bi[0].add(modulii[0]).subtract(bi[1]).multiply(bi[7]).remainder(modulii[0]).multiply(modulii[1]).add(bi[1]);
    }
    else {
      x = x.modPow(bi[1], bi[0]);
    }

    temp = x.toByteArray();
    int off = 0;

    if (addPad) {
      j = temp.length - i;
      if (j == 0) {
        return temp;
      }
      if (j < 0) {
        off = -j;
        j = 0;
      }
    }
    else if (padId == 0) {
      j = (temp[0] == 0 && temp.length > 1) ? 1 : 0;
      i = temp.length - j;
    }
    else {
      if (temp[0] != padId) {
        return null;
      }
      j = 1;
      while (j < temp.length && temp[j++] != 0) {
      }
      if ((i = temp.length - j) == 0) {
        return null;
      }
    }

    byte[] result = new byte[i];
    System.arraycopy(temp, j, result, off, i - off);
    return result;
  }

  /**
   * Generate keys for RSA algorithm.
   */
  static byte[][] rsaKey(int n, boolean crt) {
    BigInteger e = BigInteger.valueOf(0x10001);
    BigInteger one = BigInteger.valueOf(1);
    BigInteger p = null;
    BigInteger q = null;
    BigInteger d = null;
    byte[] r = new byte[n / 2 + 1];

    for (;;) {
      q = (q == null) ? null : q.add(BigInteger.valueOf(2));

      while (q == null || q.bitLength() > (r.length - 1) * 8) {
        Crypto.random(r, 1, r.length - 1);
        r[1] |= 0xC0;
        r[r.length - 1] |= 0x01;
        q = new BigInteger(r);
      } 

      if (q.isProbablePrime(32) && e.gcd(q.subtract(one)).equals(one)) {
        if (p == null) {
          p = q; q = null;
        }
        else {
          if ((p.multiply(q)).bitLength() == (r.length - 1) * 8 * 2) {
            d = e.modInverse(p.subtract(one).multiply(q.subtract(one)));
            if (p.modPow(e, p.multiply(q)).modPow(d, p.multiply(q)).equals(p)) break;
          }
          p = null; q = null;
        }
      }
    }

    byte[][] j = new byte[crt ? 8 : 3][];
    j[0] = p.multiply(q).toByteArray();
    j[1] = crt ? null : d.toByteArray();
    j[2] = e.toByteArray();

    if (crt) {
      if (p.compareTo(q) < 0) {
        BigInteger tmp = p; p = q; q = tmp;
      }
      j[3] = p.toByteArray();
      j[4] = q.toByteArray();
      j[5] = d.remainder(p.subtract(one)).toByteArray();
      j[6] = d.remainder(q.subtract(one)).toByteArray();
      j[7] = q.modInverse(p).toByteArray();
    }

    return j;
  }

  /**
   * Extracts component of compressed bitstring.
   */
  static byte getBits(String s, int p, int n) {
    int i;
    int shift; byte b = (byte)((byte)s.charAt(p / 7) & (127 >>> (shift = p % 7)));
    return ((i = n - (7 - shift)) > 0)
      ? (byte)(b << i | (byte)s.charAt(1 + p / 7) >>> (7 - i))
      : (i < 0) ? (byte)(b >>> -i) : b;
  }
}
