/*
 * Feedback form where the user picks one suggestion item, types up to 240 characters and may
 * attach a photo, then the presenter submits it. Intent extras give an order id, an optional
 * category list and an entry code. Entry 199 hides the photo section and is also passed to the
 * presenter when it builds the item list. The selection lives in SuggestionAdapter and the photo
 * in photoPath, and submitClick reads both together. The presenter answers through
 * onSubmitSuccess, which closes the screen, or onSubmitFailed, which keeps it open.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.home.debug.adapter.PhotoPickCallback;
import com.velvafen.mobile.delivery.home.generalsetting.contract.SuggestionView;
import com.velvafen.mobile.delivery.home.generalsetting.adapter.SuggestionAdapter;
import com.velvafen.mobile.delivery.home.generalsetting.presenter.SuggestionPresenter;
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory;
import com.velvafen.mobile.delivery.pojo.SuggestionBean;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import app.util3.KeyboardUtil;
import com.pelbeza.commons.view.DDToast;
import com.pelbeza.commons.tools.photo.PhotoHelper;

import java.io.Serializable;
import java.util.List;

public class ActivitySuggestion extends BaseActivity implements SuggestionView {

    /**
     * Limit enforced by the input filter and shown in the counter text.
     */
    private final int SUGGESTION_MAX_COUNT = 240;
    @BindView(R.id.et_suggestion_msg)
    EditText etSuggestionMsg;
    @BindView(R.id.tv_suggestion_count)
    TextView tvSuggestionCount;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.rc_suggestion)
    RecyclerView rcSuggestion;
    @BindView(R.id.tv_photo_title)
    View vPhotoTitle;
    @BindView(R.id.fl_photo)
    View vPhotoLayout;

    /**
     * Created and attached in injectDependencies instead of being injected.
     */
    SuggestionPresenter presenter;
    SuggestionAdapter adapter;
    private long orderId;
    private long evaluationEntry;//默认值为99

    /**
     * Path of the attached photo, or null for none. showPhoto sets it; clearPhoto and
     * loadSuggestions clear it.
     */
    private String photoPath;
    /**
     * Null when the screen is started through createIntent, which puts no category list.
     */
    private List<FeedbackSecondCategory> feedbackCategories;

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void injectDependencies() {
        presenter = new SuggestionPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing order id reads as 0, and a missing entry reads as 99.
        orderId = getIntentExtras().getLong("extra_order_id");
        evaluationEntry = getIntentExtras().getLong("evaluation_entry", 99);
        // Unchecked cast of the Serializable extra that createIntentWithCategories stores under
        // the same key.
        feedbackCategories = (List<FeedbackSecondCategory>) getIntentExtras().getSerializable("feedback_categories");
        initViews();
    }
    /**
     * 仅带入口参数启动意见反馈页
     */
    public static Intent createIntent(Activity host, long evaluationEntry) {
        Intent intent = new Intent(host, ActivitySuggestion.class);
        intent.putExtra("evaluation_entry", evaluationEntry);
        return intent;
    }
    /**
     * 带订单id、二级分类列表和入口参数启动意见反馈页
     */
    public static Intent createIntentWithCategories(Activity host,long orderId,
                                                    List<FeedbackSecondCategory> feedbackCategories,
                                                    long evaluationEntry) {
        Intent intent = new Intent(host, ActivitySuggestion.class);
        intent.putExtra("extra_order_id", orderId);
        // The cast selects the Serializable overload of putExtra, so onCreate can read the list
        // back with getSerializable.
        intent.putExtra("feedback_categories", (Serializable) feedbackCategories);
        intent.putExtra("evaluation_entry", evaluationEntry);
        return intent;
    }

    private void initViews() {
        setTitle("意见反馈");

        etSuggestionMsg.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // With no existing text to measure against, the input is accepted unchanged.
                if (dest == null)
                    return null;

                // The length after the edit is the current length, minus the replaced span, plus
                // the inserted span; at 240 or more, the inserted text is cut so the total is
                // exactly 240. Example: with 238 characters and 5 pasted with nothing selected,
                // 238-0+5=243, so subSequence(0, 240-238+0) keeps 2 characters and the field ends
                // at 240. At 240 already, typing one more keeps 0 characters.
                if ((dest.length() - (dend - dstart) + (end - start)) >= SUGGESTION_MAX_COUNT) {
                    // A deletion has an empty source, so it skips the cut and is let through.
                    if (source != null && source.length() > 0) {
                        CharSequence cs = source.subSequence(start, SUGGESTION_MAX_COUNT - (dest.length() - (dend - dstart)) + start);
                        return cs;
                    }
                }
                // Returning null tells the framework to accept the source as it is.
                return null;
            }
        }});

        etSuggestionMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates after every change, showing the current length against 240 through the
                // string resource format.
                tvSuggestionCount.setText(String.format(getString(R.string.suggestion_count_format), s.length(), SUGGESTION_MAX_COUNT));
            }
        });

        rcSuggestion.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        rcSuggestion.setHasFixedSize(true);

        //入口为199时隐藏图片选择入口
        if(evaluationEntry == 199){
            vPhotoTitle.setVisibility(View.GONE);
            vPhotoLayout.setVisibility(View.GONE);
        }

        loadSuggestions();
    }

    private void loadSuggestions() {
        // Resets the text and photo so the rebuilt list starts with an empty form.
        etSuggestionMsg.setText("");
        photoPath = null;

        // The boolean tells the presenter whether the entry is 199; feedbackCategories may be null
        // here.
        List<SuggestionBean> suggestions = presenter.buildSuggestions(evaluationEntry == 199, feedbackCategories);
        adapter = new SuggestionAdapter(suggestions);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the item that is already selected is ignored, so select runs only when
                // the choice changes.
                if (ActivitySuggestion.this.adapter.getData().get(position).isSelected()){
                    return;
                }

                ActivitySuggestion.this.adapter.select(position);
            }
        });

        rcSuggestion.setAdapter(adapter);
    }

    @OnClick(R.id.tv_submit_suggestion)
    void submitClick() {

        // Any position outside the list, for example a negative one, yields null, and the
        // presenter then gets no suggestion.
        int position = adapter.getSelectedPosition();
        SuggestionBean checkedSuggestion = (position >= 0 && position < adapter.getData().size()) ? adapter.getData().get(position) : null;
        String suggestionMsg = etSuggestionMsg.getText().toString();
        KeyboardUtil.hideSoftInput(etSuggestionMsg);

        // photoPath is null when no photo is attached.
        presenter.submit(checkedSuggestion, suggestionMsg, photoPath, orderId, evaluationEntry);
    }

    @OnClick(R.id.iv_photo)
    void takePhoto() {

        KeyboardUtil.hideSoftInput(etSuggestionMsg);

        // Action sheet with a cancel button and two items; the index of the tapped item chooses
        // the photo source below.
        MultiDialogView multiDialogView = new MultiDialogView("takePhotoInFeedBack", null, null, "取消", null, new String[]{"拍照", "从相册中上传"}
                , this, MultiDialogView.Style.ActionSheet, new DialogItemClickListener(this) {
            @Override
            public void onDialogItemClick(Object object, int which) {

                switch (which) {
                    // Item 0 takes a new photo with the camera.
                    case 0:
                        PhotoHelper.takePhoto(getActivity(), new PhotoPickCallback<com.qw.photo.d.f>() {
                            @Override
                            public void onResult(final com.qw.photo.d.f photo) {
                                // The path from the result is displayed and kept for submission.
                                ActivitySuggestion.this.showPhoto(photo.a().getPath());
                            }
                        });
                        break;
                    // Item 1 picks an existing image from the album.
                    case 1:
                        PhotoHelper.pickFromAlbum(getActivity(), new PhotoPickCallback<com.qw.photo.d.d>() {
                            @Override
                            public void onResult(final com.qw.photo.d.d photo) {
                                ActivitySuggestion.this.showPhoto(photo.a().getPath());
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
        ).setCancelable(true).show();
    }

    @OnClick(R.id.iv_clear)
    void clearPhoto() {
        // Hides the clear button, drops the path so submit sends no photo, and restores the camera
        // placeholder image.
        ivClear.setVisibility(View.GONE);
        photoPath = null;

        Glide.with(getActivityContext()).load(R.drawable.icon_take_photo).into(ivPhoto);
    }

    private void showPhoto(String path) {
        // Replaces any earlier photo; the clear button is visible only while a path is set.
        photoPath = path;
        Glide.with(getActivityContext()).load(path).into(ivPhoto);

        ivClear.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSubmitSuccess(String msg) {
        // A null or empty message falls back to a default success text; the screen then closes.
        if (TextUtils.isEmpty(msg)) {
            DDToast.show("提交成功");
        } else {
            DDToast.show(msg);
        }
        finish();
    }

    @Override
    public void onSubmitFailed(String msg) {
        // The screen stays open, so the filled form remains for another try.
        DDToast.show(TextUtils.isEmpty(msg) ? "提交失败" : msg);
    }
}
