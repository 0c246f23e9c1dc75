/*
 * Names a key-pair algorithm and a size for generateKeyPair. create accepts only names in the
 * static registry, matched exactly including case. It returns a new object with the given size,
 * leaving the registry entries at size zero.
 */
package pki.crypto.params;

import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

/**
 * KeyPair生成算法
 */
public class KeyGenParams {

	public static Hashtable registry = new Hashtable();

	public String algorithm;

	public int keySize;

	public KeyGenParams(String algorithm) {
		this.algorithm = algorithm;
	}

	static {
		registry.put("DSA", new KeyGenParams("DSA"));
		registry.put("RSA", new KeyGenParams("RSA"));
		registry.put("ECDSA", new KeyGenParams("ECDSA"));
		registry.put("ECIES", new KeyGenParams("ECIES"));
		registry.put("ECDH", new KeyGenParams("ECDH"));
		registry.put("ECDHC", new KeyGenParams("ECDHC"));
		registry.put("DH", new KeyGenParams("DH"));
		registry.put("GOST3410", new KeyGenParams("GOST3410"));
		registry.put("ElGamal", new KeyGenParams("ElGamal"));
		registry.put("SM2", new KeyGenParams("SM2"));
	}

	public static KeyGenParams create(String algorithm, int keySize) throws NoSuchAlgorithmException {
		// Case matters: "ElGamal" is accepted but "ELGAMAL" is not.
		if (!registry.containsKey(algorithm)) {
			throw new NoSuchAlgorithmException("No such algorethm [" + algorithm + "] in generate key params. ");
		}
		KeyGenParams params = new KeyGenParams(((KeyGenParams) registry.get(algorithm)).getAlgorithm());
		// The size is not range-checked here; KeyPairGenerator.initialize rejects unsupported
		// values later.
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
