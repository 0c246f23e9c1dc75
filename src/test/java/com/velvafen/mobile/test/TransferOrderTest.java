package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.newprocess.view.MainProcessActionItem;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.operation.ActivityOrderTransferAndPrice;
import com.velvafen.mobile.delivery.order.operation.ActivityOrderTransferHall;
import com.velvafen.mobile.delivery.order.operation.ActivityOrderTransferType;
import com.velvafen.mobile.delivery.order.transfer.search.ActivityTransferOrderCodeSearch;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout;
import com.velvafen.mobile.library.http.HttpInterceptor;

import app.common.permission.WorkModeUtils;
import app.login.register.LoginFlow;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Transferring an order to the transfer hall with a surcharge: the order detail's transfer item asks the
 * stand-in whether the order may go to the hall, the courier chooses the hall, picks the second fee and transfers;
 * the stand-in puts the order in the hall at that fee and counts the courier's transfer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class TransferOrderTest {

    @Test
    public void transferToHallWithSurcharge() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = openDetail(30000000050L);
        // The detail's "more" sheet offers the transfer among the order's problems (meetProblemButtons).
        Activity more = CancelOrderTest.openMore(detail);
        StartTest.idleUntil(() -> PushDialogTest.findText(more.findViewById(R.id.gl_actions), more.getString(R.string.transfer_order)) != null);
        more.finish();
        ViewGroup items = detail.vBottomLayoutNew.findViewById(R.id.ll_item_container);
        View transfer = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((MainProcessActionItem) items.getChildAt(i)).getType() == 5) {
                transfer = items.getChildAt(i);
            }
        }
        transfer.performClick();
        Activity type = StartTest.open(detail);
        assertEquals(ActivityOrderTransferType.class, type.getClass());
        type.findViewById(R.id.tv_transfer_hall).performClick();
        Activity hall = StartTest.open(type);
        assertEquals(ActivityOrderTransferHall.class, hall.getClass());
        // The fees of the stand-in's config: 0, 2 and 5 yuan; the second adds 2 yuan.
        ((TagFlowLayout) hall.findViewById(R.id.tfl_order_transfer_hall_price)).getChildAt(1).performClick();
        TextView submit = hall.findViewById(R.id.tv_order_transfer_hall_bottom_transfer);
        assertEquals("加价2转单", submit.getText().toString());
        submit.performClick();
        StartTest.idleUntil(() -> backend.order(30000000050L).containsKey("transferToHallOrderInfo"));
        JSONObject inHall = backend.order(30000000050L).getJSONObject("transferToHallOrderInfo");
        assertEquals("200", inHall.getString("transferFee"));
        assertEquals(2, backend.courier(1050).getIntValue("transfer_hall_left"));
        StartTest.idleUntil(hall::isFinishing);
    }

    /**
     * Transferring an order to another courier: the transfer sheet's courier option opens the search,
     * the last four digits of the other courier's phone find him, and the transfer confirmed in the stand-in's
     * dialog makes the order his.
     */
    @Test
    public void transferToCourier() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = openDetail(30000007561L);
        ViewGroup items = detail.vBottomLayoutNew.findViewById(R.id.ll_item_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((MainProcessActionItem) items.getChildAt(i)).getType() == 5) {
                items.getChildAt(i).performClick();
            }
        }
        Activity type = StartTest.open(detail);
        assertEquals(ActivityOrderTransferType.class, type.getClass());
        type.findViewById(R.id.tv_transfer_person).performClick();
        Activity search = StartTest.open(type);
        assertEquals(ActivityTransferOrderCodeSearch.class, search.getClass());
        ViewGroup code = search.findViewById(R.id.etSearchCode);
        for (int i = 0; i < 4; i++) {
            ((EditText) code.getChildAt(i)).setText(String.valueOf("7551".charAt(i)));
        }
        StartTest.idleUntil(() -> PushDialogTest.findText(search.findViewById(R.id.rvMatchPeople), "潘小接") != null);
        CancelOrderTest.click(search.getWindow().getDecorView(), search.getString(R.string.transfer_order));
        StartTest.idleUntil(() -> PushDialogTest.findText(search.getWindow().getDecorView(), "确认将订单转给潘小接？") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        CancelOrderTest.click(search.getWindow().getDecorView(), search.getString(R.string.sure));
        StartTest.idleUntil(() -> backend.order(30000007561L).getIntValue("courier_id") == 10751);
        assertEquals(1050, backend.order(30000007561L).getIntValue("transferred_from"));
        StartTest.idleUntil(search::isFinishing);
    }

    /** Raising the fee of an order waiting in the hall: the detail's add-fee button, a higher fee, kept on the stand-in. */
    @Test
    public void raiseHallFee() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityNewOrderDetail detail = openDetail(30000007562L);
        StartTest.idleUntil(() -> PushDialogTest.findText(detail.vBottomLayoutNew, detail.getString(R.string.add_price_transfer_order)) != null);
        // A tap later than the button's guard against double taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        CancelOrderTest.click(detail.vBottomLayoutNew, detail.getString(R.string.add_price_transfer_order));
        Activity price = StartTest.open(detail);
        assertEquals(ActivityOrderTransferAndPrice.class, price.getClass());
        ((TagFlowLayout) price.findViewById(R.id.tfl_order_transfer_add_price)).getChildAt(2).performClick();
        TextView submit = price.findViewById(R.id.tv_order_transfer_add_price_bottom_transfer);
        assertEquals("加价5", submit.getText().toString());
        submit.performClick();
        StartTest.idleUntil(() -> "500".equals(backend.order(30000007562L).getJSONObject("transferToHallOrderInfo").getString("transferFee")));
        StartTest.idleUntil(price::isFinishing);
    }

    /** The start logged in as the stand-in's courier 1050 (work mode crowd), up to the main screen. */
    static Activity openMain() throws Exception {
        WorkModeUtils.saveWorkMode(new LoginFlow().defaultWorkSetting());
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of("1050")));
        HttpInterceptor.setAccessToken("exception-test-token");
        HttpInterceptor.setUserId(1050);
        Transporter.put(JsonUtil2.parseObject("{\"id\":1050,\"city_id\":1}", Transporter.class));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());
        return main;
    }

    /** As openMain, then the order's detail opened as a task list opens it (by its id), with the order loaded. */
    static ActivityNewOrderDetail openDetail(long orderId) throws Exception {
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(openMain(), orderId);
        assertTrue(detail.order instanceof Order);
        return detail;
    }
}
