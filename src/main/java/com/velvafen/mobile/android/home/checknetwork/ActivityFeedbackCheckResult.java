/*
 * Lets the user report a failed network or channel check. createIntent packs the error detail and
 * a check type, onCreate reads them back and picks the title, and abnormalSubmit sends them to the
 * server together with collected network info.
 */
package com.velvafen.mobile.android.home.checknetwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.rxserver.RetryWithDelay;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.api.DadaApiV1;
import com.velvafen.mobile.android.pojo.NetInfo;
import com.velvafen.mobile.android.activity.checknetwork.info.NetInfoCollector;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ActivityFeedbackCheckResult extends ImdadaActivity {
    @BindView(R.id.tv_title) TextView tvTitle;

    DadaApiV1 api;

    int checkType;
    String wrongMsg;

    @Override
    protected int contentView() {
        return R.layout.activity_feedback_check_result;
    }


    /**
     * The check screen passes position + 1, so type 1 is network and 2 is channel. wrongMsg may be
     * an empty string when no detail was stored.
     */
    public static Intent createIntent(Context context, String wrongMsg, int type) {
        Intent intent = new Intent(context, ActivityFeedbackCheckResult.class);
        intent.putExtra("wrong_msg", wrongMsg);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);

        Bundle bundle = getIntentExtras();
        // A missing type falls back to 1 and shows the network title; any value other than 1 shows
        // the channel title.
        checkType = bundle.getInt("type", 1);
        if (checkType==1) {
            tvTitle.setText(R.string.network_abnormal_guide);
        } else {
            tvTitle.setText(R.string.netty_abnormal_guide);
        }
        wrongMsg = bundle.getString("wrong_msg");
    }
    @OnClick
    public void abnormalSubmit() {
        // Each NetInfo from the collector becomes a feedback request whose message is the stored
        // detail, a dash and the info's string form. Retries wrap each single request, while the
        // 10 second timeout on the main-thread scheduler covers the whole chain.
        new NetInfoCollector().result()
                .flatMap(new Function<NetInfo, Flowable<String>>() {
                    @Override
                    public Flowable<String> apply(NetInfo netInfo) throws Exception {
                        return api.feedbackCheckResult(Transporter.getUserId(), checkType,
                                wrongMsg+"-"+netInfo)
                                .toFlowable()
                                .retryWhen(new RetryWithDelay(2, 0));
                    }
                })
                .compose(RxTransformers.transformWithOptions(this, true, false))
                .timeout(10, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribeWith(new ApiObserver<String>(this) {
                    @Override
                    public void onSuccess(String obj) {
                        ToastUtils.show("提交成功！");
                        finish();
                    }

                    // Every outcome shows the same toast and closes the screen. In the timeout
                    // case the toast is still posted through runOnUiThread.
                    @Override
                    protected void onFailed(Throwable t) {
                        if (t instanceof TimeoutException) {
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    ToastUtils.show("提交成功！");
                                }
                            });
                        } else {
                            ToastUtils.show("提交成功！");
                        }
                        finish();
                    }
                });
    }
}
