/*
 * Fixes the holder type to BaseViewHolder, so subclasses give only the item type and layout
 * resource.
 */
package com.velvafen.mobile.delivery.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class EasyQuickAdapter<T> : BaseQuickAdapter<T, BaseViewHolder> {
    constructor(layoutResId: Int) : super(layoutResId) {}
    constructor(layoutResId: Int, data: List<T>?) : super(layoutResId, data) {}
}
