package com.velvafen.mobile.resident.home.adapter

import com.alibaba.android.arouter.utils.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.resident.R
import com.velvafen.mobile.resident.pojo.StartWorkLimitResult

class StartWorkLimitAdapter(data: List<StartWorkLimitResult.Todo>?) :
    BaseQuickAdapter<StartWorkLimitResult.Todo, BaseViewHolder>(R.layout.item_start_work_limit, data) {
    override fun convert(helper: BaseViewHolder?, item: StartWorkLimitResult.Todo?) {

        helper?.setText(R.id.tv_item_start_work_name, item?.title)
        helper?.setText(R.id.tv_item_start_work_desc, item?.detailsDesc)
        helper?.setText(R.id.tv_item_start_work_do, item?.operation?.operationDesc)
        // A null item, operation or url counts as empty, which hides the action. setVisible keeps
        // the view's space when hidden.
        helper?.setVisible(R.id.tv_item_start_work_do, !TextUtils.isEmpty(item?.operation?.url))
        // Registered on every row; the view only receives taps while it is visible.
        helper?.addOnClickListener(R.id.tv_item_start_work_do)
    }
}
