/*
 * Feedback screen shown after a failed check. createIntent packs the error message and type, and
 * onCreate reads them to pick the title. Submitting collects network info with NetInfoCollector,
 * uploads it through NetInfoUploadFunction, and passes the outcome to SubmitObserver.
 */
package com.velvafen.mobile.android.activity.checknetwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.activity.checknetwork.info.NetInfoCollector;
import com.velvafen.mobile.android.rxserver.RxTransformers;

import java.util.concurrent.TimeUnit;

public class ActivityFeedbackCheckResult extends BaseToolbarActivity {

    int messageType;
    String wrongMessage;

    /**
     * The extra keys "wrong_msg" and "type" must match the keys read in onCreate.
     */
    public static Intent createIntent(Context context, String wrongMsg, int messageType) {
        return new Intent(context, ActivityFeedbackCheckResult.class)
                .putExtra("wrong_msg", wrongMsg)
                .putExtra("type", messageType);
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    IDadaApiV1 apiService;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_check_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        Bundle extras = getIntentExtras();
        // A missing type defaults to 1. Type 1 shows the network-abnormal guide title, and any
        // other value shows the netty guide title.
        messageType = extras.getInt("type", 1);
        if (messageType == 1) tvTitle.setText(R.string.network_abnormal_guide);
        else tvTitle.setText(R.string.netty_abnormal_guide);
        wrongMessage = extras.getString("wrong_msg");
    }

    @OnClick
    public void abnormalSubmit() {
        NetInfoCollector netInfoCollector = new NetInfoCollector();
        // timeout is applied after applySchedulers, so the 10 second limit covers both the info
        // collection and the upload. bindLifecycle disposes the chain with the activity.
        netInfoCollector.result().flatMap(new NetInfoUploadFunction(this))
                .compose(RxTransformers.applySchedulers(this, true, false))
                .timeout(10, TimeUnit.SECONDS)
                .as(bindLifecycle())
                .subscribe(new SubmitObserver(this, this));
    }
}
