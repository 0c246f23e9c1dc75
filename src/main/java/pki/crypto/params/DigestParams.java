/*
 * Registry of accepted digest names. lookup matches the name case-sensitively and returns the
 * shared registry instance itself, not a copy; DefaultCryptoOperations.digest passes its name to
 * MessageDigest.getInstance.
 */
package pki.crypto.params;

import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

/**
 * 摘要算法
 */
public class DigestParams {
	public static Hashtable registry = new Hashtable();

	public String algorithm;

	public DigestParams(String algorithm) {
		this.algorithm = algorithm;
	}

	static {
		registry.put("MD2", new DigestParams("MD2"));
		registry.put("MD4", new DigestParams("MD4"));
		registry.put("MD5", new DigestParams("MD5"));
		registry.put("SHA1", new DigestParams("SHA1"));
		registry.put("SHA224", new DigestParams("SHA224"));
		registry.put("SHA256", new DigestParams("SHA256"));
		registry.put("SHA384", new DigestParams("SHA384"));
		registry.put("SHA512", new DigestParams("SHA512"));
	}

	public static DigestParams lookup(String algorithm) throws NoSuchAlgorithmException {
		// Matching is exact, so "sha256" or "SHA-256" fail with NoSuchAlgorithmException.
		if (!registry.containsKey(algorithm)) {
			throw new NoSuchAlgorithmException("No such algorethm [" + algorithm + "] in digest params. ");
		}
		return (DigestParams) registry.get(algorithm);
	}

	public String getAlgorithm() {
		return algorithm;
	}
}
