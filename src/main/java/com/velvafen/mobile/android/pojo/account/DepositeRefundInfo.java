/*
 * Parcelable model of a deposit refund: a billing cycle, an amount as a string, an id, an operate
 * type and a list of per-channel refund entries. writeToParcel and the Parcel constructor must
 * keep the same field order (string, string, int, list, int), and CREATOR turns parcels back into
 * objects through that constructor. The nested RefoundInfo entries travel inside the list. Each
 * entry can also put a payment-channel icon on a TextView, chosen by its channel number.
 */
package com.velvafen.mobile.android.pojo.account;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import com.velvafen.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

public class DepositeRefundInfo implements Parcelable {

    /**
     * Values for operate_type; only OPERATE_TYPE_CERTAIN is checked, by isOperateCertain.
     */
    public static final int OPERATE_TYPE_CERTAIN = 1;
    public static final int OPERATE_TYPE_CANCEL = 2;
    private String billing_cycle;
    private String refund_amount;
    private int refund_id;
    private List<RefoundInfo> refund_info;
    /**
     * Defaults to 0, which matches neither constant.
     */
    private int operate_type;

    public DepositeRefundInfo() {
    }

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

    /**
     * True only for 1; 2, 0 or any other value gives false.
     */
    public boolean isOperateCertain() {
        return operate_type == OPERATE_TYPE_CERTAIN;
    }

    public void setRefund_info(List<RefoundInfo> refund_info) {
        this.refund_info = refund_info;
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
        // The list is written with writeList, so it must be read back with readList at the same
        // position.
        dest.writeList(this.refund_info);
        dest.writeInt(this.operate_type);
    }

    protected DepositeRefundInfo(Parcel in) {
        this.billing_cycle = in.readString();
        this.refund_amount = in.readString();
        this.refund_id = in.readInt();
        // readList fills an existing list instead of returning one, so the list is created first;
        // refund_info is therefore non-null after unparcelling.
        this.refund_info = new ArrayList<>();
        // The RefoundInfo class loader lets the nested type be resolved when its elements are read
        // back.
        in.readList(refund_info, RefoundInfo.class.getClassLoader());
        this.operate_type = in.readInt();
    }

    /**
     * Rebuilds instances by delegating to the protected Parcel constructor.
     */
    public static final Creator<DepositeRefundInfo> CREATOR = new Creator<DepositeRefundInfo>() {
        @Override
        public DepositeRefundInfo createFromParcel(Parcel source) {
            return new DepositeRefundInfo(source);
        }

        @Override
        public DepositeRefundInfo[] newArray(int size) {
            return new DepositeRefundInfo[size];
        }
    };

    /**
     * One refund entry: an amount and a channel name as strings, plus the numeric channel code
     * that drives the icon choice.
     */
    public static class RefoundInfo implements Parcelable {
        // 退款渠道(102支付宝 202微信 302余额)
        private static final int CHANNEL_ALY = 102;
        private static final int CHANNEL_WX = 202;
        private static final int CHANNEL_BALANCE = 302;
        private String amount;
        private String channel;
        private int channel_num;

        /**
         * Picks a left icon by channel_num: 202 and 102 swap in their own icons, while 302, 0 and
         * any unknown code keep the balance icon.
         */
        public void setTextDrawable(TextView textView) {
            // Loaded first as the fallback, so every branch of the switch leaves drawable
            // assigned.
            Drawable drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_balance_pay);
            switch (channel_num) {
                case CHANNEL_WX:
                    drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_wx_pay);
                    break;
                case CHANNEL_ALY:
                    drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_aliy_pay);
                    break;
                case CHANNEL_BALANCE:
                    break;
                default:
                    break;
            }
            // setCompoundDrawables uses the drawable's bounds as given, so they are set here to
            // its minimum size first.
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

        public RefoundInfo() {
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

        RefoundInfo(Parcel in) {
            this.amount = in.readString();
            this.channel = in.readString();
            this.channel_num = in.readInt();
        }

        /**
         * Used when a parcel is read into a single RefoundInfo; rebuilds each entry through the
         * package-private Parcel constructor.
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
}
