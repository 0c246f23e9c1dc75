package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.detail.NewExceptionReportDetailActivity;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.list.NewExceptionReportListActivity;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.result.NewExceptionReportResultActivity;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The exception-report screens open through their routes with the order they are handed (see StartTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ExceptionReportTest {

    @Test
    public void reportScreensOpenWithTheirOrder() throws Exception {
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        StartTest.next(welcome);
        Order order = new Order();
        order.setId(42);
        RouteNavigator.openReportListOrder(order);
        assertEquals(NewExceptionReportListActivity.class.getName(), StartTest.next(welcome));
        RouteNavigator.openReportDetail(order, 7);
        assertEquals(NewExceptionReportDetailActivity.class.getName(), StartTest.next(welcome));
        RouteNavigator.openReportResult(order, 9);
        assertEquals(NewExceptionReportResultActivity.class.getName(), StartTest.next(welcome));
    }
}
