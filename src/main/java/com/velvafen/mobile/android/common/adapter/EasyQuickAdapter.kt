/*
 * Fixes the holder type of BaseQuickAdapter to BaseViewHolder, so subclasses only name the item
 * type.
 */
package com.velvafen.mobile.android.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class EasyQuickAdapter<T> : BaseQuickAdapter<T, BaseViewHolder> {

    constructor(layoutResId: Int) : super(layoutResId)

    constructor(layoutResId: Int, data: List<T>?) : super(layoutResId, data)
}
