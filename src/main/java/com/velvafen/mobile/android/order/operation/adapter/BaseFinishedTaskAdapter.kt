/*
 * Base for adapters that list finished orders grouped under pinned time headers.
 */
package com.velvafen.mobile.android.order.operation.adapter

import com.velvafen.mobile.android.common.adapter.BaseHeaderAdapter
import com.velvafen.mobile.android.order.operation.model.FinishTimeProvider
import com.velvafen.mobile.android.pojo.PinnedHeaderEntity

/**
 * A null list becomes an empty ArrayList, so the parent always receives a list.
 */
abstract class BaseFinishedTaskAdapter(list: List<PinnedHeaderEntity<FinishTimeProvider, String>>?) :
    BaseHeaderAdapter<PinnedHeaderEntity<FinishTimeProvider, String>>(list ?: ArrayList())
