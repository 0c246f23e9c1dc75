/*
 * Value object for one long-connection message, made of a Header, a transId, a transType and a
 * TransData body. Packs are assembled with the nested Builder. The Builder fixes the type when it
 * is constructed, gathers the other parts through chained calls and copies them into a new
 * TransPack each time build is called. toString renders every part as text.
 */
package com.velvafen.basic.module.pojo.netty;

public class TransPack {

    /**
     * Intended values for transType; Builder accepts any int, so nothing here forces one of these
     * two.
     */
    public static final int TYPE_REQUEST = 1;

    public static final int TYPE_RESPONSE = 2;

    public static class Builder {
        private Header header;
        private String transId;
        private TransData transData;
        private int transType;

        /**
         * transType is fixed here, because the builder has no method to change it later.
         */
        public Builder(int transType) {
            this.transType = transType;
        }

        /**
         * Each call returns a new TransPack from the current values, so one builder can make
         * several packs; unset parts are null, and the Header and TransData objects are shared,
         * not copied.
         */
        public TransPack build() {
            TransPack transPack = new TransPack();
            transPack.setTransId(transId);
            transPack.setTransType(transType);
            transPack.setHeader(header);
            transPack.setTransData(transData);
            return transPack;
        }

        public Builder header(Header header) {
            this.header = header;
            return this;
        }

        public Builder transData(TransData transData) {
            this.transData = transData;
            return this;
        }

        public Builder transId(String transId) {
            this.transId = transId;
            return this;
        }

        /**
         * Wraps the action in a new TransData and replaces any body set before; whichever
         * transData call comes last wins.
         */
        public Builder transData(String action) {
            this.transData = new TransData(action);
            return this;
        }
    }

    private Header header;
    private TransData transData;
    private String transId;
    private int transType;

    public Header getHeader() {
        return header;
    }

    public TransData getTransData() {
        return transData;
    }

    public String getTransId() {
        return transId;
    }

    public int getTransType() {
        return transType;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setTransData(TransData transData) {
        this.transData = transData;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    @Override
    public String toString() {
        // Prints null for the transData fields when transData is null. The header is printed through its
        // default toString.
        return "====长连接消息" + "\n====" + "transId\t" + transId + ",\n" + "header\t" + header + ",\n" + "transType\t" + transType + ",\n"
                + "transDataAction\t" + (transData == null ? null : transData.getAction()) + ",\n" + "transDataData\t"
                + (transData == null ? null : transData.getActionData()) + ",\n" + "transDataCode\t"
                + (transData == null ? null : transData.getActionCode()) + "\n========\n";
    }
}
