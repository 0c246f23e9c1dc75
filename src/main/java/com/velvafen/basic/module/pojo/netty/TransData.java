/*
 * Body of a TransPack, holding an action name plus action data and action code strings; the
 * no-argument constructor leaves all three null.
 */
package com.velvafen.basic.module.pojo.netty;

public class TransData {
    // TransPack的核心
    private String action;
    private String actionData;
    private String actionCode;

    public TransData() {
    }

    public String getAction() {
        return action;
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getActionData() {
        return actionData;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    /**
     * Sets only the action and leaves actionData and actionCode null;
     * TransPack.Builder.transData(String) creates bodies this way.
     */
    public TransData(String action) {
        super();
        this.action = action;
    }
}
