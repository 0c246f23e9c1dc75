/*
 * Holds an 8-byte initialisation vector, filled from SecureRandom at construction, for doCipher's
 * CBC branch.
 */
package pki.crypto.iv;

import java.security.SecureRandom;

/**
 * CBC初始化向量类
 */
public class InitVector {

	public byte[] iv = new byte[8];

	public InitVector() {
		SecureRandom random = new SecureRandom();
		random.nextBytes(iv);
	}

	public byte[] getIv() {
		return iv;
	}

	public void setIv(byte[] iv) {
		this.iv = iv;
	}
}
