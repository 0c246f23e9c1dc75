/*
 * Shared base for canceled-task list adapters, taking a row layout and an optional list of
 * CardOrder items.
 */
package com.velvafen.mobile.android.adapter

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter

import com.velvafen.mobile.android.pojo.mytask.CardOrder

abstract class BaseTaskCanceledAdapter(layoutResId: Int, data: List<CardOrder>?) :
        EasyQuickAdapter<CardOrder>(layoutResId, data)
