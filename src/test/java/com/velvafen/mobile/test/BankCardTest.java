package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.user.wallet.ActivityBindBankCard;
import com.velvafen.mobile.delivery.user.wallet.ActivityMyBankCard;
import com.velvafen.mobile.delivery.user.wallet.ActivityMyWallet;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Bank cards: the balance screen's account settings show the bound card from the stand-in; changing it
 * opens the bind screen, where a card of another bank, picked from the stand-in's list, is bound in the courier's
 * name, and the card screen then shows the new card; a card number that the stand-in refuses is shown refused first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class BankCardTest {

    @Test
    public void changeBoundCard() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = WalletTest.main();
        RouteNavigator.openUrl("/myWallet/activity");
        ActivityMyWallet wallet = (ActivityMyWallet) StartTest.open(main);
        StartTest.idleUntil(() -> wallet.getString(R.string.four_stars).equals(wallet.tvBalance.text.toString()));
        wallet.vBalance.performClick();
        Activity balance = StartTest.open(wallet);

        balance.findViewById(R.id.btn_account_settings).performClick();
        Activity card = StartTest.open(balance);
        assertEquals(ActivityMyBankCard.class, card.getClass());
        StartTest.idleUntil(() -> "招商银行".equals(WalletTest.text(card, R.id.tv_bank_info)));
        assertEquals("**** **** **** 6789", WalletTest.text(card, R.id.tv_bank_card_number));

        card.findViewById(R.id.tv_change_bank_card).performClick();
        // The permission note comes first.
        WalletTest.tapDialog(card, 0);
        Activity bind = StartTest.open(card);
        assertEquals(ActivityBindBankCard.class, bind.getClass());
        StartTest.idleUntil(() -> "王小明".equals(WalletTest.text(bind, R.id.tv_cardholder)));
        ((EditText) bind.findViewById(R.id.et_bank_id)).setText("6222021234564321");
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800001001");
        bind.findViewById(R.id.tv_select_bank).performClick();
        // The dialog lists the stand-in's banks.
        StartTest.idleUntil(() -> {
            DialogFragment shown = (DialogFragment) ((FragmentActivity) bind).getSupportFragmentManager()
                    .findFragmentByTag("SelectBankDialog");
            return shown != null && shown.getView() != null
                    && WalletTest.laidOut(shown.requireView().findViewById(R.id.rv_bank_list)).getChildCount() > 1;
        });
        StartTest.show("select-bank", bind);
        DialogFragment banks = (DialogFragment) ((FragmentActivity) bind).getSupportFragmentManager()
                .findFragmentByTag("SelectBankDialog");
        RecyclerView list = WalletTest.laidOut(banks.requireView().findViewById(R.id.rv_bank_list));
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("工商银行", WalletTest.text(bind, R.id.tv_select_bank));

        // A number with a letter O for a zero passes the screen's length check; the stand-in refuses it, the screen
        // shows its reason in the bank form's dialog, and the bound card stays.
        ((EditText) bind.findViewById(R.id.et_bank_id)).setText("6222O21234564321");
        bind.findViewById(R.id.bt_bind_card).performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(bind.getWindow().getDecorView(), "银行卡号有误") != null);
        assertFalse(bind.isFinishing());
        assertEquals("**** **** **** 6789", backend.courier(1001).getJSONObject("bank_card").getString("bankCardnum"));
        WalletTest.tapDialog(bind, 0);
        ((EditText) bind.findViewById(R.id.et_bank_id)).setText("6222021234564321");

        bind.findViewById(R.id.bt_bind_card).performClick();
        StartTest.idleUntil(bind::isFinishing);
        StartTest.show("bound", bind);
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v1_0/transporter/bankcard/bindCard"));
        // The card screen hears of the bind and asks for the card again.
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        StartTest.idleUntil(() -> "工商银行".equals(WalletTest.text(card, R.id.tv_bank_info)));
        StartTest.show("card-changed", card);
        assertEquals("**** **** **** 4321", WalletTest.text(card, R.id.tv_bank_card_number));
    }
}
