package com.velvafen.mobile.delivery.pojo.exception

//延迟滞留弹窗
data class TimeExtensionDurationAlert(
        val alert: Boolean?,//是否显示弹窗
        val mainTitle: String?,//主标题
        val subTitle:String?,//副标题
        val cancelDesc: String?//取消按钮文案
)
