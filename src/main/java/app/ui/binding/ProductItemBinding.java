/*
 * Binds the two text views of a product row, R.layout.layout_order_detail_product_item_view, whose
 * root is a ConstraintLayout. inflate creates the row, optionally attaches it and calls bind. bind
 * finds both texts by id and throws a NullPointerException naming whichever one is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class ProductItemBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView productNameText;

    @NonNull
    public final AppCompatTextView productValueText;

    public ProductItemBinding(@NonNull ConstraintLayout rootView,
                              @NonNull AppCompatTextView productNameText,
                              @NonNull AppCompatTextView productValueText) {
        this.rootView = rootView;
        this.productNameText = productNameText;
        this.productValueText = productValueText;
    }

    @NonNull
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the row itself comes back as the root for bind. Attaching, if
        // asked for, is done afterwards by addView.
        View root = inflater.inflate(R.layout.layout_order_detail_product_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // If only tv_product_value is missing, the name lookup succeeds, id then holds
        // R.id.tv_product_value at the break, and the message names it.
        missingId: {
            id = R.id.tv_product_name;
            AppCompatTextView productNameText = rootView.findViewById(id);
            if (productNameText == null) {
                break missingId;
            }

            id = R.id.tv_product_value;
            AppCompatTextView productValueText = rootView.findViewById(id);
            if (productValueText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after both lookups succeed, so a root of
            // another type throws ClassCastException here and not the missing-view error.
            return new ProductItemBinding((ConstraintLayout) rootView, productNameText,
                    productValueText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
