/*
 * Hosts the freight task tabs in a ViewPager. After ARouter fills initialIndex, setupViews builds
 * the tabs, picks the starting page from that index or the "initialTabItem" extra, and links the
 * tab strip to the pager. onProgressUpdate puts a number on a tab's label, and selecting or
 * resuming a page asks its fragment to show an empty list. The activity is registered on the
 * default EventBus from onCreate to onDestroy, and there a FreightMyTaskChangeTab event jumps to
 * the second page.
 */
package com.velvafen.mobile.freight.mytask

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import app.page.adapter.TabPagerAdapter
import app.task.view.ProgressListener
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.event.FreightMyTaskChangeTab
import freight.tasklist.TaskListView
import freight.task.list.FreightTaskListFragment2
import freight.tabs.FreightTabsProvider
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_freight_my_task.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/freight/freight_mytask_dispatching")
class FreightMyTaskActivity : ImdadaActivity(), ProgressListener {
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Index of the page shown first; stays 0 unless setupViews finds a start index.
     */
    private var selectedTab = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_freight_my_task
    }

    /**
     * Filled from the "index" extra by ARouter injection in onCreate; -1 means none was given, so
     * setupViews tries the "initialTabItem" extra instead.
     */
    @Autowired(name = "index")
    @JvmField
    var initialIndex: Int = -1

    private fun setupViews() {
        // initialIndex takes precedence: with index 2 and initialTabItem 1, page 2 is shown.
        if (initialIndex >= 0) {
            selectedTab = initialIndex
        } else if (intent.hasExtra("initialTabItem")) {
            selectedTab = extras2.getInt("initialTabItem", 0)
        }
        val tabs = FreightTabsProvider.instance.createTabs(this)
        freightMyTaskTabs.setTabTextColor(resources.getColor(com.velvafen.mobile.delivery.R.color.gray_666666), resources.getColor(com.velvafen.mobile.delivery.R.color.black_333333))
        freightMyTaskTabs.setTheme(1)
        freightMyTaskTabs.indicatorColor = resources.getColor(com.velvafen.mobile.delivery.R.color.blue_008cff)
        freightMyTaskTabs.setTabTextSize(16, 16)
        freightMyTaskTabs.setMakeTabTextBoldWhenSelected(true)
        freightMyTaskTabs.indicatorWidth = DisplayUtils.DensityConverter2.dpToPx(this, 24f)
        pagerAdapter = TabPagerAdapter(supportFragmentManager, freightMyTaskViewPager.id, *tabs)
        freightMyTaskViewPager.adapter = pagerAdapter
        // The limit equals the tab count, so every page stays alive instead of being rebuilt when
        // the user swipes away.
        freightMyTaskViewPager.offscreenPageLimit = tabs.size
        freightMyTaskTabs.setViewPager(freightMyTaskViewPager)
        // Page 0 is the pager's default, so only a later page needs setting.
        if (selectedTab > 0) {
            freightMyTaskViewPager.currentItem = selectedTab
        }
        freightMyTaskViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pagerAdapter?.let {
                    val fragment = it.getItem(position)
                    // getItem may hand back a fragment that is not yet attached; only an added one
                    // is cast to TaskListView and told to show its empty list.
                    if (fragment.isAdded) {
                        (it.getItem(position) as TaskListView).showEmptyList()
                    }
                }
            }
        })
    }

    override fun onProgressUpdate(pageNumber: Int, number: Int) {
        // The upper bound is count minus one, so the last tab never gets a number: with 3 tabs
        // only pages 0 and 1 do. With no adapter the bound is -1 and nothing is shown.
        if (pageNumber >= 0 && pageNumber < (pagerAdapter?.count ?: 0) - 1) {
            freightMyTaskTabs.setTabsNumbersIndicateWithMax(pageNumber, number, 999)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.txt_in_transit))
        // Must run before setupViews, which reads initialIndex.
        ARouter.getInstance().inject(this)
        setupViews()
        // Paired with the unregister in onDestroy, so events stop reaching the activity once it is
        // destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Updates the visible page each time the screen resumes, but only when that page is a
        // FreightTaskListFragment2.
        pagerAdapter?.getItem(freightMyTaskViewPager.currentItem)?.let { fragment ->
            if (fragment is FreightTaskListFragment2) {
                (pagerAdapter?.getItem(freightMyTaskViewPager.currentItem) as FreightTaskListFragment2).showEmptyList()
            }
        }
    }

    @Subscribe
    fun reFreshData(event: FreightMyTaskChangeTab) {
        // Any FreightMyTaskChangeTab event jumps to the second page, whatever the event contains.
        freightMyTaskViewPager.currentItem = 1
    }
}
