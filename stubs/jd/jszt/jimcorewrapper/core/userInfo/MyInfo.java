/**
 * Stand-in for the current user's identity of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves:
 * the logged-in account's fields, read from MyAccount (in the tree), which loads them from the account table; null
 * while no account is stored.
 */
package jd.jszt.jimcorewrapper.core.userInfo;

import jd.jszt.jimcore.core.userInfo.MyAccount;
import jd.jszt.jimcore.core.userInfo.UserInfo;

public class MyInfo {

    private static UserInfo info() {
        MyAccount.isMyNull();
        return MyAccount.getUserInfo();
    }

    /** The user's pin. */
    public static String owner() {
        UserInfo info = info();
        return info != null ? info.pin : null;
    }

    public static String appId() {
        UserInfo info = info();
        return info != null ? info.appId : null;
    }

    public static String aid() {
        UserInfo info = info();
        return info != null ? info.aid : null;
    }

    public static String token() {
        UserInfo info = info();
        return info != null ? info.token : null;
    }

    public static String cr() {
        UserInfo info = info();
        return info != null ? info.cr : null;
    }

    /** The pin as the IM formats it for its own account. */
    public static String myPin() {
        UserInfo info = info();
        return info != null ? info.myPin : null;
    }
}
