/*
 * Holds an enterprise invitation's contract title, enterprise name, contact person, phone and
 * cooperation mode, plus a base page URL, and turns them into a query-string link with toUrl. The
 * fields are filled through setters, and toUrl reads all of them at call time, so setters called
 * later change the next link.
 */
package com.velvafen.mobile.android.pojo;

import android.net.Uri;
import android.text.TextUtils;

public class EnterPriseInvitationInfo {
    private String contractTitle;//标题
    private String enterpriseName;//企业名称
    private String contactPerson;//联系人
    private String contactPhone;//联系人电话
    private String workMode;//合作方式
    private String htmlUrl;

    /**
     * Returns "" when htmlUrl is empty. Values are URL encoded when appended, and empty fields
     * still appear with an empty value, e.g. "u?enterpriseName=&contactPerson=...".
     */
    public String toUrl() {
        String url = htmlUrl;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The five parameters are always appended in this fixed order. Uri.encode escapes each
        // value, so htmlUrl "p" with enterpriseName "A B" starts
        // "p?enterpriseName=A%20B&contactPerson=", and an "&" inside a value becomes %26, which
        // keeps the parameters apart.
        url += "?";
        url += "enterpriseName=" + (TextUtils.isEmpty(enterpriseName) ? "" : Uri.encode(enterpriseName));
        url += "&contactPerson=" + (TextUtils.isEmpty(contactPerson) ? "" : Uri.encode(contactPerson));
        url += "&contactPhone=" + (TextUtils.isEmpty(contactPhone) ? "" : Uri.encode(contactPhone));
        url += "&contractTitle=" + (TextUtils.isEmpty(contractTitle) ? "" : Uri.encode(contractTitle));
        url += "&workMode=" + (TextUtils.isEmpty(workMode) ? "" : Uri.encode(workMode));

        return url;
    }

    public String getContractTitle() {
        return contractTitle;
    }

    public void setContractTitle(String contractTitle) {
        this.contractTitle = contractTitle;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getWorkMode() {
        return workMode;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }
}
