/*
 * Lets the user submit a network-problem report. newIntent puts the message and the type into
 * extras, and onCreate injects feedbackService, then reads both extras and picks the title.
 * abnormalSubmit gathers network info, sends it with the message and type through fetchFinishCode,
 * and closes the screen once the call ends. Injection in onCreate must happen before
 * abnormalSubmit can use feedbackService.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.checknetwork.info.NetInfo;
import com.velvafen.mobile.android.activity.checknetwork.info.NetInfoCollector;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import app.delivery.api.TaskOperationApi;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RetryWithDelay;
import app.net.subscriber.RxHelper;

public class ActivityFeedbackCheckResult extends ImdadaActivity {

    @Inject
    public TaskOperationApi feedbackService;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Read from the "wrong_msg" extra; if that extra is absent this stays null, and the report
     * text then starts with "null-".
     */
    public String wrongMsg;//异常信息
    /**
     * 1 selects the network title, and any other value selects the netty title; the same value is
     * sent to the server.
     */
    public int type;

    /**
     * These keys must match the ones onCreate reads.
     */
    public static Intent newIntent(Context context, String wrongMsg, int type) {
        Intent intent = new Intent(context, ActivityFeedbackCheckResult.class);
        intent.putExtra("wrong_msg", wrongMsg);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_check_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().openFeedbackCheckResult(this);
        Bundle bundle = getIntentExtras();
        // When the extra is missing, the default of 1 shows the network guide title.
        type = bundle.getInt("type", 1);
        if (type == 1) {
            tvTitle.setText(R.string.network_abnormal_guide);
        } else {
            tvTitle.setText(R.string.netty_abnormal_guide);
        }
        wrongMsg = bundle.getString("wrong_msg");
    }

    @SuppressLint("CheckResult")
    @OnClick
    public void abnormalSubmit() {
        // NetInfoCollector emits a NetInfo, and flatMap turns each one into the report request.
        new NetInfoCollector().result()
                .flatMap(new Function<NetInfo, Flowable<String>>() {
                    @Override
                    public Flowable<String> apply(NetInfo netInfo) throws Exception {
                        // The report text is wrongMsg, then "-", then netInfo's string form; the
                        // inner request is retried by RetryWithDelay before the outer retry
                        // options apply.
                        return feedbackService.fetchFinishCode(Transporter.getUserId(), type, wrongMsg + "-" + netInfo).getFlowable().retryWhen(new RetryWithDelay(2, 0));
                    }
                })
                .compose(RxHelper.retryWithOptions(this, true, false))
                .timeout(10, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .as(this.<String>bindAutoDisposable())
                .subscribeWith(new DadaProgressSubscriber<String>(this) {
                    @Override
                    public void onDadaSuccess(String data) {
                        DDToast.s("提交成功！");
                        // A successful submit closes the screen.
                        finish();
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        if (e instanceof TimeoutException) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DDToast.s("提交成功！");
                                }
                            });
                        } else {
                            DDToast.s("提交成功！");
                        }
                        finish();
                    }
                });
    }
}
