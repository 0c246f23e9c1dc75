package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.newprocess.view.MainProcessActionItem;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.operation.ActivityBottomActionMore;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.resident.order.operation.ActivityInShopTransfer;
import com.velvafen.mobile.resident.order.operation.ActivityTransferCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.common.permission.WorkModeUtils;
import app.navigation.RouteNavigator;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;
import server.BackendServer;

/**
 * Handing an order over in the shop: the resident courier's order detail, its "more" actions, the
 * directed transfer to the other rider at work in the shop, and the code sent to that rider, typed in: the order is
 * that rider's, and the courier has one transfer less today.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class InShopTransferTest {

    @Test
    public void handsOrderOverWithCode() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity more = openMore(30000000090L, "定向转单");
        ActivityInShopTransfer transfer = (ActivityInShopTransfer) StartTest.open(more);
        // The header, then the other rider of the shop.
        StartTest.idleUntil(() -> StartTest.rows(transfer.rcTransfer) == 2);
        transfer.rcTransfer.getChildAt(1).performClick();
        View decor = transfer.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "周小森 (13800001031)") != null);
        WalletTest.tapDialog(transfer, 0);
        ActivityTransferCode code = (ActivityTransferCode) StartTest.open(transfer);
        String sent = backend.lastCode("13800001031");
        ((EditText) code.findViewById(com.velvafen.mobile.resident.R.id.et_transfer_code_finish)).setText(sent);
        StartTest.idleUntil(() -> backend.order(30000000090L).getIntValue("courier_id") == 1031);
        assertEquals(2, backend.courier(1030).getIntValue("inshop_transfer_left"));
        assertEquals(ActivityMain.class.getName(), StartTest.next(code));
    }

    /**
     * The start as the resident courier 1030 in work mode 3, its order's detail opened as a task list opens it, the
     * detail's "more" item, and the named action of the sheet clicked; returns the sheet.
     */
    static Activity openMore(long orderId, String action) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartTest.gps(39.99, 116.47);
        HttpInterceptor.setAccessToken("resident-test-token");
        HttpInterceptor.setUserId(1030);
        Transporter.put(JsonUtil2.parseObject("{\"id\":1030,\"city_id\":1,\"name\":\"周小林\"}", Transporter.class));
        OrderSettingItem resident = new OrderSettingItem();
        resident.setValue("3");
        WorkModeUtils.saveWorkMode(resident);
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of("1030")));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        Order order = new Order();
        order.setId(orderId);
        RouteNavigator.openOrderDetail(main, order, null, null);
        ActivityNewOrderDetail detail = (ActivityNewOrderDetail) StartTest.open(main);
        StartTest.idleUntil(() -> detail.order != null);
        ViewGroup items = detail.vBottomLayoutNew.findViewById(R.id.ll_item_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((MainProcessActionItem) items.getChildAt(i)).getType() == 4) {
                items.getChildAt(i).performClick();
            }
        }
        Activity more = StartTest.open(detail);
        assertEquals(ActivityBottomActionMore.class, more.getClass());
        ViewGroup actions = more.findViewById(R.id.gl_actions);
        StartTest.idleUntil(() -> PushDialogTest.findText(actions, action) != null);
        click(PushDialogTest.findText(actions, action));
        return more;
    }

    /** Clicks the view, or the nearest of its parents that takes clicks. */
    static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
