package app.delivery.finish.mapping

import com.velvafen.mobile.delivery.deliveryfinish.dialog.DeliveryFinishWay
import com.velvafen.mobile.delivery.pojo.deliveryfinishrecord.DeliveryFinishWayOperateRecord

//展示该dialog需要用到的一切参数和数据集合
data class DeliveryFinishWayDialogData(
    //是否是自动勾选的
    var autoSelectedDeliveryFinishWay: Boolean = false,
    //选择的交付方式
    var selectedDeliveryFinishWay: DeliveryFinishWay = DeliveryFinishWay.UN_SELECTED,
    //用户选择情况
    var userSelectSituation: DeliveryFinishSituation = DeliveryFinishSituation.NotSelected,
    //揽件点选择的下标
    var collectionPointSelectedPosition: Int = -1,
    //完成方式操作流水
    var operateRecord : DeliveryFinishWayOperateRecord ?= null
)
