package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.user.wallet.ActivityBalance;
import com.velvafen.mobile.delivery.user.wallet.ActivityMyWallet;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * The wallet: from the main screen the wallet opens through its route as the side bar opens it and shows
 * the courier's balance from the stand-in, hidden until the eye is turned on; the balance area opens the balance
 * screen with the income accounts it is made of.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class WalletTest {

    @Test
    public void walletShowsBalanceAndAccounts() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = WalletTest.main();

        RouteNavigator.openUrl("/myWallet/activity");
        ActivityMyWallet wallet = (ActivityMyWallet) StartTest.open(main);
        // The balance shows, hidden, once the stand-in's wallet is there.
        StartTest.idleUntil(() -> wallet.getString(R.string.four_stars).equals(wallet.tvBalance.text.toString()));
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /v1_0/transporter/wallet"));
        wallet.cbBalanceToggle.performClick();
        // 100.50 and 28.00 of the two income accounts.
        assertEquals("128.50", wallet.tvBalance.text.toString());

        wallet.vBalance.performClick();
        Activity balance = StartTest.open(wallet);
        assertEquals(ActivityBalance.class, balance.getClass());
        assertEquals("128.50", text(balance, R.id.tv_balance));
        assertTrue(((CheckBox) balance.findViewById(R.id.cbBalanceToggle)).isChecked());
        LinearLayout accounts = balance.findViewById(R.id.layout_content);
        assertEquals("众包收入 100.50", ((TextView) accounts.getChildAt(0)).getText().toString());
        assertEquals("奖励收入 28.00", ((TextView) accounts.getChildAt(2)).getText().toString());
        assertTrue(balance.findViewById(R.id.bt_apply_withdraw).isEnabled());
    }

    /** The start with a stored login and work mode, on to the main screen. */
    static Activity main() throws Exception {
        StartLoggedInTest.storeLogin();
        StartLoggedInTest.storeWorkMode();
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());
        return main;
    }

    /** Taps a button of the dialog shown over the screen, once the click guard's two seconds have passed. */
    static void tapDialog(Activity activity, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ListView buttons = activity.getWindow().getDecorView().findViewById(R.id.alertButtonListView);
        buttons.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list laid out on a phone's screen, so that its rows are there to tap. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
