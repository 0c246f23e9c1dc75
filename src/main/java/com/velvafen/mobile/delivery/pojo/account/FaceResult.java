/*
 * Holds the outcome of a face check: confidence and threshold as text, whether it passed, and
 * whether manual handling applies, with its message.
 */
package com.velvafen.mobile.delivery.pojo.account;

public class FaceResult {

    private String confidence;
    private boolean isManual;
    private boolean isPass;
    private String manualInfo;
    private String threshold;

    /**
     * Each string getter and setter maps null to an empty string, so the getters never return
     * null, even when a field was filled without going through its setter.
     */
    public String getConfidence() {
        return confidence == null ? "" : confidence;
    }

    public String getManualInfo() {
        return manualInfo == null ? "" : manualInfo;
    }

    public String getThreshold() {
        return threshold == null ? "" : threshold;
    }

    public boolean isManual() {
        return isManual;
    }

    public boolean isPass() {
        return isPass;
    }

    public void setConfidence(String confidence) {
        this.confidence = confidence == null ? "" : confidence;
    }

    public void setManual(boolean manual) {
        isManual = manual;
    }

    public void setManualInfo(String manualInfo) {
        this.manualInfo = manualInfo == null ? "" : manualInfo;
    }

    public void setPass(boolean pass) {
        isPass = pass;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold == null ? "" : threshold;
    }
}
