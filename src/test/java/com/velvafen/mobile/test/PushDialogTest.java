package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.push.ActivityAlert;
import com.velvafen.mobile.delivery.push.getui.GetuiIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.BackendServer;

/**
 * Push-driven dialogs: on the main screen a pushed "order cancelled" message, handed to the push
 * service where the SDK hands it in, reaches the alert screen through the app's dispatcher, which shows the
 * cancelled order in a dialog; "I know" closes the alert.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class PushDialogTest {

    @Test
    public void cancelledOrderPushShowsDialog() throws Exception {
        BackendServer.start();
        StartLoggedInTest.storeLogin();
        StartLoggedInTest.storeWorkMode();
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());

        GTTransmitMessage message = new GTTransmitMessage();
        message.setTaskId("task-1");
        message.setMessageId("msg-1");
        message.setPayload(("{\"pushId\":\"p1\",\"messageType\":7,\"messageContent\":\"{\\\"orderId\\\":3001,"
                + "\\\"supplierName\\\":\\\"鲜果店\\\",\\\"receiverAddress\\\":\\\"长安街1号\\\",\\\"content\\\":\\\"商家缺货\\\"}\"}")
                .getBytes(StandardCharsets.UTF_8));
        GetuiIntentService service = Robolectric.buildService(GetuiIntentService.class).create().get();
        service.onReceiveMessageData(service, message);
        Activity alert = StartTest.open(main);
        assertEquals(ActivityAlert.class, alert.getClass());

        TextView text = findText(alert.getWindow().getDecorView(), "鲜果店");
        assertTrue(text.getText().toString().contains("取消原因: 商家缺货"));
        View iKnow = alert.findViewById(R.id.tvAlert);
        assertEquals(alert.getString(R.string.i_know), findText(iKnow, alert.getString(R.string.i_know)).getText().toString());
        // One tap in two seconds of the click guard's clock.
        Thread.sleep(2100);
        iKnow.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(alert.isFinishing());
    }

    /**
     * A transfer offer (type 150), pushed as the stand-in offers another courier's order to this one, shows who offers
     * it; accepting makes the order the courier's, and refusing a second offer leaves that order with its courier.
     */
    @Test
    public void transferOfferAcceptedThenRefused() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = WalletTest.main();

        Activity offer = push(main, backend.transferPush(30000007601L));
        assertNotNull(findText(offer.getWindow().getDecorView(), "何小转" + offer.getString(R.string.transfer_to_you)));
        Thread.sleep(2100);
        offer.findViewById(R.id.sbtn_transfer_order_dialog_accept).performClick();
        StartTest.idleUntil(offer::isFinishing);
        assertEquals(1001, backend.order(30000007601L).getIntValue("courier_id"));

        Activity second = push(main, backend.transferPush(30000007602L));
        Thread.sleep(2100);
        second.findViewById(R.id.cbll_transfer_order_dialog_reject).performClick();
        StartTest.idleUntil(second::isFinishing);
        assertEquals(10762, backend.order(30000007602L).getIntValue("courier_id"));
        assertFalse(backend.order(30000007602L).containsKey("transfer_to"));
    }

    /** Hands the push to the push service where the SDK hands it in; the alert screen opens over the main screen. */
    private static Activity push(Activity main, String payload) throws Exception {
        GTTransmitMessage message = new GTTransmitMessage();
        message.setTaskId("task-" + payload.hashCode());
        message.setMessageId("msg-" + payload.hashCode());
        message.setPayload(payload.getBytes(StandardCharsets.UTF_8));
        GetuiIntentService service = Robolectric.buildService(GetuiIntentService.class).create().get();
        service.onReceiveMessageData(service, message);
        Activity alert = StartTest.open(main);
        assertEquals(ActivityAlert.class, alert.getClass());
        return alert;
    }

    /** The shown text view whose text holds the given words, drawn with room (it and each parent wider and higher than zero). */
    static TextView findText(View view, String words) {
        if (view instanceof TextView && view.isShown() && hasRoom(view) && ((TextView) view).getText().toString().contains(words)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the view and each parent are laid out wider and higher than zero: drawn with room. */
    static boolean hasRoom(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                return false;
            }
        }
        return true;
    }
}
