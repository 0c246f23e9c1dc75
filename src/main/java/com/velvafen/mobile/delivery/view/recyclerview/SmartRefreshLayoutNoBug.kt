package com.velvafen.mobile.delivery.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The pull-to-refresh layout of the lists (the land order tabs, the task records), as their layouts name it.
 */
class SmartRefreshLayoutNoBug @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SmartRefreshLayout(context, attrs, defStyleAttr)
