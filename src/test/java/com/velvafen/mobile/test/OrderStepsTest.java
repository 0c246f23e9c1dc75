package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.timely.home.CrowdsourcingHomeFragment;
import com.velvafen.mobile.timely.mytask.fragment.FragmentMyTaskListBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * An order carried through its steps from its detail: the courier opens it from the main screen's pickup
 * tab, arrives at the shop and picks it up there, the detail offering each next step; the pickup goes back to the main
 * screen, whose dispatching tab opens it again to finish it. After each step the stand-in's order is at the next one.
 * A step out of turn (picking up an order the shop has not seen the courier arrive at) and a finish without the
 * order's receive code are refused: the app shows the stand-in's refusal and the order stays where it was.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class OrderStepsTest {

    @Test
    public void arrivePickUpAndFinishFromDetail() throws Exception {
        BackendServer backend = BackendServer.start();
        JSONObject order = backend.order(30000000061L);
        Activity main = TransferOrderTest.openMain();

        ActivityNewOrderDetail detail = openFromTab(main, 1, "豆花坊");
        StartTest.idleUntil(() -> PushDialogTest.findText(detail.getWindow().getDecorView(), "豆花坊") != null);
        assertEquals(detail.getString(R.string.arrive_pick_up_point), detail.psbtnOperation2.getText().toString());
        detail.psbtnOperation2.performClick();
        StartTest.idleUntil(() -> order.getIntValue("is_arrive_shop") == 1);
        assertEquals("G7", order.getString("current_action"));
        // The detail follows the order to its pickup step.
        StartTest.idleUntil(() -> detail.getString(R.string.make_fetch).equals(detail.psbtnOperation2.getText().toString()));

        // The courier sees it (a screenshot) and taps again later than the button's guard against double taps.
        StartTest.show("order-steps-pickup", detail);
        passClickGuard();
        detail.psbtnOperation2.performClick();
        // The pickup goes back to the main screen (its pickup tab).
        Activity back = StartTest.open(detail, ActivityMain.class);
        assertEquals(3, order.getIntValue("order_status"));
        assertEquals("S3", order.getString("current_action"));

        ActivityNewOrderDetail delivering = openFromTab(back, 2, "豆花坊");
        assertEquals(delivering.getString(R.string.order_finish), delivering.psbtnOperation2.getText().toString());
        delivering.psbtnOperation2.performClick();
        StartTest.started(delivering, ActivityMain.class);
        assertEquals(4, order.getIntValue("order_status"));
        assertEquals("Fin", order.getString("current_action"));

        // Out of turn: an order at its pickup step that the shop has not seen the courier arrive at.
        JSONObject notArrived = backend.order(30000000062L);
        ActivityNewOrderDetail early = openFromTab(back, 1, "凉皮店");
        assertEquals(early.getString(R.string.make_fetch), early.psbtnOperation2.getText().toString());
        early.psbtnOperation2.performClick();
        waitForToast("请先到店");
        StartTest.show("order-steps-not-arrived", early);
        assertEquals(2, notArrived.getIntValue("order_status"));
        assertEquals("G7", notArrived.getString("current_action"));

        // A finish without the order's receive code.
        JSONObject withCode = backend.order(30000000080L);
        ActivityNewOrderDetail coded = openFromTab(back, 2, "云吞小馆");
        assertEquals(coded.getString(R.string.order_finish), coded.psbtnOperation2.getText().toString());
        coded.psbtnOperation2.performClick();
        waitForToast("收货码错误，请重新输入");
        assertEquals(3, withCode.getIntValue("order_status"));
        assertEquals("S3", withCode.getString("current_action"));
    }

    /** A merged finish: finishing one of the receiver's orders from its detail finishes the other one it names too. */
    @Test
    public void mergedFinishFinishesTogetherOrders() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = TransferOrderTest.openDetail(30000007541L);
        assertEquals(detail.getString(R.string.order_finish), detail.psbtnOperation2.getText().toString());
        detail.psbtnOperation2.performClick();
        StartTest.idleUntil(() -> backend.order(30000007541L).getIntValue("order_status") == 4
                && backend.order(30000007542L).getIntValue("order_status") == 4);
        assertEquals("Fin", backend.order(30000007542L).getString("current_action"));
    }

    /**
     * Sliding to finish an order with a guide (its order_guide_url): with the finish slide switched on in the slide
     * settings, the first slide shows the order's guide once, and the next slide finishes the order.
     */
    @Test
    public void slideFinishesAfterGuide() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = TransferOrderTest.openMain();
        ARouter.getInstance().build("/my/settings").navigation(main);
        Activity settings = StartTest.open(main);
        settings.findViewById(R.id.gclSlideSetting).performClick();
        Activity slides = StartTest.open(settings);
        RecyclerView switches = slides.findViewById(R.id.rv_volume_vibrate_setting);
        StartTest.idleUntil(() -> StartTest.rows(switches) == 5);
        // The third switch: slide to finish.
        StartTest.row(switches, 2).findViewById(R.id.sc_slide_setting_switch).performClick();

        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(main, 30000010701L);
        StartTest.idleUntil(() -> detail.psbtnOperation2.isSlideEnable());
        slide(detail.psbtnOperation2);
        waitForToast("https://guide.invalid/medicine");
        passClickGuard();
        slide(detail.psbtnOperation2);
        // The setting off again, as the class's other cases find it (the app keeps its settings between them).
        StartTest.row(switches, 2).findViewById(R.id.sc_slide_setting_switch).performClick();
        StartTest.started(detail, ActivityMain.class);
        assertEquals(4, backend.order(30000010701L).getIntValue("order_status"));
    }

    /** A slide: the courier holds the button's thumb, drags it to the end of its bar and lets go. */
    private static void slide(View button) {
        SeekBar bar = button.findViewById(com.velvafen.mobile.ui.R.id.sv_slider);
        Rect thumb = bar.getThumb().getBounds();
        long now = SystemClock.uptimeMillis();
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, thumb.centerX()}, {MotionEvent.ACTION_MOVE, bar.getWidth()},
                {MotionEvent.ACTION_UP, bar.getWidth()}}) {
            assertTrue(bar.dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0], touch[1], thumb.centerY(), 0)));
        }
    }

    /** Lets the time of a courier's pause pass on the main looper's clock, longer than ClickGuard's 500 ms between taps. */
    static void passClickGuard() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Taps the main screen's home tab (1 pickup, 2 dispatching), then the row of the shop's order, which opens its detail. */
    private static ActivityNewOrderDetail openFromTab(Activity main, int tab, String shop) throws Exception {
        CrowdsourcingHomeFragment home = (CrowdsourcingHomeFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof CrowdsourcingHomeFragment).findFirst().get();
        TabLayout tabs = home.getView().findViewById(com.velvafen.mobile.timely.R.id.tab_layout);
        tabs.getTabAt(tab).view.performClick();
        ListView rows = ((FragmentMyTaskListBase) home.pagerAdapter.getItem(tab)).refreshableListView;
        StartTest.idleUntil(() -> layOutAll(rows) && PushDialogTest.findText(rows, shop) != null);
        // The courier looks at the list (a screenshot) before tapping the order's row.
        StartTest.show(tab == 1 ? "order-steps-pickup-tab" : "order-steps-dispatching-tab", main);
        passClickGuard();
        layOutAll(rows);
        View row = PushDialogTest.findText(rows, shop);
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        ActivityNewOrderDetail detail = (ActivityNewOrderDetail) StartTest.open(main, ActivityNewOrderDetail.class);
        StartTest.idleUntil(() -> detail.order != null);
        passClickGuard();
        return detail;
    }

    /** Lays the list out on a tall screen, so that all its rows are there. */
    static boolean layOutAll(ListView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 6000);
        return true;
    }

    static void waitForToast(String text) throws Exception {
        StartTest.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(toast ->
                toast.getView() != null && toast.getView().findViewById(com.velvafen.mobile.common.R.id.message_tv) instanceof TextView
                && text.equals(((TextView) toast.getView().findViewById(com.velvafen.mobile.common.R.id.message_tv)).getText().toString())));
    }
}
