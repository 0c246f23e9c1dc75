package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.user.wallet.ActivityApplyDepositResult;
import com.velvafen.mobile.delivery.user.wallet.ActivityApplyRechange;
import com.velvafen.mobile.delivery.user.wallet.ActivityDepositProcess;
import com.velvafen.mobile.delivery.user.wallet.ActivityMyWallet;
import com.velvafen.mobile.delivery.user.wallet.ActivityNewWithdrawRecord;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Withdrawing: from the balance screen the withdrawal of the whole balance to the bound card is drafted
 * at the stand-in, less its fee; committing it settles both income accounts, the result screen lists them, and the
 * history, newest first, shows the new withdrawal above the earlier one; its row opens its progress, under review.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class WithdrawTest {

    @Test
    public void withdrawBalanceToCard() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = WalletTest.main();
        RouteNavigator.openUrl("/myWallet/activity");
        ActivityMyWallet wallet = (ActivityMyWallet) StartTest.open(main);
        wallet.vBalance.performClick();
        Activity balance = StartTest.open(wallet);

        balance.findViewById(R.id.bt_apply_withdraw).performClick();
        Activity apply = StartTest.open(balance);
        assertEquals(ActivityApplyRechange.class, apply.getClass());
        assertEquals("使用招商银行提现", WalletTest.text(apply, R.id.tv_card_discrib));
        assertEquals("128.50元", WalletTest.text(apply, R.id.tv_apply_value));
        assertEquals("2.00元", WalletTest.text(apply, R.id.tv_counter_fee));
        assertEquals("126.50元", WalletTest.text(apply, R.id.tv_real_cash));

        apply.findViewById(R.id.btn_apply).performClick();
        Activity result = StartTest.open(apply);
        assertEquals(ActivityApplyDepositResult.class, result.getClass());
        assertTrue(backend.requests().toString(),
                backend.requests().contains("POST /v3_0/transporter/cash/settlement/commit"));
        String tips = WalletTest.text(result, R.id.tv_tips);
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_tips).getVisibility());
        assertTrue(tips, tips.contains("众包收入：100.50元（已扣手续费2.00元）") && tips.contains("奖励收入：28.00元"));

        result.findViewById(R.id.btn_to_history).performClick();
        Activity history = StartTest.open(result);
        assertEquals(ActivityNewWithdrawRecord.class, history.getClass());
        RecyclerView records = history.findViewById(R.id.recycler_view);
        // A header and its entry for each withdrawal, once the records came in over the network threads.
        StartTest.idleUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 4);
        WalletTest.laidOut(records);
        assertEquals("提现 ¥126.50", WalletTest.text(records.getChildAt(0), R.id.tv_withdraw_parent_money));
        assertEquals("审核中", WalletTest.text(records.getChildAt(1), R.id.tv_withdraw_child_status));
        assertEquals("提现 ¥48.00", WalletTest.text(records.getChildAt(2), R.id.tv_withdraw_parent_money));

        // The new withdrawal's row opens its progress: applied, and under review now.
        records.getChildAt(1).performClick();
        Activity progress = StartTest.open(history);
        assertEquals(ActivityDepositProcess.class, progress.getClass());
        ViewGroup timeline = progress.findViewById(R.id.layout_timeline);
        StartTest.idleUntil(() -> timeline.getChildCount() == 3);
        assertEquals("126.50", WalletTest.text(progress, R.id.tv_cash_num));
        assertEquals("招商银行 6789", WalletTest.text(progress, R.id.tv_account));
        assertEquals("审核中", WalletTest.text(timeline.getChildAt(1), R.id.tv_status));
        assertEquals(backend.courier(1001).getJSONArray("withdrawals").getJSONObject(0).getString("withdrawId"),
                WalletTest.text(progress, R.id.tv_deposit_id));
    }
}
