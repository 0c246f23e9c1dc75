package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.user.security.FourFactorVerifyActivity;
import com.velvafen.mobile.delivery.user.security.SecureVerifyResultActivity;

import app.util3.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * A login that the stand-in holds for its security check: the courier is seeded with a four-factor check,
 * so the code's login is answered 11103501 and OrderErrorHandler opens the four-factor form; a wrong bank card is
 * refused, the seeded values pass, and the result screen's button logs in with the passed session.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class SecureVerifyTest {

    private static final String PHONE = "13800001011";

    @Test
    public void fourFactorCheckLetsTheLoginThrough() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity verify = login(backend, PHONE, "1011");

        Activity form = StartTest.open(verify);
        assertEquals(FourFactorVerifyActivity.class, form.getClass());
        ((EditText) form.findViewById(R.id.edt_four_factor_id_card_name)).setText("孙安");
        ((EditText) form.findViewById(R.id.edt_four_factor_id_card_num)).setText("110101199003071234");
        ((EditText) form.findViewById(R.id.edt_four_factor_bank_num)).setText("6222 0202 0011 2233 446");
        ((EditText) form.findViewById(R.id.edt_four_factor_phone_num)).setText(PHONE);
        pause();
        form.findViewById(R.id.btn_four_factor_info_submit).performClick();
        StartTest.idleUntil(() -> backend.requests().contains("POST /v1_0/second/verify/bank/four"));
        pause();
        assertNull(shadowOf(form).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.edt_four_factor_bank_num)).setText("6222 0202 0011 2233 445");
        form.findViewById(R.id.btn_four_factor_info_submit).performClick();
        Activity result = StartTest.open(form);
        assertEquals(SecureVerifyResultActivity.class, result.getClass());
        assertEquals(result.getString(R.string.secure_verify_success),
                ((TextView) result.findViewById(R.id.iv_security_verify_result_title)).getText().toString());
        pause();
        result.findViewById(R.id.btn_secure_verify_finish).performClick();
        assertEquals(ActivityMain.class.getName(), StartTest.next(result));
        assertEquals("孙安", Transporter.get().getName());
    }

    /** Logs in with a code sent to the phone, up to the code's screen with the code typed. */
    static Activity login(BackendServer backend, String phone, String courierId) throws Exception {
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of(courierId)));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity login = StartTest.open(welcome);
        ((CheckBox) login.findViewById(R.id.checkBoxLogin)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        pause();
        login.findViewById(R.id.bt_get_verify_code).performClick();
        Activity verify = StartTest.open(login);
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(backend.lastCode(phone));
        return verify;
    }

    /** The screens take one tap in two seconds, of real time and of the click guard's clock. */
    static void pause() throws Exception {
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
