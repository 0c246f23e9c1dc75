/**
 * Stand-in for the login token source of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves:
 * fetches a login token for the user and reports to the IM service's handler.
 */
package jd.jszt.jimcore.core.auth;

import android.os.Handler;

import jd.jszt.jimcore.core.userInfo.UserInfo;

public interface IAuthLoginToken {
    void requestLoginToken(UserInfo userInfo, Handler handler);
}
