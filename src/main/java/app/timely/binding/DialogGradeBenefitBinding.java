/*
 * Inflates the grade benefit dialog layout and gathers its eleven child views, plus the
 * FrameLayout root, into one object of final fields. inflate creates the view tree and, if asked,
 * adds it to a parent, then hands the tree to bind. bind looks each child up by id in a fixed
 * order and stops at the first one missing. Callers may also call bind directly on a tree that was
 * inflated elsewhere.
 */
package app.timely.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.timely.R;

public final class DialogGradeBenefitBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ConstraintLayout clDialogContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGradeIcon;

  @NonNull
  public final LinearLayout llBenefitContainer;

  @NonNull
  public final LinearLayout llDialogContainer;

  @NonNull
  public final RecyclerView rvBenefits;

  @NonNull
  public final TextView tvBenefitText;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as a plain View, so any view class carrying the vGradeBg id satisfies the binding.
   */
  @NonNull
  public final View vGradeBg;

  public DialogGradeBenefitBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAction,
      @NonNull ConstraintLayout clDialogContainer, @NonNull ImageView ivClose,
      @NonNull ImageView ivGradeIcon, @NonNull LinearLayout llBenefitContainer,
      @NonNull LinearLayout llDialogContainer, @NonNull RecyclerView rvBenefits,
      @NonNull TextView tvBenefitText, @NonNull TextView tvContent, @NonNull TextView tvTitle,
      @NonNull View vGradeBg) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.clDialogContainer = clDialogContainer;
    this.ivClose = ivClose;
    this.ivGradeIcon = ivGradeIcon;
    this.llBenefitContainer = llBenefitContainer;
    this.llDialogContainer = llDialogContainer;
    this.rvBenefits = rvBenefits;
    this.tvBenefitText = tvBenefitText;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.vGradeBg = vGradeBg;
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView.
   */
  @NonNull
  public static DialogGradeBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent to build layout params for the
    // root without attaching it. Attaching is done separately just below.
    View root = inflater.inflate(R.layout.dialog_grade_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing child throws even after the
    // root was added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogGradeBenefitBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Lookups run in the order the fields are declared. The first null breaks out with id still
    // naming that view, and the views after it are never searched.
    missingId: {
      id = R.id.btnAction;
      TextView btnAction = rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.clDialogContainer;
      ConstraintLayout clDialogContainer = rootView.findViewById(id);
      if (clDialogContainer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivGradeIcon;
      ImageView ivGradeIcon = rootView.findViewById(id);
      if (ivGradeIcon == null) {
        break missingId;
      }

      id = R.id.llBenefitContainer;
      LinearLayout llBenefitContainer = rootView.findViewById(id);
      if (llBenefitContainer == null) {
        break missingId;
      }

      id = R.id.llDialogContainer;
      LinearLayout llDialogContainer = rootView.findViewById(id);
      if (llDialogContainer == null) {
        break missingId;
      }

      id = R.id.rvBenefits;
      RecyclerView rvBenefits = rootView.findViewById(id);
      if (rvBenefits == null) {
        break missingId;
      }

      id = R.id.tvBenefitText;
      TextView tvBenefitText = rootView.findViewById(id);
      if (tvBenefitText == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only the presence of this id is checked, not the class of the view, because the local
      // variable is a plain View.
      id = R.id.vGradeBg;
      View vGradeBg = rootView.findViewById(id);
      if (vGradeBg == null) {
        break missingId;
      }

      // The root must be a FrameLayout. The cast is the last check and happens only after all
      // eleven children were found.
      return new DialogGradeBenefitBinding((FrameLayout) rootView, btnAction, clDialogContainer,
          ivClose, ivGradeIcon, llBenefitContainer, llDialogContainer, rvBenefits, tvBenefitText,
          tvContent, tvTitle, vGradeBg);
    }
    // For example, if ivClose is absent, id equals R.id.ivClose here. The exception reads "Missing
    // required view with ID: " followed by that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
