package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityTicketDetailNew;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.library.http.HttpInterceptor;

import app.common.permission.WorkModeUtils;
import app.login.register.LoginFlow;
import app.navigation.RouteNavigator;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Revoking an appeal: a courier with an appeal under review and the new ticket detail (its grey scene)
 * opens the ticket as its list does; the detail's appeal progress offers the revoke, which the stand-in takes, and
 * closing the progress shows the ticket open to an appeal again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class AppealRevokeTest {

    @Test
    public void revokeAppealFromTicketDetail() throws Exception {
        BackendServer backend = BackendServer.start();
        HttpInterceptor.setAccessToken("appeal-76-token");
        HttpInterceptor.setUserId(10764);
        Transporter.put(JsonUtil2.parseObject("{\"id\":10764,\"city_id\":1}", Transporter.class));
        WorkModeUtils.saveWorkMode(new LoginFlow().defaultWorkSetting());
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of("10764")));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        StartTest.idleUntil(GrayscaleUtil::isGuideTransporterAppealEnabled);

        RouteNavigator.openTicketDetail(7601);
        Activity detail = StartTest.open(main);
        assertEquals(ActivityTicketDetailNew.class, detail.getClass());
        StartTest.idleUntil(() -> "申诉处理中".equals(ServiceCenterTest.text(detail, R.id.tv_appeal_status_desc_b)));
        // The help line is bound, and the violation after it.
        assertNotNull(PushDialogTest.findText(detail.getWindow().getDecorView(), "如对处理结果有疑问，可点击查看帮助中心"));
        StartTest.idleUntil(() -> PushDialogTest.findText(detail.getWindow().getDecorView(), "订单送达超时15分钟") != null);
        StartTest.show("ticket-detail", detail);
        Thread.sleep(2100);
        detail.findViewById(R.id.tv_appeal_progress_b).performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(detail.getWindow().getDecorView(), "催办理") != null);
        Thread.sleep(2100);
        detail.findViewById(R.id.tv_appeal_action).performClick();
        JSONObject appeal = backend.courier(10764).getJSONArray("tickets").getJSONObject(0).getJSONObject("appealRecord");
        StartTest.idleUntil(() -> appeal.getIntValue("appealStatus") == 3);
        Thread.sleep(2100);
        detail.findViewById(R.id.iv_dialog_close).performClick();
        StartTest.idleUntil(() -> "可申诉".equals(ServiceCenterTest.text(detail, R.id.tv_appeal_status_desc_b)));
    }
}
