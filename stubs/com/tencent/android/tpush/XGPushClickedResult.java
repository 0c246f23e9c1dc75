package com.tencent.android.tpush;

/** Stand-in for the XG push SDK's notification click result; action type 0 is a click. */
public class XGPushClickedResult {
    private long actionType;

    public long getActionType() {
        return actionType;
    }
}
