package com.velvafen.mobile.land.pojo;

import android.view.View;

import com.velvafen.mobile.delivery.exceptionreport.item.BorderItem;
import com.velvafen.mobile.delivery.exceptionreport.item.FetchListItem;
import com.velvafen.mobile.land.mytask.more.printlandorder.viewholder.BPrintHeaderViewHolder;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * One merchant's group in the B print list (BPrintOrder.aggreOrderList): the header row, with its
 * orders (SubPrintOrder) folded under it.
 */
public class AggrePrintOrder extends BorderItem<SubPrintOrder> {

    private String shopNo;
    private String senderAddress;
    private int aggreTotalCount;
    private List<SubPrintOrder> orderList;

    @Override
    public FetchListItem createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new BPrintHeaderViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return BPrintHeaderViewHolder.Companion.getLayoutId();
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public int getAggreTotalCount() {
        return aggreTotalCount;
    }

    public void setAggreTotalCount(int aggreTotalCount) {
        this.aggreTotalCount = aggreTotalCount;
    }

    public List<SubPrintOrder> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<SubPrintOrder> orderList) {
        this.orderList = orderList;
    }
}
