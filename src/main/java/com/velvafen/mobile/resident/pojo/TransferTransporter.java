package com.velvafen.mobile.resident.pojo;

/**
 * A rider in the same shop that an order can be handed over to, as listed in
 * {@link TransferTransporterResponse}.
 */
public class TransferTransporter {
    private int transporterId;
    private String transporterName;
    private String phone;
    private String avatarUrl;

    public int getTransporterId() {
        return transporterId;
    }

    public void setTransporterId(int transporterId) {
        this.transporterId = transporterId;
    }

    public String getTransporterName() {
        return transporterName;
    }

    public void setTransporterName(String transporterName) {
        this.transporterName = transporterName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
