/*
 * Binds a contact button view and two text views, the site's name and address, under a
 * ConstraintLayout root. The static bind method looks the children up by id in a fixed order and
 * builds the binding only when all three are found. Otherwise it throws, naming the first id it
 * could not find.
 */
package app.timely.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class ContactSiteBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CommonButtonLinearLayout contactView;

  @NonNull
  public final AppCompatTextView tvSiteAddress;

  @NonNull
  public final AppCompatTextView tvSiteName;

  public ContactSiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButtonLinearLayout contactView, @NonNull AppCompatTextView tvSiteAddress,
      @NonNull AppCompatTextView tvSiteName) {
    this.rootView = rootView;
    this.contactView = contactView;
    this.tvSiteAddress = tvSiteAddress;
    this.tvSiteName = tvSiteName;
  }

  @NonNull
  public static ContactSiteBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Every null check breaks to the code after this block, so the return inside is reached only
    // when all three lookups succeed.
    missingId: {
      id = R.id.contact_view;
      CommonButtonLinearLayout contactView = rootView.findViewById(id);
      if (contactView == null) {
        break missingId;
      }

      id = R.id.tv_site_address;
      AppCompatTextView tvSiteAddress = rootView.findViewById(id);
      if (tvSiteAddress == null) {
        break missingId;
      }

      id = R.id.tv_site_name;
      AppCompatTextView tvSiteName = rootView.findViewById(id);
      if (tvSiteName == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout, or the cast fails here after every
      // child was found.
      return new ContactSiteBinding((ConstraintLayout) rootView, contactView, tvSiteAddress,
          tvSiteName);
    }
    // For example, if contact_view exists but tv_site_address does not, id still holds
    // R.id.tv_site_address. The message then ends with that entry's full
    // "package:id/tv_site_address" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
