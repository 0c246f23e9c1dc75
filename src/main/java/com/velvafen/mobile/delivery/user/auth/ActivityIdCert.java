/*
 * Runs the identity-certification form. A logged-out user is sent to login and the screen closes.
 * Otherwise a presenter loads the current CertUpdate, which onCertLoaded shows, locking fields
 * that already have values. Scanning the card through ActivityScanCard fills the number, name and
 * front photo and records the OCR values. A hand-held photo goes through PhotoTaker. submit marks
 * whether the entered values still match the OCR values and hands the CertUpdate to the presenter,
 * which can lead to gotoMainPage.
 */
package com.velvafen.mobile.delivery.user.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.applog.params.LogParams;
import com.velvafen.mobile.delivery.common.applog.v3.AppLogger;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.event.GotoLoginEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.pojo.CertUpdate;
import com.velvafen.mobile.delivery.pojo.PhotoTaker;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.rest.CertDataSource;
import com.velvafen.mobile.delivery.rest.CertRouter;
import com.velvafen.mobile.delivery.user.auth.contract.idcert.IdCertPresenter;
import com.velvafen.mobile.delivery.user.auth.contract.idcert.IdCertView;
import com.velvafen.mobile.delivery.user.auth.presenter.IdCertPresenterImpl;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.SoftInputUtils;
import com.pelbeza.commons.tools.Toasts;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/IdCert/activity")
public class ActivityIdCert extends BaseActivity implements IdCertView {
    @BindView(R.id.edt_number)
    EditText numEt;
    @BindView(R.id.id_num_gc)
    GroupCell numGc;
    @BindView(R.id.edt_name)
    EditText nameEt;
    @BindView(R.id.name_gc)
    GroupCell nameGc;
    @BindView(R.id.take_photo_tv)
    TextView takePhotoTv;
    @BindView(R.id.update_id_card_iv)
    ImageView updateCardIv;
    @BindView(R.id.take_hold_photo_rl)
    View takeHoldRl;
    @BindView(R.id.id_hold_photo_dada)
    ImageView holdPhotoIv;
    @BindView(R.id.submit_btn)
    TextView submitTv;
    @BindView(R.id.refuse_reason_ll)
    LinearLayout reasonLl;
    @BindView(R.id.refuse_reason_tv)
    TextView reasonTv;
    @BindView(R.id.card_scan_rl)
    View scanCardRl;

    /**
     * Neither field is assigned in this class; they are passed to the presenter as they stand
     * after openIdCert.
     */
    CertDataSource dataSource;
    CertRouter router;

    int idCardCountMax;
    CertUpdate certUpdate;
    String ocrName;
    String ocrId;
    /**
     * Marks which photo a PhotoTaker result belongs to: 1 for the hand-held photo and 0 for the
     * card photo.
     */
    int photoType;
    PhotoTaker photoTaker;
    private IdCertPresenter presenter;

    private TextWatcher nameWatcher = new NameTextWatcher(this);
    private TextWatcher numWatcher = new IdNumberTextWatcher(this);
    /**
     * Holds the last logged values; starting them at empty means the first non-empty input is
     * always logged.
     */
    private String lastName = "";
    private String lastIdNum = "";
    private String fromPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().openIdCert(this);
        // The method returns before the presenter is created, so onDestroy must allow presenter to
        // be null.
        if (!Transporter.isLogin()) {
            Toasts.shortToast("当前未登录，请先登录");
            eventBus.post(new GotoLoginEvent());
            finish();
            return;
        }
        // The value "clickManual" changes the back behaviour in isBackBlocked and onKeyDown.
        fromPage = getIntent().getStringExtra("from");

        setupTitle();
        this.bindListeners();
        // The name and number cells stay hidden until a card scan or loaded photos call
        // showCertFields.
        this.hideCertFields();
        // This comes from config, with 20 as the fallback.
        this.idCardCountMax = ConfigUtils.getInt("id_card_count_max", 20);
        certUpdate = new CertUpdate();
        presenter = new IdCertPresenterImpl(this, dataSource, router);
        presenter.start();
        photoTaker = new PhotoTaker(1002);
    }

    private void bindListeners() {
        this.nameEt.addTextChangedListener(nameWatcher);
        this.numEt.addTextChangedListener(numWatcher);
        this.numEt.setFilters(new InputFilter[]{new IdNumberInputFilter(this)});

        this.showPhotoPreview(this.updateCardIv);
        this.showPhotoPreview(this.holdPhotoIv);
    }

    @OnClick({R.id.name_gc, R.id.id_num_gc})
    public void editOnClick(View view) {
        EditText et = null;
        int id = view.getId();
        if (id == R.id.name_gc) {
            et = nameEt;
        } else if (id == R.id.id_num_gc) {
            et = numEt;
        }
        // The view clicked is one of the two bound ids, so et is never null here.
        SoftInputUtils.showSoftInput(et);
    }

    private void showPhotoPreview(ImageView photoView) {
        // Posting runs PhotoViewSizeRunnable after the image view has been laid out and has its
        // size.
        photoView.post(new PhotoViewSizeRunnable(this, photoView));
    }

    private void setupTitle() {
        this.setTitle("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_idcard_certification;
    }

    @Override
    public void onCertLoaded(CertUpdate certUpdate) {
        // A null result is ignored and the existing certUpdate is kept, so the submit state is not
        // recomputed.
        if (certUpdate == null) {
            return;
        }
        this.certUpdate = certUpdate;
        if (!TextUtils.isEmpty(certUpdate.getRefuse_reason())) {
            reasonLl.setVisibility(View.VISIBLE);
            reasonTv.setText(certUpdate.getRefuse_reason());
        } else {
            reasonLl.setVisibility(View.GONE);
        }


        // With a front photo already on file, both scan prompts are hidden and the stored image is
        // shown.
        if (!TextUtils.isEmpty(certUpdate.getId_card_front_photo())) {
            Glide.with(this.getActivity())
                    .load(certUpdate.getId_card_front_photo())
                    .into(updateCardIv);
            this.scanCardRl.setVisibility(View.GONE);
            this.takePhotoTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(certUpdate.getName())) {
            this.nameEt.setText(certUpdate.getName());
            // Fields that already have a server value are disabled so they cannot be edited.
            this.nameEt.setEnabled(false);
        }

        if (!TextUtils.isEmpty(certUpdate.getId_card_number())) {
            this.numEt.setText(certUpdate.getId_card_number());
            numEt.setEnabled(false);
        }

        if (!TextUtils.isEmpty(certUpdate.getId_card_front_photo()) ||
                !TextUtils.isEmpty(certUpdate.getId_card_front_photo()) ||
                !TextUtils.isEmpty(certUpdate.getId_card_handhold_photo())) {
            // The name and number cells appear only when a front or hand-held photo exists.
            this.showCertFields();
        } else {
            this.hideCertFields();
        }

        if (!TextUtils.isEmpty(certUpdate.getId_card_handhold_photo())) {
            Glide.with(this.getActivity())
                    .load(certUpdate.getId_card_handhold_photo())
                    .into(holdPhotoIv);
            this.takeHoldRl.setVisibility(View.GONE);
        }
        // This runs last, so the button reflects the replaced certUpdate.
        this.updateSubmitState();
    }

    final void showCertFields() {
        numGc.setVisibility(View.VISIBLE);
        nameGc.setVisibility(View.VISIBLE);
    }

    private void hideCertFields() {
        numGc.setVisibility(View.GONE);
        nameGc.setVisibility(View.GONE);
    }

    @Override
    public void gotoMainPage() {
        Toasts.shortToastSuccess("");
        Intent startActIntent = new Intent();
        // With CLEAR_TOP, an ActivityMain already in the task comes to the front and the
        // activities above it are closed.
        startActIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActIntent.setClass(this, ActivityMain.class);
        this.startActivity(startActIntent);
        this.finish();
    }

    @OnClick({R.id.update_id_card_iv, R.id.card_scan_rl})
    public void scanCard(View view) {
        AppLogger.sendEvent("13000", LogParams.of("", Transporter.getUserId()));
        Intent intent = new Intent();
        intent.setClass(ActivityIdCert.this, ActivityScanCard.class);
        ActivityIdCert.this.startActivityForResult(intent, 1008);
    }

    @OnClick({R.id.id_hold_photo_dada, R.id.take_hold_photo_rl})
    public void takeHoldPhoto(View view) {
        // Input changes are logged only when both fields hold text.
        if (!TextUtils.isEmpty(nameEt.getText().toString()) && !TextUtils.isEmpty(numEt.getText().toString())) {
            logInputChanges();
        }

        AppLogger.sendEvent("13000", LogParams.of("", Transporter.getUserId()));
        photoType = 1;
        photoTaker.takePhoto(this);
    }

    @OnClick({R.id.take_photo_tv})
    public void takeCardPhoto(View view) {
        AppLogger.sendEvent("13000", LogParams.of("", Transporter.getUserId()));
        photoType = 0;
        // Only the confirm choice goes to TakeCardPhotoDialogListener; cancelling the dialog takes
        // no photo.
        new MultiDialogView("takeCardPhoto", getString(R.string.confirm_upload_id_card),
                getString(R.string.upload_id_card_message), getString(R.string.cancel), null,
                new String[]{getString(R.string.confirm)}, this,
                MultiDialogView.Style.ActionSheet, new TakeCardPhotoDialogListener(this, this)).setCancelable(true).show();
    }

    /**
     * The button is enabled only when invalid() is true and isValidateStatus() is false; a null
     * certUpdate always disables it.
     */
    final void updateSubmitState() {
        if (certUpdate == null) {
            submitTv.setEnabled(false);
            return;
        }
        if (certUpdate.invalid() && !certUpdate.isValidateStatus()) {
            submitTv.setEnabled(true);
        } else {
            submitTv.setEnabled(false);
        }
    }

    @OnClick({R.id.submit_btn})
    public void submit(View view) {
        if (certUpdate == null) {
            Toasts.shortToastFailed("程序出错了，请退出后重试!");
            return;
        }
        if (certUpdate.invalid()) {
            logInputChanges();
            // ocrId and ocrName stay null unless a scan succeeded, and equalsIgnoreCase(null) is
            // false, so unscanned input gets 0. A scanned "X" typed later as "x" still counts as
            // passed.
            if (certUpdate.getId_card_number().equalsIgnoreCase(ocrId) && certUpdate.getName().equalsIgnoreCase(ocrName)) {
                certUpdate.setIs_id_card_ocr_passed(1);
            } else {
                certUpdate.setIs_id_card_ocr_passed(0);
            }

            if (presenter != null) {
                AppLogger.sendEvent("13000", LogParams.of("", Transporter.getUserId()));
                presenter.submit(certUpdate);
            }
        } else {
            Toasts.shortToastFailed("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.detach();
            this.presenter = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == photoTaker.getCameraRequestCode() || requestCode == photoTaker.getAlbumRequestCode()) {
                // Photo decoding runs on the computation scheduler, and the result or error is
                // delivered on the main thread.
                Observable.create(new PhotoResultSubscribe(this, data)).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PhotoResultConsumer(this), new PhotoErrorConsumer(this));
            } else if (requestCode == 1008) {

                ResultData resultData = (ResultData) data.getSerializableExtra("result");
                if (resultData != null) {
                    certUpdate.setId_card_number(resultData.getId());
                    certUpdate.setName(resultData.getName());
                    // The trimmed image path from the scan becomes the front photo, and the OCR
                    // flag marks that these values came from a scan.
                    certUpdate.setId_card_front_photo(resultData.getTrimImagePath());
                    certUpdate.setIs_scanned_by_ocr(1);
                    numEt.setText(certUpdate.getId_card_number());
                    nameEt.setText(certUpdate.getName());
                    // The raw OCR values are kept apart from certUpdate, so submit can tell
                    // whether the user edited them afterwards.
                    ocrName = resultData.getName();
                    ocrId = resultData.getId();
                    showCertFields();
                    Glide.with(getActivity())
                            .load(certUpdate.getId_card_front_photo())
                            .into(updateCardIv);
                    updateSubmitState();
                }
            }

        }
    }

    private void logInputChanges() {
        final String name = nameEt.getText().toString();
        // An event is sent only when a value differs from the one last logged, so calling this
        // again without edits logs nothing.
        if (!lastName.equals(name)) {
            AppLogger.sendEvent("13000",
                    LogParams.of("", Transporter.getUserId()));
            lastName = name;
        }
        final String idNum = numEt.getText().toString();
        if (!lastIdNum.equals(idNum)) {
            AppLogger.sendEvent("13000",
                    LogParams.of("", Transporter.getUserId()));
            lastIdNum = idNum;
        }
    }

    @Override
    public boolean isBackBlocked() {
        // Opened from "clickManual", back goes to the main page with that origin and this screen
        // closes.
        if ("clickManual".equals(fromPage)) {
            ActivityMain.launch(this, fromPage);
            finish();
            return true;
        }
        return super.isBackBlocked();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key-down is consumed here for that origin, so the superclass never receives
            // it.
            if ("clickManual".equals(fromPage)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
