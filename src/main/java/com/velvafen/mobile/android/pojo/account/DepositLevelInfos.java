/*
 * Stores one deposit level with camelCase fields, amounts as strings and flags as raw ints, and
 * only gets and sets them. Unlike DepositLevelInfo it has no boolean helpers and no parceling, so
 * callers must interpret isAvailable, isCurrentLevel and isCreditTransporter themselves.
 * DepositInfo holds a list of these.
 */
package com.velvafen.mobile.android.pojo.account;

public class DepositLevelInfos {


    private long levelId;
    private String rights;
    /**
     * These are raw int flags, and nothing here maps them to booleans.
     */
    private int isAvailable;
    private int isCurrentLevel;
    private int isCreditTransporter;
    /**
     * Amounts are kept as text, so converting them needs parsing by the caller.
     */
    private String amountNeeded;
    private String amountToCharge;



    public long getLevelId() {
        return levelId;
    }

    public void setLevelId(long levelId) {
        this.levelId = levelId;
    }

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public int getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    public int getIsCurrentLevel() {
        return isCurrentLevel;
    }

    public void setIsCurrentLevel(int isCurrentLevel) {
        this.isCurrentLevel = isCurrentLevel;
    }

    public int getIsCreditTransporter() {
        return isCreditTransporter;
    }

    public void setIsCreditTransporter(int isCreditTransporter) {
        this.isCreditTransporter = isCreditTransporter;
    }

    public String getAmountNeeded() {
        return amountNeeded;
    }

    public void setAmountNeeded(String amountNeeded) {
        this.amountNeeded = amountNeeded;
    }

    public String getAmountToCharge() {
        return amountToCharge;
    }

    public void setAmountToCharge(String amountToCharge) {
        this.amountToCharge = amountToCharge;
    }
}
