/*
 * Shows the outcome of a start-work verification from the intent extras "resultCode", "result",
 * "resultFrom" and "successTip", in one of three states: success, plain failure or SDK failure.
 * onCreate calls onCloseClicked, which picks the state, and each show method sets the icon, the
 * two texts, and the label and action of the single button. The success and SDK-failure paths post
 * StartWorkSuccessEvent or RestartFaceRecognizeEvent, which ActivityStartWorkSelfPhoto listens
 * for. handleBackPressed repeats the same branching and asks for confirmation before leaving a
 * failed result.
 */
package com.velvafen.mobile.android.land.newda;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.land.event.RestartFaceRecognizeEvent;
import com.velvafen.mobile.delivery.event.land.StartWorkSuccessEvent;
import com.velvafen.mobile.android.utils.WorkModeHelper;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.MapBuilder;

import org.greenrobot.eventbus.EventBus;

@Route(
        path = "/newda/startwork/result"
)
public class ActivityNewDaStartWorkResult extends ImdadaActivity {

    @BindView
    ImageView ivStatus;

    @BindView
    TextView tvContent;

    @BindView
    TextView tvInfo;

    @BindView
    TextView btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the views from the extras; if there are no extras, nothing is set and the layout
        // stays as inflated.
        onCloseClicked();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newda_start_work_result;
    }

    /**
     * resultCode holds a string resource id, not a count or status number, so success means it
     * equals R.string.start_work_pass.
     */
    private void onCloseClicked(){
        if (getIntentExtras() != null) {
            int resultCode = getIntentExtras().getInt("resultCode");
            String result = getIntentExtras().getString("result");
            String fromApp = getIntentExtras().getString("resultFrom");
            String successTip = getIntentExtras().getString("successTip");

            // An "sdk" origin wins over any resultCode; TextUtils.equals treats a null fromApp as
            // unequal, so a missing "resultFrom" takes the non-SDK branch.
            if(TextUtils.equals("sdk", fromApp)){
                showSdkFailure(result);
            } else {
                if(R.string.start_work_pass == resultCode){
                    showSuccess(successTip);
                }else{
                    showFailure(result);
                }
            }
        }
    }
    /**
     * Success state. The button posts StartWorkSuccessEvent before finishing, so the self-photo
     * screen, which finishes on that event, closes as well.
     */
    private void showSuccess(String successTip){
        ivStatus.setImageResource(R.drawable.dialog_success);
        tvContent.setText(R.string.start_work_pass);
        tvInfo.setText(successTip);
        btn.setText("关闭");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new StartWorkSuccessEvent());
                finish();
            }
        });
    }

    /**
     * The SDK failure message goes in the main text, with a fixed tip below it. The button closes
     * this screen and posts RestartFaceRecognizeEvent, which makes the self-photo screen start
     * face recognition again. Opening this state logs event 30117 with the time and work mode.
     */
    private void showSdkFailure(String content){
        ivStatus.setImageResource(R.drawable.dialog_alert);
        tvContent.setText(content);
        tvInfo.setText(R.string.cert_defeat_tip);
        btn.setText("再试一次");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                EventBus.getDefault().post(new RestartFaceRecognizeEvent());
            }
        });

        AppLogger.log("30117", MapBuilder.create()
                .put("action_time", System.currentTimeMillis())
                .put("work_mode", WorkModeHelper.getWorkMode())
                .build());
    }

    /**
     * Plain failure: a fixed "not passed" title, the server message as detail and a button that
     * only closes this screen. Opening this state logs event 30116.
     */
    private void showFailure(String content){
        ivStatus.setImageResource(R.drawable.dialog_error);
        tvContent.setText(R.string.start_work_no_pass);
        tvInfo.setText(content);
        btn.setText("重新认证");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        AppLogger.log("30116", MapBuilder.create()
                .put("action_time", System.currentTimeMillis())
                .put("work_mode", WorkModeHelper.getWorkMode())
                .build());
    }

    /**
     * With extras, back is always consumed (returns true): success closes and posts
     * StartWorkSuccessEvent, as the button does, and any failure asks first. Without extras, the
     * base class decides.
     */
    @Override
    protected boolean handleBackPressed() {
        if(getIntentExtras() != null){
            int resultCode = getIntentExtras().getInt("resultCode");
            String fromApp = getIntentExtras().getString("resultFrom");
            if(TextUtils.equals("sdk", fromApp)){
                onCloseClicked2();
            } else {
                if (resultCode == R.string.start_work_pass) {
                    finish();
                    EventBus.getDefault().post(new StartWorkSuccessEvent());
                }else {
                    onCloseClicked2();
                }
            }
            return true;
        }
        else {
            return super.handleBackPressed();
        }
    }

    /**
     * Confirmation before giving up: index -1 finishes the screen, and any other index only
     * dismisses the dialog, so the user stays here.
     */
    public void onCloseClicked2(){
        new MultiDialogView("exitStartWork",
                getString(R.string.sure_exit),
                "开工验证成功后,才可登录工业机/一体机进行配送",
                getString(R.string.give_up_cert), null, new String[]{getString(R.string.continue_cert)}, this,
                MultiDialogView.Style.Alert, 2, new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object dialog, int index) {
                if (index == -1) {
                    finish();
                } else {
                    ((MultiDialogView) dialog).dismiss();
                }
            }
        }).show();
    }

}
