/*
 * Wraps a ConstraintLayout root and its one text view with ID tv_phone_no. Only bind is offered,
 * so the caller supplies a view that is already inflated; bind throws a NullPointerException
 * naming tv_phone_no if that view is absent, and ClassCastException if the root is not a
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class PhoneNoBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView phoneNoText;

  public PhoneNoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView phoneNoText) {
    this.rootView = rootView;
    this.phoneNoText = phoneNoText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneNoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_phone_no;
      AppCompatTextView phoneNoText = rootView.findViewById(id);
      if (phoneNoText == null) {
        break missingId;
      }

      return new PhoneNoBinding((ConstraintLayout) rootView, phoneNoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
