/*
 * Names a symmetric algorithm and key size for generateKey. create upper-cases the requested name
 * and checks it against the registry keys, which are all stored upper-case. It returns a new
 * object carrying the registry's spelling and the given size.
 */
package pki.crypto.params;

import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

/**
 * SymmetricKey生成算法
 */
public class SymmetricKeyParams {

	public static Hashtable registry = new Hashtable();

	public String algorithm;

	public int keySize;

	public SymmetricKeyParams(String algorithm) {
		this.algorithm = algorithm;
	}

	static {
		registry.put("MASTER", new SymmetricKeyParams("MASTER"));
		registry.put("DES", new SymmetricKeyParams("DES"));
		registry.put("AES", new SymmetricKeyParams("AES"));
		registry.put("DESEDE", new SymmetricKeyParams("DESEDE"));
		registry.put("SKIPJACK", new SymmetricKeyParams("SKIPJACK"));
		registry.put("Blowfish".toUpperCase(), new SymmetricKeyParams("Blowfish"));
		registry.put("RC2", new SymmetricKeyParams("RC2"));
		registry.put("RC4", new SymmetricKeyParams("RC4"));
		registry.put("RC5", new SymmetricKeyParams("RC5"));
		registry.put("RC5-64", new SymmetricKeyParams("RC5-64"));
		registry.put("RC6", new SymmetricKeyParams("RC6"));
		registry.put("GOST28147", new SymmetricKeyParams("GOST28147"));
	}

	public static SymmetricKeyParams create(String algorithm, int keySize) throws NoSuchAlgorithmException {
		// For example, create("blowfish", 128) searches BLOWFISH and returns algorithm "Blowfish"
		// with keySize 128; an unknown name is reported upper-cased in the exception.
		String searchKey = algorithm.toUpperCase();
		if (!registry.containsKey(searchKey)) {
			throw new NoSuchAlgorithmException("No such algorethm [" + searchKey + "] in generate key params. ");
		}
		SymmetricKeyParams params = new SymmetricKeyParams(((SymmetricKeyParams) registry.get(searchKey)).getAlgorithm());
		// The size is passed unchecked to KeyGenerator.init.
		params.setKeySize(keySize);
		return params;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public int getKeySize() {
		return keySize;
	}

	public void setKeySize(int keySize) {
		this.keySize = keySize;
	}
}
