/*
 * Holds an order's earnings breakdown: a finished flag, expected and real income as strings, a
 * list of Detail rows, an info text and a hide-price flag. Both the outer class and Detail are
 * Parcelables. The outer writeToParcel nests the rows with writeTypedList so that the Parcel
 * constructor can rebuild them through Detail.CREATOR. Each Detail row classifies itself by a
 * one-letter status code.
 */
package com.velvafen.mobile.delivery.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EarningDetailV2 implements android.os.Parcelable {

    /**
     * 1 means finished (see isOrderFinished); any other value, including the default 0, counts as
     * unfinished.
     */
    private int order_is_finished;//是否完成
    private String expect_income;
    private String real_income;
    private List<Detail> details;
    private String income_info;
    private boolean hidePrice;

    public boolean isOrderFinished() {
        return order_is_finished == 1;
    }

    public int getOrder_is_finished() {
        return order_is_finished;
    }

    public String getExpect_income() {
        return expect_income;
    }

    public String getReal_income() {
        return real_income;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public String getIncome_info() {
        return income_info;
    }

    public boolean isHidePrice() {
        return hidePrice;
    }

    public void setOrder_is_finished(int order_is_finished) {
        this.order_is_finished = order_is_finished;
    }

    public void setExpect_income(String expect_income) {
        this.expect_income = expect_income;
    }

    public void setReal_income(String real_income) {
        this.real_income = real_income;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    public void setHidePrice(boolean hidePrice) {
        this.hidePrice = hidePrice;
    }

    public void setIncome_info(String income_info) {
        this.income_info = income_info;
    }

    /**
     * One income line: a description, a name, an amount string and a status code compared against
     * the four constants below.
     */
    public static class Detail implements android.os.Parcelable {

        public static final String STATUS_NOTICE = "I";//提示
        public static final String STATUS_COMPLAIN_GOOD = "Y";//投诉表扬
        public static final String STATUS_COMPLAIN_BAD = "N";//投诉扣款
        public static final String STATUS_UNFINISH = "U";//微黄

        private String desc;
        private String name;
        private String income;
        private String status;

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }

        public String getIncome() {
            return income;
        }

        public String getStatus() {
            return status;
        }

        /**
         * status must be non-null, since status.equals throws NullPointerException when it was
         * never set; the same holds for the three checks below. The comparison is case-sensitive,
         * so "i" does not count as a notice.
         */
        public boolean isNotice() {
            return status.equals(STATUS_NOTICE);
        }

        public boolean isFinishWithGood() {
            return status.equals(STATUS_COMPLAIN_GOOD);
        }

        public boolean isFinishWithBad() {
            return status.equals(STATUS_COMPLAIN_BAD);
        }

        public boolean isUnfinish() {
            return status.equals(STATUS_UNFINISH);
        }


        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.desc);
            dest.writeString(this.name);
            dest.writeString(this.income);
            dest.writeString(this.status);
        }

        public Detail() {
        }

        /**
         * Fields are read back in the order writeToParcel wrote them: desc, name, income, status.
         */
        public Detail(Parcel in) {
            this.desc = in.readString();
            this.name = in.readString();
            this.income = in.readString();
            this.status = in.readString();
        }

        public static final Parcelable.Creator<Detail> CREATOR = new Parcelable.Creator<Detail>() {
            @Override
            public Detail createFromParcel(Parcel source) {
                return new Detail(source);
            }

            @Override
            public Detail[] newArray(int size) {
                return new Detail[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the int flag, two strings, the typed detail list, the info string, then
        // hidePrice as one byte. The Parcel constructor must read in exactly this order, or every
        // later field is read wrongly.
        dest.writeInt(this.order_is_finished);
        dest.writeString(this.expect_income);
        dest.writeString(this.real_income);
        // A null list is written as a length marker that createTypedArrayList turns back into
        // null, so a null list stays distinct from an empty one.
        dest.writeTypedList(this.details);
        dest.writeString(this.income_info);
        // The flag is written as a byte, true as 1 and false as 0; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isHidePrice() ? (byte) 1 : (byte) 0);
    }

    public EarningDetailV2() {
    }

    public EarningDetailV2(Parcel in) {
        this.order_is_finished = in.readInt();
        this.expect_income = in.readString();
        this.real_income = in.readString();
        // Rebuilds each row through Detail.CREATOR, which calls Detail(Parcel).
        this.details = in.createTypedArrayList(Detail.CREATOR);
        this.income_info = in.readString();
        this.hidePrice = in.readByte() != 0;
    }

    /**
     * Lets Android recreate the object, and arrays of it, from a Parcel.
     */
    public static final Parcelable.Creator<EarningDetailV2> CREATOR = new Parcelable.Creator<EarningDetailV2>() {
        @Override
        public EarningDetailV2 createFromParcel(Parcel source) {
            return new EarningDetailV2(source);
        }

        @Override
        public EarningDetailV2[] newArray(int size) {
            return new EarningDetailV2[size];
        }
    };
}
