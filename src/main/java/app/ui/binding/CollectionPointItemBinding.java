/*
 * Binds one collection point list item: a RelativeLayout root holding a radio button and a text
 * view. inflate creates the item layout and passes it to bind. bind looks up both children by ID
 * and throws, naming the first missing one, before any binding is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;

public final class CollectionPointItemBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RadioButton designationRadioButton;

    @NonNull
    public final TextView customerSpecifiedText;

    public CollectionPointItemBinding(@NonNull RelativeLayout rootLayout,
            @NonNull RadioButton designationRadioButton,
            @NonNull TextView customerSpecifiedText) {
        this.rootLayout = rootLayout;
        this.designationRadioButton = designationRadioButton;
        this.customerSpecifiedText = customerSpecifiedText;
    }

    /**
     * Returns the root that bind cast from the view it was given.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CollectionPointItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so the returned view is the item itself. It is attached below only
        // when asked, and parent must then be non-null.
        View root = inflater.inflate(R.layout.item_delivery_finish_collection_point, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CollectionPointItemBinding bind(@NonNull View rootView) {
        // Resolve each required child; on the first missing one, fall through and report its ID.
        int id;
        // If the radio button is missing, the block is left at once and the text view is never
        // looked up. The message therefore names rb_item_designation_name even if both children
        // are absent.
        missingId: {
            id = R.id.rb_item_designation_name;
            RadioButton designationRadioButton = rootView.findViewById(id);
            if (designationRadioButton == null) {
                break missingId;
            }

            id = R.id.tv_item_designation_customer_specified;
            TextView customerSpecifiedText = rootView.findViewById(id);
            if (customerSpecifiedText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new CollectionPointItemBinding((RelativeLayout) rootView,
                    designationRadioButton, customerSpecifiedText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
