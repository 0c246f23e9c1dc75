package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.startwork.ActivityStartWorkPrepare;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

import app.common.permission.WorkModeUtils;
import app.login.register.LoginFlow;
import app.util3.JsonUtil2;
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
 * Start-work checks: a courier with a meal-box check left is sent from the main screen's start-work
 * button to the prepare page, where back asks before leaving (staying keeps the page); declaring no meal box there
 * ends the check on the stand-in and closes the page, and the next start puts the courier on duty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class StartWorkCheckTest {

    @Test
    public void mealBoxCheckBeforeStartingWork() throws Exception {
        BackendServer backend = BackendServer.start();
        HttpInterceptor.setAccessToken("startwork-test-token");
        HttpInterceptor.setUserId(1020);
        Transporter.put(JsonUtil2.parseObject("{\"id\":1020,\"city_id\":1}", Transporter.class));
        WorkModeUtils.saveWorkMode(new LoginFlow().defaultWorkSetting());
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of("1020")));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());
        CommonButtonLinearLayout start = main.findViewById(R.id.ll_bottom_start_work);

        start.performClick();
        Activity prepare = StartTest.open(main);
        assertEquals(ActivityStartWorkPrepare.class, prepare.getClass());
        View decor = prepare.getWindow().getDecorView();
        TextView title = prepare.findViewById(R.id.tvMealBoxTitle);
        StartTest.idleUntil(() -> title.getText().length() > 0);
        assertEquals("请拍摄餐箱正面照片", title.getText().toString());
        assertEquals(View.VISIBLE, prepare.findViewById(R.id.btnNoMealBox).getVisibility());

        // Back asks before leaving the checks; staying closes the dialog and keeps the page.
        prepare.onBackPressed();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "退出开工") != null);
        assertNotNull(PushDialogTest.findText(decor, "开工检查尚未完成，退出后将无法接单"));
        StartTest.show("start-work-leave", prepare);
        assertNotNull(PushDialogTest.findText(decor, "继续操作"));
        LandScanTest.sheetItem(prepare, 0);
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "退出开工") == null);
        assertFalse(prepare.isFinishing());

        // "No meal box", confirmed in the sheet that it opens.
        prepare.findViewById(R.id.btnNoMealBox).performClick();
        StartTest.idleUntil(() -> decor.findViewById(R.id.alertButtonListView) != null);
        ListView sheet = decor.findViewById(R.id.alertButtonListView);
        // The sheet takes a tap half a second (of the looper's clock) after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet.performItemClick(null, 0, 0);
        StartTest.idleUntil(prepare::isFinishing);
        assertTrue(backend.courier(1020).getJSONArray("start_work_checks").isEmpty());
        assertEquals(2, backend.courier(1020).getIntValue("equipment_type"));

        // With no check left, starting work puts the courier on duty.
        TextView state = main.findViewById(R.id.tv_main_work_state);
        start.performClick();
        StartTest.idleUntil(() -> "接单中".equals(state.getText().toString()));
        assertEquals(1, backend.courier(1020).getIntValue("is_open_push"));
    }
}
