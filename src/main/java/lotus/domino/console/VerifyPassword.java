package lotus.domino.console;

import java.io.UnsupportedEncodingException;

public class VerifyPassword {
    
    //verify the user password
    public boolean verifyUserPassword(String digestPswd, String userPasswdHash) {
	int nError = NOERROR;
	try {
	    byte[] bsafeDigest = new byte[BSAFE_DIGEST_SIZE];
	    byte[] digestPswdBytes = digestPswd.getBytes("UTF8");
	    byte[] userPasswdHashBytes = new byte[userPasswdHash.length()+2];
	    System.arraycopy(userPasswdHash.getBytes("UTF8"), 0, userPasswdHashBytes, 0,userPasswdHash.length());
	    userPasswdHashBytes[userPasswdHash.length()] = 0x00;
	    userPasswdHashBytes[userPasswdHash.length()+1] = 0x04;
	    if (digestPswdBytes.length > 0 && digestPswdBytes[0] == 0x28)
		return false;
	    digestObj.PasswordDigest(digestPswdBytes.length, digestPswdBytes, bsafeDigest);
	    nError = VerifyDigestAgainstHash2(bsafeDigest, userPasswdHash.length(), userPasswdHashBytes);

	} catch (UnsupportedEncodingException uee) {
	    System.out.println("verifyUserPassword::" + uee.getMessage());
	}

	if (nError == NOERROR)
	    return true;
	return false;
    }

    //Verifies the user's password digest against an input hash/hierarchical hash
    private int VerifyDigestAgainstHash2(byte[] bsafeDigestBytes, int len, byte[] inptHash) {
	byte[] hash1 = new byte[ENCODEDHASH1_LENGTH];
	byte[] salt = new byte[5];
	byte[] hash2 = new byte[22];
	int nError = 0;

	nError = EncodeHash1(BSAFE_DIGEST_SIZE, bsafeDigestBytes, hash1);
	if (nError != NOERROR) {
	    return nError;
	}

	if (len > 0 && inptHash[0] == 0x28) {
	    // Hash 1 hashes start with "(x", where x is a hex-numeric digit.
	    // Hash 2 hashes start with "(G", where G is the "version" marker.
	    if ((len == hash1.length)
		&& (((inptHash[1] >= 0x30) && (inptHash[1] <= 0x39)) || ((inptHash[1] >= 0x41) && (inptHash[1] <= 0x46)))
		) {
		// Hash 1 form
		for (int i = 0; i < len; ++i) {
		    if (inptHash[i] != hash1[i]) {
			nError = ERR_SECURE_BADPASSWORD;
			break;
		    }
		}
	    }
	    else if ((len == 22) && (inptHash[1] == 0x47)) { //(G...
		nError = ExtractSalt(len, inptHash, salt);
		if (nError == NOERROR) {
		    nError = EncodeHash2(hash1.length, hash1, 5, salt, hash2);
		    if (nError == NOERROR) {
			// And compare.
			for (int i = 0; i < hash2.length; ++i) {
			    if (hash2[i] != inptHash[i]) {
				nError = ERR_SECURE_BADPASSWORD;
				break;
			    }
			}
		    }
		}
	    }
	    else {
		nError = ERR_SECURE_BADPASSWORD;
	    }
	}
	else {
	    nError = ERR_SECURE_BADPASSWORD;
	}
	return nError;
    }

    //Encodes an input digest as "(" + upper-case hex + ")"
    private int EncodeHash1(int nInputHashLen, byte[] InptHash, byte[] pOutHash) {
	StringBuffer hexBuff = new StringBuffer(40); //want something with a max size of 40

	//verify input and output parameters
	if (nInputHashLen != BSAFE_DIGEST_SIZE) {
	    return ERR_BSAFE_MDLENGTH;
	}
    
	//format data
	hexBuff.append('(');
	for (int i = 0; i < nInputHashLen; ++i) {
	    short byteLength = (short)(0xFF & InptHash[i]);
	    String strVal = Integer.toHexString(byteLength).toUpperCase();
	    if (strVal.length()==1) {
		hexBuff.append("0");
	    }
	    hexBuff.append(strVal);
	}
	hexBuff.append(')');
	try {
	    byte[] hexBuffBytes = hexBuff.toString().getBytes("UTF8");
	    System.arraycopy(hexBuffBytes, 0, pOutHash, 0,hexBuffBytes.length);
	} catch (UnsupportedEncodingException uee) {
	    System.out.println("EncodeHash1::" + uee.getMessage());
	}

	return NOERROR;
    }

    //Encodes an input hash 1 value with the specified salt into a "(G...)" hash
    private int EncodeHash2(int nInptHash1Sz, byte[] pInptHash1, int nSaltSz, byte[] pInptSalt, byte[] pOutHash) {
	int nLoop=0, nBucket=0, nBits=0, i=0;
	int nNextByteIndex = 0, cNextChar = 0;
	byte[] partialDgst = new byte[40];
	byte[] saltedData = new byte[BSAFE_DIGEST_SIZE];
	
	if (nInptHash1Sz != ENCODEDHASH1_LENGTH)
	    return ERR_BSAFE_MDLENGTH;

	if(nSaltSz != 5)
	    return ERR_BSAFE_MDLENGTH;
	
	System.arraycopy(pInptSalt, 0, partialDgst, 0, nSaltSz);
	System.arraycopy(pInptHash1, 0, partialDgst, nSaltSz, nInptHash1Sz);
	// We can't mutate the salt directly.  We have to leave the caller's data intact so they can
	// embed "(G", <salt>, and the partialDgst as the hash.
	digestObj.PasswordDigest(ENCODEDHASH1_LENGTH, partialDgst, saltedData);
	System.arraycopy(saltedData, 0, partialDgst, nSaltSz, BSAFE_DIGEST_SIZE);
	
	partialDgst[3] += 0x04; // Changing salt back to ASCII
	pOutHash[0] = 0x28; 	// Wrap in parens
	pOutHash[1] = 0x47;
	nNextByteIndex = nBucket = 0;
	while(i != 19) {	// 19 encoded chars between "(G" and ")"
		if (nBits < 6) {
			nBucket = (nBucket << 8) + (partialDgst[nNextByteIndex] & 0xFF);
			nNextByteIndex++;
			nBits += 8;
		}		
		nLoop = (nBucket >> (nBits-6));
		nBucket -= nLoop << (nBits-6);
		nBits -= 6;
		if (nLoop < 10)	{
			// 0-9
		  	cNextChar = 48 + nLoop;
		}
		else if (nLoop < 36) {
			// A-Z
			cNextChar = (65 + (nLoop-10));			
		}
		else if (nLoop < 62) {
			// a-z
			cNextChar = (97 + (nLoop-36));
		}
		else if (nLoop == 62) {
			// +
			cNextChar = 43;
		}
		else {
			// /
			cNextChar = 47;
		}
		pOutHash[2+i] = (byte)cNextChar;
		i++;		
	}
	pOutHash[2+i] = 0x29; // Closing paren
	return NOERROR;
}

    //Extracts the salt value used to generate the input hierarchical-with-salt hash
    private int ExtractSalt(int nInptHashSz, byte[] pInptHash, byte[] pOutPutSalt) {
	int nLoop=0, cNextChar=0, nBucket=0, nBits=0, i=0, nError =  0;
	
	if (nInptHashSz != 22) {
		return ERR_BSAFE_MDLENGTH;
	}
	else if (pInptHash[0] != 0x28) {
		return ERR_BSAFE_MDLENGTH;
	}
	else if (pInptHash[1] != 0x47) {
		return ERR_BSAFE_MDLENGTH;
	}
	else if (pInptHash[21] != 0x29) {
		return ERR_BSAFE_MDLENGTH;
	}

	nBucket=nBits=nLoop=0;
	i = 2;
	for(nLoop = 0; nLoop < 5; nLoop++) {
		while (nBits < 8) {
			cNextChar = pInptHash[i];
			nBucket = (nBucket << 6);
			if( cNextChar  >= (byte)0x30 &&  cNextChar  <= (byte)0x39) {
				// 0-9
				nBucket += cNextChar  -  0x30;
			}
			else if( cNextChar  >= (byte)0x41 &&  cNextChar  <= (byte)0x5A) {
				// A-Z
				nBucket += cNextChar  - 0x41 + 10;
			}
			else if( cNextChar  >= (byte)0x61 &&  cNextChar  <= (byte)0x7A) {
				// a-z.
				nBucket += cNextChar  - 0x61 + 36;
			}
			else if( cNextChar  == (byte)0x2B) {
				// +
				nBucket += 62;
			}
			else if( cNextChar  == (byte)0x2F) {
				// /
				nBucket += 63;
			}
			else {
				nError = 1;
			}
			nBits += 6;
			i++;
	  }
	  // Mask off a byte's worth of bits.
	  pOutPutSalt[nLoop] = (byte) (nBucket >> (nBits-8));
	  nBucket -= (pOutPutSalt[nLoop] << (nBits-8));
	  nBits -= 8;
	}
	pOutPutSalt[3] -= 0x04; // Undoing salt bitrot ASCII hack
	return nError;
    }

    private MessageDigest digestObj = new MessageDigest();
    private String HexString = "0123456789ABCDEF";

    private final int BSAFE_DIGEST_SIZE = 16;
    private final int ENCODEDHASH1_LENGTH = 34;
    private final int NOERROR = 0;
    private final int ERR_BSAFE_MDLENGTH = 1;
    private final int ERR_SECURE_BADPASSWORD = 2;
}
