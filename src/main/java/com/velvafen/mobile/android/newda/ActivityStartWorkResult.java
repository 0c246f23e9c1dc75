/*
 * Shows the outcome of a start-work check, read from the launching intent's extras, and decides
 * what the button and the Back key do next. showResultFromIntent picks one of three screens: SDK
 * failure when resultFrom is "sdk", pass when resultCode equals the R.string.start_work_pass
 * resource id, general failure otherwise. handleBackPressed makes the same choice to pick between
 * finishing and asking to exit. The pass path creates a StartWorkSuccessEvent and the SDK failure
 * path a RestartFaceRecognizeEvent, types that ActivityNewDaTaskRecord and
 * ActivityStartWorkSelfPhoto subscribe to.
 */
package com.velvafen.mobile.android.newda;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/startwork/result")
public class ActivityStartWorkResult extends ImdadaActivity {

    @BindView
    ImageView ivStatus;

    @BindView
    TextView tvContent;

    @BindView
    TextView tvInfo;

    @BindView
    TextView btn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_work_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showResultFromIntent();
    }

    private void showResultFromIntent() {
        // Without extras the views keep whatever the layout gives them.
        if (getIntentExtras() == null) return;
        // resultCode holds a string resource id, not a status number. A missing key reads as 0,
        // which matches no resource id, so the general failure screen is shown.
        int resultCode = getIntentExtras().getInt("resultCode");
        String msg = getIntentExtras().getString("result");
        String resultFrom = getIntentExtras().getString("resultFrom");
        String successTip = getIntentExtras().getString("successTip");

        // The resultFrom test comes first, so an "sdk" result counts as a failure even when
        // resultCode holds the pass id.
        if (TextUtils.equals("sdk", resultFrom)) {
            showSdkFailResult(msg);
        } else {
            if (resultCode == R.string.start_work_pass) {
                showPassResult(successTip);
            } else {
                showFailResult(msg);
            }
        }
    }

    private void showPassResult(String successInfo) {
        ivStatus.setImageResource(R.drawable.dialog_success);
        tvContent.setText(R.string.start_work_pass);
        tvInfo.setText(successInfo);
        btn.setText("关闭");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the event is created before finish, whereas the Back path in
                // handleBackPressed finishes first.
                EventBus.a().d(new StartWorkSuccessEvent());
                finish();
            }
        });
    }

    private void showSdkFailResult(String cause) {
        ivStatus.setImageResource(R.drawable.dialog_alert);
        tvContent.setText(cause);
        tvInfo.setText(R.string.cert_defeat_tip);
        btn.setText("再试一次");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is finished before the event is created; ActivityStartWorkSelfPhoto
                // answers RestartFaceRecognizeEvent by calling navigateToNextFlow with its stored
                // URL.
                finish();
                EventBus.a().d(new RestartFaceRecognizeEvent());
            }
        });
    }

    private void showFailResult(String cause) {
        ivStatus.setImageResource(R.drawable.dialog_error);
        tvContent.setText(R.string.start_work_no_pass);
        tvInfo.setText(cause);
        btn.setText("重新认证");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes; no event is created, so no subscriber hears about this failure.
                finish();
            }
        });
    }

    @Override
    protected boolean handleBackPressed() {
        if (getIntentExtras() != null) {
            int resultCode = getIntentExtras().getInt("resultCode");
            String resultFrom = getIntentExtras().getString("resultFrom");

            if (TextUtils.equals("sdk", resultFrom)) {
                showExitDialog();
            } else {
                if (resultCode == R.string.start_work_pass) {
                    finish();
                    EventBus.a().d(new StartWorkSuccessEvent());
                }else {
                    showExitDialog();
                }
            }
            // With extras present, Back is always consumed here, even when it only opens the
            // dialog.
            return true;
        } else {
            // Without extras the base class decides.
            return super.handleBackPressed();
        }
    }

    public void showExitDialog() {
        MultiDialogView multiDialogView = new MultiDialogView(
                "exitStartWork",
                getString(R.string.sure_exit),
                "开工验证成功后,才可登录工业机/一体机进行配送",
                getString(R.string.give_up_cert),
                null,
                new String[]{getString(R.string.continue_cert)},
                this,
                MultiDialogView.Style.Alert,
                2,
                new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object o, int which) {
                         // -1 finishes this screen; any other value only dismisses the dialog.
                         if (which == -1){
                             finish();
                         }else {
                             ((MultiDialogView) o).dismiss();
                         }
                    }
                });
        multiDialogView.show();
    }
}
