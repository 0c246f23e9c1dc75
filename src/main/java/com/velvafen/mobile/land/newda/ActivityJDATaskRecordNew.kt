/*
 * Hosts the task-record screen as a tab strip over a ViewPager whose tabs come from
 * TaskTabPresenter. The presenter is created and attached in onLayoutReady. onCreate then sets the
 * title and calls loadTabs, so presenter must already be set by then, or the lateinit access
 * throws. The presenter answers through showTabs, which passes the tabs (or a fallback single tab)
 * to setupTabs. setupTabs styles the indicator, builds pages with LandTabFactory and binds them
 * through TabPagerAdapter. Tab switches and leaving the screen are logged.
 */
package com.velvafen.mobile.land.newda

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.ZalnoDorTab
import com.pelbeza.commons.view.newindicator.DadaPageIndicator
import app.page.adapter.TabPagerAdapter
import land.task.tabs.view.TaskTabView
import app.delivery.tongbiz.list.TaskTabPresenter
import land.task.tabs.LandTabFactory
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.ViewUtils
import kotlinx.android.synthetic.main.activity_land_my_task.*

@Route(path = "/newda/activity")
class ActivityJDATaskRecordNew : ImdadaActivity(), TaskTabView {

    lateinit var presenter: TaskTabPresenter
    private var pagerAdapter: TabPagerAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_land_my_task
    }

    override fun onLayoutReady() {
        presenter = TaskTabPresenter()
        presenter.attachView(this)
    }

    // An empty or null list hides the tab strip and uses one "all" tab with id 0, so the pager
    // still has a page.
    override fun showTabs(tabs: List<ZalnoDorTab>?) {
        if (!tabs.isNullOrEmpty()) {
            ViewUtils.Companion.show(fl_land_tab)
            setupTabs(tabs)
        } else {
            ViewUtils.gone(fl_land_tab)
            setupTabs(mutableListOf(ZalnoDorTab(0, getString(R.string.land_tab_all))))
        }
    }

    fun setupTabs(tabs: List<ZalnoDorTab>) {
        val tabInfos = LandTabFactory.INSTANCE.buildTabs(this, tabs)

        landMyTaskTabs.setTabTextColor(
            ContextCompat.getColor(this, R.color.gray_666666),
            ContextCompat.getColor(this, R.color.black_333333)
        )
        landMyTaskTabs.setTheme(1)
        landMyTaskTabs.setIndicatorColor(ContextCompat.getColor(this, R.color.blue_008cff))
        landMyTaskTabs.setTabTextSize(16, 16)
        landMyTaskTabs.setMakeTabTextBoldWhenSelected(true)
        landMyTaskTabs.setIndicatorWidth(DisplayUtils.DensityConverter2.dp2px(this, 24F))

        pagerAdapter = TabPagerAdapter(supportFragmentManager, landMyTaskViewPager.id, *tabInfos)
        landMyTaskViewPager.adapter = pagerAdapter
        // Setting the limit to the tab count keeps every page alive, so switching tabs does not
        // destroy and rebuild their fragments.
        landMyTaskViewPager.offscreenPageLimit = tabInfos.size
        landMyTaskViewPager.addOnPageChangeListener(PageListener(tabInfos))
        // Links the indicator to the pager only after the adapter is set, so it can read the page
        // titles.
        landMyTaskTabs.setViewPager(landMyTaskViewPager)
    }

    class PageListener(private val tabs: Array<TabPagerAdapter.TabInfo?>) :
        DadaPageIndicator.SimpleOnPageChangeListener() {
        /**
         * Logs the selected index as type and that tab's title; the title is null if the entry at
         * i is null.
         */
        override fun onPageSelected(i: Int) {
            super.onPageSelected(i)
            AppLogSender.setRealTimeLog(
                "1006398", EventParams.factory.empty().put("type", i)
                    .put("title", tabs[i]?.title).params
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.land_jda_order_record)
        presenter.loadTabs()
    }

    override fun onDestroy() {
        // Logs leaving the screen, then detaches the presenter before the base class tears down.
        AppLogSender.setRealTimeLog("1006397", "")
        presenter.detachView()
        super.onDestroy()
    }


}
