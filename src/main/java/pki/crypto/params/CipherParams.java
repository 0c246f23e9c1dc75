/*
 * Describes one cipher call: the transformation name, the key, and an extra object or
 * AlgorithmParameterSpec that doCipher reads according to the name. A static registry of
 * templates, keyed by upper-cased name, limits which names create accepts. create copies the
 * template's name into a new object, so keys are never attached to the shared entries.
 */
package pki.crypto.params;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Hashtable;

public class CipherParams {

	public static Hashtable registry = new Hashtable();

	public String algorithm;

	public java.security.Key key;

	public Object params;

	public AlgorithmParameterSpec spec = null;

	public CipherParams(String algorithm) {
		this.algorithm = algorithm;
	}

	static {
		registry.put("ECIES", new CipherParams("ECIES"));
		registry.put("DES", new CipherParams("DES"));
		registry.put("DESEDE", new CipherParams("DESEDE"));
		// Keys are upper-cased while the stored name keeps its case:
		// lookup("desede/cbc/pkcs7padding") finds DESEDE/CBC/PKCS7PADDING and yields
		// "DESede/CBC/PKCS7Padding".
		registry.put("DESede/ECB/PKCS7Padding".toUpperCase(), new CipherParams("DESede/ECB/PKCS7Padding"));
		registry.put("DESede/CBC/PKCS7Padding".toUpperCase(), new CipherParams("DESede/CBC/PKCS7Padding"));
		registry.put("AES", new CipherParams("AES"));
		registry.put("RC4", new CipherParams("RC4"));

		registry.put("RSA/ECB/PKCS1Padding".toUpperCase(), new CipherParams("RSA/ECB/PKCS1Padding"));
		registry.put("SM2/ECB/PKCS1Padding".toUpperCase(), new CipherParams("SM2/ECB/PKCS1Padding"));
		registry.put("RSA", new CipherParams("RSA"));
		registry.put("SM1/ECB/PKCS1Padding".toUpperCase(), new CipherParams("SM1/ECB/PKCS1Padding"));

	}

	public static CipherParams lookup(String algorithm) throws NoSuchAlgorithmException {
		String searchKey = algorithm.toUpperCase();
		if (!registry.containsKey(searchKey)) {
			throw new NoSuchAlgorithmException("No such algorethm [" + searchKey + "] in signature params. ");
		}
		return (CipherParams) registry.get(searchKey);
	}

	public static CipherParams create(String algorithm, Key key) throws NoSuchAlgorithmException {
		CipherParams params = new CipherParams(lookup(algorithm).getAlgorithm());
		// The name is checked first, so an unknown algorithm with a null key reports
		// NoSuchAlgorithmException.
		if (null == key){
			throw new NullPointerException(" The signature key is " + key);
		}
		// params stays null, so for CBC or PBE names the caller must call setParams before
		// doCipher.
		params.setKey(key);
		return params;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public AlgorithmParameterSpec getSpec() {
		return spec;
	}

	public java.security.Key getKey() {
		return key;
	}

	public Object getParams() {
		return params;
	}

	public void setKey(Key key) {
		this.key = key;
	}

	public void setParams(Object object) {
		this.params = object;
	}
}
