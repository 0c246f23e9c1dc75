/*
 * Supplies doCipher's PBE branch with an 8-byte random salt and a fixed count of 1000 iterations.
 */
package pki.crypto.params;

import java.security.SecureRandom;

public class PbeParams {

	public byte[] salt = new byte[8];
	public int iterationCount;

	public PbeParams() {
		SecureRandom random = new SecureRandom();
		random.nextBytes(salt);
		iterationCount = 1000;
	}

	public int getIterationCount() {
		return iterationCount;
	}

	public byte[] getSalt() {
		return salt;
	}
}
