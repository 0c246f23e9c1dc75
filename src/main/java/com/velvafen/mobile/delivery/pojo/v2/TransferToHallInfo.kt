package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

/**
 * 转单大厅信息
 */
data class TransferToHallInfo(
    var createTime: Int? = null,//开始抢单时间
    var enableTransferOrder: Int? = null,//是否允许转单行为 0不允许 1允许
    var endTime: Int? = null,//结束抢单时间
    var timeOutSecond: Int? = null,
    var transferFee: String? = null,//转单需要支付的费用， 单位为分
    var transferOrderType: Int? = null,//转单类型 未消耗积分为0 消耗2积分为1
    var transferStatus: Int? = null,// 转单状态  2审核中 4成功 6失败 1或8默认展示错误信息
    var transferStatusV2: Int = 0,//转单状态 暂定 -1或6: 转单失败 8 为左滑功能故障   2 转单审核中 4 转单成功, 3 过期
    var transferEndTime:Long?= null  //此时间到了消息自动消失
) : Serializable
