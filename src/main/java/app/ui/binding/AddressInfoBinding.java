package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.tag.FlowTagView;

/**
 * Holds the included order info block of the exception cancel dialog: its tags and the supplier and
 * receiver addresses, with a placeholder shown while no address is known.
 */
public final class AddressInfoBinding {
    public final LinearLayout rootView;

    public final FlowTagView flowTagView;

    public final LinearLayout addressContainer;

    public final View addressPlaceholder;

    public final TextView supplierTv;

    public final TextView receiverTv;

    public AddressInfoBinding(LinearLayout rootView, FlowTagView flowTagView,
                              LinearLayout addressContainer, View addressPlaceholder,
                              TextView supplierTv, TextView receiverTv) {
        this.rootView = rootView;
        this.flowTagView = flowTagView;
        this.addressContainer = addressContainer;
        this.addressPlaceholder = addressPlaceholder;
        this.supplierTv = supplierTv;
        this.receiverTv = receiverTv;
    }

    public static AddressInfoBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.flow_tag_view;
            FlowTagView flowTagView = rootView.findViewById(id);
            if (flowTagView == null) {
                break missingId;
            }

            id = R.id.address_container;
            LinearLayout addressContainer = rootView.findViewById(id);
            if (addressContainer == null) {
                break missingId;
            }

            id = R.id.address_placeholder;
            View addressPlaceholder = rootView.findViewById(id);
            if (addressPlaceholder == null) {
                break missingId;
            }

            id = R.id.supplier_tv;
            TextView supplierTv = rootView.findViewById(id);
            if (supplierTv == null) {
                break missingId;
            }

            id = R.id.receiver_tv;
            TextView receiverTv = rootView.findViewById(id);
            if (receiverTv == null) {
                break missingId;
            }

            return new AddressInfoBinding((LinearLayout) rootView, flowTagView, addressContainer,
                    addressPlaceholder, supplierTv, receiverTv);
        }
        // Reached only on a break; the ID names the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
