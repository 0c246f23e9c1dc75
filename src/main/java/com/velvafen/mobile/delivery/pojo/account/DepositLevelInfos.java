/*
 * Describes one deposit level: the amount it needs, the amount still to pay, its rights text and
 * its id, plus three int flags. The class does no checking, and amounts stay as strings, so any
 * conversion is up to the caller.
 */
package com.velvafen.mobile.delivery.pojo.account;

public class DepositLevelInfos {
    private String amountNeeded; //所需押金金额
    private String amountToCharge; //需要缴纳
    private String rights; //权益
    private long levelId; //等级id
    /**
     * The flags are plain ints that the setters do not constrain, so callers decide which value
     * means yes.
     */
    private int isAvailable; //当前等级是否可用
    private int isCreditTransporter; //是否为骑士信用等级
    private int isCurrentLevel;//是否为当前等级

    public String getAmountNeeded() {
        return amountNeeded;
    }

    public String getAmountToCharge() {
        return amountToCharge;
    }

    public int getIsAvailable() {
        return isAvailable;
    }

    public int getIsCreditTransporter() {
        return isCreditTransporter;
    }

    public int getIsCurrentLevel() {
        return isCurrentLevel;
    }

    public long getLevelId() {
        return levelId;
    }

    public String getRights() {
        return rights;
    }

    public void setAmountNeeded(String amountNeeded) {
        this.amountNeeded = amountNeeded;
    }

    public void setAmountToCharge(String amountToCharge) {
        this.amountToCharge = amountToCharge;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setIsCreditTransporter(int isCreditTransporter) {
        this.isCreditTransporter = isCreditTransporter;
    }

    public void setIsCurrentLevel(int isCurrentLevel) {
        this.isCurrentLevel = isCurrentLevel;
    }

    public void setLevelId(long levelId) {
        this.levelId = levelId;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

}
