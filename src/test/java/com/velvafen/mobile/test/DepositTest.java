package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.user.wallet.ActivityDeposit;
import com.velvafen.mobile.delivery.user.wallet.ActivityDepositRecharge;
import com.velvafen.mobile.delivery.user.wallet.ActivityRefund;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The deposit: the deposit screen opens through its route and shows the 50.00 held; choosing the higher
 * level and paying the 50.00 it still needs from the balance raises the deposit to 100.00 at the stand-in; the next
 * level, which the balance left does not cover, goes to the cashier's page unpaid; then a refund of it is applied for,
 * and the deposit screen shows it under way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class DepositTest {

    @Test
    public void rechargeFromBalanceThenRefund() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = WalletTest.main();

        RouteNavigator.openDeposit();
        Activity deposit = StartTest.open(main);
        assertEquals(ActivityDeposit.class, deposit.getClass());
        assertEquals("50.00", WalletTest.text(deposit, R.id.tv_current_deposit_value));
        RecyclerView levels = WalletTest.laidOut(deposit.findViewById(R.id.rv_deposit_grade));
        assertEquals(3, levels.getAdapter().getItemCount());
        levels.getChildAt(1).performClick();
        assertEquals("还需充值 ¥50.00", WalletTest.text(deposit, R.id.tv_recharge));

        deposit.findViewById(R.id.tv_recharge).performClick();
        Activity recharge = StartTest.open(deposit);
        assertEquals(ActivityDepositRecharge.class, recharge.getClass());
        assertEquals("余额优先支付 ¥50.00", WalletTest.text(recharge, R.id.tv_recharge_balance));
        assertEquals("立即支付", WalletTest.text(recharge, R.id.tv_recharge));
        recharge.findViewById(R.id.tv_recharge).performClick();
        // Paying from the balance asks first.
        WalletTest.tapDialog(recharge, 0);
        Activity raised = StartTest.open(recharge);
        assertEquals(ActivityDeposit.class, raised.getClass());
        assertEquals("100.00", WalletTest.text(raised, R.id.tv_current_deposit_value));

        // The highest level needs 100.00 more, which the 78.50 left in the balance does not cover: the charge goes to
        // the cashier's page, and the stand-in neither raises the deposit nor takes the balance.
        RecyclerView higher = WalletTest.laidOut(raised.findViewById(R.id.rv_deposit_grade));
        higher.getChildAt(2).performClick();
        assertEquals("还需充值 ¥100.00", WalletTest.text(raised, R.id.tv_recharge));
        raised.findViewById(R.id.tv_recharge).performClick();
        Activity partly = StartTest.open(raised, ActivityDepositRecharge.class);
        assertEquals(ActivityDepositRecharge.class, partly.getClass());
        StartTest.idleUntil(() -> "还需要支付 ¥21.5".equals(WalletTest.text(partly, R.id.tv_recharge)));
        assertEquals("余额优先支付 ¥78.50", WalletTest.text(partly, R.id.tv_recharge_balance));
        partly.findViewById(R.id.tv_recharge).performClick();
        Intent cashier = StartTest.started(partly, ActivityWebView.class);
        assertTrue(cashier.getStringExtra("extras_url"), cashier.getStringExtra("extras_url").contains("/cashier/deposit?level_id=3"));
        assertEquals("100.00", backend.courier(1001).getString("deposit"));
        assertEquals("50.50", backend.courier(1001).getJSONArray("accounts").getJSONObject(0).getString("accountBalance"));
        assertEquals("28.00", backend.courier(1001).getJSONArray("accounts").getJSONObject(1).getString("accountBalance"));

        raised.findViewById(R.id.tv_refund).performClick();
        Activity refund = StartTest.open(raised);
        assertEquals(ActivityRefund.class, refund.getClass());
        assertEquals("100.00", WalletTest.text(refund, R.id.tv_refund_amount));
        refund.findViewById(R.id.tv_refund_action).performClick();
        WalletTest.tapDialog(refund, 0);
        Activity after = StartTest.open(refund);
        assertEquals(ActivityDeposit.class, after.getClass());
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v1_0/dada/deposit/refund/commit"));
        StartTest.idleUntil(() -> "押金退还中".equals(WalletTest.text(after, R.id.tv_deposit_tips)));
        assertEquals(View.VISIBLE, after.findViewById(R.id.ll_deposit_tips).getVisibility());
        assertEquals("押金退还中", WalletTest.text(after, R.id.tv_deposit_tips));
    }
}
