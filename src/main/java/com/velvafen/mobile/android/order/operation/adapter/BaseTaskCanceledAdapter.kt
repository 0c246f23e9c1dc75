/*
 * Base for canceled-order list adapters, where the subclass passes the row layout id.
 */
package com.velvafen.mobile.android.order.operation.adapter

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.mytask.CardOrder

abstract class BaseTaskCanceledAdapter(layoutResId: Int, list: List<CardOrder?>?) :
    EasyQuickAdapter<CardOrder>(layoutResId, list as List<CardOrder>?)
