/*
 * Shortens BaseQuickAdapter by fixing the holder type to BaseViewHolder; the data list may be null
 * or omitted.
 */
package com.velvafen.mobile.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class EasyQuickAdapter<T> : BaseQuickAdapter<T, BaseViewHolder> {
    constructor(layoutResId: Int) : super(layoutResId)
    constructor(layoutResId: Int, data: List<T>?) : super(layoutResId, data)
}
