/*
 * Adapter that shows a task record list as date header rows mixed with order rows. initItemTypes
 * registers one layout per view type: 1 for headers, 2 for orders. The base adapter calls convert
 * for each position; convert casts the item to a PinnedHeaderEntity and hands it to convertEntry.
 * convertEntry chooses the row's content from the holder's view type.
 */
package com.velvafen.mobile.android.newda;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.BaseHeaderAdapter;
import com.velvafen.mobile.android.pojo.NewDaOrder;
import com.velvafen.mobile.android.pojo.PinnedHeaderEntity;

import java.util.List;

public class NewDaTaskRecordAdapter
        extends BaseHeaderAdapter {

    public NewDaTaskRecordAdapter() {
        // Starts with a null data list, which is passed straight on to the base adapter.
        this(null);
    }

    public NewDaTaskRecordAdapter(List data) {
        super(data);
    }

    @Override
    protected void initItemTypes() {
        // 1: date header, 2: task item
        addItemType(1, R.layout.item_new_da_task_header);
        addItemType(2, R.layout.item_new_da_task);
    }

    protected void convertEntry(BaseViewHolder holder, PinnedHeaderEntity<NewDaOrder, String> item) {
        int type = holder.getItemViewType();

        // Type 1 shows only the header string. Every other type is filled as an order row from the
        // entry's NewDaOrder.
        if (type == 1) {
            holder.setText(R.id.text_date, item.getPinnedHeader());
        } else {
            NewDaOrder order = item.getData();

            holder.setText(R.id.tv_status, order.getOrder_status_name())
                    .setText(R.id.tv_supplier, order.getSupplier_name())
                    .setText(R.id.tv_supplier_address, order.getSupplier_address())
                    .setText(R.id.tv_receiver, order.getReceiver_name())
                    .setText(R.id.tv_order_no, order.getOrder_no());
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Unchecked cast: every item in the data list must be a PinnedHeaderEntity, or this throws
        // ClassCastException.
        convertEntry(holder, (PinnedHeaderEntity<NewDaOrder, String>) item);
    }

}
