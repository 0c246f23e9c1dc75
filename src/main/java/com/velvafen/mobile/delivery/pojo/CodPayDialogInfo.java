package com.velvafen.mobile.delivery.pojo;

/**
 * Dialog shown before a cash-on-delivery payment, and whether an earlier payment attempt of the
 * order is still open (historyOrder).
 */
public class CodPayDialogInfo {

    private String title;
    private String message;
    private String cancelMessage;
    private String confirmMessage;
    private boolean historyOrder;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCancelMessage() {
        return cancelMessage;
    }

    public void setCancelMessage(String cancelMessage) {
        this.cancelMessage = cancelMessage;
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }

    public void setConfirmMessage(String confirmMessage) {
        this.confirmMessage = confirmMessage;
    }

    public boolean hasHistoryOrder() {
        return historyOrder;
    }

    public void setHistoryOrder(boolean historyOrder) {
        this.historyOrder = historyOrder;
    }
}
