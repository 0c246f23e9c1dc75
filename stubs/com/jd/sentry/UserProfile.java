package com.jd.sentry;

/** Stand-in for the JD Sentry performance SDK, which no registry serves: only the members this app calls. */
public class UserProfile {
    public interface IAccountIdCallBack {
        String accountId();
    }
}
