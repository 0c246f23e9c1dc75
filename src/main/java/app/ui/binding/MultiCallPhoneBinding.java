/*
 * Gives direct access to the multi-number call dialog's divider, its max-height recycler for the
 * numbers and its cancel text, all under a constraint-layout root. The one-argument inflate
 * delegates to the three-argument one, which inflates and then calls bind. bind fails on the first
 * of its three ids that is missing. getRoot returns the same object as the public root field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.recyclerview.MaxHeightRecyclerView;

public final class MultiCallPhoneBinding {
  public final View lineView;

  public final MaxHeightRecyclerView numbersRecycler;

  public final AppCompatTextView cancelText;

  public final ConstraintLayout root;

  public MultiCallPhoneBinding(ConstraintLayout root, View lineView,
      MaxHeightRecyclerView numbersRecycler, AppCompatTextView cancelText) {
    this.root = root;
    this.lineView = lineView;
    this.numbersRecycler = numbersRecycler;
    this.cancelText = cancelText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static MultiCallPhoneBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from one, so its layout_* attributes have
    // no effect until it is added somewhere. attachToParent must stay false here, since addView on
    // a null parent would throw.
    return inflate(inflater, null, false);
  }

  public static MultiCallPhoneBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_multi_call_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MultiCallPhoneBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.line;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.rcy_numbers;
      MaxHeightRecyclerView numbersRecycler = rootView.findViewById(id);
      if (numbersRecycler == null) {
        break missingId;
      }

      // tv_cancel is also looked up by the photo-source binding. findViewById searches only
      // rootView and its descendants, so each binding finds the view in its own tree.
      id = R.id.tv_cancel;
      AppCompatTextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      return new MultiCallPhoneBinding((ConstraintLayout) rootView, lineView, numbersRecycler,
          cancelText);
    }
    // id still holds the last id assigned before the break, so the message names the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
