/*
 * Confirmation screen for a can't-deliver request. getLaunchIntent builds an intent that carries
 * an Order under the "order" key. Confirming forwards the bundle from getIntentExtras to
 * JDOrderError and closes this screen, while cancelling only closes it. The view binding class
 * attaches both click handlers to the confirm and cancel views.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.activity.jdorder.JDOrderError;
import com.velvafen.mobile.android.pojo.v2.Order;

public class ActivityConfirmApplyCantDeliver extends BaseToolbarActivity {
    /**
     * Key under which getLaunchIntent stores the order; onClickConfirm copies the received extras
     * bundle, so anything stored under this key travels on to the next screen.
     */
    private static String extras = "order";

    @Override
    protected int contentView() {
        return R.layout.activity_confirm_apply_cant_deliver;
    }

    public static Intent getLaunchIntent(Activity ctx, Order order) {
        Intent intent = new Intent();
        intent.setClass(ctx, ActivityConfirmApplyCantDeliver.class);
        intent.putExtra(extras, order);
        return intent;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cant_deliver);
    }

    @OnClick public void onClickConfirm() {
        Intent i = new Intent(ActivityConfirmApplyCantDeliver.this, JDOrderError.class);
        i.putExtras(getIntentExtras());
        startActivity(i);
        // Calling finish after startActivity drops this screen from the back stack, so pressing
        // back on the next screen skips the confirmation.
        finish();
    }

    @OnClick public void onClickCancel() {
        finish();
    }
}
