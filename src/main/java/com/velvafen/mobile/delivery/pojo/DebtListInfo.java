package com.velvafen.mobile.delivery.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvafen.mobile.delivery.R;

import java.util.List;

/**
 * 账户欠款列表: the total owed and one entry per debt (GET dada/debt/info/).
 */
public class DebtListInfo {
    //欠款总额
    private String total_amount;

    private List<DebtInfo> debts;

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public List<DebtInfo> getDebts() {
        return debts;
    }

    public void setDebts(List<DebtInfo> debts) {
        this.debts = debts;
    }

    /**
     * One debt; it travels to the detail screen as the "debt_info" extra.
     */
    public static class DebtInfo implements Parcelable {
        private int id;
        private String title;
        //欠款时间
        private String dt;
        private String amount;

        public DebtInfo() {
        }

        protected DebtInfo(Parcel in) {
            id = in.readInt();
            title = in.readString();
            dt = in.readString();
            amount = in.readString();
        }

        public static final Creator<DebtInfo> CREATOR = new Creator<DebtInfo>() {
            @Override
            public DebtInfo createFromParcel(Parcel in) {
                return new DebtInfo(in);
            }

            @Override
            public DebtInfo[] newArray(int size) {
                return new DebtInfo[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDt() {
            return dt;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getIvArrearsReasonImageRes() {
            return R.drawable.ic_arrears_reason;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(dt);
            dest.writeString(amount);
        }
    }
}
