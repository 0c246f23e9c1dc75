/*
 * Binds the contact button layout. inflate creates the view detached from the parent and adds it
 * only when attachToParent is true, and bind resolves both text views by id, throwing on the first
 * that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class ContactButtonBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView tvContact;

  public final AppCompatTextView tvNoAllowCall;

  public ContactButtonBinding(ConstraintLayout rootView,
      AppCompatTextView tvContact, AppCompatTextView tvNoAllowCall) {
    this.rootView = rootView;
    this.tvContact = tvContact;
    this.tvNoAllowCall = tvNoAllowCall;
  }

  public static ContactButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView throws a NullPointerException after
    // inflation.
    View root = inflater.inflate(R.layout.layout_min_contact_button_with_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactButtonBinding bind(View rootView) {
    int id;
    // Lookups run in order and stop at the first null, so if tv_contact is missing,
    // tv_no_allow_call is never searched and the message names tv_contact.
    missingId: {
      id = R.id.tv_contact;
      AppCompatTextView tvContact = (AppCompatTextView) rootView.findViewById(id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_no_allow_call;
      AppCompatTextView tvNoAllowCall = (AppCompatTextView) rootView.findViewById(id);
      if (tvNoAllowCall == null) {
        break missingId;
      }

      return new ContactButtonBinding((ConstraintLayout) rootView, tvContact, tvNoAllowCall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
