/*
 * Binds the views of one selectable item in R.layout.item_select_multiple_orders_delivery, whose
 * root is a LinearLayout. inflate creates the layout, optionally attaches it and calls bind. bind
 * finds five child views in order and throws a NullPointerException naming the first id it cannot
 * find; otherwise the constructor stores them, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderAddressView;

public final class OrderReceiptItemBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TaskCardOrderAddressView addressView;

    @NonNull
    public final CheckBox checkBox;

    /**
     * Held as stubs that have not yet been inflated. bind must see them before either is inflated,
     * because inflating a ViewStub removes it from the tree and the lookup by its id would then no
     * longer return the stub.
     */
    @NonNull
    public final ViewStub multipleReceiptStub;

    @NonNull
    public final ViewStub normalReceiptStub;

    @NonNull
    public final TextView finishTipText;

    public OrderReceiptItemBinding(@NonNull LinearLayout rootView,
                                   @NonNull TaskCardOrderAddressView addressView,
                                   @NonNull CheckBox checkBox,
                                   @NonNull ViewStub multipleReceiptStub,
                                   @NonNull ViewStub normalReceiptStub,
                                   @NonNull TextView finishTipText) {
        this.rootView = rootView;
        this.addressView = addressView;
        this.checkBox = checkBox;
        this.multipleReceiptStub = multipleReceiptStub;
        this.normalReceiptStub = normalReceiptStub;
        this.finishTipText = finishTipText;
    }

    /**
     * Returns the same LinearLayout that bind cast from the inflated root.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderReceiptItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated item itself, not the parent, becomes the root that
        // bind receives. The parent is used only for layout params until the manual addView below.
        View root = inflater.inflate(R.layout.item_select_multiple_orders_delivery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderReceiptItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // If ckb is missing, id holds R.id.ckb at the break, the address view already found is
        // dropped, and the message names ckb.
        missingId: {
            id = R.id.address_view;
            TaskCardOrderAddressView addressView = rootView.findViewById(id);
            if (addressView == null) {
                break missingId;
            }

            id = R.id.ckb;
            CheckBox checkBox = rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.stub_order_multiple_receipt_no;
            ViewStub multipleReceiptStub = rootView.findViewById(id);
            if (multipleReceiptStub == null) {
                break missingId;
            }

            id = R.id.stub_order_normal_receipt_no;
            ViewStub normalReceiptStub = rootView.findViewById(id);
            if (normalReceiptStub == null) {
                break missingId;
            }

            id = R.id.tv_finish_tip;
            TextView finishTipText = rootView.findViewById(id);
            if (finishTipText == null) {
                break missingId;
            }

            // The root is cast only here, after all five lookups, so a root that is not a
            // LinearLayout fails with ClassCastException only when every child is present.
            return new OrderReceiptItemBinding((LinearLayout) rootView, addressView, checkBox,
                    multipleReceiptStub, normalReceiptStub, finishTipText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
