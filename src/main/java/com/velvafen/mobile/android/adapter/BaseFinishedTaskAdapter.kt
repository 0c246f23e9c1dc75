/*
 * Narrows the pinned-header adapter to entries that pair an OrderEntity with a String header;
 * subclasses supply item types and binding.
 */
package com.velvafen.mobile.android.adapter

import com.velvafen.mobile.android.pojo.PinnedHeaderEntity
import k.i.g.f.w.p.delivery.FinishTimeCalculator as OrderEntity

abstract class BaseFinishedTaskAdapter : BaseHeaderAdapter<PinnedHeaderEntity<OrderEntity, String>> {
    constructor(data: List<PinnedHeaderEntity<OrderEntity, String>>?) : super(data)
}
