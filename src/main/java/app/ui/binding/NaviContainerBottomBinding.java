/*
 * Binds six views of a bottom navigation container whose layout is inflated straight into a
 * caller-supplied parent instead of getting a root of its own. inflate adds the layout's views to
 * that parent and then runs bind on the parent, so the parent becomes rootView. bind looks the
 * views up in a fixed order and throws a NullPointerException naming the first ID that is absent,
 * so a binding exists only when all six were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.im.view.IMIconButton;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;

import java.util.Objects;

public final class NaviContainerBottomBinding {
  /**
   * After inflate this is the parent that was passed in, not a view defined by the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final IMIconButton iconButton;

  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final LinearLayout endNaviLayout;

  @NonNull
  public final PrimarySlideButton slideButton;

  @NonNull
  public final TextView backText;

  @NonNull
  public final TextView endNaviText;

  public NaviContainerBottomBinding(@NonNull View rootView, @NonNull IMIconButton iconButton,
      @NonNull LinearLayout backLayout, @NonNull LinearLayout endNaviLayout,
      @NonNull PrimarySlideButton slideButton, @NonNull TextView backText,
      @NonNull TextView endNaviText) {
    this.rootView = rootView;
    this.iconButton = iconButton;
    this.backLayout = backLayout;
    this.endNaviLayout = endNaviLayout;
    this.slideButton = slideButton;
    this.backText = backText;
    this.endNaviText = endNaviText;
  }

  @NonNull
  public static NaviContainerBottomBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a NullPointerException whose message is "parent", because this layout can
    // only be placed inside an existing parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout's views to parent and returns parent, which is
    // why bind receives parent rather than a returned root.
    inflater.inflate(R.layout.layout_navi_container_bottom_view, parent);
    return bind(parent);
  }

  @NonNull
  public static NaviContainerBottomBinding bind(@NonNull View rootView) {
    // Each ID is stored before its lookup, so a break leaves id naming the view not found; a
    // layout without ll_end_navi stops at the third lookup and the message ends in id/ll_end_navi.
    int id;
    missingId: {
      id = R.id.iv_contact;
      IMIconButton iconButton = rootView.findViewById(id);
      if (iconButton == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout backLayout = rootView.findViewById(id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.ll_end_navi;
      LinearLayout endNaviLayout = rootView.findViewById(id);
      if (endNaviLayout == null) {
        break missingId;
      }

      id = R.id.psbtn;
      PrimarySlideButton slideButton = rootView.findViewById(id);
      if (slideButton == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView backText = rootView.findViewById(id);
      if (backText == null) {
        break missingId;
      }

      id = R.id.tv_end_navi;
      TextView endNaviText = rootView.findViewById(id);
      if (endNaviText == null) {
        break missingId;
      }

      // rootView stays a plain View, so this bind accepts a root of any type and cannot fail with
      // a ClassCastException on it.
      return new NaviContainerBottomBinding(rootView, iconButton, backLayout, endNaviLayout,
          slideButton, backText, endNaviText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
