/*
 * Describes one way a delivery can be signed for: a display name, a numeric code, a sort index,
 * and two optional alert settings with their content. Instances sort by typeIndex through
 * compareTo. getDefaultSignTypeList supplies a fixed built-in list whose only entry with an alert
 * is the code 8 type, which carries two quick options from getDefaultAlterContent.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignType implements Comparable<SignType>, Serializable {

    public static final int SIGN_BY_SELF = 0;

    private String typeName;
    private int typeCode;
    private int typeIndex;
    private boolean alertMark; //子类型是否有弹窗标记
    private FinishChoices.AlterContent alertContent;//子类型多个提示文案
    private boolean nonContactAlertMark; //主类型是否有弹窗标记
    private FinishChoices.AlterContent nonContactAlertContent;//主类型多个提示文案

    public FinishChoices.AlterContent getAlertContent() {
        return alertContent;
    }

    public FinishChoices.AlterContent getNonContactAlertContent() {
        return nonContactAlertContent;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isAlertMark() {
        return alertMark;
    }

    public boolean isNonContactAlertMark() {
        return nonContactAlertMark;
    }

    public void setAlertContent(FinishChoices.AlterContent alertContent) {
        this.alertContent = alertContent;
    }

    public void setAlertMark(boolean alertMark) {
        this.alertMark = alertMark;
    }

    public void setNonContactAlertContent(FinishChoices.AlterContent nonContactAlertContent) {
        this.nonContactAlertContent = nonContactAlertContent;
    }

    public void setNonContactAlertMark(boolean nonContactAlertMark) {
        this.nonContactAlertMark = nonContactAlertMark;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int compareTo(SignType o) {
        // Returns the difference of the two indexes, so a lower typeIndex sorts first. Equal
        // indexes compare as 0 and keep their relative order under a stable sort such as
        // Collections.sort.
        return this.typeIndex - o.typeIndex;
    }

    public SignType() {
    }

    /**
     * Leaves typeIndex at 0 and both alert marks false, with null contents.
     */
    public SignType(String typeName, int typeCode) {
        this.typeName = typeName;
        this.typeCode = typeCode;
    }

    /**
     * Whatever the parameter names say, this stores the mark and content in the nonContact fields,
     * while alertMark and alertContent stay false and null.
     */
    public SignType(String typeName, int typeCode, boolean alertMark, FinishChoices.AlterContent alertContent) {
        this.typeName = typeName;
        this.typeCode = typeCode;
        this.nonContactAlertMark = alertMark;
        this.nonContactAlertContent = alertContent;
    }

    /**
     * Builds a new mutable list on every call, with eight entries in insertion order. None of them
     * sets typeIndex, so all compare equal and a stable sort leaves this order unchanged.
     */
    public static List<SignType> getDefaultSignTypeList() {
        List<SignType> list = new ArrayList<SignType>();
        SignType com = new SignType("公司前台代收", 4);
        SignType supermarket = new SignType("便利店代收", 7);
        SignType relatives = new SignType("亲属代收", 1);
        SignType guard = new SignType("门卫代收", 3);
        SignType wuye = new SignType("物业代收", 10);
        SignType neighbor = new SignType("邻居代收", 2);
        SignType self = new SignType("客户自提签收", 11);
        SignType sign_non_contact = new SignType("客户指定地点", 8, true, getDefaultAlterContent());
        list.add(com);
        list.add(supermarket);
        list.add(relatives);
        list.add(guard);
        list.add(wuye);
        list.add(neighbor);
        list.add(self);
        list.add(sign_non_contact);
        return list;
    }

    /**
     * Creates fresh content on each call holding only a two-item quick option list; its other
     * fields are whatever the no-arg constructor leaves.
     */
    private static FinishChoices.AlterContent getDefaultAlterContent() {
        FinishChoices.AlterContent alertContent = new FinishChoices.AlterContent();
        List<String> quickOptionList = new ArrayList<String>();
        quickOptionList.add("家门口");
        quickOptionList.add("电表箱");
        alertContent.setQuickOptionList(quickOptionList);
        return alertContent;
    }

}
