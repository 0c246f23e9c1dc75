/*
 * Runs an ordered sequence of start-of-work steps taken from the routed trackInfo. Each nav item
 * becomes one fragment placed in ly_root under the tag "content", and a tab indicator follows
 * currentIndex. If any step has code FACE, the camera permission is requested before the first
 * step is shown. Fragments drive progress through the ITrackAction callbacks: a close advances to
 * the next item or, after the last one, posts a TrackEvent and finishes. A back press goes first
 * to a BackStackFragment, and otherwise opens a logged exit-confirmation dialog.
 */
package com.velvafen.mobile.android.land.track

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.TrackEvent
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.home.debug.adapter.CameraPermissionListener
import com.velvafen.mobile.android.land.track.fragments.BackStackFragment
import com.velvafen.mobile.android.land.track.fragments.liveness.LuodiLivenessFragment
import com.velvafen.mobile.android.land.track.fragments.selfie.LuoDiSelfieFragment
import com.velvafen.mobile.android.land.track.fragments.training.TrainingFragment
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier
import com.velvafen.mobile.android.pojo.landdelivery.TodoAfterTrack
import com.velvafen.mobile.delivery.view.HorizontalIndicator
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.MapBuilder
import com.pelbeza.commons.tools.ToastUtils

@Route(path = "/land/track")
class ActivityTrack : ImdadaActivity(), ITrackAction {

    /**
     * Its navItems are the ordered steps; onCreate finishes the activity when this is null or the
     * list is empty.
     */
    @JvmField
    @Autowired(name = "track_info")
    var trackInfo: TodoAfterTrack? = null

    /**
     * The id is passed to TrainingFragment, brandName and name build the failure toast, and the
     * whole object is carried by TrackEvent.
     */
    @JvmField
    @Autowired(name = "supplier")
    var supplier: Supplier? = null

    /**
     * Index into trackInfo.navItems of the step on screen, also used as the selected tab;
     * onFeedbackSent resets it to 0 and only onCloseClicked advances it.
     */
    private var currentIndex = 0  //控制导航

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "开工"
        // With no steps there is nothing to show, so the activity closes before any fragment is
        // added.
        if (trackInfo == null || CollectionUtils.isEmpty(trackInfo!!.navItems)) {
            finish()
            return
        }
        checkFaceStepAndStart(trackInfo!!.navItems)
    }

    override fun initView() {
        super.initView()
        // Fills trackInfo and supplier from the intent extras named in their Autowired
        // annotations.
        ARouter.getInstance().inject(this)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_track
    }

    /**
     * 检查是否有FACE类型，如果有，去申请权限
     */
    private fun checkFaceStepAndStart(list: List<TodoAfterTrack.NavItemsBean>) {
        // The scan stops at the first FACE item, since one is enough to need the camera.
        var hasFaceType = false
        for (itemsBean in list) {
            if (itemsBean.code == "FACE") {
                hasFaceType = true
                break
            }
        }
        // Without a face step the flow starts at once, with no permission prompt.
        if (!hasFaceType) {
            onFeedbackSent()
            return
        }
        // The first step is shown only from onPermissionOk.
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.CAMERA, object : CameraPermissionListener() {
            override fun onPermissionOk(status: Permission) {
                onFeedbackSent()
            }
        })
    }

    private fun onFeedbackSent() {
        setupIndicator(trackInfo!!.navItems)
        showStepFragment(trackInfo!!.navItems!![0])
        currentIndex = 0
    }

    private fun setupIndicator(navItems: List<TodoAfterTrack.NavItemsBean>) {
        // A single step gets no tabs, so the indicator and its divider are hidden.
        if (navItems.size <= 1) {
            findViewById<HorizontalIndicator>(R.id.hi_tabs).visibility = View.GONE
            findViewById<View>(R.id.divider).visibility = View.GONE
            return
        }
        var width: Int
        // The indicator width is 188dp for 2 tabs, 234dp for 3, and the full parent width for 4 or
        // more.
        when (navItems.size) {
            2 -> {
                width = DensityUtils.dp2px(this, 188f)
            }
            3 -> {
                width = DensityUtils.dp2px(this, 234f)
            }
            else -> {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        val params = findViewById<HorizontalIndicator>(R.id.hi_tabs).layoutParams
        params.width = width
        findViewById<HorizontalIndicator>(R.id.hi_tabs).layoutParams = params

        val tabs = ArrayList<String>()
        for (item in trackInfo!!.navItems) {
            tabs.add(item.title)
        }
        findViewById<HorizontalIndicator>(R.id.hi_tabs).setData(tabs, 0, false)
    }

    private fun showStepFragment(step: TodoAfterTrack.NavItemsBean) {
        val fragment: BaseMvpFragment
        // FACE maps to liveness, SELFIE to selfie, and any other code to training. Every branch
        // uses the tag "content", so handleBackPressed can find the current step. The transaction
        // is committed synchronously.
        when (step.code) {
            "FACE" -> {
                fragment = LuodiLivenessFragment()
                supportFragmentManager.beginTransaction().replace(R.id.ly_root, fragment, "content").commitNowAllowingStateLoss()
            }
            "SELFIE" -> {
                fragment = LuoDiSelfieFragment()
                supportFragmentManager.beginTransaction().replace(R.id.ly_root, fragment, "content").commitNowAllowingStateLoss()
            }
            else -> {
                fragment = TrainingFragment.newInstance(supplier!!.id)
                supportFragmentManager.beginTransaction().replace(R.id.ly_root, fragment, "content").commitNowAllowingStateLoss()

            }
        }
    }

    override fun setNavigationIconRes(resId: Int) {
        toolbar?.setNavigationIcon(resId)

    }
    override fun onCloseClicked2():TodoAfterTrack.NavItemsBean? {
        // Returns the next item, or null when the current one is last. For example, with 3 items
        // and currentIndex 2, 3 < 3 is false, so the result is null.
        if (currentIndex + 1 < trackInfo!!.navItems.size) {
            return  trackInfo!!.navItems!![currentIndex + 1]
        } else {
           return  null
        }
    }

    override fun setNoticeText(notice: String?) {
        // A null or empty notice hides the text view.
        if (TextUtils.isEmpty(notice)) {
            findViewById<TextView>(R.id.tv_notice).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_notice).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_notice).text = notice
        }
    }

    override fun onCloseClicked() {
        // The next fragment is shown before currentIndex is incremented, and the tab selection
        // then follows the new index. After the last step, the flow ends through postFinishEvent.
        val navItemsBean = onCloseClicked2()
        if (navItemsBean != null) {
            showStepFragment(navItemsBean)
            currentIndex++
            findViewById<HorizontalIndicator>(R.id.hi_tabs).setSelection(currentIndex, false)
        } else {
            postFinishEvent()
        }
    }

    override fun onBackClicked() {
        // Reports failure for this supplier and closes without posting TrackEvent.
        ToastUtils.showError(supplier!!.brandName + "「" + supplier!!.name + "」开工失败")
        finish()
    }

    override fun handleBackPressed(): Boolean {
        // Every path returns true, so the back press is always consumed here.
        val fragment = supportFragmentManager.findFragmentByTag("content")
        // A fragment with inner sub-steps handles the press by popping one of them.
        if (fragment is BackStackFragment && fragment.canGoBack()) {
            fragment.popStep()
            return true
        } else {
            // Any other fragment, including none, is logged with the selfie label.
            var currentStep = "自拍"
            if (fragment is TrainingFragment) {
                currentStep = "骑士培训"
            } else if (fragment is LuodiLivenessFragment) {
                currentStep = "人脸识别"
            }
            val finalCurrentStep = currentStep
            // Logs the exit attempt with the step label.
            AppLogger.log("30103", MapBuilder.ParamsBuilder.create().put("action_time", System.currentTimeMillis()).put("current_step",finalCurrentStep).build())

            // Position 0 is the continue button and keeps the activity open; any other position
            // finishes it. Either way, 30104 is logged with the chosen action and the step label.
            MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2, "open")
                    .setTitle("确认退出吗")
                    .setMessage("开工完成后才可以接单。您的开工未完成，是否确认退出？")
                    .setButtons(arrayOf("继续操作"))
                    .setConfirmText("确认退出")
                    .setListener(DialogItemClickListener { any, position ->
                        if (position != 0) {
                            finish()
                        }
                        var action = if (position == 0) "继续操作" else "确认退出"
                        AppLogger.log("30104", MapBuilder.ParamsBuilder.create().put("action_time", System.currentTimeMillis()).put("action_type", action).put("current_step",finalCurrentStep).build())
                    })
                    .build().show()
        }
        return true
    }


    /**
     * Subscribers receive the supplier whose steps all completed.
     */
    private fun postFinishEvent() {
        getEventBus().post(TrackEvent(supplier))
        finish()
    }
}
