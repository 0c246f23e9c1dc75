/*
 * Binds a LinearLayout-rooted dialog layout holding two text views and an image view into final
 * fields. Callers use either inflate overload, which builds the tree and passes its root to bind,
 * or call bind on a tree they already have. bind checks the three children in order and throws on
 * the first absent one. getRoot returns the root given at construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

public final class InputCodeOrTakeTicketFailBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnInputCodeOrTakeTicketFailConfirm;

  @NonNull
  public final AppCompatImageView ivInputCodeOrTakeTicketFailIcon;

  @NonNull
  public final AppCompatTextView tvInputCodeOrTakeTicketFailTitle;

  public InputCodeOrTakeTicketFailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnInputCodeOrTakeTicketFailConfirm,
      @NonNull AppCompatImageView ivInputCodeOrTakeTicketFailIcon,
      @NonNull AppCompatTextView tvInputCodeOrTakeTicketFailTitle) {
    this.rootView = rootView;
    this.btnInputCodeOrTakeTicketFailConfirm = btnInputCodeOrTakeTicketFailConfirm;
    this.ivInputCodeOrTakeTicketFailIcon = ivInputCodeOrTakeTicketFailIcon;
    this.tvInputCodeOrTakeTicketFailTitle = tvInputCodeOrTakeTicketFailTitle;
  }

  /**
   * Returns the same LinearLayout that bind cast from its argument.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent, so the root gets no layout parameters from a parent
   * and is not attached.
   */
  @NonNull
  public static InputCodeOrTakeTicketFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputCodeOrTakeTicketFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; attaching is done by the explicit addView below, so bind
    // receives the same root either way.
    View root = inflater.inflate(R.layout.dialog_input_code_or_take_ticket_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputCodeOrTakeTicketFailBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // If btn_input_code_or_take_ticket_fail_confirm is found and the icon is missing, id holds the
    // icon's id and the title lookup is skipped.
    missingId: {
      id = R.id.btn_input_code_or_take_ticket_fail_confirm;
      AppCompatTextView btnInputCodeOrTakeTicketFailConfirm = rootView.findViewById(id);
      if (btnInputCodeOrTakeTicketFailConfirm == null) {
        break missingId;
      }

      id = R.id.iv_input_code_or_take_ticket_fail_icon;
      AppCompatImageView ivInputCodeOrTakeTicketFailIcon = rootView.findViewById(id);
      if (ivInputCodeOrTakeTicketFailIcon == null) {
        break missingId;
      }

      id = R.id.tv_input_code_or_take_ticket_fail_title;
      AppCompatTextView tvInputCodeOrTakeTicketFailTitle = rootView.findViewById(id);
      if (tvInputCodeOrTakeTicketFailTitle == null) {
        break missingId;
      }

      return new InputCodeOrTakeTicketFailBinding((LinearLayout) rootView,
          btnInputCodeOrTakeTicketFailConfirm, ivInputCodeOrTakeTicketFailIcon,
          tvInputCodeOrTakeTicketFailTitle);
    }
    // Builds the message from the resource name of the id held at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
