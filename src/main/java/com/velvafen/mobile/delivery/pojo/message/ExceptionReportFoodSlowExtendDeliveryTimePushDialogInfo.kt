package com.velvafen.mobile.delivery.pojo.message

//需要显示的运单id
//图标
//弹窗名称
//弹窗内容
class ExceptionReportFoodSlowExtendDeliveryTimePushDialogInfo(
    val orderId: Long?= 0L,
    val icon: String?= null,
    val mainTitle: String?= null,
    val subTitle: String?= null)
