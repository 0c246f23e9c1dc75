package jd.wjlogin_sdk.common;

import android.content.Context;

import jd.wjlogin_sdk.model.ClientInfo;

/** Stand-in for the login SDK (wjlogin), which no registry serves: only the members this app calls. */
public class WJLoginHelper {
    private final Context context;
    private final ClientInfo clientInfo;

    private WJLoginHelper(Context context, ClientInfo clientInfo) {
        this.context = context;
        this.clientInfo = clientInfo;
    }

    public static WJLoginHelper createInstance(Context context, ClientInfo clientInfo) {
        return new WJLoginHelper(context, clientInfo);
    }
}
