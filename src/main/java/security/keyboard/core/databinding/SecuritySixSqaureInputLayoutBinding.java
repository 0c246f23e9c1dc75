package security.keyboard.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selroza.dns.R;

/**
 * Holds the views of security_six_sqaure_input_layout, inflated into SixInputLayout.
 */
public final class SecuritySixSqaureInputLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout sixInputEndit;

  private SecuritySixSqaureInputLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sixInputEndit) {
    this.rootView = rootView;
    this.sixInputEndit = sixInputEndit;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecuritySixSqaureInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.security_six_sqaure_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecuritySixSqaureInputLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.six_input_endit;
    LinearLayout sixInputEndit = rootView.findViewById(id);
    if (sixInputEndit != null) {
      return new SecuritySixSqaureInputLayoutBinding((LinearLayout) rootView, sixInputEndit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
