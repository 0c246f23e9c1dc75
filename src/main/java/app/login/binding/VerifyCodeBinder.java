/*
 * Gives ActivityVerifyCode an OrderTaskService and a LoginFlow by writing its assignUtils and
 * dadaApiV4 fields directly.
 */
package app.login.binding;

import com.velvafen.mobile.delivery.login.ActivityVerifyCode;

import app.common.permission.OrderTaskService;
import app.login.register.LoginFlow;

public final class VerifyCodeBinder {

    public static void setPresenter(ActivityVerifyCode view, OrderTaskService presenter) {
        view.assignUtils = presenter;

    }

    public static void setLoginFlow(ActivityVerifyCode view, LoginFlow flow) {

        view.dadaApiV4 = flow;
    }
}
