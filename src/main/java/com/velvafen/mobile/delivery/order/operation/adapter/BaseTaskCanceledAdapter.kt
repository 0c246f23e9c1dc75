/*
 * Base for canceled-task adapters that fixes the item type to CardOrder, while subclasses choose
 * the layout and binding.
 */
package com.velvafen.mobile.delivery.order.operation.adapter

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.mytask.CardOrder

abstract class BaseTaskCanceledAdapter(layoutResId: Int, data: List<CardOrder>?) :
        EasyQuickAdapter<CardOrder>(layoutResId, data)
