/*
 * A feedback form for writing a suggestion. onCreate reads the order id, the evaluation entry (99
 * when absent) and the second-level categories from the intent, then asks the presenter for the
 * list of options and shows them with a single selection. The text is limited to 240 characters
 * with a live counter, and an optional photo can come from the camera or the album. Submit hands
 * the selected option or null, the text, the photo path, the order id and the entry to the
 * presenter, which reports back through onSubmitSuccess or showSubmitError. Entry 199 hides the
 * photo section and asks the presenter for the evaluation variant of the option list.
 */
package com.velvafen.mobile.android.home.feekback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.home.debug.adapter.PhotoPickCallback;
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory;
import com.velvafen.mobile.android.pojo.SuggestionBean;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.photo.PhotoHelper;

import java.io.Serializable;
import java.util.List;

public class ActivitySuggestion extends ImdadaActivity implements SuggestionView {
  @BindView(R.id.et_suggestion_msg)
  EditText etSuggestionMsg;
  @BindView(R.id.tv_suggestion_count)
  TextView tvSuggestionCount;
  @BindView(R.id.rc_suggestion)
  RecyclerView rcSuggestion;
  @BindView(R.id.iv_photo)
  ImageView ivPhoto;
  @BindView(R.id.iv_clear)
  ImageView ivClear;
  @BindView(R.id.fl_photo)
  View vPhotoLayout;
  @BindView(R.id.tv_photo_title)
  View vPhotoTitle;

  /**
   * Defaults to 99 when the extra is missing. The value 199 switches both the photo section and
   * the presenter's option list.
   */
  private long evaluationEntry;

  @Inject SuggestionPresenter presenter;
  /**
   * Replaced on each loadSuggestions. submitClick reads the selection from whichever instance is
   * current.
   */
  SuggestionAdapter adapter;


  private long orderId;
  /**
   * Null means no photo. It is set by showPhoto and cleared by clearPhoto and loadSuggestions.
   */
  private String photoPath;
  private List<FeedbackSecondCategory> secondCategories;

  @Override public int getLayoutId() {
    return R.layout.activity_suggestion;
  }

  @Override protected void injectDependencies() {
    DadaApplication.getInstance().getActivityComponent().inject(this);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    orderId = getIntentExtras().getLong("extra_order_id");
    // Intents from createEvaluationIntent carry no order id or categories, so orderId becomes 0
    // and secondCategories becomes null.
    evaluationEntry = getIntentExtras().getLong("evaluation_entry", 99L);
    secondCategories = (List<FeedbackSecondCategory>) getIntentExtras().getSerializable(
        "feedback_categories");
    initViews();
  }

  /**
   * Builds an intent with only the entry set.
   */
  public static Intent createEvaluationIntent(Activity activity, long evaluationEntry) {
    Intent intent = new Intent(activity, ActivitySuggestion.class);
    intent.putExtra("evaluation_entry", evaluationEntry);
    return intent;
  }

  public static Intent createIntent(Activity activity, long orderId, List<FeedbackSecondCategory>
      categories, long evaluationEntry) {
    Intent intent = new Intent(activity, ActivitySuggestion.class);
    intent.putExtra("extra_order_id", orderId);
    // The list must be serializable for this cast to succeed.
    intent.putExtra("feedback_categories", (Serializable) categories);
    intent.putExtra("evaluation_entry", evaluationEntry);
    return intent;
  }

  private void initViews() {
    setTitle("意见反馈");

    etSuggestionMsg.setFilters(new InputFilter[]{new InputFilter() {
      // The same 240 is written again in the counter below, so changing the limit means changing
      // both.
      int max = 240;

      @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
          int dstart, int dend) {
        // Example: with 230 characters already typed and a 20-character paste, 230 + 20 = 250 is
        // at least 240, so only the first 10 pasted characters are kept.
        if (dest != null && dest.length() - (dend - dstart) + (end - start) >= max) {
          if (source != null && source.length() > 0) {
            return source.subSequence(start, max - (dest.length() - (dend - dstart)) + start);
          }
        }
        return null;
      }
    }});
    etSuggestionMsg.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable editable) {
        // The format receives the current length and the limit. For example, 35 characters are
        // shown with 35 and 240.
        tvSuggestionCount.setText(String.format(getString(R.string.suggestion_count_format),
            editable.length(), 240));
      }
    });

    rcSuggestion.setLayoutManager(new LinearLayoutManager(getActivity()));
    rcSuggestion.setHasFixedSize(true);
    // entry 199 hides the photo section
    if (evaluationEntry == 199){
      vPhotoTitle.setVisibility(View.GONE);
      vPhotoLayout.setVisibility(View.GONE);
    }
    loadSuggestions();
  }

  private void loadSuggestions() {
    // Resets the text and the stored photo path before the option list is built again.
    etSuggestionMsg.setText("");
    photoPath = null;
    // The first argument is true only for entry 199.
    List<SuggestionBean> beans = presenter.getSuggestions(evaluationEntry==199,secondCategories);
    adapter = new SuggestionAdapter(beans);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter a, View view, int position) {
        SuggestionBean bean = (SuggestionBean) adapter.getData().get(position);
        // Tapping an option that is already selected does nothing.
        if (!bean.isSelected()) {
          adapter.setSelectedPosition(position);
        }
      }
    });
    rcSuggestion.setAdapter(adapter);
  }

  @OnClick(R.id.tv_submit_suggestion) void submitClick() {
    int selectPos = adapter.getSelectedPosition();
    // A negative or out-of-range position becomes a null bean, and the presenter receives that
    // null.
    SuggestionBean bean = selectPos < 0 || selectPos >= adapter.getData().size() ? null :
        (SuggestionBean) adapter.getData().get(selectPos);

    String desc = etSuggestionMsg.getText().toString();
    // The keyboard is hidden before the presenter is called.
    KeyboardUtils.hideSoftInput(etSuggestionMsg);
    presenter.submit(bean, desc, photoPath, orderId,evaluationEntry);
  }

  @OnClick(R.id.iv_photo) void takePhoto() {
    KeyboardUtils.hideSoftInput(etSuggestionMsg);
    // An action sheet with a cancel button and two items. Position 0 takes a photo with the
    // camera, and position 1 picks one from the album.
    new MultiDialogView("takePhotoInFeedBack",
        null,
        null,
        "取消",
        null,
        new String[]{"拍照", "从相册中上传"},
        this,
        MultiDialogView.Style.ActionSheet,
        new DialogItemClickListener(this) {
          @Override public void onDialogItemClick(Object o, int position) {
            switch (position) {
              case 0:
                PhotoHelper.takePhoto(getActivity(),
                    new PhotoPickCallback<com.qw.photo.d.f>() {
                  @Override public void onResult(com.qw.photo.d.f result) {
                    // The file path from the camera result goes to showPhoto, which stores and
                    // displays it.
                    String path = result.a().getPath();
                    showPhoto(path);
                  }
                });
                break;
              case 1:
                PhotoHelper.pickFromAlbum(getActivity(),
                    new PhotoPickCallback<com.qw.photo.d.d>() {
                      @Override public void onResult(com.qw.photo.d.d result) {
                        // The album result is handled the same way as the camera one.
                        String path = result.a().getPath();
                        showPhoto(path);
                      }
                    });
                break;
            }
          }
        }).setCancelable(true).show();
  }

  @OnClick(R.id.iv_clear) void clearPhoto() {
    ivClear.setVisibility(View.GONE);
    photoPath = null;
    // Puts the take-photo placeholder icon back in place of the removed photo.
    Glide.with(getActivity()).load(Integer.valueOf(R.drawable.icon_take_photo)).into(ivPhoto);
  }

  private void showPhoto(String path) {
    // The path is stored before the image loads, so submit uses the latest chosen photo.
    photoPath = path;
    Glide.with(getActivity()).load(path).into(ivPhoto);
    ivClear.setVisibility(View.VISIBLE);
  }

  @Override public void onSubmitSuccess() {
    ToastUtils.show("提交成功");
    finish();
  }

  @Override public void showSubmitError(String msg) {
    // A null or empty message from the presenter falls back to a generic failure text.
    ToastUtils.show(TextUtils.isEmpty(msg) ? "提交失败" : msg);
  }
}
