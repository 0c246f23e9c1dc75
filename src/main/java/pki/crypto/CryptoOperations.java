package pki.crypto;

import cn.com.belnovio.pki.crypto.PKICryptoException;

import pki.crypto.params.CipherParams;
import pki.crypto.params.DigestParams;
import pki.crypto.params.KeyGenParams;
import pki.crypto.params.SignatureParams;
import pki.crypto.params.SymmetricKeyParams;

import java.security.KeyPair;

import javax.crypto.SecretKey;

/**
 * 定义算法操作接口
 */
public interface CryptoOperations {
	/**
	 * 加密运算
	 *
	 * @param cipherParams
	 *            加密参数
	 * @param data
	 *            待加密的数据。
	 * @return 加密后数据
	 * @throws PKICryptoException
	 *             错误的算法
	 */
	public byte[] encrypt(CipherParams cipherParams, byte[] data) throws PKICryptoException;

	/**
	 * 签名算法
	 *
	 * @param signParams
	 *            签名参数
	 * @param data
	 *            签名的原文
	 * @return 签名后的数据
	 * @throws PKICryptoException
	 */
	public byte[] sign(SignatureParams signParams, byte[] data) throws PKICryptoException;

	/**
	 * 生成密钥对
	 *
	 * @param generateKeyParams
	 *            密钥对生成参数
	 * @return 生成的密钥对
	 * @throws PKICryptoException
	 *             错误的算法
	 */
	public KeyPair generateKeyPair(KeyGenParams generateKeyParams) throws PKICryptoException;

	/**
	 * 解密
	 *
	 * @param cipherParams
	 *            解密参数
	 * @param data
	 *            加密的原文数据
	 * @return 解密后的数据
	 * @throws PKICryptoException
	 *             错误的算法
	 */
	public byte[] decrypt(CipherParams cipherParams, byte[] data) throws PKICryptoException;

	/**
	 * 摘要算法
	 *
	 * @param data
	 *            原文数据
	 * @param digestParams
	 *            摘要参数
	 * @return 摘要的数据
	 * @throws PKICryptoException
	 *             错误的算法
	 */
	public byte[] digest(byte[] data, DigestParams digestParams) throws PKICryptoException;

	/**
	 * 生成对称密钥
	 */
	public SecretKey generateKey(SymmetricKeyParams keyParams) throws PKICryptoException;

}
