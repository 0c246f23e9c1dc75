package com.jd.sentry;

/** Stand-in for the Sentry performance SDK, which no registry serves: only the members this app calls. */
public class UserProfile {
    private static volatile IAccountIdCallBack accountIdCallBack;

    public static void setAccountIdCallBack(IAccountIdCallBack callBack) {
        accountIdCallBack = callBack;
    }

    public interface IAccountIdCallBack {
        String accountId();
    }
}
