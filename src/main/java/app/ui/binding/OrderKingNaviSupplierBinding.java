/*
 * Binds a layout whose root is a SingleTagView holding an icon, a type-name text and a second
 * supplier text. inflate builds the layout detached, adds it to the parent only when asked, and
 * hands the root to bind. bind uses the same icon and type-name IDs as OrderKingNaviBinding but
 * looks up tv_delivering_navi_type_name_supplier in place of the description text, throwing on the
 * first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.tag.SingleTagView;

public final class OrderKingNaviSupplierBinding {
  /**
   * Same object as tagView; both are the SingleTagView root.
   */
  @NonNull
  public final SingleTagView rootView;

  @NonNull
  public final AppCompatImageView typeIcon;

  @NonNull
  public final SingleTagView tagView;

  @NonNull
  public final AppCompatTextView typeNameText;

  @NonNull
  public final AppCompatTextView typeNameSupplierText;

  public OrderKingNaviSupplierBinding(@NonNull SingleTagView rootView,
      @NonNull AppCompatImageView typeIcon, @NonNull SingleTagView tagView,
      @NonNull AppCompatTextView typeNameText, @NonNull AppCompatTextView typeNameSupplierText) {
    this.rootView = rootView;
    this.typeIcon = typeIcon;
    this.tagView = tagView;
    this.typeNameText = typeNameText;
    this.typeNameSupplierText = typeNameSupplierText;
  }

  @NonNull
  public static OrderKingNaviSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout's root; attachToParent true then calls addView on
    // parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_order_king_navi_view_supplier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderKingNaviSupplierBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so that a break leaves it naming the missing view.
      id = R.id.ic_delivering_navi_type;
      AppCompatImageView typeIcon = rootView.findViewById(id);
      if (typeIcon == null) {
        break missingId;
      }

      // Taken from the root itself without a lookup; the cast throws ClassCastException if the
      // root is not a SingleTagView, after the icon lookup has succeeded.
      SingleTagView tagView = (SingleTagView) rootView;

      id = R.id.tv_delivering_navi_type_name;
      AppCompatTextView typeNameText = rootView.findViewById(id);
      if (typeNameText == null) {
        break missingId;
      }

      id = R.id.tv_delivering_navi_type_name_supplier;
      AppCompatTextView typeNameSupplierText = rootView.findViewById(id);
      if (typeNameSupplierText == null) {
        break missingId;
      }

      return new OrderKingNaviSupplierBinding((SingleTagView) rootView, typeIcon, tagView,
          typeNameText, typeNameSupplierText);
    }
    // A layout lacking the supplier text stops at the third lookup and the message ends in
    // id/tv_delivering_navi_type_name_supplier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
