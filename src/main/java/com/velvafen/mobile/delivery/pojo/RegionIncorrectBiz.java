/*
 * Holds the texts and links for a notice: action type, agreement and error URLs, contact address
 * and phone, main body and title. Four fields (actionType, agreementUrl, errorUrl, title) are
 * normalized from null to an empty string in both setter and getter; because the fields are
 * public, a direct null write skips the setter, and the getter check still covers it.
 */
package com.velvafen.mobile.delivery.pojo;

public class RegionIncorrectBiz {
    public String actionType;
    public String agreementUrl;
    public String contactAddress;
    public String contactPhone;
    public String errorUrl;
    public String mainBody;
    public String title;

    public RegionIncorrectBiz() {
    }

    public String getActionType() {
        return this.actionType == null ? "" :this.actionType;
    }

    public String getAgreementUrl() {
        return this.agreementUrl == null ? "" : this.agreementUrl;
    }

    /**
     * contactAddress, contactPhone and mainBody are not normalized, so these getters can return
     * null.
     */
    public String getContactAddress() {
        return this.contactAddress;
    }

    public String getContactPhone() {
        return this.contactPhone;
    }

    public String getErrorUrl() {
        return this.errorUrl == null ? "" : this.errorUrl;
    }

    public String getMainBody() {
        return this.mainBody;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType == null ? "" : actionType;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl == null ? "" : agreementUrl;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl == null ? "" : errorUrl;
    }

    public void setMainBody(String mainBody) {
        this.mainBody = mainBody;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }
}
