package com.velvafen.mobile.land.mytask.fetch.biz;

import android.view.View;

import androidx.annotation.Keep;

import com.velvafen.mobile.delivery.exceptionreport.item.BaseItem;
import com.velvafen.mobile.delivery.exceptionreport.item.BaseItemHolder;
import com.velvafen.mobile.delivery.order.uibinder.tags.ITagsBiz;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.land.mytask.fetch.list.FoldableCGrabViewHolder;

import java.util.List;

import aggregate.order.ui.AggregateSubOrderHolder;
import aggregate.order.ui.AggregateSubOrderViewHolder;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * One order of an aggregate (AggregateOrder.orderList), shown as a sub row under it. The row's
 * holder follows the style the list gives it: 1 the C grab list, 3 the C process list, any other
 * the B list.
 */
@Keep
public class AggregateSubOrder extends BaseItem<BaseItemHolder> implements ITagsBiz {

    private int style;
    private long orderId;
    private String orderNo;
    private int orderStatus;
    private int needFetchCode;
    private String shopNo;
    private String senderName;
    private String senderPhone;
    private String senderAddress;
    private String orderRichInfo;
    private List<Tag> displayTags;
    private List<Tag> editTags;
    private TimeLimitInfoBean timeLimitInfo;

    @Override
    public BaseItemHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        switch (style) {
            case 1:
                return new FoldableCGrabViewHolder(view, adapter);
            case 3:
                return new AggregateSubOrderViewHolder(view, adapter);
            default:
                return new AggregateSubOrderHolder(view, adapter);
        }
    }

    @Override
    public int getLayoutRes() {
        switch (style) {
            case 1:
                return FoldableCGrabViewHolder.getLAYOUT_ID();
            case 3:
                return AggregateSubOrderViewHolder.Companion.getLayoutRes();
            default:
                return AggregateSubOrderHolder.Companion.getLayoutRes();
        }
    }

    @Override
    public int getTagCount() {
        return displayTags == null ? 0 : displayTags.size();
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getNeedFetchCode() {
        return needFetchCode;
    }

    public void setNeedFetchCode(int needFetchCode) {
        this.needFetchCode = needFetchCode;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getOrderRichInfo() {
        return orderRichInfo;
    }

    public void setOrderRichInfo(String orderRichInfo) {
        this.orderRichInfo = orderRichInfo;
    }

    public List<Tag> getDisplayTags() {
        return displayTags;
    }

    public void setDisplayTags(List<Tag> displayTags) {
        this.displayTags = displayTags;
    }

    public List<Tag> getEditTags() {
        return editTags;
    }

    public void setEditTags(List<Tag> editTags) {
        this.editTags = editTags;
    }

    public TimeLimitInfoBean getTimeLimitInfo() {
        return timeLimitInfo;
    }

    public void setTimeLimitInfo(TimeLimitInfoBean timeLimitInfo) {
        this.timeLimitInfo = timeLimitInfo;
    }

    /**
     * The time limits of an order as the server words them.
     */
    @Keep
    public static class TimeLimitInfoBean {
        private String timeLimitString;
        private String fetchTimeLimitString;
        private String finishTimeLimitString;
        private int isFetchOvertime;
        private int isFinishOvertime;

        public int getIsFetchOvertime() {
            return isFetchOvertime;
        }

        public void setIsFetchOvertime(int isFetchOvertime) {
            this.isFetchOvertime = isFetchOvertime;
        }

        public int getIsFinishOvertime() {
            return isFinishOvertime;
        }

        public void setIsFinishOvertime(int isFinishOvertime) {
            this.isFinishOvertime = isFinishOvertime;
        }

        public String getTimeLimitString() {
            return timeLimitString;
        }

        public void setTimeLimitString(String timeLimitString) {
            this.timeLimitString = timeLimitString;
        }

        public String getFetchTimeLimitString() {
            return fetchTimeLimitString;
        }

        public void setFetchTimeLimitString(String fetchTimeLimitString) {
            this.fetchTimeLimitString = fetchTimeLimitString;
        }

        public String getFinishTimeLimitString() {
            return finishTimeLimitString;
        }

        public void setFinishTimeLimitString(String finishTimeLimitString) {
            this.finishTimeLimitString = finishTimeLimitString;
        }
    }
}
