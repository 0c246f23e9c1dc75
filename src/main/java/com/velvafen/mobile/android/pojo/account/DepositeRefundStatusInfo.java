/*
 * Models a deposit refund: status text, refund detail and total amount as strings, an int status
 * code, and a list of RefundInfo entries. setImageStatus and setTextStatus read the status code
 * and style a caller-supplied ImageView or TextView, and RefundInfo.setTextDrawable does the same
 * with its channel code. RefundInfo is Parcelable and writes and reads its three fields in one
 * fixed order, while the outer class is not Parcelable.
 */
package com.velvafen.mobile.android.pojo.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.utils.ShapeUtils;
import com.pelbeza.commons.tools.DensityUtils;

import java.util.List;

public class DepositeRefundStatusInfo {

    private String status_detail;
    private String refund_detail;
    private String refund_amount;
    /**
     * Both view-styling methods compare this against STATUS_ING, STATUS_FINISH and STATUS_FAILE;
     * the default 0 matches none of them.
     */
    private int status;
    private List<RefundInfo> refund_info;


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

    private static final int STATUS_ING = 1;
    private static final int STATUS_FINISH = 2;
    private static final int STATUS_FAILE = 3;

    /**
     * A status outside 1 to 3, including the default 0, reaches the empty default branch and
     * leaves the view's existing background in place.
     */
    public void setImageStatus(ImageView imageView){
        switch (status){
            case STATUS_ING:
                imageView.setBackgroundResource(R.drawable.icon_status_refunding);
                break;
            case STATUS_FAILE:
                imageView.setBackgroundResource(R.drawable.icon_status_refund_failed);
                break;
            case STATUS_FINISH:
                imageView.setBackgroundResource(R.drawable.icon_status_refunded);
                break;
            default:
                break;
        }
    }

    /**
     * Each known status sets a text color, a fixed label and a stroke background built from that
     * same color, so text and outline match. An unknown status changes nothing, so earlier text
     * and styling on the view stay.
     */
    public void setTextStatus(TextView textView){
        Context context = textView.getContext();
        switch (status){
            case STATUS_ING:
                int colorblue = context.getResources().getColor(R.color.CS0);
                textView.setTextColor(colorblue);
                textView.setText("进行中");
                // Both size arguments are given in dp and converted to pixels with the view's
                // context, so the outline scales with screen density.
                textView.setBackgroundDrawable(ShapeUtils.createStrokeDrawable(DensityUtils.dip2px(context, 1.0f) , DensityUtils.dip2px(context, 24.0f), colorblue, 0));
                break;
            case STATUS_FAILE:
                // Unlike the other two branches, this color is a hex literal parsed on each call
                // rather than a color resource.
                int colorRed = Color.parseColor("#EA413A");
                textView.setTextColor(colorRed);
                textView.setText("处理失败");
                textView.setBackgroundDrawable(ShapeUtils.createStrokeDrawable(DensityUtils.dip2px(context, 1.0f) , DensityUtils.dip2px(context, 24.0f), colorRed, 0));
                break;

            case STATUS_FINISH:
                int colorGreen = context.getResources().getColor(R.color.brand_success);
                textView.setTextColor(colorGreen);
                textView.setText("已打款");
                textView.setBackgroundDrawable(ShapeUtils.createStrokeDrawable(DensityUtils.dip2px(context, 1.0f) , DensityUtils.dip2px(context, 24.0f), colorGreen, 0));
                break;
            default:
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


    public static class RefundInfo implements Parcelable {
        private static final int CHANNEL_ALY = 102;
        private static final int CHANNEL_WX = 202;
        private static final int CHANNEL_BALANCE = 302;
        private String amount;
        private String channel;
        private int channel_num;


        public int getChannel_num() {
            return channel_num;
        }

        public void setChannel_num(int channel_num) {
            this.channel_num = channel_num;
        }

        /**
         * Starts from the balance icon and replaces it only for CHANNEL_ALY or CHANNEL_WX, so
         * CHANNEL_BALANCE and any other code, such as the default 0, show the balance icon.
         */
        public void setTextDrawable(TextView textView) {
            Drawable drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_balance_pay);
            switch (channel_num){
                case CHANNEL_ALY:
                    drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_aliy_pay);
                    break;
                case CHANNEL_WX:
                    drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_wx_pay);
                    break;
            }

            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon has empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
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

        public RefundInfo(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.amount);
            dest.writeString(this.channel);
            dest.writeInt(this.channel_num);
        }

        RefundInfo(Parcel in) {
            this.amount = in.readString();
            this.channel = in.readString();
            this.channel_num = in.readInt();
        }

        /**
         * Android calls this to rebuild a RefundInfo, through the Parcel constructor, or an array
         * of them when unpacking a Parcel.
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
