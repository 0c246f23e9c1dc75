package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReportResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionWithoutCode;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * An exception form with its evidence: on the reason list ("/exception_report/activity") the courier
 * chooses "no receive code", which opens its form; the report is refused until the receive code has been sent to
 * the receiver by SMS and by voice, and then ends on the result screen, with the report recorded on the order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ExceptionFormTest {

    @Test
    public void noCodeReportNeedsBothNotices() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = TransferOrderTest.openMain();
        Order order = new Order();
        order.setId(30000000080L);
        ARouter.getInstance().build("/exception_report/activity").withSerializable("extra_order", order).navigation();
        Activity list = StartTest.open(main);
        RecyclerView reasons = list.findViewById(R.id.recycler_view);
        // The category header and its reasons (the first is the no-code one).
        StartTest.idleUntil(() -> StartTest.rows(reasons) == 3);
        reasons.getChildAt(1).performClick();
        Activity form = StartTest.open(list);
        assertEquals(ActivityExceptionWithoutCode.class, form.getClass());
        View decor = form.getWindow().getDecorView();
        StartTest.idleUntil(() -> form.findViewById(R.id.tv_submit).isShown());
        // Without the notices sent, the form offers no report.
        form.findViewById(R.id.tv_submit).performClick();
        StartTest.show("exception-form", form);
        assertNull(PushDialogTest.findText(decor, "上报无收货码？"));
        form.findViewById(R.id.tv_msg_send).performClick();
        StartTest.idleUntil(() -> backend.order(30000000080L).getBooleanValue("code_sent_sms")
                && form.findViewById(R.id.layout_msg_finish).isShown());
        form.findViewById(R.id.tv_voice_send).performClick();
        // The app marks a step as sent when the stand-in's reply reaches it, after the stand-in has recorded it.
        StartTest.idleUntil(() -> backend.order(30000000080L).getBooleanValue("code_sent_voice")
                && form.findViewById(R.id.layout_voice_finish).isShown());
        // A second tap on the button within its repeat-click guard (2 s) would be dropped: the courier taps later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        form.findViewById(R.id.tv_submit).performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "上报无收货码？") != null);
        chooseItem(decor, 0);
        StartTest.idleUntil(() -> backend.order(30000000080L).containsKey("exception_reports"));
        Activity result = StartTest.open(form);
        assertEquals(ActivityExceptionSimpleReportResult.class, result.getClass());
        assertEquals(3000000008021L, backend.order(30000000080L).getJSONObject("exception_reports").getLongValue("21"));
        StartTest.idleUntil(() -> PushDialogTest.findText(result.getWindow().getDecorView(), "收货码已发送给收货人") != null);
    }

    /**
     * Chooses the item at this position of the shown action sheet, as a tap on its row does, a second after the tap
     * that opened it (a row drops a tap within ClickGuard's interval of the last one).
     */
    static void chooseItem(View decor, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView items = decor.findViewById(R.id.alertButtonListView);
        items.performItemClick(items, position, position);
    }
}
