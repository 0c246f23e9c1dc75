/*
 * Holds an enterprise invitation's name, contact, contract title, work mode and page address, and
 * toUrl turns them into a query string appended to that address. Each field is a plain string with
 * a getter and setter.
 */
package com.velvafen.mobile.delivery.pojo;

import android.net.Uri;
import android.text.TextUtils;

public class EnterPriseInvitationInfo {
    private String enterpriseName;
    private String contactPerson;
    private String contactPhone;
    private String contractTitle;
    private String workMode;
    private String htmlUrl;

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContractTitle() {
        return contractTitle;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getWorkMode() {
        return workMode;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContractTitle(String contractTitle) {
        this.contractTitle = contractTitle;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

    /**
     * Builds the query with a fixed key order: enterpriseName, contactPerson, contactPhone,
     * contractTitle, workMode. For example, htmlUrl "h" with enterpriseName "A B" and the rest
     * unset gives "h?enterpriseName=A%20B&contactPerson=&contactPhone=&contractTitle=&workMode=".
     */
    public String toUrl() {
        // Without a base address no URL is built at all, so callers get "" even when the other
        // fields are set.
        if (TextUtils.isEmpty(htmlUrl)) {
            return "";
        }

        // Values are URL encoded when appended. An empty field still adds its key with no
        // value, e.g. "u?enterpriseName=&contactPerson=…".
        String url = htmlUrl + '?';
        url += "enterpriseName=";
        // Uri.encode escapes reserved characters such as '&' and '=', so a value cannot break the
        // key layout, and spaces become %20.
        url += TextUtils.isEmpty(enterpriseName) ? "" : Uri.encode(enterpriseName);
        url += "&contactPerson=";
        url += TextUtils.isEmpty(contactPerson) ? "" : Uri.encode(contactPerson);
        url += "&contactPhone=";
        url += TextUtils.isEmpty(contactPhone) ? "" : Uri.encode(contactPhone);
        url += "&contractTitle=";
        url += TextUtils.isEmpty(contractTitle) ? "" : Uri.encode(contractTitle);
        url += "&workMode=";
        url += TextUtils.isEmpty(workMode) ? "" : Uri.encode(workMode);

        return url;

    }
}
