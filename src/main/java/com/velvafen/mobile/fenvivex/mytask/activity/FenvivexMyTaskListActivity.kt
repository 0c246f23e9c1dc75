package com.velvafen.mobile.fenvivex.mytask.activity

import android.os.Bundle
import app.fenvivex.arrive.FenvivexTabFactory
import app.page.adapter.TabPagerAdapter
import app.util3.DisplayUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.fenvivex.R
import kotlinx.android.synthetic.main.activity_fenvivex_my_task_list.*

/**
 * The van courier's tasks, one tab per list of FenvivexTabFactory: waiting for pick-up, in
 * transit, finished, and the tiles of the cancelled and undeliverable lists.
 */
@Route(path = "/fenvivex/myTaskList/activity")
class FenvivexMyTaskListActivity : ImdadaActivity() {
    private var pagerAdapter: TabPagerAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_fenvivex_my_task_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.fenvivex_my_task))
        val tabs = FenvivexTabFactory.instance.createTabs(this)
        fenvivexMyTaskTabs.setTabTextColor(resources.getColor(R.color.gray_666666), resources.getColor(R.color.black_333333))
        fenvivexMyTaskTabs.setTheme(1)
        fenvivexMyTaskTabs.indicatorColor = resources.getColor(R.color.blue_008cff)
        fenvivexMyTaskTabs.setTabTextSize(16, 16)
        fenvivexMyTaskTabs.setMakeTabTextBoldWhenSelected(true)
        fenvivexMyTaskTabs.indicatorWidth = DisplayUtils.DensityConverter2.dpToPx(this, 24f)
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fenvivexMyTaskViewPager.id, *tabs)
        fenvivexMyTaskViewPager.adapter = pagerAdapter
        // Every tab keeps its list loaded while the courier switches between them.
        fenvivexMyTaskViewPager.offscreenPageLimit = tabs.size
        fenvivexMyTaskTabs.setViewPager(fenvivexMyTaskViewPager)
    }
}
