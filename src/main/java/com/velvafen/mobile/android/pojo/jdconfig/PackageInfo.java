package com.velvafen.mobile.android.pojo.jdconfig;

/**
 * A packing material of an express brand order (the order's jd_express_pkg_info, a parcel's materials): its type name,
 * its unit price and how many of it the parcel takes.
 */
public class PackageInfo {
    private String packageTypeName;
    private double packagePrice;
    private int packageNum;

    public String getPackageTypeName() {
        return packageTypeName;
    }

    public void setPackageTypeName(String packageTypeName) {
        this.packageTypeName = packageTypeName;
    }

    public double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public int getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }
}
