/*
 * Maps crypto type names to CryptoOperations implementations. The static block first adds the
 * Bouncy Castle provider when no "BC" provider is present, then registers one
 * DefaultCryptoOperations under "SoftToken".
 */
package pki.crypto;

import cn.com.belnovio.pki.crypto.NoSuchCryptoTypeException;

import java.security.Security;
import java.util.Hashtable;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CryptoFactory {

	public static Hashtable providers = new Hashtable();

	static {
		if (null == Security.getProvider("BC")) {
			Security.addProvider(new BouncyCastleProvider());
		}
		providers.put("SoftToken", new DefaultCryptoOperations());
	}

	public static CryptoOperations getCrypto(String type) throws NoSuchCryptoTypeException {
		if (null == type){
			throw new NullPointerException(" The crypto type is " + type);
		}
		// Matching is exact; a null type has already failed with NullPointerException above.
		CryptoOperations operations = (CryptoOperations) providers.get(type);
		if (null == operations)
			throw new NoSuchCryptoTypeException("The crypto type [" + type + "] is not found");
		return operations;
	}

}
