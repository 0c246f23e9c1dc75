package core.app.delivery.main.login.session;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import app.navigation.RouteNavigator;

/**
 * The screen side of a logout: back to the main page (closing the pages above it), then the login
 * page. Transporter clears the user's data afterwards.
 */
public final class LogoutHelper {

    private LogoutHelper() {
    }

    public static void onLogout(Activity activity) {
        ARouter.getInstance().build("/main/activity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(activity);
        RouteNavigator.openNewLogin(false);
    }
}
