/*
 * Shows the finish screen for this fetch flow and wires up its print and return actions.
 * onLayoutReady fills the routed fields and attaches a SheetPrintPresenterImpl to this activity.
 * The handover button then asks that presenter to print sheets for fetchBiz's id list, gated by
 * ClickGuard and the handoverEnabled flag. Returning posts a list refresh event and reopens the
 * task list.
 */
package com.velvafen.mobile.land.collect.finish.b

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.event.FetchListRefreshEvent
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.collect.finish.BaseFinishActivity
import com.pelbeza.commons.tools.DevUtil
import app.navigation.RouteNavigator
import app.common.delivery.land.sheet.print.impl.SheetPrintPresenterImpl
import app.core.click.ClickGuard
import kotlinx.android.synthetic.main.activity_fetch_to_b_finish.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/land/fetch/b/finish")
class ActivityBFetchFinish: BaseFinishActivity(){
    override fun getLayoutId(): Int = R.layout.activity_fetch_to_b_finish


    override fun onLayoutReady() {
        ARouter.getInstance().inject(this)
        presenter = SheetPrintPresenterImpl()
        presenter.attachView(this)
    }

    override fun initHandoverView() {
        vPrintHandover.setOnClickListener {
            if(ClickGuard.isFastClick(it) ){
                return@setOnClickListener
            }
            if(handoverEnabled){
                // The flag is cleared before the print call, so later taps only log until
                // something sets it back to true.
                handoverEnabled = false
                presenter.printHandoverSheets(fetchBiz?.idList,true)
            }else{
                DevUtil.d("打印按钮", "cd")

            }
        }
    }

    override fun onReturnToList() {
        // The refresh event is posted before navigating. CLEAR_TOP with SINGLE_TOP finishes the
        // activities above an existing list instance and reuses that instance instead of creating
        // a new one.
        EventBus.getDefault().post(FetchListRefreshEvent())
        RouteNavigator.openLuodiTaskList(23, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, this)
    }


}
