/*
 * Holds the refund state of a deposit, its amount and detail text, and a list of per-channel
 * refund entries, and paints that state onto views. The integer status picks an icon through
 * setImageStatus, and a label, text colour and outlined background through setTextStatus. Both
 * methods read only status, so it must be set before either is called. Each RefundInfo entry is
 * Parcelable, writing and reading its three fields in one fixed order, and picks its own payment
 * icon from channel_num.
 */
package com.velvafen.mobile.delivery.pojo.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.utils.ShapeUtils;
import com.pelbeza.commons.tools.DensityUtils;

import java.util.List;

public class DepositeRefundStatusInfo {
    /**
     * These are the status values the two view methods recognise. Any other value, including the
     * default 0 of an unset field, matches no case and leaves the view untouched.
     */
    private static final int STATUS_ING = 1;
    private static final int STATUS_FINISH = 2;
    private static final int STATUS_FAILE = 3;
    private String refund_detail;
    private String refund_amount;
    private List<RefundInfo> refund_info;
    private int status;
    private String status_detail;

    public String getRefund_detail() {
        return refund_detail;
    }

    public void setRefund_detail(String refund_detail) {
        this.refund_detail = refund_detail;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public List<RefundInfo> getRefund_info() {
        return refund_info;
    }

    public void setRefund_info(List<RefundInfo> refund_info) {
        this.refund_info = refund_info;
    }

    /**
     * Sets the background rather than the image source, so any src already on the ImageView still
     * draws on top of this icon.
     */
    public void setImageStatus(ImageView image) {

        switch (status) {
            case STATUS_ING:
                image.setBackgroundResource(R.drawable.icon_status_refunding);
                break;
            case STATUS_FINISH:
                image.setBackgroundResource(R.drawable.icon_status_refunded);
                break;
            case STATUS_FAILE:
                image.setBackgroundResource(R.drawable.icon_status_refund_failed);
                break;
        }
    }

    /**
     * Each recognised status sets a label (in progress, paid out, processing failed) and uses one
     * colour for both the text and the outline. It builds a fresh stroke drawable each time, from
     * the same 1 dp and 24 dp values converted to pixels for this view's density.
     */
    public void setTextStatus(TextView tv_status) {
        Context context = tv_status.getContext();
        switch (status) {
            case STATUS_ING:
                int red = context.getResources().getColor(R.color.CS0);
                tv_status.setTextColor(red);
                tv_status.setText("进行中");
                tv_status.setBackgroundDrawable(ShapeUtils.createStrokeDrawable(DensityUtils.dip2px(context,1.0f),DensityUtils.dip2px(context,24.0f), red, 0));
                break;
            case STATUS_FINISH:
                int brand_success = context.getResources().getColor(R.color.brand_success);
                tv_status.setTextColor(brand_success);
                tv_status.setText("已打款");
                tv_status.setBackgroundDrawable(ShapeUtils.createStrokeDrawable(DensityUtils.dip2px(context,1.0f),DensityUtils.dip2px(context,24.0f), brand_success, 0));
                break;
            case STATUS_FAILE:
                // Unlike the other two cases, this colour is a fixed literal and not a resource,
                // so resource overrides do not change it.
                int brand_fill = Color.parseColor("#EA413A");
                tv_status.setTextColor(brand_fill);
                tv_status.setText("处理失败");
                tv_status.setBackgroundDrawable(ShapeUtils.createStrokeDrawable(DensityUtils.dip2px(context,1.0f),DensityUtils.dip2px(context,24.0f), brand_fill, 0));
                break;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_detail() {
        return status_detail;
    }

    public void setStatus_detail(String status_detail) {
        this.status_detail = status_detail;
    }

    /**
     * One refund leg: amount and channel are kept as text, while channel_num chooses the icon.
     */
    public static class RefundInfo implements Parcelable {
        private static final int CHANNEL_BALANCE = 302;
        private static final int CHANNEL_WX = 202;
        private static final int CHANNEL_ALY = 102;
        private String amount;
        private String channel;
        private int channel_num;

        public int getChannel_num() {
            return channel_num;
        }

        public void setChannel_num(int channel_num) {
            this.channel_num = channel_num;
        }

        public void setTextDrawable(TextView view) {
            // The balance icon is loaded first as the default, so every channel_num other than
            // CHANNEL_WX and CHANNEL_ALY shows it, including 0.
            Drawable banlancePay = view.getContext().getResources().getDrawable(R.drawable.icon_balance_pay);
            switch (channel_num) {
                case CHANNEL_WX:
                    banlancePay = view.getContext().getResources().getDrawable(R.drawable.icon_wx_pay);
                    break;
                case CHANNEL_ALY:
                    banlancePay = view.getContext().getResources().getDrawable(R.drawable.icon_aliy_pay);
                    break;
            }
            // setCompoundDrawables draws the drawable within its own bounds, so without this call
            // the icon would have empty bounds and not appear. The minimum size is used as the
            // drawn size.
            banlancePay.setBounds(0, 0, banlancePay.getMinimumWidth(), banlancePay.getMinimumHeight());
            view.setCompoundDrawables(banlancePay, null, null, null);
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the Parcel constructor exactly, because a parcel
            // carries no field names. Swapping two writes would put the channel text into amount
            // or misread the int.
            dest.writeString(this.amount);
            dest.writeString(this.channel);
            dest.writeInt(this.channel_num);
        }

        public RefundInfo() {
        }

        RefundInfo(Parcel in) {
            this.amount = in.readString();
            this.channel = in.readString();
            this.channel_num = in.readInt();
        }

        /**
         * Android uses this to rebuild entries from a parcel, for example when a list of them is
         * passed in an Intent or Bundle.
         */
        public static final Parcelable.Creator<RefundInfo> CREATOR = new Parcelable.Creator<RefundInfo>() {
            @Override
            public RefundInfo createFromParcel(Parcel source) {
                return new RefundInfo(source);
            }

            @Override
            public RefundInfo[] newArray(int size) {
                return new RefundInfo[size];
            }
        };
    }
}
