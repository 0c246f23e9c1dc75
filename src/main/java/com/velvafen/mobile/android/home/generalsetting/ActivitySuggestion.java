/*
 * Collects user feedback: a category chosen from a single-select list, text capped at 240
 * characters, and an optional photo taken with the camera or picked from the album. Submitting
 * hands all of it, with the order id and entry value from the intent, to SuggestionPresenter,
 * which reports back through onSubmitSuccess or onSubmitFailed. onCreate reads the extras first,
 * because onCloseClicked2 and onCloseClicked then build the input filter, counter, photo
 * visibility and category list from them. photoPath is shared state: showPhoto sets it, clearPhoto
 * and onCloseClicked reset it to null, and submitClick sends whatever it holds.
 */
package com.velvafen.mobile.android.home.generalsetting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.home.debug.adapter.PhotoCallbackAdapter;
import com.velvafen.mobile.android.home.generalsetting.contract.SuggestionView;
import com.velvafen.mobile.android.home.generalsetting.adapter.SuggestionAdapter;
import com.velvafen.mobile.android.home.generalsetting.presenter.SuggestionPresenter;
import com.velvafen.mobile.android.home.generalsetting.presenter.SuggestionPresenterBase;
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory;
import com.velvafen.mobile.android.pojo.SuggestionBean;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.qw.photo.pojo.PickResult;
import com.qw.photo.pojo.TakeResult;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.photo.PhotoPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;

public class ActivitySuggestion extends ImdadaActivity implements SuggestionView {
    SuggestionPresenter presenter;
    SuggestionPresenterBase sharedPresenter;
    @BindView(2131296574)
    EditText etSuggestionMsg;
    @BindView(2131298094)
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
     * Bundle.getLong gives 0 when the extra is absent, as it is with the two-argument newIntent.
     */
    private long orderId;
    private long evaluationEntry;
    private String photoPath;
    SuggestionAdapter adapter;
    private List<FeedbackSecondCategory> feedbackCategories;

    @Override
    protected void initView() {
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.orderId = this.getIntentExtras().getLong("extra_order_id");
        // Falls back to 99 when the caller did not supply an entry value.
        this.evaluationEntry = this.getIntentExtras().getLong("evaluation_entry", 99L);
        // getSerializable returns null when the key is absent, so feedbackCategories is null for
        // intents built by the short newIntent.
        this.feedbackCategories = (List)this.getIntentExtras().getSerializable("feedback_categories");
        // Must run after the extras are read, because the setup uses evaluationEntry and
        // feedbackCategories.
        this.onCloseClicked2();
    }

    /**
     * Sets only the entry value, so the screen opens with orderId 0 and null categories.
     */
    public static Intent newIntent(Activity activity, long evaluationEntry) {
        Intent intent = new Intent(activity, ActivitySuggestion.class);
        intent.putExtra("evaluation_entry", evaluationEntry);
        return intent;
    }

    public static Intent newIntent(Activity activity, long orderId, List<FeedbackSecondCategory> feedbackCategories, long evaluationEntry) {
        Intent intent = new Intent(activity, ActivitySuggestion.class);
        intent.putExtra("extra_order_id", orderId);
        // The list must actually implement Serializable at runtime, otherwise this cast throws
        // ClassCastException.
        intent.putExtra("feedback_categories", (Serializable)feedbackCategories);
        intent.putExtra("evaluation_entry", evaluationEntry);
        return intent;
    }

    @OnClick(R.id.tv_submit_suggestion)
    void submitClick() {
        // The bounds check turns "nothing selected" (for example -1) into a null bean, and the
        // presenter receives that null.
        int selectedPosition = this.adapter.getSelectedPosition();
        SuggestionBean bean = null;
        if (selectedPosition >= 0 && selectedPosition < this.adapter.getData().size()) {
            bean = (SuggestionBean)this.adapter.getData().get(selectedPosition);
        }

        String text = this.etSuggestionMsg.getText().toString();
        // Hides the keyboard before submitting; the text is read from the field first.
        KeyboardUtils.hideSoftInput(this.etSuggestionMsg);
        this.presenter.submit(bean, text, this.photoPath, this.orderId, this.evaluationEntry);
    }

    @OnClick(R.id.iv_photo)
    void takePhoto() {
        KeyboardUtils.hideSoftInput(this.etSuggestionMsg);
        final DialogItemClickListener listener = new DialogItemClickListener(this) {
            @Override
            public void onDialogItemClick(Object dialog, final int row) {
                // Row indexes follow the button array below: 0 is the camera, 1 is the album, and
                // any other row does nothing.
                switch(row) {
                    case 0:
                        PhotoPicker.takePhoto(this.getActivity(), new PhotoCallbackAdapter<TakeResult>() {
                            @Override
                            public void onSuccess(TakeResult result) {
                                ActivitySuggestion.this.showPhoto(result.getSavedFile().getPath());
                            }
                        });
                        break;
                    case 1:
                        PhotoPicker.pickFromAlbum(this.getActivity(), new PhotoCallbackAdapter<PickResult>() {
                            @Override
                            public void onSuccess(PickResult result) {
                                // The album result is a Uri, so it is turned into a file path
                                // first; a null path leaves the current photo unchanged.
                                String path = ActivitySuggestion.this.copyToCache(result.getOriginUri());
                                if (path != null) {
                                    ActivitySuggestion.this.showPhoto(path);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }

            }
        };
        MultiDialogView actionsheet = new MultiDialogView("takePhotoInFeedBack", null, null, "取消", null, new String[]{"拍照", "从相册中上传"}, this, MultiDialogView.Style.ActionSheet, listener);
        actionsheet.setCancelable(true).show();
    }

    @OnClick(R.id.iv_clear)
    void clearPhoto() {
        // Hides the clear button and nulls photoPath, so a later submit sends no photo, then shows
        // the camera placeholder again.
        this.ivClear.setVisibility(View.GONE);
        this.photoPath = null;
        Glide.with(this.getActivityContext()).load(R.drawable.icon_take_photo).into(this.ivPhoto);
    }

    private void showPhoto(String path) {
        // The path is stored before loading, so submit uses this photo even if Glide has not
        // finished drawing it.
        this.photoPath = path;
        Glide.with(this.getActivityContext()).load(path).into(this.ivPhoto);
        this.ivClear.setVisibility(View.VISIBLE);
    }

    private String copyToCache(Uri uri) {
        // A Uri with no scheme or a file: scheme already points to a path, so it is used directly
        // without copying.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The timestamp keeps repeated picks from writing to the same cache file.
        File file = new File(this.getCacheDir(), "feedback_photo_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = this.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // ContentResolver.openInputStream can return null; that case is reported as a failed
            // copy.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read returns -1; try-with-resources closes both
            // streams on every path.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            // Any I/O failure gives null, and the caller then keeps the previous photo.
            return null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    private void onCloseClicked2() {
        this.setTitle("意见反馈");
        this.etSuggestionMsg.setFilters(new InputFilter[]{new InputFilter() {
            // Caps the input at 240 characters, truncating pasted text that would exceed it
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Example: dest holds 235 chars, nothing is replaced, and 10 are pasted;
                // 235+10=245 ≥ 240, so only source.subSequence(start, start+5) is kept. With 230
                // held, 230+10=240 still takes this branch and keeps all 10. Returning null
                // accepts the input unchanged.
                return dest != null && dest.length() - (dend - dstart) + (end - start) >= 240 && source != null && source.length() > 0 ? source.subSequence(start, 240 - (dest.length() - (dend - dstart)) + start) : null;
            }
        }});
        this.etSuggestionMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length and the 240 limit after every edit, including the
                // setText("") in onCloseClicked.
                ActivitySuggestion.this.tvSuggestionCount.setText(String.format(ActivitySuggestion.this.getString(R.string.suggestion_count_format), s.length(), 240));
            }
        });
        this.rcSuggestion.setLayoutManager(new LinearLayoutManager(this.getActivityContext()));
        // The RecyclerView's own size is declared not to depend on its adapter's contents.
        this.rcSuggestion.setHasFixedSize(true);
        // An entry value of 199 hides the photo title and area, and the same test picks the list
        // passed to buildSuggestions below.
        if (this.evaluationEntry == 199L) {
            this.vPhotoTitle.setVisibility(View.GONE);
            this.vPhotoLayout.setVisibility(View.GONE);
        }

        // Runs after the filter and watcher are installed, so its setText("") also refreshes the
        // counter.
        this.onCloseClicked();
    }

    private void onCloseClicked() {
        this.etSuggestionMsg.setText("");
        this.photoPath = null;
        // The presenter builds the category list from the 199 flag and the categories that came
        // with the intent, which may be null.
        List<SuggestionBean> data = this.presenter.buildSuggestions(this.evaluationEntry == 199L, this.feedbackCategories);
        this.adapter = new SuggestionAdapter(data);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SuggestionBean bean = (SuggestionBean)ActivitySuggestion.this.adapter.getData().get(position);
                // Tapping the row that is already selected does nothing, so the list can't be
                // returned to having no selection.
                if (!bean.isSelected()) {
                    ActivitySuggestion.this.adapter.setSelectedPosition(position);
                }

            }
        });
        this.rcSuggestion.setAdapter(this.adapter);
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.show("提交成功");
        // The screen closes only on success; a failure leaves the text and photo in place so the
        // user can retry.
        this.finish();
    }

    @Override
    public void onSubmitFailed(String message) {
        // A null or empty message falls back to the default failure text.
        ToastUtils.show(TextUtils.isEmpty(message) ? "提交失败" : message);
    }
}
