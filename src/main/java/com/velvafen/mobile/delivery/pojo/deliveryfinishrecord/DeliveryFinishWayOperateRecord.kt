/*
 * Defines one row of the delivery_finish_way_operate_record table through xUtils DB annotations.
 * Each row records, for an order, the dialog scene, the chosen finish way, the selected collection
 * point and the save time. Scene and way are stored as the Int mark of their enums.
 */
package com.velvafen.mobile.delivery.pojo.deliveryfinishrecord

import com.velvafen.mobile.delivery.deliveryfinish.dialog.DeliveryFinishWay
import com.velvafen.mobile.delivery.deliveryfinish.dialog.DeliveryFinishWayDialogManager
import com.velvafen.mobile.delivery.deliveryfinish.dialog.ShowDeliveryFinishDialogScene
import com.lidroid.xutils.db.annotation.Column
import com.lidroid.xutils.db.annotation.Id
import com.lidroid.xutils.db.annotation.Table

/**
 * The selectedCollectionPoint default calls defaultSelectedCollectionPoint() each time it is
 * omitted. Its stored column name differs from the property name, so column-based queries must use
 * selectedCollectionPointTagPosition.
 */
@Table(name = "delivery_finish_way_operate_record")
data class DeliveryFinishWayOperateRecord(
        @Id
        var id: Long? = null,
        @Column(column = "orderId")
        var orderId: Long,
        //场景
        @Column(column = "scene")
        var scene: Int = ShowDeliveryFinishDialogScene.NORMAL_DELIVERY.mark,
        //配送完成方式
        @Column(column = "deliveryWay")
        var deliveryWay: Int = DeliveryFinishWay.UN_SELECTED.mark,
        //选中的揽货点
        @Column(column = "selectedCollectionPointTagPosition")
        var selectedCollectionPoint: String? = DeliveryFinishWayDialogManager.defaultSelectedCollectionPoint(),
        //保存时间
        @Column(column = "saveTime")
        var saveTime: Long

)
