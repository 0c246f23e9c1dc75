/*
 * Shows the result of an ID card scan, lets the user correct the recognised name and number, and
 * submits them before moving on to the liveness check. onCreate passes the incoming intent to
 * IdCardRouter and marks the scan step as passed on the step bar. The ScanResultView methods then
 * fill in the card image and the text fields. The activity registers with EventBus in initViews
 * and unregisters in onDestroy; while registered, a restart event relaunches the liveness check.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.event.LivenessRestartEvent;
import com.pelbeza.commons.tools.KeyboardHelper;
import com.pelbeza.commons.tools.ToastUtils;

public class ActivityScanResult extends BaseMvpActivity<ScanResultPresenter> implements ScanResultView {
    @BindView(R.id.btn_cert)
    Button btnCert;
    @BindView(R.id.iv_show_id_card)
    ImageView ivShowIdCard;
    @BindView(R.id.et_name)
    EditText etIdCardName;
    @BindView(R.id.et_id_card_num)
    EditText etIdCardNum;
    @BindView(R.id.tv_modify_name)
    TextView tvModifyName;
    @BindView(R.id.tv_modify_num)
    TextView tvModifyNum;
    @BindView(R.id.tv_id_card_tip)
    TextView tvScanTip;
    @BindView(R.id.cl_id_card_info)
    ConstraintLayout clIdCardInfo;
    @BindView(R.id.ly_certification_step_bar)
    View lyCertificationStepBar;
    /**
     * Null until initScanResultView runs from onCreate.
     */
    private CertificationBarHelper barHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScanResultView();
    }

    private void initScanResultView() {
        setTitle("实名认证");
        // The intent is handed to the router before the step bar is updated; how its extras are
        // read is left to IdCardRouter.
        IdCardRouter.handleIntent(getIntent());
        barHelper = new CertificationBarHelper(lyCertificationStepBar);
        barHelper.showIdCardScanPassed();
    }

    @Override
    protected void initViews() {
        // This registration is paired with the unregister call in onDestroy; without that pairing
        // the bus would keep a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        DadaApplication.getInstance().getAppComponent().inject(this);
    }

    @OnClick({R.id.btn_cert})
    public void goNext(View view) {
        // Submits whatever the fields hold at this moment, including any edits made through the
        // modify links; no trimming or checking happens here.
        IdCardRouter.submitIdCardInfo(etIdCardName.getText().toString(), etIdCardNum.getText().toString());
    }

    @OnClick({R.id.tv_modify_name})
    public void modifyIdCardName() {
        // Enables the field for editing and places the cursor after the last character. For
        // example, a three-character name puts the cursor at index 3, and the soft keyboard then
        // opens on that field.
        etIdCardName.setEnabled(true);
        etIdCardName.setCursorVisible(true);
        etIdCardName.requestFocus();
        etIdCardName.setSelection(etIdCardName.getText().length());
        KeyboardHelper.showSoftInput(etIdCardName);
        // Unlike modifyIdCardNum, editing the name also sends a real-time log entry.
        com.velvafen.mobile.library.applog.v3.AppLogSender.setRealTimeLog("21013", "修改身份信息");
    }

    @OnClick({R.id.tv_modify_num})
    public void modifyIdCardNum() {
        // The same steps as for the name field, but no log entry is sent.
        etIdCardNum.setEnabled(true);
        etIdCardNum.setCursorVisible(true);
        etIdCardNum.requestFocus();
        etIdCardNum.setSelection(etIdCardNum.getText().length());
        KeyboardHelper.showSoftInput(etIdCardNum);
    }

    @Override
    public void showIdCardImage(Bitmap bitmap) {
        // Shows the info block and switches the tip and button text to the check-and-confirm
        // wording once an image is available.
        ivShowIdCard.setImageBitmap(bitmap);
        clIdCardInfo.setVisibility(View.VISIBLE);
        tvScanTip.setText(getString(R.string.check_id_card_info));
        btnCert.setText(getString(R.string.confirm_then_next));
    }

    @Override
    public void showIdCardInfo(String name, String num) {
        etIdCardName.setText(name);
        etIdCardNum.setText(num);
    }

    @Override
    public void startLiveness() {
        IdCardRouter.startLiveness((Activity) this);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public static void start(Activity activity, Intent intent) {
        // Only the target class of the caller's intent is replaced, so its extras reach
        // IdCardRouter.handleIntent in onCreate.
        intent.setClass(activity, ActivityScanResult.class);
        activity.startActivity(intent);
    }

    @Subscribe
    public void reStartLiveness(LivenessRestartEvent eventMsg) {
        // Does the same thing as startLiveness, but is triggered by a LivenessRestartEvent posted
        // on the default bus.
        IdCardRouter.startLiveness((Activity) this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops event delivery before the base class tears
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
