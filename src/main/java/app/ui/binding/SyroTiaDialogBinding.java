/*
 * Binds the dialog_satisfaction_survey layout: a ConstraintLayout root with two
 * AppCompatImageViews, a FlowLayout, a MaxLengthEditView, a MaxHeightScrollView, three
 * AppCompatTextViews, a submit button and a ViewStub. inflate creates the layout detached,
 * optionally attaches it, and hands the root to bind, which resolves ten ids in a fixed order. The
 * ViewStub is bound as it is and never inflated here, so its content appears only after a caller
 * inflates it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.MaxHeightScrollView;
import com.velvafen.mobile.delivery.view.MaxLengthEditView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.pelbeza.commons.view.FlowLayout;

public final class SyroTiaDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same instance as rootView; both come from casting the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Bound from id iv_satisfaction_survey_bg; tvSyroTiaTitle likewise comes from
   * tv_satisfaction_survey_title.
   */
  @NonNull
  public final AppCompatImageView ivSyroTiaBg;

  @NonNull
  public final MaxLengthEditView maxLengthEditView;

  @NonNull
  public final MaxHeightScrollView maxScrollView;

  @NonNull
  public final AppCompatTextView tvFeedbackMarkTitle;

  @NonNull
  public final AppCompatTextView tvNotSatisfiedReason;

  @NonNull
  public final AppCompatTextView tvSyroTiaTitle;

  @NonNull
  public final CommonButtonLinearLayout tvSubmitBtn;

  /**
   * Holds the ViewStub itself. Once the stub is inflated it leaves the hierarchy, so this
   * reference no longer points at a live view in the layout.
   */
  @NonNull
  public final ViewStub viewStubSelectGrade;

  public SyroTiaDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull FlowLayout flowLayout,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivSyroTiaBg,
      @NonNull MaxLengthEditView maxLengthEditView, @NonNull MaxHeightScrollView maxScrollView,
      @NonNull AppCompatTextView tvFeedbackMarkTitle, @NonNull AppCompatTextView tvNotSatisfiedReason,
      @NonNull AppCompatTextView tvSyroTiaTitle,
      @NonNull CommonButtonLinearLayout tvSubmitBtn, @NonNull ViewStub viewStubSelectGrade) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.flowLayout = flowLayout;
    this.ivClose = ivClose;
    this.ivSyroTiaBg = ivSyroTiaBg;
    this.maxLengthEditView = maxLengthEditView;
    this.maxScrollView = maxScrollView;
    this.tvFeedbackMarkTitle = tvFeedbackMarkTitle;
    this.tvNotSatisfiedReason = tvNotSatisfiedReason;
    this.tvSyroTiaTitle = tvSyroTiaTitle;
    this.tvSubmitBtn = tvSubmitBtn;
    this.viewStubSelectGrade = viewStubSelectGrade;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The ConstraintLayout cast runs before the block, so a root of another type throws
   * ClassCastException before any id is checked. After that, each id is checked in turn. If
   * max_scroll_view and tv_submit_btn are both missing, the exception names max_scroll_view, the
   * earlier of the two.
   */
  @NonNull
  public static SyroTiaDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set.
    ConstraintLayout constraintRoot = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = R.id.flow_layout;
      FlowLayout flowLayout = rootView.findViewById(id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_satisfaction_survey_bg;
      AppCompatImageView ivSyroTiaBg = rootView.findViewById(id);
      if (ivSyroTiaBg == null) {
        break missingId;
      }

      id = R.id.max_length_edit_view;
      MaxLengthEditView maxLengthEditView = rootView.findViewById(id);
      if (maxLengthEditView == null) {
        break missingId;
      }

      id = R.id.max_scroll_view;
      MaxHeightScrollView maxScrollView = rootView.findViewById(id);
      if (maxScrollView == null) {
        break missingId;
      }

      id = R.id.tv_feedback_mark_title;
      AppCompatTextView tvFeedbackMarkTitle = rootView.findViewById(id);
      if (tvFeedbackMarkTitle == null) {
        break missingId;
      }

      id = R.id.tv_not_satisfied_reason;
      AppCompatTextView tvNotSatisfiedReason = rootView.findViewById(id);
      if (tvNotSatisfiedReason == null) {
        break missingId;
      }

      id = R.id.tv_satisfaction_survey_title;
      AppCompatTextView tvSyroTiaTitle = rootView.findViewById(id);
      if (tvSyroTiaTitle == null) {
        break missingId;
      }

      id = R.id.tv_submit_btn;
      CommonButtonLinearLayout tvSubmitBtn = rootView.findViewById(id);
      if (tvSubmitBtn == null) {
        break missingId;
      }

      id = R.id.view_stub_select_grade;
      // findViewById can see the stub only while it is still in the hierarchy, so bind has to run
      // before the stub is inflated.
      ViewStub viewStubSelectGrade = rootView.findViewById(id);
      if (viewStubSelectGrade == null) {
        break missingId;
      }

      // constraintRoot and rootView receive the same object; this second cast cannot fail once the
      // first one succeeded.
      return new SyroTiaDialogBinding((ConstraintLayout) rootView, constraintRoot,
          flowLayout, ivClose, ivSyroTiaBg, maxLengthEditView, maxScrollView,
          tvFeedbackMarkTitle, tvNotSatisfiedReason, tvSyroTiaTitle, tvSubmitBtn,
          viewStubSelectGrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SyroTiaDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent in a separate step because inflating with attach set to true
    // would return parent. This way bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.dialog_satisfaction_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
