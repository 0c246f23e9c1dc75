/*
 * Fixes the item type of finished-task adapters to PinnedHeaderEntity of FinishTimeCalculator and
 * String, so subclasses supply only row types and binding.
 */
package com.velvafen.mobile.delivery.order.operation.adapter

import k.i.g.f.w.p.delivery.FinishTimeCalculator
import com.velvafen.mobile.delivery.common.adapter.BaseHeaderAdapter
import com.velvafen.mobile.delivery.pojo.PinnedHeaderEntity

abstract class BaseFinishedTaskAdapter(data: List<PinnedHeaderEntity<FinishTimeCalculator, String>>?)
    : BaseHeaderAdapter<PinnedHeaderEntity<FinishTimeCalculator, String>>(data)
