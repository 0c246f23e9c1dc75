/*
 * Shows the result of a start-work verification on one screen. initView reads resultCode, result,
 * resultFrom and successTip from the extras and picks one of three states: retry, pass or fail.
 * Each state sets the icon, both texts and the single button. A resultFrom of "sdk" always selects
 * retry, whatever resultCode is. Otherwise a resultCode equal to the start_work_pass string
 * resource id selects pass, and anything else selects fail. isBackBlocked repeats the same
 * branching for the back key, and the fail and retry views each send a real-time log entry when
 * shown.
 */
package com.velvafen.mobile.land.newda;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.land.StartWorkSuccessEvent;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.event.RestartFaceRecognizeEvent;

import app.core.click.ClickDebounceUtils;
import app.common.permission.WorkModeUtils;
import app.dialog.callback2.BaseDialogHelper;
import app.util3.EventParams;
import org.greenrobot.eventbus.EventBus;

/**
 * Reachable through ARouter by this path.
 */
@Route(path = "/newda/startwork/result")
public class ActivityNewDaStartWorkResult extends ImdadaActivity {

    /**
     * Status icon, headline, detail text and the action button.
     * ActivityNewDaStartWorkResult_ViewBinding assigns all four, and they must be bound before
     * initView writes to them.
     */
    @BindView(R.id.iv_status)
    public ImageView ivStatus;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_info)
    public TextView tvInfo;
    @BindView(R.id.btn)
    public TextView btn;


    /**
     * The layout must contain iv_status, tv_content, tv_info and btn, because the binding looks up
     * each one as required.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_newda_start_work_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Route injection runs before initView reads the extras.
        ARouter.getInstance().inject(this);
        initView();
    }

    /**
     * With no extras bundle the views keep their layout defaults and the button gets no listener.
     * Example: resultFrom "sdk" with any resultCode shows the retry view with result as the
     * headline. resultFrom null and resultCode equal to R.string.start_work_pass shows the pass
     * view with successTip.
     */
    public final void initView() {
        Bundle bundle = getExtras2();
        if (bundle == null) {
            return;
        }
        // A missing resultCode reads as 0 and missing strings read as null. 0 is never a valid
        // resource id, so an absent code leads to the fail view.
        int resultCode = bundle.getInt("resultCode");
        String result = bundle.getString("result");
        String resultFrom = bundle.getString("resultFrom");
        String successTip = bundle.getString("successTip");
        // TextUtils.equals accepts null, so a missing resultFrom falls through to the resultCode
        // check.
        if (TextUtils.equals("sdk", resultFrom)) {
            showRetryView(result);
        } else {
            if (resultCode == R.string.start_work_pass) {
                showPassView(successTip);
            } else {
                showFailView(result);
            }
        }
    }

    /**
     * 通过回显
     */
    public final void showPassView(String successTip) {
        // tvInfo gets successTip as given, which is null when that extra is absent.
        ivStatus.setImageResource(R.drawable.ic_v_ok);
        tvContent.setText(R.string.start_work_pass);
        tvInfo.setText(successTip);
        btn.setText(getString(R.string.close));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastClick reports true, the tap is dropped before any event is posted or
                // finish is called.
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }
                // Back on the pass view also posts this event, so both ways of leaving the pass
                // state notify subscribers.
                EventBus.getDefault().post(new StartWorkSuccessEvent());
                finish();
            }
        });
    }

    /**
     * 不通过回显
     */
    public final void showFailView(String result) {
        // The result text goes into tvInfo under a fixed headline, whereas the retry view uses
        // result as the headline itself.
        ivStatus.setImageResource(R.drawable.ic_v_error);
        tvContent.setText(R.string.start_work_no_pass);
        tvInfo.setText(result);
        btn.setText(getString(R.string.verify_retry));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }
                // This button only closes the screen. Unlike the pass and retry buttons, it posts
                // no event.
                finish();
            }
        });
        // Sent each time the fail view is shown, with the current time in milliseconds and the
        // work mode name from WorkModeUtils.
        AppLogSender.setRealTimeLog("30116", EventParams.create().
                put("action_time", System.currentTimeMillis()).
                put("work_mode", WorkModeUtils.getWorkModeName()).getParams());
    }

    /**
     * 重试
     */
    public final void showRetryView(String result) {
        ivStatus.setImageResource(R.drawable.ic_v_again);
        tvContent.setText(result);
        // The detail line is a fixed string here, because the variable result text already
        // occupies the headline.
        tvInfo.setText(R.string.cert_defeat_tip);
        btn.setText(getString(R.string.retry_once));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }
                // finish only requests the close and then returns, so the event below is still
                // posted during the same click.
                finish();
                EventBus.getDefault().post(new RestartFaceRecognizeEvent());
            }
        });
        // Same parameters as the fail-view log, under a different event code.
        AppLogSender.setRealTimeLog("30117", EventParams.create().
                put("action_time", System.currentTimeMillis()).
                put("work_mode", WorkModeUtils.getWorkModeName()).getParams());
    }

    /**
     * Returns true whenever extras exist, meaning this method has handled back itself. The base
     * behaviour applies only when there are no extras. The branches match initView, so the back
     * key acts according to the state on screen.
     */
    @Override
    public boolean isBackBlocked() {
        if (getExtras2() != null) {
            int resultCode = getExtras2().getInt("resultCode");
            String resultFrom = getExtras2().getString("resultFrom");
            if (TextUtils.equals("sdk", resultFrom)) {
                showExitDialog();
            } else {
                if (resultCode == R.string.start_work_pass) {
                    // On the pass view, back ends the screen and posts StartWorkSuccessEvent, like
                    // the close button.
                    finish();
                    EventBus.getDefault().post(new StartWorkSuccessEvent());
                } else {
                    showExitDialog();
                }
            }
            return true;
        }
        return super.isBackBlocked();
    }
    /**
     * Builds an alert dialog keyed "exitStartWork" from the given strings in MultiDialogView's
     * constructor order, with the activity as context.
     */
    public void showExitDialog() {
        MultiDialogView dialogView = new MultiDialogView("exitStartWork",
                getString(R.string.sure_exit),
                getString(R.string.start_work_exit_tip),
                getString(R.string.give_up_cert),
                null,
                new String[]{getString(R.string.continue_cert)},
                this, MultiDialogView.Style.Alert,
                2,
                new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object dialog, int position) {
                        // Position -1 finishes the activity. Any other position only dismisses the
                        // dialog and leaves this screen open.
                        if (position == -1) {
                            finish();
                        } else {
                            ((MultiDialogView) dialog).dismiss();
                        }
                    }
                });
        dialogView.show();
    }
}
