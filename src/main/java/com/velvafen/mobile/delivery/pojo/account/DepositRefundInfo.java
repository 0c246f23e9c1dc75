/*
 * Parcelable refund record. It holds a billing cycle, a refund amount, a refund id, an operation
 * type and a list of RefoundInfo entries, each with an amount, channel text and a channel number.
 * RefoundInfo can also draw itself onto a view: setTextDrawable picks an icon from the channel
 * number and places it to the left of a TextView's text. The parent and the nested class each keep
 * a parcel write order that their Parcel constructors must match.
 */
package com.velvafen.mobile.delivery.pojo.account;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

import java.util.ArrayList;
import java.util.List;

public class DepositRefundInfo implements Parcelable {

    private String billing_cycle;
    private String refund_amount;
    private int refund_id;

    private List<RefoundInfo> refund_info;

    public String getBilling_cycle() {
        return billing_cycle;
    }

    public void setBilling_cycle(String billing_cycle) {
        this.billing_cycle = billing_cycle;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public int getRefund_id() {
        return refund_id;
    }

    public void setRefund_id(int refund_id) {
        this.refund_id = refund_id;
    }

    public List<RefoundInfo> getRefund_info() {
        return refund_info;
    }

    private int operate_type;

    public int getOperate_type() {
        return operate_type;
    }

    public void setOperate_type(int operate_type) {
        this.operate_type = operate_type;
    }

    /**
     * True only when operate_type is 1; 2 and the unset default 0 both give false.
     */
    public boolean isOperateCertain() {
        return operate_type == OPERATE_TYPE_CERTAIN;
    }


    public static  final  int OPERATE_TYPE_CERTAIN = 1;
    public static final int OPERATE_TYPE_CANCEL =2;
    public void setRefund_info(List<RefoundInfo> refund_info) {
        this.refund_info = refund_info;
    }

    public static class RefoundInfo implements Parcelable {
        private String amount;

        /**
         * Channel numbers compared with channel_num in setTextDrawable; these constants are
         * private and used only there.
         */
        private static final int CHANNEL_WX = 202;
        private static final int CHANNEL_ALY = 102;
        private static final int CHANNEL_BALANCE = 302;

        private String channel;
        private int channel_num;
        /**
         * Starts from the balance icon as the default, so 302 and any unknown channel number keep
         * it, while 102 and 202 replace it. setBounds is needed because setCompoundDrawables draws
         * the drawable with the bounds it already has; without them it would have no size.
         */
        public void setTextDrawable(TextView textView){
            Drawable drawable =textView.getContext().getResources().getDrawable(
                    R.drawable.icon_balance_pay);
           switch (channel_num){
               case CHANNEL_ALY:
                   drawable = textView.getContext().getResources().getDrawable(
                           R.drawable.icon_aliy_pay);
                   break;
               case CHANNEL_WX:
                   drawable =textView.getContext().getResources().getDrawable(
                           R.drawable.icon_wx_pay);
                   break;
               // Handled on purpose with no action, because the default icon is already the
               // balance one.
               case CHANNEL_BALANCE:
                   break;
           }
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

        public int getChannel_num() {
            return channel_num;
        }

        public void setChannel_num(int channel_num) {
            this.channel_num = channel_num;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public RefoundInfo() {
        }

        /**
         * Write order: amount, channel, channel_num, which the Parcel constructor reads back the
         * same way.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.amount);
            dest.writeString(this.channel);
            dest.writeInt(this.channel_num);
        }

        /**
         * Package-private constructor, used only by CREATOR.
         */
        RefoundInfo(Parcel in) {
            this.amount = in.readString();
            this.channel = in.readString();
            this.channel_num = in.readInt();
        }

        /**
         * Android uses CREATOR to rebuild entries while the parent's refund_info list is being
         * unparcelled.
         */
        public static final Creator<RefoundInfo> CREATOR = new Creator<RefoundInfo>() {
            @Override
            public RefoundInfo createFromParcel(Parcel source) {
                return new RefoundInfo(source);
            }

            @Override
            public RefoundInfo[] newArray(int size) {
                return new RefoundInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Write order: billing_cycle, refund_amount, refund_id, refund_info, and operate_type last.
     * The constructor reads in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.billing_cycle);
        dest.writeString(this.refund_amount);
        dest.writeInt(this.refund_id);
        dest.writeList(this.refund_info);
        dest.writeInt(this.operate_type);
    }

    public DepositRefundInfo() {
    }

    protected DepositRefundInfo(Parcel in) {
        this.billing_cycle = in.readString();
        this.refund_amount = in.readString();
        this.refund_id = in.readInt();
        // The list is created before readList fills it, so refund_info is non-null after
        // unparcelling, even if it was null when written.
        this.refund_info = new ArrayList<RefoundInfo>();
        in.readList(this.refund_info, RefoundInfo.class.getClassLoader());
        this.operate_type = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild refund records through the protected Parcel constructor.
     */
    public static final Creator<DepositRefundInfo> CREATOR = new Creator<DepositRefundInfo>() {
        @Override
        public DepositRefundInfo createFromParcel(Parcel source) {
            return new DepositRefundInfo(source);
        }

        @Override
        public DepositRefundInfo[] newArray(int size) {
            return new DepositRefundInfo[size];
        }
    };
}
