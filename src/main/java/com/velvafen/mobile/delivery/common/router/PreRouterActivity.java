package com.velvafen.mobile.delivery.common.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.navigation.RouteNavigator;

/**
 * "/orderDetail/activity" (a link with "orderId", "taskId" and "isNewda"): opens the order detail
 * that the link names, the land detail for a new-DA order, by task for a task id, else by order id,
 * then closes.
 */
@Route(path = "/orderDetail/activity")
public class PreRouterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        long orderId = intent.getLongExtra("orderId", 0L);
        long taskId = intent.getLongExtra("taskId", 0L);
        boolean isNewda = intent.getBooleanExtra("isNewda", false);
        if (isNewda && orderId > 0) {
            RouteNavigator.openLandOrderDetailById(this, orderId, 1);
        } else if (taskId > 0) {
            RouteNavigator.openOrderDetailTask(this, taskId);
        } else if (orderId > 0) {
            RouteNavigator.openOrderDetailSimple(this, orderId);
        }
        finish();
    }
}
