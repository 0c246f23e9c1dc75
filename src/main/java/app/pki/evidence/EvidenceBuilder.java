/*
 * Assembles an EvidenceJaxws record for a signed order. It copies the order's fields, creates a
 * new key pair of the configured size, and signs the order hash with it. It then builds a PKCS#10
 * request for the same pair, using a subject string from buildSignSource. It also records how many
 * milliseconds the whole build took.
 */
package app.pki.evidence;

import cn.com.belnovio.pki.android.ra.webservice.message.EvidenceJaxws;
import cn.com.belnovio.pki.api.android.handwrite.OrderInfoDetail;

import app.sysconfig.SysConfig;
import app.util.DateUtil2;

import sdk.codec.Base64Codec;

import java.security.KeyPair;

public class EvidenceBuilder {
	
	public static EvidenceBuilder instance;
	
	public static EvidenceBuilder getInstance() {
		
		if( instance == null )
			instance = new EvidenceBuilder();
		return instance;
	}
	
	public EvidenceJaxws buildEvidence( OrderInfoDetail orderData ) {
		
		// 记录创建证据开始时间
		long startTime = System.currentTimeMillis();
		
		EvidenceJaxws evidence = new EvidenceJaxws();
		
		evidence.setAppId( orderData.getAppId() );
		evidence.setOrderId( orderData.getOrderId() );
		evidence.setReceipter( orderData.getRecievePerson() );
		evidence.setTerminalId( orderData.getTerminalId() );
		evidence.setSignatureImage( orderData.getHandWriteImage() );
		// signInTime must be exactly "yyyy-MM-dd HH:mm:ss" (19 characters); otherwise
		// parseDateTime throws IllegalArgumentException.
		evidence.setReceipterTime( DateUtil2.parseDateTime( orderData.getSignInTime() ).getTime() );
		evidence.setOrdersHash( orderData.getOrdersHash() );
		String keySize = SysConfig.getInstance().getConfigValue( SysConfig.keySize );
		// Integer.valueOf throws NumberFormatException if the configured key size is missing or
		// not numeric.
		KeyPair keyPair = CryptoHelper.getInstance().generateKeyPair( Integer.valueOf( keySize ) );
		// The same keyPair signs the hash and goes into the P10 request, so the request's public
		// key verifies hashSign.
		byte[] sign = CryptoHelper.getInstance().signData( orderData.getOrdersHash(), keyPair );
		String signString = new String( Base64Codec.encode( sign ) );
		evidence.setHashSign( signString );
		String signSource = CryptoHelper.getInstance().buildSignSource( orderData );
		String p10 = CryptoHelper.getInstance().buildP10( signSource, keyPair );
		evidence.setP10( p10 );
		
		// 计算创建证据耗时
		long keytime = System.currentTimeMillis() - startTime;
		evidence.setKeyTime( keytime );
		
		return evidence;
	}
}
