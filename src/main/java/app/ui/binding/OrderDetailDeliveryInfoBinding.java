/*
 * Binds a LinearLayout-rooted layout that contains one OrderDetailItemLeftBtnKVView under
 * kv_code_view. inflate builds R.layout.layout_order_detail_delivery_info_view and passes its root
 * to bind, which throws if that view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailItemLeftBtnKVView;

public final class OrderDetailDeliveryInfoBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final OrderDetailItemLeftBtnKVView kvCodeView;

    public OrderDetailDeliveryInfoBinding(@NonNull LinearLayout rootView,
            @NonNull OrderDetailItemLeftBtnKVView kvCodeView) {
        this.rootView = rootView;
        this.kvCodeView = kvCodeView;
    }

    @NonNull
    public static OrderDetailDeliveryInfoBinding bind(@NonNull View view) {
        int id;
        // Only one id is checked, so the message can only name kv_code_view. A root that is not a
        // LinearLayout throws ClassCastException instead.
        missingId: {
            id = R.id.kv_code_view;
            OrderDetailItemLeftBtnKVView kvCodeView = (OrderDetailItemLeftBtnKVView) view.findViewById(id);
            if (kvCodeView != null) {
                return new OrderDetailDeliveryInfoBinding((LinearLayout) view, kvCodeView);
            }
            break missingId;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static OrderDetailDeliveryInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies only layout params during inflation. When attachToParent is true,
        // addView below needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_order_detail_delivery_info_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
