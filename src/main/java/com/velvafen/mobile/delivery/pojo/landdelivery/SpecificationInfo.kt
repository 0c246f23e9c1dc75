/*
 * Holds one order's parcel specification: size, weight, ID document, goods type, boxes, images,
 * product and payment choices, insured amount, coupon and discount data. Nothing here computes or
 * validates; callers fill and read the fields directly.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

/**
 * Every property is a mutable nullable var with a default, so an instance can be built with no
 * arguments and filled later. All defaults are null except automatchFlag, which starts false.
 * Money and weight stay strings with no parsing.
 */
data class SpecificationInfo(
    var orderId: Long? = null, //订单id
    var orderNo: String? = null, // 订单编号
    var length: Int? = null, // 长
    var width: Int? = null, // 宽
    var height: Int? = null, // 高
    var weight: String? = null,
    var idCardType: Int? = null,
    var idCardName: String? = null,
    var idCardNumber: String? = null,
    var goodsTypeCode: String? = null,
    var goodsTypeName: String? = null,
    var goodsTypeExt: String? = null,
    var boxList: List<Box>? = null,
    var orderCategory: Int? = null, // 订单种类
    var packageNum: Int? = null, // 包裹数
    var imgList: List<Img>? = null,
    var useBox: Int? = null, // 是否需要用纸箱
    var packageInspection: Int? = null,
    var arrvieTimeTxt: String? = null, // 送达时间
    var agingNameCode: Int? = null,
    var productType: Int? = null, // 产品线
    var paymentType: Int? = null, // 支付方式
    var productTypeName: String? = null,
    var paymentTypeName: String? = null,
    var merchantCode: String? = null, // 商家编码
    // 保价金额
    var protectMoney: String? = null,
    var scanTime: Long? = null,
    var automatchFlag: Boolean? = false,
    var isExistCoupon: Int? = null,
    var operateCouponType: String? = null,
    var shouldPayMoney: String? = null,
    var payWay: Int? = null,
    var discount: Discount? = null,
    var discountInfo: DiscountInfo? = null,
    var orderCouponDiscountInfo: List<CouponDiscountInfo>? = null
)
