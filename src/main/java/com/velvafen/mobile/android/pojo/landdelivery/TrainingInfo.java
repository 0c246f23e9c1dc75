/*
 * A mutable bean that describes one training entry: icon, name, description, link, and integer
 * status fields for pass, online and sign-up state plus a description color. Unset int fields
 * default to 0 and unset strings to null. The only logic is canNotClick, which reads isPass.
 */
package com.velvafen.mobile.android.pojo.landdelivery;

public class TrainingInfo {
    private String iconUrl;
    private int trainingType;
    private String trainingName;
    private int isPass;
    private String trainingDesc;
    private String trainingUrl;
    private int isOnline;
    private int signUpStatus;
    /**
     * Stored as a plain int; nothing here turns it into a color.
     */
    private int descColor;

    /**
     * True only when isPass equals 1. The default 0 and every other value give false, so an entry
     * stays clickable unless isPass is exactly 1.
     */
    public boolean canNotClick() {
        return isPass == 1;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getTrainingType() {
        return trainingType;
    }

    public void setTrainingType(int trainingType) {
        this.trainingType = trainingType;
    }

    public String getTrainingName() {
        return trainingName;
    }

    public void setTrainingName(String trainingName) {
        this.trainingName = trainingName;
    }

    public int getIsPass() {
        return isPass;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public String getTrainingDesc() {
        return trainingDesc;
    }

    public void setTrainingDesc(String trainingDesc) {
        this.trainingDesc = trainingDesc;
    }

    public String getTrainingUrl() {
        return trainingUrl;
    }

    public void setTrainingUrl(String trainingUrl) {
        this.trainingUrl = trainingUrl;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getSignUpStatus() {
        return signUpStatus;
    }

    public void setSignUpStatus(int signUpStatus) {
        this.signUpStatus = signUpStatus;
    }

    public int getDescColor() {
        return descColor;
    }

    public void setDescColor(int descColor) {
        this.descColor = descColor;
    }
}
