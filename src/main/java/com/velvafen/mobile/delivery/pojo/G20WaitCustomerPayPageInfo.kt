package com.velvafen.mobile.delivery.pojo

/**
 * 待用户支付页面
 * @property payStatus 状态
 * @property statusIcon 状态icon
 * @property statusTitle 主标题
 * @property statusDesc 状态描述
 * @property payGuideText 支付引导文案
 * @property payGuideLinkUrl 支付引导跳转Url
 * @property exceptionReportGuideText 异常反馈引导文案
 * @property buttonText 按钮文案
 */
data class G20WaitCustomerPayPageInfo(
    var payStatus: String? = null, //状态
    var statusIcon: String? = null, //状态icon
    var statusTitle: String? = null, //主标题
    var statusDesc: String? = null, //状态描述
    var payGuideText: String? = null, //支付引导文案
    var payGuideLinkUrl: String? = null, //支付引导跳转Url
    var exceptionReportGuideText: String? = null, //异常反馈引导文案
    var buttonText: String? = null //按钮文案
) {

}
