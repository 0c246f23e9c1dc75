/*
 * Wraps the dialog_choose_delivery_finish_way_apply_return layout in typed view references: a
 * LinearLayout root, two CommonButtonLinearLayout buttons and two TextViews. inflate builds the
 * layout and passes its root to bind. bind finds each child by id once and keeps it in a final
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class ChooseFinishWayDialogBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CommonButtonLinearLayout tvCancel;

  @NonNull
  public final CommonButtonLinearLayout tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  public ChooseFinishWayDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CommonButtonLinearLayout tvCancel, @NonNull CommonButtonLinearLayout tvConfirm,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the children in a fixed order, so if tv_confirm and tv_title are both absent, the
   * message names tv_confirm. The root is cast to LinearLayout only after all four children are
   * found.
   */
  @NonNull
  public static ChooseFinishWayDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.tv_cancel;
      CommonButtonLinearLayout tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      CommonButtonLinearLayout tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ChooseFinishWayDialogBinding((LinearLayout) rootView, tvCancel, tvConfirm,
          tvContent, tvTitle);
    }
    // Converts the int id to its package:type/entry resource name, so the message is readable
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ChooseFinishWayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root with parent's layout params
    // without attaching it. addView then attaches it, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_choose_delivery_finish_way_apply_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
