package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.result.NewExceptionReportResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * Reporting a delivery exception: the order's "more" menu opens the reason list, the courier chooses a
 * reason, submits it from its report screen and ends on the result screen, with the report recorded on the order;
 * the list then offers that reason's result, not a second report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ExceptionReasonTest {

    @Test
    public void chosenReasonIsReported() throws Exception {
        BackendServer backend = BackendServer.start();
        // The order's "more" sheet offers the exception report, as the stand-in opens it for this order.
        Activity more = CancelOrderTest.openMore(StartLoggedInTest.openDetail(30000000001L));
        View sheet = more.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(sheet, more.getString(R.string.exception_report)) != null);
        CancelOrderTest.click(sheet, more.getString(R.string.exception_report));
        Activity list = StartTest.open(more);
        RecyclerView reasons = list.findViewById(R.id.rcv_reason_list);
        // The header, the two seeded reasons and the footer.
        StartTest.idleUntil(() -> StartTest.rows(reasons) == 4);
        TextView report = reasons.getChildAt(1).findViewById(R.id.tv_can_report);
        report.performClick();
        Activity detail = StartTest.open(list);
        StartTest.idleUntil(() -> detail.findViewById(R.id.tv_submit).isShown());
        detail.findViewById(R.id.tv_submit).performClick();
        assertEquals(NewExceptionReportResultActivity.class, StartTest.open(detail).getClass());
        assertEquals(3000000000111L, backend.order(30000000001L).getJSONObject("exception_reports").getLongValue("11"));

        // The reason reported is not offered again: the list, reloaded on the report, shows it reported, and its row
        // opens that report's result; the stand-in keeps the one report.
        StartTest.idleUntil(() -> StartTest.rows(reasons) > 1
                && reasons.getChildAt(1).findViewById(R.id.ll_already_report).getVisibility() == View.VISIBLE);
        assertNotEquals(View.VISIBLE, reasons.getChildAt(1).findViewById(R.id.tv_can_report).getVisibility());
        StartTest.show("exception-reason-reported", list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        reasons.getChildAt(1).findViewById(R.id.ll_already_report).performClick();
        NewExceptionReportResultActivity again = (NewExceptionReportResultActivity) StartTest.open(list);
        assertEquals(3000000000111L, again.reportId);
        // The result of the report (v3_0 order/exceptionReport/result): its reason, reported.
        StartTest.idleUntil(() -> PushDialogTest.findText(again.getWindow().getDecorView(), "已上报") != null);
        assertEquals("联系不上收货人", ((TextView) again.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(1, backend.order(30000000001L).getJSONObject("exception_reports").size());
        assertEquals(1, backend.requests().stream().filter("POST /v2_0/order/exceptionReport/submit"::equals).count());
    }
}
