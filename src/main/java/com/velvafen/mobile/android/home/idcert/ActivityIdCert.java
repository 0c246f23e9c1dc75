/*
 * Drives an identity-certification form with a name field, an ID number field, a front card image
 * and a hand-held photo. The front image comes either from the ActivityScanCard OCR screen or from
 * the PhotoTaker camera/album flow. All input lands in one shared CertUpdate: the text watchers,
 * onActivityResult and the showCertUpdate callback all write to it. Each of these writes calls
 * updateSubmitState, which re-evaluates the submit button. The photoType field must be set before
 * PhotoTaker is launched, because it decides which photo a returned image fills. Submission passes
 * the CertUpdate to IdCertPresenter, and the View callbacks showCertUpdate and goToMain update the
 * screen.
 */
package com.velvafen.mobile.android.home.idcert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.applog.util.AppLogArgs;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.event.GotoLoginEvent;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.server.ArrearsReasonPresenter;
import com.velvafen.mobile.android.server.DadaApiV1;
import com.velvafen.mobile.android.pojo.CertUpdate;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Registered as an ARouter route, so it can be opened by path as well as by an explicit Intent.
 */
@Route( path = "/IdCert/activity")
public class ActivityIdCert extends ImdadaActivity implements IdCertContract.View {
    @BindView(R.id.submit_btn) TextView submitTv;
    @BindView(R.id.take_photo_tv) TextView takePhotoTv;
    @BindView(R.id.refuse_reason_ll) LinearLayout reasonLl;
    @BindView(R.id.refuse_reason_tv) TextView reasonTv;
    @BindView(R.id.update_id_card_iv) ImageView updateCardIv;
    @BindView(R.id.edt_name) EditText nameEt;
    @BindView(R.id.edt_number) EditText numEt;
    @BindView(R.id.name_gc) GroupCell nameGc;
    @BindView(R.id.id_num_gc) GroupCell numGc;
    @BindView(R.id.take_hold_photo_rl) View takeHoldRl;
    @BindView(R.id.card_scan_rl) View scanCardRl;
    @BindView(R.id.id_hold_photo_dada) ImageView holdPhotoIv;
    /**
     * The single model behind the form. showCertUpdate replaces it wholesale. It stays null when
     * onCreate took the not-logged-in branch, which is why updateSubmitState and submit check it.
     */
    private CertUpdate certUpdate;
    /**
     * 0 means the front card photo and 1 means the hand-held photo. Read in the PhotoTaker branch
     * of onActivityResult to pick which CertUpdate field gets the compressed file path.
     */
    private int photoType;
    private IdCertContract.Presenter presenter;
    private PhotoTaker photoTaker;
    /**
     * Value of the "from" intent extra. The value "clickManual" changes how back is handled.
     */
    private String fromSource;
    /**
     * Name and number last returned by the scan screen. submit compares the current values against
     * them, and a PhotoTaker front photo sets both back to null.
     */
    private String ocrName;
    private String ocrIdNumber;
    /**
     * Length cap used by the ID number input filter. It comes from ConfigCenter and defaults to
     * 20.
     */
    private int idCardCountMax;
    /**
     * Values last reported by reportInputIfChanged. Because they start empty, the first non-empty
     * value of each field is reported.
     */
    private String lastLoggedName = "";
    private String lastLoggedNumber = "";
    @Inject ArrearsReasonPresenter dataSource;
    @Inject DadaApiV1 helper;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the presenter is built, since dataSource and helper are passed
        // to it.
        getAppComponent().inject(this);
        if (Transporter.isLogin()) {
            fromSource = getIntent().getStringExtra("from");
            initTitle();
            bindListeners();
            hideIdGroups();
            // Read before any typing can happen, because the input filter consults it on every
            // edit.
            idCardCountMax = ConfigCenter.getInt("id_card_count_max", 20);
            // An empty model exists before the presenter starts, so the watchers and submit have
            // something to write to before showCertUpdate replaces it.
            certUpdate = new CertUpdate();
            presenter = new IdCertPresenter(ActivityIdCert.this, dataSource, helper);
            presenter.start();
            photoTaker = new PhotoTaker(1002);
        } else {
            ToastUtils.show("当前未登录，请先登录");
            // Not logged in: the screen posts a login event and closes. No listeners are bound and
            // certUpdate, presenter and photoTaker stay null.
            eventBus.post(new GotoLoginEvent());
            finish();
        }
    }

    /**
     * With from = "clickManual", back handling opens the main screen and finishes this one.
     * Returning true marks back as handled; every other source gets the default behaviour.
     */
    @Override protected boolean handleBack() {
        if ("clickManual".equals(fromSource)) {
            ActivityMain.startToMain(this, fromSource);
            finish();
            return true;
        }

        return super.handleBack();
    }

    /**
     * For "clickManual" the hardware back key is consumed here and goes no further. Other keys and
     * other sources fall through to the superclass.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("clickManual".equals(fromSource)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    private void bindListeners() {
        nameEt.addTextChangedListener(nameWatcher);
        numEt.addTextChangedListener(numberWatcher);
        numEt.setFilters(new InputFilter[]{new InputFilter() {
            // Rejects further input once the configured maximum length is reached
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only insertions are blocked, since a deletion has an empty source. Example: with
                // the default 20 and 20 characters already present, typing one more returns "" and
                // the text stays at 20. The check looks at the existing length, not the length
                // after the edit. Returning null keeps the edit unchanged.
                if (dest != null && dest.length() >= idCardCountMax && source != null && source.length() > 0) {
                    ToastUtils.show("");
                    return "";
                }
                return null;
            }
        }});
        adjustImageHeight(updateCardIv);
        adjustImageHeight(holdPhotoIv);
    }
    /**
     * Maps a tap on either GroupCell row to its EditText, focuses it and opens the soft keyboard.
     * nameEt is the fallback for any other id.
     */
    @OnClick({R.id.name_gc, R.id.id_num_gc}) public void editOnClick(View view) {
        EditText edit = nameEt;
        switch (view.getId()) {
            case R.id.name_gc:
                edit = nameEt;
                break;
            case R.id.id_num_gc:
                edit = numEt;
                break;
        }

        edit.requestFocus();
        KeyboardUtils.showSoftInput(edit);
    }

    private void adjustImageHeight(final ImageView iv) {
        // Posted so it runs after layout, when getWidth is no longer 0. The height becomes 0.63 of
        // the width, so a 1000 px wide image gets 630 px. The cast requires the parent to supply
        // margin layout params.
        iv.post(new Runnable() {
            @Override public void run() {
                int height = (int) (iv.getWidth() * 0.63f);
                ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) iv.getLayoutParams());
                if (lp != null) {
                    lp.height = height;
                }

                iv.setLayoutParams(lp);
            }
        });
    }

    private void initTitle() {
        setTitle("");
    }

    @Override public int getLayoutId() {
        return R.layout.activity_idcard_certification;
    }

    /**
     * Applies stored certification data from the presenter. It shows the refuse reason when there
     * is one, loads stored photos and hides their capture prompts, and locks the name and number
     * fields that already hold values. A null argument is ignored and the current model is kept.
     */
    @Override public void showCertUpdate(final CertUpdate certUpdate) {
        if (certUpdate != null) {
            // Assigned before the setText calls below, because those fire the text watchers, which
            // write into this.certUpdate.
            this.certUpdate = certUpdate;
            if (!TextUtils.isEmpty(certUpdate.getRefuse_reason())) {
                reasonLl.setVisibility(View.VISIBLE);
                reasonTv.setText(certUpdate.getRefuse_reason());
            } else {
                reasonLl.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(certUpdate.getId_card_front_photo())) {
                Glide.with(getContext()).load(certUpdate.getId_card_front_photo()).into(updateCardIv);
                scanCardRl.setVisibility(View.GONE);
                takePhotoTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(certUpdate.getName())) {
                nameEt.setText(certUpdate.getName());
                // Disabled so that a value already on record cannot be edited here.
                nameEt.setEnabled(false);
            }

            if (!TextUtils.isEmpty(certUpdate.getId_card_number())) {
                numEt.setText(certUpdate.getId_card_number());
                numEt.setEnabled(false);
            }

            // The name and number rows stay hidden while no photo is present
            if (TextUtils.isEmpty(certUpdate.getId_card_front_photo()) &&
                    TextUtils.isEmpty(certUpdate.getId_card_front_photo()) &&
                    TextUtils.isEmpty(certUpdate.getId_card_handhold_photo())) {
                hideIdGroups();
            } else {
                showIdGroups();
            }

            if (!TextUtils.isEmpty(certUpdate.getId_card_handhold_photo())) {
                Glide.with(getContext()).load(certUpdate.getId_card_handhold_photo()).into(holdPhotoIv);
                takeHoldRl.setVisibility(View.GONE);
            }
            updateSubmitState();
        }
    }

    private void showIdGroups() {
        numGc.setVisibility(View.VISIBLE);
        nameGc.setVisibility(View.VISIBLE);
    }

    private void hideIdGroups() {
        numGc.setVisibility(View.GONE);
        nameGc.setVisibility(View.GONE);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an ActivityMain already in the task and drops the activities
     * above it. This screen then finishes.
     */
    @Override public void goToMain() {
        ToastUtils.showSuccess("");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, ActivityMain.class);
        this.startActivity(intent);
        finish();
    }

    /**
     * Copies every change into certUpdate, including programmatic setText from showCertUpdate and
     * from the scan result, then re-evaluates submit.
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            certUpdate.setName(String.valueOf(s));
            updateSubmitState();
        }
    };

    /**
     * Same as the name watcher but for the ID number. Text the input filter rejects never reaches
     * it.
     */
    private TextWatcher numberWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            certUpdate.setId_card_number(String.valueOf(s));
            updateSubmitState();
        }
    };


    /**
     * Opens the scan screen with request code 1008. onActivityResult reads the ResultData it
     * returns under "result".
     */
    @OnClick({R.id.update_id_card_iv, R.id.card_scan_rl}) public void scanCard() {
        AppLogger.sendEvent("13000",
                AppLogArgs.build("", Transporter.getUserId()));
        Intent intent = new Intent();
        intent.setClass(this, ActivityScanCard.class);
        startActivityForResult(intent, 1008);
    }

    @OnClick({R.id.id_hold_photo_dada, R.id.take_hold_photo_rl}) public void takeHoldPhoto() {
        // 输入框的值有变时打点（不带输入的值）
        if (!TextUtils.isEmpty(nameEt.getText().toString())
                && !TextUtils.isEmpty(numEt.getText().toString())) {
            reportInputIfChanged();
        }

        AppLogger.sendEvent("13000",
                AppLogArgs.build("", Transporter.getUserId()));
        // Set before takePhoto so the returned image is stored as the hand-held photo.
        photoType = 1;
        photoTaker.takePhoto(ActivityIdCert.this);
    }

    /**
     * photoType is set to 0 before the action sheet appears. Only the confirm button (which == 0)
     * starts PhotoTaker; cancelling leaves everything unchanged.
     */
    @OnClick(R.id.take_photo_tv) public void takeCardPhoto() {
        AppLogger.sendEvent("13000",
                AppLogArgs.build("", Transporter.getUserId()));
        photoType = 0;
        new MultiDialogView("takeCardPhoto",
                getString(R.string.confirm_upload_id_card),
                getString(R.string.upload_id_card_message),
                getString(R.string.cancel), null, new String[]{getString(R.string.confirm)},
                this, MultiDialogView.Style.ActionSheet, new DialogItemClickListener(this) {
            @Override public void onDialogItemClick(Object o, int which) {
                if (which == 0) {
                    AppLogger.sendEvent("13000",
                            AppLogArgs.build("", Transporter.getUserId()));
                    photoTaker.takePhoto(getActivity(), 1);
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * Submit is enabled only when certUpdate exists, invalid() returns true and isValidateStatus()
     * returns false. invalid() returning true is also the condition submit uses to proceed.
     */
    private void updateSubmitState() {
        if (certUpdate == null) {
            submitTv.setEnabled(false);
        } else if (certUpdate.invalid() && !certUpdate.isValidateStatus()) {
            submitTv.setEnabled(true);
        } else {
            submitTv.setEnabled(false);
        }
    }

    @OnClick(R.id.submit_btn) public void submit() {
        if (certUpdate == null) {
            ToastUtils.showError("程序出错了，请退出后重试!");
            return;
        }

        if (certUpdate.invalid()) {
            // Field changes are reported before sending, so the last edit is logged even if the
            // hand-held photo step did not log it.
            reportInputIfChanged();

            // The OCR-passed flag is 1 only when both current values equal the last scan result,
            // ignoring case. Example: the scan returned a number and name and the user kept both,
            // giving 1. Editing either value, or taking a PhotoTaker front photo (which nulls both
            // OCR values), gives 0.
            if (certUpdate.getId_card_number().equalsIgnoreCase(this.ocrIdNumber) &&
                    certUpdate.getName().equalsIgnoreCase(this.ocrName)) {
                certUpdate.setIs_id_card_ocr_passed(1);
            } else {
                certUpdate.setIs_id_card_ocr_passed(0);
            }

            // presenter is null after onDestroy, and then nothing is sent.
            if (presenter != null) {
                AppLogger.sendEvent("13000",
                        AppLogArgs.build("", Transporter.getUserId()));
                presenter.submit(certUpdate);
            }
        } else {
            ToastUtils.showError("");
        }
    }

    /**
     * Releases the presenter and clears the reference so a late click cannot reach a destroyed
     * presenter.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera, album or scan leaves the form unchanged.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // PhotoTaker results (camera or album) are compressed on the computation scheduler.
            // The resulting path is applied on the main thread to whichever photo photoType names.
            if (requestCode == photoTaker
                    .getCameraRequestCode() || requestCode == photoTaker.getAlbumRequestCode()) {
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override public void subscribe(
                            ObservableEmitter<String> e) throws Exception {
                        // The path is emitted only after compression returns, so the Glide load
                        // and the model get the compressed file.
                        photoTaker.compressPhoto(getContext(), data);
                        e.onNext(photoTaker.getFilePath());
                    }
                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override public void accept(
                                    String filePath) throws Exception {
                                switch (photoType) {
                                    case 0:
                                        // A manual front photo marks the card as not OCR-scanned
                                        // and clears the OCR values. A later submit therefore
                                        // reports OCR not passed.
                                        certUpdate.setId_card_front_photo(
                                                filePath);
                                        certUpdate.setIs_scanned_by_ocr(
                                                0);
                                        Glide.with(getContext())
                                                .load(filePath)
                                                .into(updateCardIv);
                                        ocrName = null;
                                        ocrIdNumber = null;
                                        showIdGroups();
                                        break;
                                    case 1:
                                        certUpdate.setId_card_handhold_photo(
                                                filePath);
                                        Glide.with(getContext())
                                                .load(filePath)
                                                .into(holdPhotoIv);
                                        break;
                                }
                                updateSubmitState();
                            }
                        }, new Consumer<Throwable>() {
                            // A failed compression leaves the model untouched and shows the
                            // exception message.
                            @Override
                            public void accept(Throwable throwable)
                                    throws Exception {
                                throwable.printStackTrace();
                                ToastUtils.show(throwable.getMessage());
                            }
                        });
            } else if (requestCode == 1008) {
                ResultData resultInfo = (ResultData) data.getSerializableExtra("result");
                if (resultInfo != null) {
                    certUpdate.setId_card_number(resultInfo.getId());
                    certUpdate.setName(resultInfo.getName());
                    certUpdate.setId_card_front_photo(resultInfo.getTrimImagePath());
                    certUpdate.setIs_scanned_by_ocr(1);
                    numEt.setText(certUpdate.getId_card_number());
                    nameEt.setText(certUpdate.getName());
                    // Kept for the equality check in submit. These are taken from the ResultData,
                    // not from the fields, so later typing does not change them.
                    ocrName = resultInfo.getName();
                    ocrIdNumber = resultInfo.getId();
                    showIdGroups();
                    Glide.with(getContext()).load(certUpdate.getId_card_front_photo()).into(updateCardIv);
                    updateSubmitState();
                }
            }
        }
    }

    /**
     * Sends one log event for the name and one for the number, each only when that field differs
     * from the value last reported. Calling it again with unchanged input sends nothing. The
     * events carry the user id but not the typed text.
     */
    private void reportInputIfChanged() {
        String name = nameEt.getText().toString();
        if (!lastLoggedName.equals(name)) {
            AppLogger.sendEvent("13000",
                    AppLogArgs.build("", Transporter.getUserId()));
            lastLoggedName = name;
        }
        String number = numEt.getText().toString();
        if (!lastLoggedNumber.equals(number)) {
            AppLogger.sendEvent("13000",
                    AppLogArgs.build("", Transporter.getUserId()));
            lastLoggedNumber = number;
        }
    }
}
