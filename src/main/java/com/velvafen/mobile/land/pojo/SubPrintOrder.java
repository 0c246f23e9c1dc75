/*
 * A selectable row for one order in a print list. It holds the order id and number, a
 * receipt-printed flag, and selection and last-row state. getLayoutRes and createViewHolder both
 * point at BPrintContentViewHolder, so the layout and its holder stay matched.
 */
package com.velvafen.mobile.land.pojo;

import android.view.View;

import com.velvafen.mobile.land.mytask.more.printlandorder.viewholder.BPrintContentViewHolder;

import com.velvafen.mobile.delivery.exceptionreport.item.BaseItem;
import com.velvafen.mobile.delivery.exceptionreport.item.BaseItemHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class SubPrintOrder extends BaseItem {

    public long orderId;
    /**
     * An int flag read through getIsDeliveryReceiptPrinted. Its values are not interpreted here.
     */
    public int isDeliveryReceiptPrinted;
    /**
     * 是否选中
     */
    public boolean isSelected;
    /**
     * 是否是最后一条
     */
    public boolean isLastOrder;

    public String orderNo;


    public int getIsDeliveryReceiptPrinted() {
        return isDeliveryReceiptPrinted;
    }

    @Override
    public int getLayoutRes() {
        // Must name the layout that BPrintContentViewHolder binds, because createViewHolder builds
        // that holder.
        return BPrintContentViewHolder.getLayoutId();
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public boolean isLastOrder() {
        return isLastOrder;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsDeliveryReceiptPrinted(int isDeliveryReceiptPrinted) {
        this.isDeliveryReceiptPrinted = isDeliveryReceiptPrinted;
    }

    /**
     * The public fields and the setters write the same state, so callers can use either path.
     */
    public void setLastOrder(boolean lastOrder) {
        isLastOrder = lastOrder;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public BaseItemHolder createViewHolder(View itemView, FlexibleAdapter adapter) {
        return new BPrintContentViewHolder(itemView, adapter);
    }
}
