/*
 * Plain holder for a receipt number, a signer name and two OrderInfo lists; the fields are public,
 * and the accessors store and return the given list references as they are. signerName has a
 * setter but no getter.
 */
package app.pki.evidence;

import cn.com.belnovio.pki.api.android.handwrite.OrderInfo;

import java.util.List;

public class OrderData {

	public List<OrderInfo> signedOrders;
	public String signerName;
	public String receiptNo;
	public List<OrderInfo> orders;

	public String getReceiptNo() {
		return receiptNo;
	}

	public List<OrderInfo> getSignedOrders() {
		return signedOrders;
	}

	public List<OrderInfo> getOrders() {
		return orders;
	}

	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}

	public void setSignedOrders( List<OrderInfo> signedOrders ) {
		this.signedOrders = signedOrders;
	}

	public void setSignerName( String signerName ) {
		this.signerName = signerName;
	}

	public void setOrders( List<OrderInfo> orders ) {
		this.orders = orders;
	}
}
