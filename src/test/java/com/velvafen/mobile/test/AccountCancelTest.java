package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityAccountCancel;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityAccountCancelTips;

import app.navigation.RouteNavigator;
import app.service.CustomerServiceNumbers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * Cancelling the account: from the settings, the cancel screen leads to its notice, whose dialog names
 * the customer service number to call; confirming it closes both screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class AccountCancelTest {

    @Test
    public void cancelNoticeClosesBothScreens() throws Exception {
        BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        RouteNavigator.openUrl("/my/settings");
        Activity settings = StartTest.open(main);
        settings.findViewById(R.id.rlOther).performClick();
        Activity cancel = StartTest.open(settings);
        assertEquals(ActivityAccountCancel.class, cancel.getClass());
        cancel.findViewById(R.id.tv_apply).performClick();
        Activity tips = StartTest.open(cancel);
        assertEquals(ActivityAccountCancelTips.class, tips.getClass());

        tips.findViewById(R.id.tv_apply).performClick();
        // The dialog's button takes one tap in the click guard's interval after the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView message = tips.getWindow().getDecorView().findViewById(R.id.tvAlertMsg);
        assertTrue(message.getText().toString().contains(CustomerServiceNumbers.INSTANCE.getNumber("knight")));
        ListView buttons = tips.getWindow().getDecorView().findViewById(R.id.alertButtonListView);
        buttons.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tips.isFinishing());
        assertTrue(cancel.isFinishing());
    }
}
