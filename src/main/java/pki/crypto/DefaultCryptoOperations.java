/*
 * Carries out each CryptoOperations call through the standard JCA engines, taking the algorithm
 * name, key and extra parameters from the params object passed in. Every call gets a fresh engine
 * from getInstance with no provider name, so the first registered provider offering that name
 * serves it; once CryptoFactory has loaded, that includes Bouncy Castle. encrypt and decrypt share
 * doCipher and differ only in the mode flag. Checked JCA exceptions are rethrown as
 * PKICryptoException.
 */
package pki.crypto;

import cn.com.belnovio.pki.crypto.PKICryptoException;

import pki.crypto.iv.InitVector;
import pki.crypto.params.CipherParams;
import pki.crypto.params.DigestParams;
import pki.crypto.params.KeyGenParams;
import pki.crypto.params.PbeParams;
import pki.crypto.params.SignatureParams;
import pki.crypto.params.SymmetricKeyParams;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 算法操作实现类
 */

public class DefaultCryptoOperations implements CryptoOperations {

	/**
	 * 加密实现方法
	 */
	@Override
	public byte[] encrypt(CipherParams cipherParams, byte[] data) throws PKICryptoException {
		return doCipher(cipherParams, true, data);
	}

	/**
	 * 签名实现方法
	 */
	@Override
	public byte[] sign(SignatureParams signatureParams, byte[] data) throws PKICryptoException {
		// All of data goes through one update. The key comes from getPrivateKey, which throws
		// NullPointerException when no key is set, and that exception is not caught here.
		try {
			Signature engine = Signature.getInstance(signatureParams.getAlgorithm());
			engine.initSign(signatureParams.getPrivateKey());
			engine.update(data);
			return engine.sign();
		} catch (SignatureException e) {
			throw new PKICryptoException("signature failed.", e);
		} catch (NoSuchAlgorithmException e) {
			throw new PKICryptoException("The algorithm [" + signatureParams.getAlgorithm() + "] is not found.", e);
		} catch (InvalidKeyException e) {
			throw new PKICryptoException("The key [" + signatureParams.getPrivateKey() + "] is invalid.", e);
		}
	}

	/**
	 * 密钥对生成方法
	 */
	@Override
	public KeyPair generateKeyPair(KeyGenParams keyGenParams) throws PKICryptoException {
		try {
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance(keyGenParams.getAlgorithm());
			// Only a size is given, so the provider's default parameters and randomness are used.
			// An unsupported size raises a runtime exception, which the catch-all below prints and
			// wraps.
			keyGen.initialize(keyGenParams.getKeySize());
			return keyGen.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new PKICryptoException("The algorithm [" + keyGenParams.getAlgorithm() + "] is not found.", e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKICryptoException(e);
		}
	}

	/**
	 * 解密实现方法
	 */
	@Override
	public byte[] decrypt(CipherParams cipherParams, byte[] data) throws PKICryptoException {
		return doCipher(cipherParams, false, data);
	}

	/**
	 * 摘要实现方法
	 */
	@Override
	public byte[] digest(byte[] data, DigestParams digestParams) throws PKICryptoException {
		try {
			MessageDigest msgDigest = MessageDigest.getInstance(digestParams.getAlgorithm());
			msgDigest.update(data);
			return msgDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new PKICryptoException("The algorithm [" + digestParams.getAlgorithm() + "] is not found.", e);
		}

	}

	/**
	 * 密钥生成
	 */
	@Override
	public SecretKey generateKey(SymmetricKeyParams keyParams) throws PKICryptoException {
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance(keyParams.getAlgorithm());
			// Only NoSuchAlgorithmException is wrapped here; an invalid size rejected by init
			// reaches the caller unwrapped.
			keyGen.init(keyParams.getKeySize());
			return keyGen.generateKey();
		} catch (NoSuchAlgorithmException e) {
			throw new PKICryptoException("The algorithm [" + keyParams.getAlgorithm() + "] is not found.", e);
		}
	}

	/**
	 * Runs a one-shot Cipher over the whole input. The key is read before the try block, so a null
	 * key throws NullPointerException before any cipher lookup; the not-found message reports this
	 * key algorithm.
	 */
	public final byte[] doCipher(CipherParams param, boolean isEncrypt, byte[] input) throws PKICryptoException {
		final String keyAlg = param.getKey().getAlgorithm();
		try {
			Cipher cipher = Cipher.getInstance(param.getAlgorithm());
			int mode = isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			String transformation = param.getAlgorithm();
			// Branches are tested by substring in this order. A name containing both PBE and CBC,
			// such as PBEWithSHAAnd3-KeyTripleDES-CBC, takes the PBE branch and needs a PbeParams,
			// not an InitVector.
			if (transformation.indexOf("PBE") != -1) {// 若是PBE算法
				// Any object other than PbeParams here throws ClassCastException, which is not
				// wrapped; CBC names likewise need an InitVector.
				PbeParams pbeParams = (PbeParams) param.getParams();
				if (pbeParams == null) {
					throw new PKICryptoException("PBE参数为空");
				}
				PBEParameterSpec paramSpec = new PBEParameterSpec(pbeParams.getSalt(), pbeParams.getIterationCount());
				cipher.init(mode, param.getKey(), paramSpec);
			} else if (transformation.indexOf("CBC") != -1) {
				InitVector init = (InitVector) param.getParams();
				if (init == null) {
					throw new PKICryptoException("CBC参数为空");
				}
				IvParameterSpec paramSpec = new IvParameterSpec(init.getIv());
				cipher.init(mode, param.getKey(), paramSpec);

			} else if (transformation.indexOf("IES") != -1) {
				// IES names take the AlgorithmParameterSpec from the spec field instead of params.
				cipher.init(mode, param.getKey(), param.getSpec());

			} else {
				// Other names, such as AES or RSA/ECB/PKCS1Padding, are initialised with the key
				// alone.
				cipher.init(mode, param.getKey());
			}
			return cipher.doFinal(input);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new PKICryptoException("The algorithm [" + keyAlg + "] is not found.", e);
		} catch (NoSuchPaddingException e) {
			throw new PKICryptoException(e);
		} catch (InvalidKeyException e) {
			throw new PKICryptoException(e);
		} catch (IllegalBlockSizeException e) {
			throw new PKICryptoException(e);
		} catch (BadPaddingException e) {
			throw new PKICryptoException(e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new PKICryptoException(e);
		}
	}
}
