/*
 * Static helpers that write collaborators into fields of an ActivityOneKeyLogin. bindUser stores
 * the OrderTaskService in assignUtils, and bindDialog stores the LoginFlow in dadaApiV4; neither
 * checks for null.
 */
package app.login.binding2;

import com.velvafen.mobile.delivery.login.onekey.ActivityOneKeyLogin;

import app.common.permission.OrderTaskService;
import app.login.register.LoginFlow;

public final class OneKeyLoginBinder {

    public static void bindUser(ActivityOneKeyLogin $this$bindUser, OrderTaskService user) {
        $this$bindUser.assignUtils = user;
    }

    public static void bindDialog(ActivityOneKeyLogin $this$bindDialog, LoginFlow loginDialog) {
        $this$bindDialog.dadaApiV4 = loginDialog;
    }
}
