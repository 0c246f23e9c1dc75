/*
 * Binds an already inflated traffic-light tip, a linear-layout root holding one delay tip text.
 * Only bind is offered.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

public final class TrafficLightTipBinding {
  public final LinearLayout root;

  public final LinearLayout rootLayout;

  public final AppCompatTextView delayTipText;

  public TrafficLightTipBinding(LinearLayout root, LinearLayout rootLayout,
      AppCompatTextView delayTipText) {
    this.root = root;
    this.rootLayout = rootLayout;
    this.delayTipText = delayTipText;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static TrafficLightTipBinding bind(View rootView) {
    // rootLayout is the root view itself, so root and rootLayout refer to the same object. This
    // cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException even when the tip text is present.
    LinearLayout rootLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tv_traffic_light_delay_tip;
      AppCompatTextView delayTipText = rootView.findViewById(id);
      if (delayTipText == null) {
        break missingId;
      }

      return new TrafficLightTipBinding((LinearLayout) rootView, rootLayout, delayTipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
