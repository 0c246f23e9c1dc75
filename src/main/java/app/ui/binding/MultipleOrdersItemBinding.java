/*
 * Binds one list item layout: an address view plus two ViewStubs that hold alternative
 * receipt-number sections. inflate builds item_select_multiple_orders, optionally adds it to a
 * parent, then bind looks up the three children in order. bind throws with the first missing ID,
 * and casts the root to LinearLayout. The stubs are stored as ViewStub references for later
 * inflation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderAddressView;

public final class MultipleOrdersItemBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TaskCardOrderAddressView addressView;

    /**
     * Once inflated, a ViewStub removes itself from the hierarchy, so this field keeps pointing at
     * the detached stub, not the inflated content.
     */
    @NonNull
    public final ViewStub multipleReceiptStub;

    @NonNull
    public final ViewStub normalReceiptStub;

    /**
     * Argument order here matches the field order; the two ViewStub parameters share a type, so
     * swapping them would compile silently.
     */
    public MultipleOrdersItemBinding(@NonNull LinearLayout rootView,
            @NonNull TaskCardOrderAddressView addressView,
            @NonNull ViewStub multipleReceiptStub,
            @NonNull ViewStub normalReceiptStub) {
        this.rootView = rootView;
        this.addressView = addressView;
        this.multipleReceiptStub = multipleReceiptStub;
        this.normalReceiptStub = normalReceiptStub;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MultipleOrdersItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent only provides layout params; attaching happens
        // explicitly below when requested, and then parent must be non-null.
        View root = inflater.inflate(R.layout.item_select_multiple_orders, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MultipleOrdersItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null, leaving id on the missing view for the error message.
        missingId: {
            id = R.id.address_view;
            TaskCardOrderAddressView addressView = rootView.findViewById(id);
            if (addressView == null) {
                break missingId;
            }

            id = R.id.stub_order_multiple_receipt_no;
            // bind expects both stubs still in place; a stub already inflated is no longer in the
            // hierarchy under its own ID, so binding afterwards would fail here.
            ViewStub multipleReceiptStub = rootView.findViewById(id);
            if (multipleReceiptStub == null) {
                break missingId;
            }

            id = R.id.stub_order_normal_receipt_no;
            ViewStub normalReceiptStub = rootView.findViewById(id);
            if (normalReceiptStub == null) {
                break missingId;
            }

            // Requires a LinearLayout root; any other root class throws ClassCastException.
            return new MultipleOrdersItemBinding((LinearLayout) rootView, addressView,
                    multipleReceiptStub, normalReceiptStub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
