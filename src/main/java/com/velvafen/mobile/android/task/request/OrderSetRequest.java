package com.velvafen.mobile.android.task.request;

import java.util.HashMap;

/** An accept of a merchant's order set: the courier and the set's QR code (absent when opened without one). */
public class OrderSetRequest {
    private final int userId;
    private final String qrCode;

    private OrderSetRequest(Builder builder) {
        this.userId = builder.userId;
        this.qrCode = builder.qrCode;
    }

    public HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        if (qrCode != null) {
            params.put("qr_code", qrCode);
        }
        return params;
    }

    public static class Builder {
        private final int userId;
        private String qrCode;

        public Builder(int userId) {
            this.userId = userId;
        }

        public Builder setQrCode(String qrCode) {
            this.qrCode = qrCode;
            return this;
        }

        public OrderSetRequest build() {
            return new OrderSetRequest(this);
        }
    }
}
