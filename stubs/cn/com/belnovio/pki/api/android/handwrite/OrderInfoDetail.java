/** Stand-in for the PKI handwriting-signature SDK's stored order record (OrderInfoDetail), which no registry serves: only the members this app calls. */
package cn.com.belnovio.pki.api.android.handwrite;

import sdk.codec.Base64Codec;

/**
 * An order as the order cache stored it after signing. parseOrderDataInfo reads the cache file,
 * which OrderCache.saveOrder writes as: enveloped signature ### Base64 of OrderInfo.toString() ###
 * digest ### sign info; the sign info is not read back.
 */
public class OrderInfoDetail extends OrderInfo {
    private String handWriteImage;
    private String ordersHash;

    public static OrderInfoDetail parseOrderDataInfo(String content) {
        OrderInfoDetail detail = new OrderInfoDetail();
        if (content == null) {
            return detail;
        }
        String[] parts = content.split("###");
        if (parts.length > 0) {
            detail.handWriteImage = parts[0];
        }
        if (parts.length > 1) {
            detail.parseOrderInfo(new String(Base64Codec.decode(parts[1].getBytes())));
        }
        if (parts.length > 2) {
            detail.ordersHash = parts[2];
        }
        return detail;
    }

    public String getHandWriteImage() {
        return handWriteImage;
    }

    public String getOrdersHash() {
        return ordersHash;
    }
}
