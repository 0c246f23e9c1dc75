/*
 * Reuses the B finish layout for the C flow but hides the print handover button. This screen only
 * attaches a SheetPrintPresenterImpl after route injection, and on return it posts a list refresh
 * event and reopens the task list.
 */
package com.velvafen.mobile.land.collect.finish.c

import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.event.FetchListRefreshEvent
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.collect.finish.BaseFinishActivity
import app.navigation.RouteNavigator
import app.common.delivery.land.sheet.print.impl.SheetPrintPresenterImpl
import kotlinx.android.synthetic.main.activity_fetch_to_b_finish.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/land/fetch/c/finish")
class ActivityCFetchFinish: BaseFinishActivity(){

    override fun getLayoutId(): Int = R.layout.activity_fetch_to_b_finish;

    override fun initHandoverView() {
        vPrintHandover.visibility = View.GONE
    }

    override fun onLayoutReady() {
        ARouter.getInstance().inject(this)
        presenter = SheetPrintPresenterImpl()
        presenter.attachView(this)
    }

    override fun onReturnToList() {
        EventBus.getDefault().post(FetchListRefreshEvent())
        // Uses the same flags as the B screen, so an existing list activity is brought to the top
        // and reused; only the two leading arguments differ from that screen's call.
        RouteNavigator.openLuodiTaskList(22, 1, Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, this)
    }
}
