// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): no carrier's login SDK is here, so there is no
// helper for any operator.
package cn.jiguang.verifysdk.core;

import android.content.Context;

public class AuthHelperFactory {
    public static AuthHelper create(Context context, String operator) {
        return null;
    }
}
