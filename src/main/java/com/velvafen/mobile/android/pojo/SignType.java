/*
 * Describes one way of signing for an item on the recipient's behalf: a display name, a numeric
 * code, a display-order index and two optional follow-up alert settings, each a flag plus its
 * content. Lists of these sort by typeIndex through compareTo. getDefaultSignTypeList supplies a
 * fixed six-entry list built in code.
 */
package com.velvafen.mobile.android.pojo;

import java.util.ArrayList;
import java.util.List;

public class SignType implements Comparable<SignType>{

    private String typeName;//代收方式名字
    private int typeCode;//代收方式code
    private int typeIndex;//代收方式展示顺序编码

    public static final int SIGN_BY_SELF = 0;//自签单code

    private boolean alertMark;//是否需要二次弹窗
    private FinishChoices.AlterContent alertContent;//二次弹窗内容

    private boolean nonContactAlertMark;//是否需要无联系人二次弹窗
    private FinishChoices.AlterContent nonContactAlertContent;//无联系人二次弹窗内容



    /**
     * Leaves typeIndex at 0 and both alert marks false, so entries built this way all compare
     * equal until an index is set.
     */
    public SignType(String typeName, int typeCode) {
        this.typeName = typeName;
        this.typeCode = typeCode;
    }

    public SignType() {
    }

    /**
     * Builds a new list on each call, so callers may change it freely. Entries go in the order
     * shown, not by code. typeIndex stays 0 on all six, so compareTo finds every pair equal, and a
     * stable sort such as Collections.sort keeps the order shown. None of the codes is
     * SIGN_BY_SELF (0).
     */
    public static List<SignType> getDefaultSignTypeList() {
        List<SignType> signTypeList = new ArrayList<>();
        SignType signTypeByOther = new SignType("其他代收", 6);
        SignType signTypeByFrontDesk = new SignType("前台代收", 4);
        SignType signTypeByShop = new SignType("便利店代收", 7);
        SignType signTypeByFamily = new SignType("家人代收", 1);
        SignType signTypeByGate = new SignType("门卫代收", 3);
        SignType signTypeByBox = new SignType("快递柜代收", 5);


        signTypeList.add(signTypeByOther);
        signTypeList.add(signTypeByFrontDesk);
        signTypeList.add(signTypeByShop);
        signTypeList.add(signTypeByFamily);
        signTypeList.add(signTypeByGate);
        signTypeList.add(signTypeByBox);

        return signTypeList;
    }

    public boolean isAlertMark() {
        return alertMark;
    }

    public void setAlertMark(boolean alertMark) {
        this.alertMark = alertMark;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public FinishChoices.AlterContent getAlertContent() {
        return alertContent;
    }

    public void setAlertContent(FinishChoices.AlterContent alertContent) {
        this.alertContent = alertContent;
    }

    public boolean isNonContactAlertMark() {
        return nonContactAlertMark;
    }

    public void setNonContactAlertMark(boolean nonContactAlertMark) {
        this.nonContactAlertMark = nonContactAlertMark;
    }

    public FinishChoices.AlterContent getNonContactAlertContent() {
        return nonContactAlertContent;
    }

    public void setNonContactAlertContent(FinishChoices.AlterContent nonContactAlertContent) {
        this.nonContactAlertContent = nonContactAlertContent;
    }

    /**
     * Sorts ascending by typeIndex: with indexes 2 and 5 it returns -3, so the index-2 entry comes
     * first. Equal indexes return 0.
     */
    @Override
    public int compareTo(SignType o) {
        return this.typeIndex - o.typeIndex ;
    }
}
