/*
 * A dialog activity that offers phone and online service entries. Two rows dial fixed numbers
 * through the system phone screen. onCreate asks the presenter for links and config, and the
 * results come back through showEquipmentLink and showDeliveryLink. Each of those shows
 * layout_service and its own row, and a tap on that row opens the URL in ActivityOnlineGmWebView.
 */
package com.velvafen.mobile.android.home.servicecenter

import android.os.Bundle

import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.ActivityOnlineGmWebView
import com.velvafen.mobile.android.common.base.BaseDialogActivity
import com.velvafen.mobile.android.home.servicecenter.contract.ServiceBottomView
import com.velvafen.mobile.android.home.servicecenter.presenter.ServiceBottomPresenter
import com.pelbeza.commons.tools.PhoneUtil as PhoneUtils
import com.pelbeza.commons.tools.ViewUtils
import kotlinx.android.synthetic.main.activity_service_bottom.*
import javax.inject.Inject

class ActivityServiceBottom: BaseDialogActivity(), ServiceBottomView {

    /**
     * Injected in initView; it must be set before onCreate calls the two load methods.
     */
    @Inject lateinit var presenter: ServiceBottomPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        iv_close.setOnClickListener { fadeOutAndFinish() }
        tel_service_delivery.setOnClickListener { PhoneUtils.callSysPhoneUI(this, "400-555-0100") }
        tel_service_equipment.setOnClickListener { PhoneUtils.callSysPhoneUI(this, "400-555-0101") }

        presenter.loadServiceLinks()
        presenter.loadServiceConfig()
    }

    override fun initView() {
        super.initView()
        activityComponent.inject(this)
    }

    override fun contentView(): Int {
        return R.layout.activity_service_bottom
    }

    /**
     * Every call sets a new click listener, so a later URL replaces the earlier one; the delivery
     * callback below works the same way.
     */
    override fun showEquipmentLink(url: String) {
        ViewUtils.show(layout_service)
        ViewUtils.show(service_equipment)
        service_equipment.setOnClickListener {
            val intent = ActivityOnlineGmWebView.getLaunchIntent(this, url)
            startActivity(intent)
        }
    }

    override fun showDeliveryLink(url: String) {
        ViewUtils.show(layout_service)
        ViewUtils.show(service_delivery)
        service_delivery.setOnClickListener {
            val intent = ActivityOnlineGmWebView.getLaunchIntent(this, url)
            startActivity(intent)
        }
    }
}
