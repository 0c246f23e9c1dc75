/** Stand-in for the PKI SDK's signature evidence message (EvidenceJaxws), which no registry serves: only the members this app calls. */
package cn.com.belnovio.pki.android.ra.webservice.message;

/** One signed order's evidence, as the upload sends it (its fields public: the kSOAP2 stand-in writes an object by its public fields); two evidences of the same app and order are equal. */
public class EvidenceJaxws {
    public String appId;
    public String orderId;
    public String receipter;
    public String terminalId;
    public String signatureImage;
    public long receipterTime;
    public String ordersHash;
    public String hashSign;
    public String p10;
    public long keyTime;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getReceipter() { return receipter; }
    public void setReceipter(String receipter) { this.receipter = receipter; }
    public String getTerminalId() { return terminalId; }
    public void setTerminalId(String terminalId) { this.terminalId = terminalId; }
    public String getSignatureImage() { return signatureImage; }
    public void setSignatureImage(String signatureImage) { this.signatureImage = signatureImage; }
    public long getReceipterTime() { return receipterTime; }
    public void setReceipterTime(long receipterTime) { this.receipterTime = receipterTime; }
    public String getOrdersHash() { return ordersHash; }
    public void setOrdersHash(String ordersHash) { this.ordersHash = ordersHash; }
    public String getHashSign() { return hashSign; }
    public void setHashSign(String hashSign) { this.hashSign = hashSign; }
    public String getP10() { return p10; }
    public void setP10(String p10) { this.p10 = p10; }
    public long getKeyTime() { return keyTime; }
    public void setKeyTime(long keyTime) { this.keyTime = keyTime; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EvidenceJaxws)) return false;
        EvidenceJaxws other = (EvidenceJaxws) o;
        return java.util.Objects.equals(appId, other.appId) && java.util.Objects.equals(orderId, other.orderId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(appId, orderId);
    }
}
