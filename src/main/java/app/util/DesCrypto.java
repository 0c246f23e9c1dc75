/*
 * Decrypts Base64 text with DESede using the Base64-decoded desKey, through the "SoftToken"
 * backend, and returns the plaintext as a string in the platform default charset.
 */
package app.util;

import javax.crypto.spec.SecretKeySpec;

import pki.crypto.CryptoFactory;
import pki.crypto.CryptoOperations;
import pki.crypto.params.CipherParams;
import sdk.codec.Base64Codec;

public class DesCrypto {

	public static String desKey = "";
    
    /**
     * Looks up the backend on every call and passes any failure (decoding, key or cipher) up to
     * the caller.
     */
    public static String decryptDesEde( String value ) throws Exception {
		CryptoOperations pkiUtil = CryptoFactory.getCrypto("SoftToken");
		byte[] enBytes = desKey.getBytes();
		byte[] skb_ = Base64Codec.decode(enBytes);
		SecretKeySpec sk = new SecretKeySpec(skb_, "DESEDE");
		CipherParams cp = CipherParams.lookup("DESEDE");
		cp.setKey(sk);
		byte[] data_ = pkiUtil.decrypt(cp, Base64Codec.decode(value.getBytes()));
		return new String( data_ );
    }
}
