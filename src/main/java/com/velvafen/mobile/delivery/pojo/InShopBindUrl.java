/*
 * Holds a single invitation detail URL, which is null until set.
 */
package com.velvafen.mobile.delivery.pojo;

public class InShopBindUrl {

    private String invitationDetailUrl;

    public String getInvitationDetailUrl() {
        return invitationDetailUrl;
    }

    public void setInvitationDetailUrl(String invitationDetailUrl) {
        this.invitationDetailUrl = invitationDetailUrl;
    }
}
