/*
 * Provides one shared helper around a crypto backend named "SoftToken" for key-pair generation,
 * signing with SHA1WithRSAEncryption, building Base64 digital envelopes and PKCS#10 requests, and
 * hex digests. The backend sits in a static field that every method uses, and it is set when an
 * instance is first built. EvidenceBuilder calls generateKeyPair, then signData and buildP10 with
 * that same pair. Most methods catch their checked exceptions, print them and return null;
 * buildP10 and digestHex return an empty string instead.
 */
package app.pki.evidence;

import cn.com.belnovio.pki.SystemException;
import cn.com.belnovio.pki.api.android.handwrite.OrderInfoDetail;
import cn.com.belnovio.pki.crypto.NoSuchCryptoTypeException;
import cn.com.belnovio.pki.crypto.PKICryptoException;
import cn.com.belnovio.pki.x509.cert.X509CertException;

import app.sysconfig.SysConfig;

import sdk.cms.CmsSigner;
import sdk.codec.Base64Codec;
import sdk.x509.cert.CertificateWrapper;

import pki.crypto.CryptoOperations;
import pki.crypto.CryptoFactory;
import pki.crypto.params.SignatureParams;
import pki.crypto.params.KeyGenParams;
import pki.crypto.params.SymmetricKeyParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;

import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class CryptoHelper {

	public static CryptoHelper instance;
	/**
	 * Shared by all instances; it stays null if the factory lookup fails, and a later constructor
	 * call tries the lookup again.
	 */
	public static CryptoOperations token;
	
	public CryptoHelper() {
		if (token == null) {
			try {
				token = CryptoFactory.getCrypto( "SoftToken" );
			} catch (NoSuchCryptoTypeException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Creates the single shared instance on first use, which also triggers the backend lookup.
	 */
	public static CryptoHelper getInstance() {
		if( null == instance )
			instance = new CryptoHelper();
		return instance;
	}
	
	/**
	 * 将byte转换成16进制，byte数组分隔符为:
	 */
	public final String toHex( byte[] input ) {
		// Two uppercase hex digits per byte, joined by colons, e.g. {0x0A, (byte)0xFF} gives
		// "0A:FF"; an empty array gives "".
		String res = "";
		for (int i = 0; i < input.length; i++) {
			// Masking with 0xFF turns a negative byte such as -1 into 255, so it prints "ff"
			// instead of a sign-extended value.
			String hex = Integer.toHexString( input[i] & 0xFF );
			// Pads values below 0x10 to two digits, e.g. 0x0A becomes "0a".
			if( hex.length() == 1 )
				res = res + "0" + hex;
			else
				res = res + hex;
			if (i < (input.length - 1))
				res = res + ":";
		}
		return res.toUpperCase();
	}
	
	/**
	 * 对数据进行签名
	 */
	public byte[] signData( String data, KeyPair keyPair ) {
		try {
			// Signs the data with the pair's private key only; it returns null on failure, and
			// EvidenceBuilder Base64-encodes the result.
			SignatureParams params = SignatureParams.create("SHA1WithRSAEncryption", keyPair.getPrivate() );
			// getBytes uses the platform default charset, so the signed bytes depend on it for
			// non-ASCII data.
			byte[] sign = token.sign(params, data.getBytes());
			return sign;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (PKICryptoException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 数字信封
	 */
	public String envelope( CertificateWrapper certificateWrapper, byte[] data ) {
		try {
			CmsSigner cs = new CmsSigner(token);
			// Re-parses the certificate from its DER encoding into a new wrapper, which is then
			// used both as the signer certificate and as the recipient list.
			CertificateWrapper cert2 = new CertificateWrapper( certificateWrapper.getCertificate().getEncoded() );
			cs.setCertificate(cert2);
			CertificateWrapper[] certs = { cert2 };
			// Generates a fresh 112-bit DESede content key on every call, so each envelope uses
			// its own symmetric key.
			cs.sign(certs, token.generateKey(SymmetricKeyParams.create("DESEDE", 112)), data, false, true);
			// The built CMS structure is returned as Base64 text; any of the caught failures gives
			// null.
			return new String( Base64Codec.encode( cs.build() ) );
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (SystemException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PKICryptoException e) {
			e.printStackTrace();
		} catch (X509CertException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 生成钥对
	 */
	public KeyPair generateKeyPair( int keySize ) {
		try {
			KeyGenParams keyParams = KeyGenParams.create("", keySize);
			// Returns null if the backend rejects the parameters or fails.
			KeyPair keyPair = token.generateKeyPair(keyParams);
			return keyPair;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (PKICryptoException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 生成P10
	 */
	public String buildP10( String dnsrc, KeyPair keyPair ) {
        // Builds a certificate request for the pair's public key, signed with its private key, and
        // returns it as Base64 DER text, or "" on any caught failure.
        String sigAlg = "SHA1WithRSAEncryption";
        // dnsrc is parsed as an X.500 name string; EvidenceBuilder passes the output of
        // buildSignSource here.
        X509Name dn = new X509Name(dnsrc);
        PublicKey pukey = keyPair.getPublic();
        PrivateKey priky = keyPair.getPrivate();
        try {
			// Bouncy Castle signs the request on construction; the null attributes give an empty
			// attribute set, and the null provider uses the default provider.
			org.bouncycastle.jce.PKCS10CertificationRequest p10 = new org.bouncycastle.jce.PKCS10CertificationRequest(sigAlg, dn, pukey, null, priky, null);String csrStr;
			// 通过反射设置请求对象的私有字段
			org.bouncycastle.asn1.x509.AlgorithmIdentifier p10b = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(new ASN1ObjectIdentifier( "" ));
            // The request object is a subclass of CertificationRequest, so a field declared there
            // is set on p10 by reflection after signing, and getEncoded then outputs the new
            // value.
            Class<org.bouncycastle.asn1.pkcs.CertificationRequest> clazz = org.bouncycastle.asn1.pkcs.CertificationRequest.class;
            Field attrib = clazz.getDeclaredField( "" );
            attrib.setAccessible( true );
            attrib.set( p10, p10b );
            // Encodes the DER form of the request, including whatever the reflective write
            // changed.
            byte[] csr = Base64Codec.encode( p10.getEncoded() );
            csrStr = new String(csr);
            return csrStr;
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
        return "";
	}
	
	/**
	 * Concatenates with no separators: configured serial number, terminal id, configured cn, order
	 * id and configured "other" value; with parts "A", "T1", "B", "O2" and "C" the result is
	 * "AT1BO2C".
	 */
	public String buildSignSource( OrderInfoDetail orderData ) {
		StringBuffer sb = new StringBuffer();
		sb.append( SysConfig.getInstance().getConfigValue( SysConfig.serialNumber ) );
		sb.append( orderData.getTerminalId() );
		sb.append( SysConfig.getInstance().getConfigValue( SysConfig.cn ) );
		sb.append( orderData.getOrderId() );
		sb.append( SysConfig.getInstance().getConfigValue( SysConfig.other ) );
		return sb.toString();
	}
	
	public String digestHex(byte[] data) {
		String ret = "";
		try {
			// The digest algorithm is whatever name SysConfig.hashAlg holds, not a fixed one.
			MessageDigest md5 = MessageDigest
					.getInstance(SysConfig.getInstance().getConfigValue(SysConfig.hashAlg));
			md5.update(data);
			// The result is colon-separated uppercase hex from toHex; an unknown algorithm leaves
			// it as "".
			ret = toHex(md5.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
