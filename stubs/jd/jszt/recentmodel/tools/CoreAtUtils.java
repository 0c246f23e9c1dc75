package jd.jszt.recentmodel.tools;

import android.text.TextUtils;

import java.util.List;

import jd.jszt.chatmodel.bean.AtUser;
import jd.jszt.chatmodel.tools.CommonUtils;

/**
 * Stand-in for the jd.jszt IM SDK's @-mention helper (not served): whether a message's named users hold the given
 * user (matched as formatMyPin forms MyInfo.myPin), or everyone (a user named with the pin "all").
 */
public final class CoreAtUtils {
    private static final CoreAtUtils INSTANCE = new CoreAtUtils();

    public static CoreAtUtils getInstance() {
        return INSTANCE;
    }

    public boolean isAtMe(String myPin, List<AtUser> atUsers) {
        if (atUsers != null && !TextUtils.isEmpty(myPin)) {
            for (AtUser user : atUsers) {
                if (user != null && TextUtils.equals(myPin, CommonUtils.formatMyPin(user.app, user.pin))) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isAtALL(List<AtUser> atUsers) {
        if (atUsers != null) {
            for (AtUser user : atUsers) {
                if (user != null && TextUtils.equals("all", user.pin)) {
                    return true;
                }
            }
        }
        return false;
    }
}
