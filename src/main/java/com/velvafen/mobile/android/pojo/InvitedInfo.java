/*
 * Plain holder for an invitation result: an int isInvite code and the transporter's phone and
 * name.
 */
package com.velvafen.mobile.android.pojo;

public class InvitedInfo {
    /**
     * Package-private fields with no initializers, so isInvite reads 0 and both strings read null
     * until the setters run.
     */
    int isInvite;
    String transporter_phone;
    String transporter_name;


    public String getTransporter_name() {
        return transporter_name;
    }

    public void setTransporter_name(String transporter_name) {
        this.transporter_name = transporter_name;
    }

    public String getTransporter_phone() {
        return transporter_phone;
    }

    public void setTransporter_phone(String transporter_phone) {
        this.transporter_phone = transporter_phone;
    }

    public int getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(int isInvite) {
        this.isInvite = isInvite;
    }
}
