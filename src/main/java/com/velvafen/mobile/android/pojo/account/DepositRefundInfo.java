/*
 * Describes a deposit refund: billing cycle, amount, refund id, an operate type, and a list of
 * RefoundInfo entries that each carry an amount, channel text and channel code. The outer class
 * and RefoundInfo are both Parcelable, and the nested list is written through writeList so each
 * entry is parceled on its own. RefoundInfo.setTextDrawable picks a channel icon and draws it to
 * the left of a TextView's text.
 */
package com.velvafen.mobile.android.pojo.account;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import com.velvafen.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

public class DepositRefundInfo implements Parcelable {

    /**
     * isOperateCertain compares operate_type only against OPERATE_TYPE_CERTAIN, so 2 or any other
     * value gives false.
     */
    public final static int OPERATE_TYPE_CERTAIN = 1;  //重新激活
    public final static int OPERATE_TYPE_CANCEL = 2; //取消退款

    private String billing_cycle;
    private String refund_amount;
    private int refund_id;
    private List<RefoundInfo> refund_info;

    private int operate_type;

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

    public int getOperate_type() {
        return operate_type;
    }

    public void setOperate_type(int operate_type) {
        this.operate_type = operate_type;
    }

    public boolean isOperateCertain() {
        return operate_type == OPERATE_TYPE_CERTAIN;
    }

    public void setRefund_info(List<RefoundInfo> refund_info) {
        this.refund_info = refund_info;
    }


    public static class RefoundInfo implements Parcelable {
        /**
         * These channel codes are matched against channel_num. They are private, so code outside
         * RefoundInfo cannot refer to them.
         */
        private final static int CHANNEL_ALY = 102;
        private final static int CHANNEL_WX = 202;
        private final static int CHANNEL_BALANCE = 302;

        private String amount;
        private String channel;
        private int channel_num;

        /**
         * Loads the balance icon first so every channel_num ends with a drawable. The codes 102
         * and 202 replace it with their own icon, while 302 and any unknown code keep the balance
         * icon.
         */
        public void setTextDrawable(TextView tv) {
            Drawable drawable = tv.getContext().getResources().getDrawable(R.drawable.icon_balance_pay);
            switch (channel_num) {
                case CHANNEL_ALY:
                    drawable = tv.getContext().getResources().getDrawable(R.drawable.icon_aliy_pay);
                    break;
                case CHANNEL_WX:
                    drawable = tv.getContext().getResources().getDrawable(R.drawable.icon_wx_pay);
                    break;
                case CHANNEL_BALANCE:
                    break;
            }
            // setCompoundDrawables uses the bounds already set on a drawable, so they are set to
            // its minimum width and height first. Only the left slot gets the icon; the top, right
            // and bottom slots are cleared to null.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.amount);
            dest.writeString(this.channel);
            dest.writeInt(this.channel_num);
        }

        public RefoundInfo() {
        }

        /**
         * CREATOR uses this package-private constructor, which reads amount, channel and
         * channel_num in the order writeToParcel writes them.
         */
        RefoundInfo(Parcel in) {
            this.amount = in.readString();
            this.channel = in.readString();
            this.channel_num = in.readInt();
        }

        public static final Parcelable.Creator<RefoundInfo> CREATOR = new Parcelable.Creator<RefoundInfo>() {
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

    public DepositRefundInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.billing_cycle);
        dest.writeString(this.refund_amount);
        dest.writeInt(this.refund_id);
        // writeList stores each RefoundInfo as a Parcelable along with its class name, so the
        // reader needs RefoundInfo's class loader to rebuild the entries.
        dest.writeList(this.refund_info);
        dest.writeInt(this.operate_type);
    }

    protected DepositRefundInfo(Parcel in) {
        this.billing_cycle = in.readString();
        this.refund_amount = in.readString();
        this.refund_id = in.readInt();
        // A fresh list is filled in place, so a null list written on the other side reads back as
        // empty, not null.
        this.refund_info = new ArrayList<DepositRefundInfo.RefoundInfo>();
        in.readList(this.refund_info, RefoundInfo.class.getClassLoader());
        // operate_type is written after the list, so it must also be read after the list.
        this.operate_type = in.readInt();
    }

    public static final Parcelable.Creator<DepositRefundInfo> CREATOR = new Parcelable.Creator<DepositRefundInfo>() {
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
