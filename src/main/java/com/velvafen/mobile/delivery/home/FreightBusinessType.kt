/*
 * Lists freight business types, each pairing a numeric value with a display name.
 * BUSINESS_TYPE_NONE uses -1, outside the 0 to 5 range of the other constants.
 */
package com.velvafen.mobile.delivery.home

enum class FreightBusinessType constructor(val value: Int,val businessName:String) {
    BUSINESS_TYPE_NONE(-1,""),
    /**
     * 京东
     */
    BUSINESS_TYPE_JD(0,"京东快运"),

    /**
     * 综合货源
     */
    BUSINESS_TYPE_ORDINARY(1,"综合货源"),

    /**
     * 德邦
     */
    BUSINESS_TYPE_DB(2,"德邦快递"),

    /**
     * 京东供应链
     */
    BUSINESS_TYPE_JD_SUPPLY_CHAIN(3,"京东供应链"),

    /**
     * 同城拉货
     */
    BUSINESS_TYPE_SAME_CITY_TRUCK(4,"同城拉货"),

    /**
     * 京东快递
     */
    BUSINESS_TYPE_JD_EXPRESS(5,"京东快递");

}
