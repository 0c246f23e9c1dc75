/*
 * Pairs a signature algorithm name with the private key that DefaultCryptoOperations.sign uses.
 * The static registry holds templates without keys. lookup returns the shared template, while
 * create builds a new object from its name and attaches the key, so keys never land on registry
 * entries. A params object without a key fails in getPrivateKey rather than at construction.
 */
package pki.crypto.params;

import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.util.Hashtable;

public class SignatureParams {

	public static Hashtable registry = new Hashtable();

	public String algorithm;

	public PrivateKey privateKey;

	public SignatureParams(String algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * Setting a key on an object returned by lookup changes the shared registry entry that every
	 * later lookup returns.
	 */
	public void setPrivateKey(PrivateKey privateKey){
		this.privateKey = privateKey;
	}
	
	static {
		// Names are matched exactly, case included. The SHA-1 ECDSA entry is spelled
		// SHA1WITHECDSA, so only that spelling is found, while the other ECDSA entries use the
		// mixed-case With form.
		registry.put("MD2WithRSAEncryption", new SignatureParams("MD2WithRSAEncryption"));
		registry.put("MD4WithRSAEncryption", new SignatureParams("MD4WithRSAEncryption"));
		registry.put("MD5WithRSAEncryption", new SignatureParams("MD5WithRSAEncryption"));
		registry.put("SHA1WithRSAEncryption", new SignatureParams("SHA1WithRSAEncryption"));
		registry.put("SHA224WithRSAEncryption", new SignatureParams("SHA224WithRSAEncryption"));
		registry.put("SHA256WithRSAEncryption", new SignatureParams("SHA256WithRSAEncryption"));
		registry.put("SHA384WithRSAEncryption", new SignatureParams("SHA384WithRSAEncryption"));
		registry.put("SHA512WithRSAEncryption", new SignatureParams("SHA512WithRSAEncryption"));
		registry.put("SM3WithSM2", new SignatureParams("SM3WithSM2"));
		registry.put("RIPEMD160WithRSAEncryption", new SignatureParams("RIPEMD160WithRSAEncryption"));
		registry.put("RIPEMD128WithRSAEncryption", new SignatureParams("RIPEMD128WithRSAEncryption"));
		registry.put("RIPEMD256WithRSAEncryption", new SignatureParams("RIPEMD256WithRSAEncryption"));
		registry.put("SHA1WithDSA", new SignatureParams("SHA1WithDSA"));
		registry.put("SHA224WithDSA", new SignatureParams("SHA224WithDSA"));
		registry.put("SHA256WithDSA", new SignatureParams("SHA256WithDSA"));
		registry.put("SHA384WithDSA", new SignatureParams("SHA384WithDSA"));
		registry.put("SHA512WithDSA", new SignatureParams("SHA512WithDSA"));
		registry.put("SHA1WITHECDSA", new SignatureParams("SHA1WITHECDSA"));
		registry.put("SHA224WithECDSA", new SignatureParams("SHA224WithECDSA"));
		registry.put("SHA256WithECDSA", new SignatureParams("SHA256WithECDSA"));
		registry.put("SHA384WithECDSA", new SignatureParams("SHA384WithECDSA"));
		registry.put("SHA512WithECDSA", new SignatureParams("SHA512WithECDSA"));
	}

	public static SignatureParams lookup(String algorithm) throws NoSuchAlgorithmException {
		if (!registry.containsKey(algorithm)) {
			throw new NoSuchAlgorithmException("No such algorethm [" + algorithm + "] in signature params. ");
		}
		return (SignatureParams) registry.get(algorithm);
	}

	public static SignatureParams create(String algorithm, PrivateKey privateKey) throws NoSuchAlgorithmException {
		SignatureParams params = new SignatureParams(lookup(algorithm).getAlgorithm());
		// lookup runs first, so an unknown name is reported before a null key.
		if (null == privateKey){
			throw new NullPointerException(" The signature key is " + privateKey);
		}
		params.setPrivateKey(privateKey);
		return params;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public PrivateKey getPrivateKey() {
		// Signing with a lookup template, which has no key, ends here with NullPointerException
		// rather than PKICryptoException.
		if(null == this.privateKey){
			throw new NullPointerException(" The signature private key is " + this.privateKey);
		}
		return privateKey;
	}
}
