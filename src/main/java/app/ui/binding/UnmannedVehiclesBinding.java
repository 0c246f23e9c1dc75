/*
 * Binds an order-detail card with a cabinet-code text, a plate-number text and a plain View under
 * a CardView root. inflate builds the card detached and adds it to parent on request, and bind
 * resolves the three children or throws naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.velvafen.mobile.delivery.R;

public final class UnmannedVehiclesBinding {
  public final CardView rootView;

  public final AppCompatTextView tvOpenCabinetCodeValue;

  public final AppCompatTextView tvPlateNumberValue;

  public final View viewLine;

  public UnmannedVehiclesBinding(CardView rootView,
      AppCompatTextView tvOpenCabinetCodeValue,
      AppCompatTextView tvPlateNumberValue, View viewLine) {
    this.rootView = rootView;
    this.tvOpenCabinetCodeValue = tvOpenCabinetCodeValue;
    this.tvPlateNumberValue = tvPlateNumberValue;
    this.viewLine = viewLine;
  }

  public static UnmannedVehiclesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so layout parameters come from parent without attaching.
    View root = inflater.inflate(R.layout.layout_order_detail_unmanned_vehicles_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UnmannedVehiclesBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_open_cabinet_code_value;
      AppCompatTextView tvOpenCabinetCodeValue = (AppCompatTextView) rootView.findViewById(id);
      if (tvOpenCabinetCodeValue == null) {
        break missingId;
      }

      id = R.id.tv_plateNumber_value;
      AppCompatTextView tvPlateNumberValue = (AppCompatTextView) rootView.findViewById(id);
      if (tvPlateNumberValue == null) {
        break missingId;
      }

      id = R.id.view_line;
      // No cast is needed since the field is typed as View, so any view type under view_line is
      // accepted.
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The CardView cast runs only after every lookup succeeds, so missing children are reported
      // ahead of a wrong root type.
      return new UnmannedVehiclesBinding((CardView) rootView, tvOpenCabinetCodeValue,
          tvPlateNumberValue, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
