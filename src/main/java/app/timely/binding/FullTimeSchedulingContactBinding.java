/*
 * Binds a contact dialog for full-time scheduling: a ConstraintLayout root with a close icon, a
 * title and a height-capped recycler view of sites. inflate builds the view tree from the dialog
 * layout, adds it to a parent if requested, and then calls bind. bind finds each child by id in a
 * fixed order and throws on the first one it cannot find. getRoot returns the stored root for use
 * as the dialog's content.
 */
package app.timely.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.view.recyclerview.MaxHeightRecyclerView;
import com.velvafen.mobile.timely.R;

public final class FullTimeSchedulingContactBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivContactDialogClose;

  /**
   * Uses the MaxHeightRecyclerView type, so the lookup in bind assigns it without a cast at the
   * call site.
   */
  @NonNull
  public final MaxHeightRecyclerView rcySites;

  @NonNull
  public final AppCompatTextView tvContactDialogTitle;

  public FullTimeSchedulingContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivContactDialogClose, @NonNull MaxHeightRecyclerView rcySites,
      @NonNull AppCompatTextView tvContactDialogTitle) {
    this.rootView = rootView;
    this.ivContactDialogClose = ivContactDialogClose;
    this.rcySites = rcySites;
    this.tvContactDialogTitle = tvContactDialogTitle;
  }

  /**
   * Returns the same ConstraintLayout that bind received, not a copy or a child.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullTimeSchedulingContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, so its root gets layout params from
    // parent.
    View root = inflater.inflate(R.layout.dialog_full_time_scheduling_contact, parent, false);
    // Requires a non-null parent when true, because the root is added directly with addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullTimeSchedulingContactBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Checks the close icon, then the site list, then the title. If the site list is missing, id
    // holds R.id.rcy_sites when the block exits.
    missingId: {
      id = R.id.iv_contact_dialog_close;
      AppCompatImageView ivContactDialogClose = rootView.findViewById(id);
      if (ivContactDialogClose == null) {
        break missingId;
      }

      id = R.id.rcy_sites;
      MaxHeightRecyclerView rcySites = rootView.findViewById(id);
      if (rcySites == null) {
        break missingId;
      }

      id = R.id.tv_contact_dialog_title;
      AppCompatTextView tvContactDialogTitle = rootView.findViewById(id);
      if (tvContactDialogTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. This cast runs only after all three children were
      // found.
      return new FullTimeSchedulingContactBinding((ConstraintLayout) rootView, ivContactDialogClose,
          rcySites, tvContactDialogTitle);
    }
    // The message uses the full resource name of the id that failed. For example, a missing title
    // produces a name ending in "id/tv_contact_dialog_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
