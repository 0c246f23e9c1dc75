/*
 * Holds typed references to the two SplitEditTextView children of one inflated layout. inflate
 * creates the tree and delegates to bind, which finds both children by id. bind throws, naming the
 * first child that is absent, and casts the root to LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.pastecode.SplitEditTextView;

public final class InputCodeViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SplitEditTextView vInputCodePrefix;

  @NonNull
  public final SplitEditTextView vInputCodeSuffix;

  public InputCodeViewBinding(@NonNull LinearLayout rootView,
      @NonNull SplitEditTextView vInputCodePrefix, @NonNull SplitEditTextView vInputCodeSuffix) {
    this.rootView = rootView;
    this.vInputCodePrefix = vInputCodePrefix;
    this.vInputCodeSuffix = vInputCodeSuffix;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputCodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root. attachToRoot false
    // keeps the returned view as the layout root, so bind receives that root.
    View root = inflater.inflate(R.layout.layout_input_code_or_take_ticket_code_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputCodeViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The prefix is looked up before the suffix, so if both are absent only the prefix id is
      // reported.
      id = R.id.v_input_code_prefix;
      SplitEditTextView vInputCodePrefix = rootView.findViewById(id);
      if (vInputCodePrefix == null) {
        break missingId;
      }

      id = R.id.v_input_code_suffix;
      SplitEditTextView vInputCodeSuffix = rootView.findViewById(id);
      if (vInputCodeSuffix == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a LinearLayout.
      return new InputCodeViewBinding((LinearLayout) rootView, vInputCodePrefix, vInputCodeSuffix);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
