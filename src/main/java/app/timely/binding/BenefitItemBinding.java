/*
 * Gives typed access to one icon and two text views under a LinearLayout root, so a single benefit
 * entry can be filled in without repeated lookups. The static bind method does all the lookups and
 * either returns a fully filled binding or throws. The constructor only stores the views it is
 * given.
 */
package app.timely.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvafen.mobile.timely.R;

public final class BenefitItemBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBenefitIcon;

  @NonNull
  public final TextView tvBenefitName;

  @NonNull
  public final TextView tvUnitDesc;

  public BenefitItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBenefitIcon,
      @NonNull TextView tvBenefitName, @NonNull TextView tvUnitDesc) {
    this.rootView = rootView;
    this.ivBenefitIcon = ivBenefitIcon;
    this.tvBenefitName = tvBenefitName;
    this.tvUnitDesc = tvUnitDesc;
  }

  @NonNull
  public static BenefitItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block past the return, leaving id set to the view
    // that was missing. Views later in the order are then not looked up.
    missingId: {
      id = R.id.ivBenefitIcon;
      ImageView ivBenefitIcon = rootView.findViewById(id);
      if (ivBenefitIcon == null) {
        break missingId;
      }

      id = R.id.tvBenefitName;
      TextView tvBenefitName = rootView.findViewById(id);
      if (tvBenefitName == null) {
        break missingId;
      }

      id = R.id.tvUnitDesc;
      TextView tvUnitDesc = rootView.findViewById(id);
      if (tvUnitDesc == null) {
        break missingId;
      }

      // The view passed to bind must itself be a LinearLayout. Otherwise this cast throws
      // ClassCastException instead of the missing-view error.
      return new BenefitItemBinding((LinearLayout) rootView, ivBenefitIcon, tvBenefitName,
          tvUnitDesc);
    }
    // Reached only through a break, so id names the first missing view and the message carries its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
