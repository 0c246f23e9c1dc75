/*
 * Shows a single result text on a toolbar screen. Callers build the launch Intent with
 * getLaunchIntent, which stores the text under EXTRAS_RESULT, and onCreate reads it back into
 * resultTv after the base class's onCreate has run.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;

public class ActivityFinishCanceledOrderResult extends
                                               BaseToolbarActivity {
    private static String EXTRAS_RESULT = "EXTRAS_RESULT";
    private String result;

    @BindView(R.id.result_tv)
    TextView resultTv;

    public static Intent getLaunchIntent(Activity ctx, String result) {
        Intent intent = new Intent(ctx, ActivityFinishCanceledOrderResult.class);
        intent.putExtra(EXTRAS_RESULT, result);
        return intent;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_finish_canceled_order_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("标记异常");
        Bundle b = getIntentExtras();
        // A missing or null extra yields an empty string, so the TextView is never given null
        // here.
        result = b.getString(EXTRAS_RESULT, "");
        resultTv.setText(result);
    }
}
