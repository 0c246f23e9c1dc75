/*
 * Gives typed access to a delivery-records section rooted in a LinearLayout. It holds a
 * records-detail container, an order-income row, and text views for a node time and for real grab,
 * in-shop, pickup and delivered times. inflate builds the layout and passes it to bind. bind finds
 * the seven children by resource ID and throws naming the first missing one. There is no getRoot,
 * so the root is read from the public field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

public final class OrderDetailDeliveryRecordsBinding {
    public final LinearLayout root;

    public final LinearLayout linearOrderIncome;
    public final LinearLayout recordsDetail;
    public final AppCompatTextView tvNodeTime;
    public final AppCompatTextView tvRealDeliveredTime;
    public final AppCompatTextView tvRealGrabTime;
    public final AppCompatTextView tvRealInShopTime;
    public final AppCompatTextView tvRealPickupTime;

    /**
     * Stores the references with no null check. The five AppCompatTextView parameters share a
     * type, so a swapped argument compiles silently. bind's call must keep this exact order.
     */
    public OrderDetailDeliveryRecordsBinding(
            LinearLayout root,
            LinearLayout linearOrderIncome,
            LinearLayout recordsDetail,
            AppCompatTextView tvNodeTime,
            AppCompatTextView tvRealDeliveredTime,
            AppCompatTextView tvRealGrabTime,
            AppCompatTextView tvRealInShopTime,
            AppCompatTextView tvRealPickupTime) {
        this.root = root;
        this.linearOrderIncome = linearOrderIncome;
        this.recordsDetail = recordsDetail;
        this.tvNodeTime = tvNodeTime;
        this.tvRealDeliveredTime = tvRealDeliveredTime;
        this.tvRealGrabTime = tvRealGrabTime;
        this.tvRealInShopTime = tvRealInShopTime;
        this.tvRealPickupTime = tvRealPickupTime;
    }

    public static OrderDetailDeliveryRecordsBinding bind(View rootView) {
        int id;
        // A null lookup breaks out of this labelled block to the throw, with id still naming that
        // lookup. For example, if tv_real_grab_time and tv_real_pickup_time are both absent, the
        // message names tv_real_grab_time, the earlier lookup.
        missingId:
        {
            id = R.id.linear_order_income;
            LinearLayout linearOrderIncome = rootView.findViewById(id);
            if (linearOrderIncome == null) {
                break missingId;
            }

            id = R.id.records_detail;
            LinearLayout recordsDetail = rootView.findViewById(id);
            if (recordsDetail == null) {
                break missingId;
            }

            id = R.id.tv_node_time;
            AppCompatTextView tvNodeTime = rootView.findViewById(id);
            if (tvNodeTime == null) {
                break missingId;
            }

            id = R.id.tv_real_delivered_time;
            AppCompatTextView tvRealDeliveredTime = rootView.findViewById(id);
            if (tvRealDeliveredTime == null) {
                break missingId;
            }

            id = R.id.tv_real_grab_time;
            AppCompatTextView tvRealGrabTime = rootView.findViewById(id);
            if (tvRealGrabTime == null) {
                break missingId;
            }

            id = R.id.tv_real_in_shop_time;
            AppCompatTextView tvRealInShopTime = rootView.findViewById(id);
            if (tvRealInShopTime == null) {
                break missingId;
            }

            id = R.id.tv_real_pickup_time;
            AppCompatTextView tvRealPickupTime = rootView.findViewById(id);
            if (tvRealPickupTime == null) {
                break missingId;
            }

            // The cast to LinearLayout happens only after all seven lookups succeed; any other
            // root type throws ClassCastException here.
            return new OrderDetailDeliveryRecordsBinding((LinearLayout) rootView, linearOrderIncome, recordsDetail, tvNodeTime, tvRealDeliveredTime, tvRealGrabTime, tvRealInShopTime, tvRealPickupTime);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static OrderDetailDeliveryRecordsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout parameters during inflation. It is attached through
        // addView only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_order_detail_delivery_records_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
