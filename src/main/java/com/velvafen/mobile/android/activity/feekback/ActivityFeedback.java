/*
 * A general feedback form with a message capped at 300 characters, four mutually exclusive type
 * options, and an optional photo. Submitting hands the text, photo path, type code, order id and
 * evaluation entry to the presenter, which answers through success() or fail(). A successful
 * submit clears the form for another entry. A photo chosen from the camera or the album comes back
 * through onActivityResult and is processed off the main thread.
 */
package com.velvafen.mobile.android.activity.feekback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import app.util3.KeyboardUtil;
import com.pelbeza.commons.tools.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements FeedbackView, so the presenter reports the submit outcome through success() and
 * fail().
 */
public class ActivityFeedback extends BaseMvpActivity<FeedbackPresenter> implements FeedbackView {

    @BindView(R.id.suggest_et)
    EditText suggestEt;

    @BindView(R.id.suggest_txt_num_tv)
    TextView txtNumTv;

    @BindView(R.id.suggest_submit_tv)
    TextView submitTv;

    @BindView(R.id.take_photo_iv)
    ImageView takePhoto;

    @BindView(R.id.radio_fun)
    RadioButton funRadioBtn;

    @BindView(R.id.radio_question)
    RadioButton questRadioBtn;

    @BindView(R.id.radio_new_fun)
    RadioButton newFunRadioBtn;

    @BindView(R.id.radio_other)
    RadioButton otherRadioBtn;

    /**
     * Type codes sent on submit: fun is 1, question is 2, new feature is 3 and other is 0.
     * resetForm restores 1.
     */
    private int feedbackType = 1;
    /**
     * Stays 0 when the extra is absent, since getLong defaults to 0.
     */
    private long orderId;
    private long evaluationId;
    /**
     * Null means no photo is attached; resetForm clears it.
     */
    String photoPath;

    /**
     * updateChecked unchecks every member except the chosen one, so at most one option stays
     * checked.
     */
    private List<RadioButton> radioButtons;
    PhotoTaker photoTaker = new PhotoTaker();

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderId = getIntentExtras().getLong("extra_order_id");
        // Defaults to 99 when the extra is absent. start() stores the feedback entry under this
        // key (ActivitySetting passes 1); no order id is given from there.
        evaluationId = getIntentExtras().getLong("evaluation_entry", 99);

        initViews2();
    }


    /**
     * Only builds the Intent; the caller must launch it.
     */
    public static Intent start(Activity activity, long evaluationEntry) {
        Intent intent = new Intent(activity, ActivityFeedback.class);
        intent.putExtra("evaluation_entry", evaluationEntry);
        return intent;
    }

    private void initViews2() {
        setTitle("意见反馈");
        txtNumTv.setText("300字");
        suggestEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Blocks any insertion once the existing text reaches 300 characters. A paste made
                // below that limit is trimmed so the text never exceeds 300.
                int keep = 300 - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    return "";
                }
                if (keep >= end - start) {
                    return null;
                }
                // Turns the count into an end index within source.
                keep += start;
                // Drops a trailing high surrogate so that a surrogate pair is never split. If that
                // leaves nothing, the insertion is rejected.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    keep--;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }});

        suggestEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts down from 300.
                int leftCount = 300 - s.length();
                txtNumTv.setText(leftCount + "字");
            }
        });


        radioButtons = new ArrayList<>();
        radioButtons.add(funRadioBtn);
        radioButtons.add(newFunRadioBtn);
        radioButtons.add(questRadioBtn);
        radioButtons.add(otherRadioBtn);

        // Runs last, because updateChecked needs the radioButtons list to be filled.
        resetForm();
    }

    private void resetForm() {
        // Clearing the text fires the watcher, which resets the counter to 300字.
        suggestEt.setText("");
        feedbackType = 1;
        funRadioBtn.setChecked(true);
        updateChecked(funRadioBtn);
        photoPath = null;
        takePhoto.setImageDrawable(null);
    }

    /**
     * Only check events act. The unchecks caused by updateChecked arrive with checked false and
     * are ignored, which stops the calls from recursing.
     */
    @OnCheckedChanged({R.id.radio_fun, R.id.radio_question, R.id.radio_new_fun, R.id.radio_other})
    public void onCheckedChange(RadioButton view, boolean checked) {
        if (checked) {
            switch (view.getId()) {
                case R.id.radio_fun:
                    feedbackType = 1;
                    break;
                case R.id.radio_question:
                    feedbackType = 2;
                    break;
                case R.id.radio_new_fun:
                    feedbackType = 3;
                    break;
                case R.id.radio_other:
                    feedbackType = 0;
                    break;
            }

            // updateChecked unchecks the other three options.
            updateChecked(view);
        }
    }

    private void updateChecked(RadioButton checked) {
        for (RadioButton rb : radioButtons) {
            if (rb != checked) {
                rb.setChecked(false);
            }
        }
    }

    @Override
    public void initViews() {
        getActivityComponent().inject(this);
    }

    @OnClick({R.id.suggest_submit_tv})
    void submitClick() {
        // No validation happens here, so empty text is passed to the presenter as-is.
        String mSuggestion = suggestEt.getText().toString();
        int type = feedbackType;
        KeyboardUtil.hideKeyboard(suggestEt);
        presenter.submitSuggest(mSuggestion, photoPath, type, orderId, evaluationId);
    }

    @OnClick(R.id.take_photo_iv)
    void takePhoto() {
        KeyboardUtil.hideKeyboard(suggestEt);
        // An action sheet with camera and album choices; PhotoPickListener receives the choice.
        MultiDialogView dialogView = new MultiDialogView(
                "takePhotoInFeedBack",
                "选择照片",
                null,
                "取消",
                null,
                new String[]{"拍照", "从相册中选择"},
                this,
                MultiDialogView.Style.ActionSheet,
                new PhotoPickListener(this, this));
        dialogView.setCancelable(true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored. Processing runs on the
        // computation scheduler, and the consumers run on the main thread.
        if (resultCode == RESULT_OK && (requestCode == photoTaker.getCameraRequestCode() || requestCode == photoTaker.getAlbumRequestCode())) {

            Observable o = Observable.create(new PhotoResultOnSubscribe(this, data));
            o.subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PhotoResultConsumer(this), new PhotoErrorConsumer(this));
        }
    }

    @Override
    public void success() {
        // The form is reset only after a successful submit.
        ToastUtil.showSuccess("提交成功");
        resetForm();
    }

    @Override
    public void fail(String msg) {
        // Falls back to a generic message when msg is null or empty.
        ToastUtil.showError(TextUtils.isEmpty(msg) ? "提交失败" : msg);
    }
}
