/*
 * Lets the user fill in or correct identity-card details. The presenter loads the stored record,
 * and showCertUpdate copies it into the shared cardUpdate object and the views. Typing, OCR
 * scanning and taking card or hand-held photos all write into that same object. Each change ends
 * in updateSubmitState, which enables the submit button from cardUpdate's own checks, and submit
 * passes the object to the presenter. Photo and scan results arrive in onActivityResult, where
 * photoTarget, set by the button last used, picks the photo field to fill.
 */
package com.velvafen.mobile.android.user.auth;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.data.ActivityHelper;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.applog.params.AppLogParams;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.event.LoginRequiredEvent;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.pojo.CertUpdate;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.user.auth.contract.idcert.IdCertPresenter;
import com.velvafen.mobile.delivery.user.auth.contract.idcert.IdCertView;
import com.velvafen.mobile.delivery.user.auth.presenter.IdCertPresenterImpl;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户补充或修改身份证信息的页面
 * <p>
 * 拉取证件认证信息 → 将信息填入控件 | 有拒绝原因时显示原因
 * 编辑完成后确认提交
 */

@Route(path = "/IdCert/activity")
public class ActivityIdCert extends ImdadaActivity implements IdCertView {
    @BindView(R.id.refuse_reason_ll)
    LinearLayout reasonLl;

    @BindView(R.id.refuse_reason_tv)
    TextView reasonTv;

    @BindView(R.id.update_id_card_iv)
    ImageView updateCardIv;

    @BindView(R.id.card_scan_rl)
    View scanCardRl;

    @BindView(R.id.name_gc)
    GroupCell nameGc;

    @BindView(R.id.id_num_gc)
    GroupCell numGc;

    @BindView(R.id.id_hold_photo_dada)
    ImageView holdPhotoIv;

    @BindView(R.id.take_hold_photo_rl)
    View takeHoldRl;

    @BindView(R.id.take_photo_tv)
    TextView takePhotoTv;

    @BindView(R.id.submit_btn)
    TextView submitTv;

    @BindView(R.id.edt_name)
    EditText nameEt;

    @BindView(R.id.edt_number)
    EditText numEt;

    /**
     * Built in onCreate and cleared in onDestroy; submit checks it for null because it can be
     * absent after destroy or when the login guard returned early.
     */
    private IdCertPresenter presenter;
    private PhotoTaker photoTaker;
    /**
     * Not assigned in this class; onCreate hands both to IdCertPresenterImpl right after
     * inject(this), so they must be set by that call.
     */
    ActivityHelper certModel;
    IDadaApiV1 certApi;

    /**
     * The single record that every watcher, photo result and scan writes into; showCertUpdate
     * swaps in the loaded record, and later edits then go to that object.
     */
    private CertUpdate cardUpdate;
    private String fromSource;
    /**
     * Read from config in onCreate with a default of 20, and used by the number field's input
     * filter as its length cap.
     */
    private int maxIdCardCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idcard_certification;
    }

    /**
     * 1、底部状态由用户输入行为来决定
     * 2、顶部的信息由后台接口回调来决定
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the presenter is built, since the presenter receives the injected
        // certModel and certApi.
        getActivityComponent2().inject(this);
        // Without a login, no watchers, filter or presenter are set up; the early return leaves
        // presenter null, which onDestroy tolerates.
        if (!Transporter.isLogin()) {
            ToastUtils.show("当前未登录，请先登录");
            eventBus.post(new LoginRequiredEvent());
            finish();
            return;
        }
        // The value "clickManual" changes how the back key and back press behave.
        fromSource = getIntent().getStringExtra("from");

        onBackClicked();
        // Attaches the text watchers and the number filter and sizes both photo views; it must run
        // before any text is set, so edits reach cardUpdate.
        onCloseClicked();

        // Name and number rows stay hidden until a card photo exists, either from the loaded
        // record or from a new photo or scan.
        hideNameAndNumber();
        maxIdCardCount = ConfigUtils.getInt("id_card_count_max", 20);
        // 创建待提交的认证信息对象
        cardUpdate = new CertUpdate();
        presenter = new IdCertPresenterImpl(this, certModel, certApi);
        presenter.loadCertInfo();
        // Its camera and album request codes are what onActivityResult compares against to route
        // photo results.
        photoTaker = new PhotoTaker(1002);
    }

    private void onCloseClicked() {
        nameEt.addTextChangedListener(nameWatcher);
        numEt.addTextChangedListener(idNumWatcher);
        // Rejects any insertion once the field already holds maxIdCardCount characters: with the
        // default 20, a typed 21st character is replaced by an empty string and dropped. Deletions
        // have an empty source, so the filter returns null and keeps the change.
        numEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int
                    end, Spanned dest, int dstart, int dend) {

                if (dest != null && dest.length() >= maxIdCardCount && source != null && source.length() > 0)  {
                    ToastUtils.show("");
                    return "";
                }
                return null;
            }
        }});

        adjustPhotoHeight(updateCardIv);
        adjustPhotoHeight(holdPhotoIv);
    }

    @OnClick({R.id.name_gc, R.id.id_num_gc})
    public void editOnClick(View v) {
        // Both rows share one handler, so the clicked view's id picks the field; any id other than
        // the number row's focuses the name field.
        EditText edit = v.getId() == R.id.id_num_gc ? numEt : nameEt;
        edit.requestFocus();
        KeyboardUtils.showSoftInput(edit);
    }

    private void adjustPhotoHeight(final ImageView imageView) {
        // Posted so it runs after layout, when getWidth() is no longer zero; a width of 1000 px
        // gives a height of 630 px.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                int imageHeight = (int) (0.63F * imageView.getWidth());
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                if (params != null) {
                    params.height = imageHeight;
                }
                imageView.setLayoutParams(params);
            }
        });
    }

    private void onBackClicked() {
        setTitle("");
    }

    /**
     * A null record is ignored and the previous cardUpdate stays in use.
     */
    @Override
    public void showCertUpdate(CertUpdate certUpdate) {
        if (certUpdate == null)
            return;
        // Assigned before the setText calls below, because each setText fires a watcher that
        // writes the same text back into cardUpdate.
        cardUpdate = certUpdate;
        // 审核失败
        if (!TextUtils.isEmpty(certUpdate.getRefuse_reason())) {
            reasonLl.setVisibility(View.VISIBLE);
            reasonTv.setText(certUpdate.getRefuse_reason());
        } else {
            reasonLl.setVisibility(View.GONE);
        }

        // 用户自助认证过程中 -- 展示出用户上传的信息
        if (!TextUtils.isEmpty(certUpdate.getId_card_front_photo())) {
            Glide.with(getActivity()).load(certUpdate.getId_card_front_photo())
                    .into(updateCardIv);
            // 已经完成上传身份证，就把"扫描"和"拍摄"按钮去掉
            scanCardRl.setVisibility(View.GONE);
            takePhotoTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(certUpdate.getName())) {
            nameEt.setText(certUpdate.getName());
            // A name already on the record is shown read-only; the number below is handled the
            // same way.
            nameEt.setEnabled(false);
        }

        if (!TextUtils.isEmpty(certUpdate.getId_card_number())) {
            numEt.setText(certUpdate.getId_card_number());
            numEt.setEnabled(false);
        }

        // 已有证件照片时显示姓名和号码栏，否则隐藏
        if (!TextUtils.isEmpty(certUpdate.getId_card_front_photo())
                || !TextUtils.isEmpty(certUpdate.getId_card_front_photo())
                || !TextUtils.isEmpty(certUpdate.getId_card_handhold_photo())) {
            // The name and number rows become visible when the record has a front or hand-held
            // photo.
            onFeedbackSent();
        } else {
            hideNameAndNumber();
        }

        if (!TextUtils.isEmpty(certUpdate.getId_card_handhold_photo())) {
            Glide.with(getActivity()).load(certUpdate.getId_card_handhold_photo())
                    .into(holdPhotoIv);
            takeHoldRl.setVisibility(View.GONE);
        }
        // Runs last, so the button state reflects every field copied above.
        updateSubmitState();
    }

    private void onFeedbackSent() {
        numGc.setVisibility(View.VISIBLE);
        nameGc.setVisibility(View.VISIBLE);
    }

    private void hideNameAndNumber() {
        numGc.setVisibility(View.GONE);
        nameGc.setVisibility(View.GONE);
    }

    /**
     * Shows a success toast and returns to ActivityMain; FLAG_ACTIVITY_CLEAR_TOP brings an
     * existing ActivityMain forward and removes the activities above it, and finish closes this
     * one.
     */
    @Override
    public void onCloseClicked2() {
        ToastUtils.showSuccess("");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, ActivityMain.class);
        startActivity(intent);
        finish();
    }

    /**
     * The scan screen answers with request code 1008, which onActivityResult handles by filling
     * name, number and front photo from the OCR result.
     */
    @OnClick({R.id.update_id_card_iv, R.id.card_scan_rl})
    public void scanCard() {
        AppLogger.track("13000", AppLogParams.build("", Transporter.getUserId()));
        Intent scanInent = new Intent();
        scanInent.setClass(this, ActivityScanCard.class);
        startActivityForResult(scanInent, 1008);
    }

    @OnClick({R.id.id_hold_photo_dada, R.id.take_hold_photo_rl})
    public void takeHoldPhoto() {
        // Logs name and number changes only when both fields are filled.
        if (!TextUtils.isEmpty(nameEt.getText().toString()) && !TextUtils.isEmpty(numEt.getText().toString())) {
            logInputChanges();
        }
        AppLogger.track("13000", AppLogParams.build("", Transporter.getUserId()));
        // Set before the camera opens, so onActivityResult stores the picture as the hand-held
        // photo.
        photoTarget = 1;
        photoTaker.takePhoto(this);
    }

    @OnClick(R.id.take_photo_tv)
    public void takeCardPhoto() {
        AppLogger.track("13000", AppLogParams.build("", Transporter.getUserId()));
        // Set to 0 before the dialog shows, so a returned photo goes to the front card field;
        // cancelling the dialog starts no photo.
        photoTarget = 0;
        new MultiDialogView("takeCardPhoto",
                getString(R.string.confirm_upload_id_card),
                getString(R.string.upload_id_card_message),
                getString(R.string.cancel),
                null, new String[]{getString(R.string.confirm)},
                this, MultiDialogView.Style.ActionSheet,
                new DialogItemClickListener(this) {
                    @Override
                    public void onDialogItemClick(Object o, int which) {
                        // Index 0 is the single confirm item.
                        if (which == 0) {
                            AppLogger.track("13000", AppLogParams.build("", Transporter.getUserId()));
                            photoTaker.takePhoto(getActivity(), 1);
                        }
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * 根据填写状态更新提交按钮是否可点击
     */
    private void updateSubmitState() {
        // Enables the button only when cardUpdate.invalid() is true and isValidateStatus() is
        // false; every other combination, and a null record, leaves it disabled.
        if (cardUpdate == null) {
            submitTv.setEnabled(false);
            return;
        }
        if (cardUpdate.invalid() && !cardUpdate.isValidateStatus()) {
            submitTv.setEnabled(true);
        } else {
            submitTv.setEnabled(false);
        }
    }

    @OnClick(R.id.submit_btn)
    public void submit() {
        if (cardUpdate == null) {
            ToastUtils.showError("程序出错了，请退出后重试!");
            return;
        }

        // Uses the same invalid() check as the button state; when it is false the request is not
        // sent and an error toast is shown.
        if (cardUpdate.invalid()) {
            logInputChanges();
            // Sets the OCR-passed flag to 1 only when both number and name match the last scan,
            // ignoring case. After a manual card photo the scan values are null, equalsIgnoreCase
            // returns false, and the flag is 0. A scanned name that the user then edits also gives
            // 0.
            if (cardUpdate.getId_card_number().equalsIgnoreCase(ocrIdNumber) &&
                    cardUpdate.getName().equalsIgnoreCase(ocrName)) {
                cardUpdate.setIs_id_card_ocr_passed(1);
            } else {
                cardUpdate.setIs_id_card_ocr_passed(0);
            }
            if (presenter != null) {
                AppLogger.track("13000", AppLogParams.build("", Transporter.getUserId()));
                presenter.submitCert(cardUpdate);
            }
        } else {
            ToastUtils.showError("");
        }
    }

    /**
     * Fires for user typing and for programmatic setText, so cardUpdate always holds the field's
     * current text.
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            cardUpdate.setName(String.valueOf(s));
            updateSubmitState();
        }
    };

    private TextWatcher idNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            cardUpdate.setId_card_number(String.valueOf(s));
            updateSubmitState();
        }
    };

    @Override
    protected void onDestroy() {
        // Detaching and clearing the presenter keeps later calls, such as a click on submit, from
        // reaching it after destroy.
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    /**
     * 底下部分用于解析从照相机或相册或扫描获取到的照片
     */
    private int photoTarget;
    /**
     * Name and number from the last successful scan; a manual card photo clears them, and submit
     * compares against them.
     */
    private String ocrName;
    private String ocrIdNumber;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored and leave cardUpdate unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == photoTaker.getCameraRequestCode()
                    || requestCode == photoTaker.getAlbumRequestCode()) {
                // 压缩图片后更新视图
                Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                photoTaker.compressPhoto(getActivity(), intent);
                                // Read after compressPhoto returns, so the emitted path is the one
                                // compressPhoto produced.
                                emitter.onNext(photoTaker.getFilePath());
                            }
                        }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        switch (photoTarget) {
                                            case 0:
                                                cardUpdate.setId_card_front_photo(s);
                                                // A manually taken card photo is marked as not
                                                // scanned, and the stored OCR values are dropped, so
                                                // a later submit reports OCR as not passed.
                                                cardUpdate.setIs_scanned_by_ocr(0);
                                                Glide.with(getActivity()).load(s).into(updateCardIv);
                                                ocrName = null;
                                                ocrIdNumber = null;
                                                onFeedbackSent();
                                                break;
                                            case 1:
                                                cardUpdate.setId_card_handhold_photo(s);
                                                Glide.with(getActivity()).load(s)
                                                        .into(holdPhotoIv);
                                                break;
                                        }
                                        // Runs for both photo targets; with any other photoTarget
                                        // value, only this recheck happens.
                                        updateSubmitState();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // A failed compression only logs and shows the exception
                                        // message; cardUpdate and the views stay as they were.
                                        throwable.printStackTrace();
                                        ToastUtils.show(throwable.getMessage());
                                    }
                                });
            } else if (requestCode == 1008) {
                // A missing result object is ignored.
                ResultData data = (ResultData) intent.getSerializableExtra("result");
                if (data != null) {
                    // cardUpdate is filled before the fields' setText, and the watchers then write
                    // the same values back into it.
                    cardUpdate.setId_card_number(data.getId());
                    cardUpdate.setName(data.getName());
                    cardUpdate.setId_card_front_photo(data.getTrimImagePath());
                    cardUpdate.setIs_scanned_by_ocr(1);
                    numEt.setText(cardUpdate.getId_card_number());
                    nameEt.setText(cardUpdate.getName());
                    // Kept for submit, which marks OCR as passed only when the submitted name and
                    // number still equal these values.
                    ocrName = data.getName();
                    ocrIdNumber = data.getId();
                    onFeedbackSent();
                    Glide.with(getActivity()).load(cardUpdate.getId_card_front_photo())
                            .into(updateCardIv);
                    updateSubmitState();
                }
            }
        }
    }


    //======================================
    //        最简单的埋点判断
    //======================================
    private String lastLoggedName = "";
    /**
     * Both start empty, so the first non-empty value of each field is always logged.
     */
    private String lastLoggedNumber = "";

    /**
     * Sends one tracking event per field, and only when its text differs from the last logged
     * text: logging "A", calling again with "A", then with "B" sends two events, not three.
     */
    private void logInputChanges() {
        String name = nameEt.getText().toString();
        if (!lastLoggedName.equals(name)) {
            AppLogger.track("13000", AppLogParams.build("", Transporter.getUserId()));
            lastLoggedName = name;
        }

        String number = numEt.getText().toString();
        if (!lastLoggedNumber.equals(number)) {
            AppLogger.track("13000", AppLogParams.build("", Transporter.getUserId()));
            lastLoggedNumber = number;
        }
    }

    @Override
    protected boolean handleBackPressed() {
        // When opened with "clickManual", back goes to the main screen through startToMain and
        // closes this page, and the press is consumed.
        if ("clickManual".equals(fromSource)) {
            ActivityMain.startToMain(this, fromSource);
            finish();
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key-down in the "clickManual" case, so the default key handling is
        // skipped; any other key, or another source, goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && "clickManual".equals(fromSource)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
