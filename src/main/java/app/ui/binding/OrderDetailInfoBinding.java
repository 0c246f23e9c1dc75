/*
 * Binds the order-information section of an order detail screen, made of six
 * OrderDetailItemRightBtnKVView rows and one title text view. inflate builds
 * layout_order_detail_order_info_view unattached, adds it to the parent on request and calls bind.
 * bind resolves each row by ID in the order the constructor takes them. A binding exists only when
 * all seven children are found, so callers may use any field without a null check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailItemRightBtnKVView;

public final class OrderDetailInfoBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final OrderDetailItemRightBtnKVView appointmentExpectDelivery;

    @NonNull
    public final OrderDetailItemRightBtnKVView expectDelivery;

    @NonNull
    public final OrderDetailItemRightBtnKVView jdExpressNo;

    @NonNull
    public final OrderDetailItemRightBtnKVView orderIdentity;

    @NonNull
    public final OrderDetailItemRightBtnKVView orderNo;

    @NonNull
    public final OrderDetailItemRightBtnKVView productNo;

    @NonNull
    public final AppCompatTextView pictureName;

    /**
     * Six parameters share one type, so the compiler cannot catch a swapped pair. bind passes them
     * in exactly this order.
     */
    public OrderDetailInfoBinding(@NonNull LinearLayout rootView,
            @NonNull OrderDetailItemRightBtnKVView appointmentExpectDelivery,
            @NonNull OrderDetailItemRightBtnKVView expectDelivery,
            @NonNull OrderDetailItemRightBtnKVView jdExpressNo,
            @NonNull OrderDetailItemRightBtnKVView orderIdentity,
            @NonNull OrderDetailItemRightBtnKVView orderNo,
            @NonNull OrderDetailItemRightBtnKVView productNo,
            @NonNull AppCompatTextView pictureName) {
        this.rootView = rootView;
        this.appointmentExpectDelivery = appointmentExpectDelivery;
        this.expectDelivery = expectDelivery;
        this.jdExpressNo = jdExpressNo;
        this.orderIdentity = orderIdentity;
        this.orderNo = orderNo;
        this.productNo = productNo;
        this.pictureName = pictureName;
    }

    @NonNull
    public static OrderDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached even when attaching, so bind receives the layout's
        // root rather than the parent.
        View root = inflater.inflate(R.layout.layout_order_detail_order_info_view, parent, false);
        if (attachToParent) {
            // Only reached with attachToParent true, which requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderDetailInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its ID in id before searching, so a break leaves the missing ID
        // ready for the message below.
        missingId: {
            id = R.id.item_appointment_expect_delivery;
            OrderDetailItemRightBtnKVView appointmentExpectDelivery = rootView.findViewById(id);
            if (appointmentExpectDelivery == null) {
                break missingId;
            }

            id = R.id.item_expect_delivery;
            OrderDetailItemRightBtnKVView expectDelivery = rootView.findViewById(id);
            if (expectDelivery == null) {
                break missingId;
            }

            id = R.id.item_jd_express_no;
            OrderDetailItemRightBtnKVView jdExpressNo = rootView.findViewById(id);
            if (jdExpressNo == null) {
                break missingId;
            }

            id = R.id.item_order_identity;
            OrderDetailItemRightBtnKVView orderIdentity = rootView.findViewById(id);
            if (orderIdentity == null) {
                break missingId;
            }

            id = R.id.item_order_no;
            OrderDetailItemRightBtnKVView orderNo = rootView.findViewById(id);
            if (orderNo == null) {
                break missingId;
            }

            id = R.id.item_product_no;
            OrderDetailItemRightBtnKVView productNo = rootView.findViewById(id);
            if (productNo == null) {
                break missingId;
            }

            id = R.id.tv_picture_name;
            // The ID tv_picture_name is also looked up by PictureListBinding. Each bind searches
            // only below its own root, so both work unless the two layouts share a root, where
            // findViewById returns the first match in the hierarchy.
            AppCompatTextView pictureName = rootView.findViewById(id);
            if (pictureName == null) {
                break missingId;
            }

            // Casts the root to LinearLayout, so the layout must keep that as its top-level
            // element.
            return new OrderDetailInfoBinding((LinearLayout) rootView, appointmentExpectDelivery,
                    expectDelivery, jdExpressNo, orderIdentity, orderNo, productNo, pictureName);
        }
        // The name lookup runs only on failure, turning the stored numeric ID into a readable
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
