/*
 * Runs the start-work steps listed in the injected track info, showing one fragment at a time.
 * onCreate finishes at once when there are no nav items; otherwise initNavItems builds the step
 * tabs and shows the first item. Each refreshNav call shows the next item and advances currentStep
 * and the tabs. After the last item, finishWithResult posts a LuodiTrackOkEvent carrying the
 * stored face and selfie image URLs. Sources 3 and 4 run without the start-work title and without
 * that event, and they block back, while other sources ask for confirmation before leaving.
 */
package com.velvafen.mobile.land.track

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.BaseTrackActivity
import com.velvafen.mobile.delivery.pojo.NavItemsBean
import com.velvafen.mobile.delivery.pojo.NewDaFaceImage
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.event.LuodiTrackOkEvent
import com.velvafen.mobile.land.track.fragments.check.TrackCheckFragment
import com.velvafen.mobile.land.track.fragments.jdface.LuodiJdFaceFragment
import com.velvafen.mobile.land.track.fragments.selfie.LuoDiSelfieFragment
import com.velvafen.mobile.land.track.fragments.training.LandTrainingFragment
import com.pelbeza.commons.view.DDToast

import land.mytask.view.LandMainView
import app.land.step.StepFragment
import app.dialog.callback2.BaseDialogHelper
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import kotlinx.android.synthetic.main.activity_land_track.*

import kotlin.jvm.JvmField

/**
 * Opened through ARouter; the Autowired fields below are filled from the intent extras of the same
 * names when onLayoutReady calls inject.
 */
@Route(path = "/land/track")
class ActivityTrack : BaseTrackActivity(), LandMainView {

    @Autowired(name = "track_info")
    @JvmField
    var todos: TodoAfterTrack? = null

    @Autowired(name = "supplier")
    @JvmField
    var supplier: Supplier? = null

    /**
     * Defaults to 1 when the extra is absent; 2 changes the failure message in showMain, and 3 and
     * 4 switch off the title, the result event and the exit dialog.
     */
    @Autowired(name = "land_track_source_from")
    @JvmField
    var sourceFrom: Int = 1

    @Autowired(name = "notice_extra")
    @JvmField
    var noticeInfo: NoticePhotoInfo? = null

    /**
     * Nullable but given 0, because the injector reads the current value with !! as the default
     * for a missing extra.
     */
    @Autowired(name = "liveness_check_record_id")
    @JvmField
    var livenessRecordId: Long? = 0

    @Autowired(name = "liveness_check_trigger_event")
    @JvmField
    var livenessTriggerEvent: Int? = 0

    @Autowired(name = "land_order_source")
    @JvmField
    var orderSource: Int = 1

    private var currentStep: Int = 0
    /**
     * finishWithResult copies whatever setFaceImageUrls last stored here into the result event.
     */
    private val faceImage: NewDaFaceImage = NewDaFaceImage()
    private var workClothSelfieImageUrl = ""


    fun setFaceImageUrls(bestImageUrl: String?, envImageUrl: String?, delta : String?) {
        this.faceImage.bestImageUrl = bestImageUrl
        this.faceImage.envImageUrl = envImageUrl
        this.faceImage.delta = delta
    }

    fun setWorkClothSelfieImageUrl(url: String) {
        this.workClothSelfieImageUrl = url
    }


    fun setTabsVisible(isShow: Boolean) {
        // Tabs appear only while tracking is true; setupTabs turns it off for one-step flows, so a
        // later call cannot bring them back.
        if (isShow && tracking) {
            hi_tabs_land.visibility = View.VISIBLE
            divider_land.visibility = View.VISIBLE
        } else {
            hi_tabs_land.visibility = View.GONE
            divider_land.visibility = View.GONE
        }
    }

    override fun getNavItem(): NavItemsBean? {
        // Returns the item after the current one, or null past the end; with three items and
        // currentStep 2, 3 >= 3 gives null.
        if (currentStep + 1 >= todos!!.navItems.size) {
            return null
        }
        return todos!!.navItems[currentStep + 1]
    }

    override fun refreshNav() {
        var navItemsBean = getNavItem()
        if (navItemsBean != null) {
            // The fragment is shown before the index moves, so currentStep and the tab both point
            // at the step just shown.
            showStepFragment(navItemsBean)
            currentStep++;
            hi_tabs_land.setStep(currentStep, false)
        } else {
            finishWithResult()
        }
    }

    fun finishWithResult() {
        // Sources 3 and 4 close without posting; every other source posts the event before finish.
        if (sourceFrom != 3 && sourceFrom != 4) {
            eventBus.post(LuodiTrackOkEvent(supplier, sourceFrom, 3, orderSource).apply {
                newDaFaceImage.bestImageUrl = faceImage.bestImageUrl
                newDaFaceImage.envImageUrl = faceImage.envImageUrl
                newDaFaceImage.delta = faceImage.delta
                workClothSelfieImageUrl = this@ActivityTrack.workClothSelfieImageUrl
            })
        }
        finish()
    }

    override fun setTitle2(message: String?) {
        if (TextUtils.isEmpty(message)) {
            tv_notice_land.visibility = View.GONE
        } else {
            tv_notice_land.visibility = View.VISIBLE
            tv_notice_land.text = message
        }
    }

    override fun getCurrentTab(): Int {
        return 1
    }

    override fun showMain() {
        // For sources 3 and 4 the failure is silent and the screen stays open.
        if (sourceFrom == 3 || sourceFrom == 4) return
        if (sourceFrom == 2) {
            DDToast.showMessage(getString(R.string.open_fetch_fail))
        } else {
            // Throws if no supplier was injected, since supplier is read with !!.
            DDToast.showMessage("${supplier!!.brandName}「${supplier!!.name}」开工失败")
        }
        finish()
    }


    private fun showStepFragment(navItemsBean: NavItemsBean) {
        // Each branch replaces the content container under the tag content, which isBackBlocked
        // uses to find the step on screen; any code other than SELFIE, FACE and COMPLEX shows the
        // training step.
        when (navItemsBean.code) {
            "SELFIE" -> {
                var bundle = Bundle()
                bundle.putInt("land_track_source_from", sourceFrom)
                bundle.putInt("land_order_source", orderSource)
                // Only source 3 clears the title and passes the notice info to the selfie step.
                if (sourceFrom == 3) {
                    title = ""
                    bundle.putSerializable("extra_notice", noticeInfo)
                }
                var fragment = LuoDiSelfieFragment.newInstance(bundle)
                supportFragmentManager.beginTransaction().replace(R.id.ly_root_land, fragment, "content").commit()
            }
            "FACE" -> {
                var bundle = Bundle().also {
                    it.putInt("land_track_source_from", sourceFrom)
                }
                // Sources 3 and 4 also hide the toolbar and pass the liveness record and trigger,
                // sending a missing value as 0.
                if (sourceFrom == 3 || sourceFrom == 4) {
                    title = ""
                    hideToolbar()
                    bundle.putLong("extra_record_id", livenessRecordId ?: 0)
                    bundle.putInt("extra_event_TYPE", livenessTriggerEvent ?: 0)
                }
                var fragment = LuodiJdFaceFragment.newInstance(bundle)
                supportFragmentManager.beginTransaction().replace(R.id.ly_root_land, fragment, "content").commit()
            }
            "COMPLEX" -> {
                val fragment = TrackCheckFragment.newInstance(supplier!!.id, orderSource)
                supportFragmentManager.beginTransaction().replace(R.id.ly_root_land, fragment, "content").commit()

            }
            else -> {
                val fragment = LandTrainingFragment.newInstance(supplier!!.id, sourceFrom, orderSource)
                supportFragmentManager.beginTransaction().replace(R.id.ly_root_land, fragment, "content").commit()
            }
        }
    }

    private fun setupTabs(navItems: MutableList<NavItemsBean>) {
        if (navItems.size <= 1) {
            tracking = false
            setTabsVisible(false)
            return
        }
        // Two steps get 188dp and three get 234dp; any other count uses -1, which is MATCH_PARENT
        // for layout params.
        var width = when (navItems.size) {
            2 -> DisplayUtils.dip2px(this, 188f)
            3 -> DisplayUtils.dip2px(this, 234f)
            else -> -1
        }
        var layoutParams = hi_tabs_land.layoutParams
        layoutParams.width = width
        hi_tabs_land.layoutParams = layoutParams
        var titles = mutableListOf<String>()
        todos!!.navItems.forEach { titles.add(it.title) }
        hi_tabs_land.updateSteps(titles, 0, false)
    }

    fun initNavItems() {
        setupTabs(todos!!.navItems)
        showStepFragment(todos!!.navItems[0])
        currentStep = 0
    }

    override fun isBackBlocked(): Boolean {
        // A step fragment that has inner steps of its own takes back first by stepping back inside
        // itself.
        var current = supportFragmentManager.findFragmentByTag("content")
        if (current != null && current is StepFragment &&
            current.hasPreviousStep()) {
            current.decrementStep()
            return true
        }

        // Sources 3 and 4 swallow back with no dialog and no log.
        if (sourceFrom == 3
            || sourceFrom == 4) {
            return true
        }

        // Readable step name used in both log events below; a fragment of any other type is logged
        // as 未知.
        val stepName = when (current) {
            is LandTrainingFragment -> "骑士培训"
            is LuoDiSelfieFragment -> "自拍"
            is TrackCheckFragment -> "开工综合校验"
            is LuodiJdFaceFragment -> "人脸识别(JD)"
            else -> "未知"
        }
        AppLogSender.setRealTimeLog("30103", EventParams.factory.empty()
            .put("action_time", System.currentTimeMillis())
            .put("current_step", stepName)
            .params)
        MultiDialogView.Builder(getActivity3(), MultiDialogView.Style.Alert, (2), "open")
            .setTitle(getString(R.string.exit_start_work_dialog_title))
            .setMessage(getString(R.string.exit_start_work_dialog_msg))
            .setDestructiveButtons(getString(R.string.continue_operation))
            .setCancelText(getString(R.string.confirm_exit))
            .setOnDialogItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(o: Any, position: Int) {
                    // Position 0 is the continue button and any other position exits; both choices
                    // are logged with the step name.
                    if (position != 0) {
                        finish()
                    }
                    val currentStep = when {
                        position == 0 -> getString(R.string.continue_operation)
                        else -> getString(R.string.confirm_exit)
                    }
                    AppLogSender.setRealTimeLog("30104", EventParams.factory.empty()
                        .put("action_time", System.currentTimeMillis())
                        .put("action_type", currentStep)
                        .put("current_step", stepName)
                        .params)
                }
            })
            .create()
            .show()
        // Every return in this method is true; once the dialog is shown, finish is called only
        // from its exit button.
        return true
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_land_track
    }


    override fun setCurrentTab(res: Int) {
        // A negative res hides the up arrow; any other value is used as the navigation icon
        // resource and shows the arrow.
        if (res < 0) {
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            }
        } else {
            val toolbar = getToolbar()
            if (toolbar != null) {
                if (supportActionBar != null) {
                    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                }
                toolbar.setNavigationIcon(res)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (sourceFrom != 3 &&
            sourceFrom != 4) {
            title = "开工"
        }
        // Without nav items there is no step to show, so the screen closes at once.
        if (todos == null || CollectionUtils.isEmpty(todos!!.navItems)) {
            finish()
        } else {
            initNavItems()
        }
    }

}
