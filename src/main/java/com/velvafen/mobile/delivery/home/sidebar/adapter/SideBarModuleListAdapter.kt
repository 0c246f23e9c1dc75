package com.velvafen.mobile.delivery.home.sidebar.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.home.sidebar.SideBarAdsViewPage
import com.velvafen.mobile.delivery.pojo.SideBarActivityModuleEntity
import com.velvafen.mobile.delivery.pojo.SideBarSpecialModuleEntity
import com.velvafen.mobile.delivery.pojo.SidebarActivityItemEntity
import com.velvafen.mobile.delivery.pojo.SidebarCommonModuleTopEntity
import com.velvafen.mobile.delivery.pojo.SidebarTopWorkModuleEntity
import k.i.g.f.m.workmode.WorkModeResultView

/**
 * The modules of the sidebar, one row each by item type: 1 work overview, 2 activity, 3 and 5 the
 * common module grids, 4 the special module, 6 the bottom spacer. A tap on any entry hands its jump
 * link to the jump link listener. contentWidth is the sidebar's content width, split into four
 * cells per row.
 */
class SideBarModuleListAdapter(
    private val contentWidth: Int,
    data: List<MultiItemEntity>
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data.toMutableList()) {

    private var jumpLinkListener: WorkModeResultView? = null

    init {
        addItemType(1, R.layout.item_side_bar_module_list)
        addItemType(2, R.layout.item_side_bar_module_activity)
        addItemType(3, R.layout.item_side_bar_module_list)
        addItemType(4, R.layout.item_side_bar_module_list)
        addItemType(5, R.layout.item_side_bar_module_list)
        addItemType(6, R.layout.item_side_bar_module_bottom)
    }

    fun setJumpLinkListener(listener: WorkModeResultView?) {
        jumpLinkListener = listener
    }

    private fun jump(link: String?) {
        jumpLinkListener?.onResult(link)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val cellWidth = contentWidth / 4
        when (item) {
            is SidebarTopWorkModuleEntity -> {
                val title = helper.getView<TextView>(R.id.tvSideBarModuleTitle)
                title.visibility = View.GONE
                val list = helper.getView<RecyclerView>(R.id.rvSideBarModuleItems)
                val details = item.overviewDetails.orEmpty().toMutableList()
                val top = SideBarWorkOverViewTopAdapter(cellWidth, details)
                list.layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.HORIZONTAL, false)
                top.bindToRecyclerView(list)
                top.setOnItemClickListener { _, _, position -> jump(details.getOrNull(position)?.jumpLink) }
                val bottomList = helper.getView<RecyclerView>(R.id.rvSideBarModuleExtraItems)
                val items = item.workOverviewItems.orEmpty().toMutableList()
                bottomList.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
                val bottom = SideBarWorkOverViewBottomAdapter(cellWidth, items)
                bottomList.layoutManager = GridLayoutManager(bottomList.context, 4)
                bottom.bindToRecyclerView(bottomList)
                bottom.setOnItemClickListener { _, _, position -> jump(items.getOrNull(position)?.jumpLink) }
            }
            is SideBarActivityModuleEntity -> {
                helper.getView<TextView>(R.id.tvSideBarActivityName).text = item.activityName ?: item.adActivityName
                helper.getView<TextView>(R.id.tvSideBarActivityDesc).text = item.activityDesc ?: item.adActivityDesc
                helper.itemView.visibility = if (item.activityName.isNullOrEmpty() && item.adActivityName.isNullOrEmpty() && item.ads.isNullOrEmpty()) View.GONE else View.VISIBLE
                // The ad pager pages through the module's ad activity and its ads.
                val pages = mutableListOf<MultiItemEntity>()
                if (!item.adActivityName.isNullOrEmpty()) pages.add(SidebarActivityItemEntity().also {
                    it.activityId = item.activityId; it.adActivityName = item.adActivityName
                    it.adActivityDesc = item.adActivityDesc; it.jumpLink = item.jumpLink
                })
                pages.addAll(item.ads.orEmpty())
                helper.getView<SideBarAdsViewPage>(R.id.viewSideBarAds).run {
                    jumpLinkListener = this@SideBarModuleListAdapter.jumpLinkListener
                    bindLifecycle(context)
                    setViews(pages)
                }
                helper.itemView.setOnClickListener { jump(item.jumpLink ?: item.ads?.firstOrNull()?.link) }
            }
            is SidebarCommonModuleTopEntity -> {
                val title = helper.getView<TextView>(R.id.tvSideBarModuleTitle)
                title.visibility = if (item.moduleName.isNullOrEmpty()) View.GONE else View.VISIBLE
                title.text = item.moduleName
                helper.getView<RecyclerView>(R.id.rvSideBarModuleExtraItems).visibility = View.GONE
                val list = helper.getView<RecyclerView>(R.id.rvSideBarModuleItems)
                val entries = item.commonItemVos.orEmpty().toMutableList()
                val adapter = SideBarCommonModuleAdapter(cellWidth, entries)
                list.layoutManager = GridLayoutManager(list.context, 4)
                adapter.bindToRecyclerView(list)
                adapter.setOnItemClickListener { _, _, position -> jump(entries.getOrNull(position)?.jumpLink) }
            }
            is SideBarSpecialModuleEntity -> {
                helper.getView<TextView>(R.id.tvSideBarModuleTitle).visibility = View.GONE
                helper.getView<RecyclerView>(R.id.rvSideBarModuleExtraItems).visibility = View.GONE
                val list = helper.getView<RecyclerView>(R.id.rvSideBarModuleItems)
                val entries = item.specialItems.orEmpty().toMutableList()
                val adapter = SideBarMiddleCustomModuleAdapter(cellWidth, entries)
                list.layoutManager = GridLayoutManager(list.context, 4)
                adapter.bindToRecyclerView(list)
                adapter.setOnItemClickListener { _, _, position -> jump(entries.getOrNull(position)?.jumpLink) }
            }
        }
    }
}
