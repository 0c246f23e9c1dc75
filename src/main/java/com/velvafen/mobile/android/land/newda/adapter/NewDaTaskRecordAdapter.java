/*
 * Adapter for a list that mixes date headers with order rows. Every item is a PinnedHeaderEntity
 * that pairs a NewDaOrder with a header string, and each row's view type decides which of the two
 * is shown.
 */
package com.velvafen.mobile.android.land.newda.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.adapter.BaseHeaderAdapter;
import com.velvafen.mobile.android.pojo.NewDaOrder;
import com.velvafen.mobile.android.pojo.PinnedHeaderEntity;

import java.util.List;

public class NewDaTaskRecordAdapter extends BaseHeaderAdapter {
    public NewDaTaskRecordAdapter() {
        this(null);
    }

    public NewDaTaskRecordAdapter(List data) {
        super(data);
    }

    // item type 1 is the date header, item type 2 is an order row
    @Override
    protected void initHeader() {
        addItemType(1, R.layout.item_new_da_task_header);
        addItemType(2, R.layout.item_new_da_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object originalItem) {
        // This is an unchecked cast: an item of any other class fails here with ClassCastException
        // when its row is bound.
        bindItem(helper, (PinnedHeaderEntity<NewDaOrder, String>) originalItem);
    }

    protected void bindItem(BaseViewHolder helper, PinnedHeaderEntity<NewDaOrder, String> entity) {
        int type = helper.getItemViewType();
        switch (type) {
            case 1:
                helper.setText(R.id.text_date, entity.getPinnedHeader());
                break;
            // Any view type other than 1 lands here, not just 2. Such rows read the order from
            // getData and fill five text views from it in one chained call.
            default:
                NewDaOrder order = entity.getData();
                helper.setText(R.id.tv_status_name, order.getOrder_status_name())
                        .setText(R.id.tv_supplier, order.getSupplier_name())
                        .setText(R.id.tv_supplier_address, order.getSupplier_address())
                        .setText(R.id.tv_receiver, order.getReceiver_name())
                        .setText(R.id.tv_order_num, order.getOrder_no());
                break;
        }
    }
}
