/*
 * Runs a step-by-step start-work flow whose steps come from the injected prepareResult.navItems,
 * showing one fragment per step under a tab indicator. On creation it asks for the camera
 * permission when any step has code FACE, then starts at step 0. Each step fragment calls back
 * through the StartWorkActivity methods to advance, go back or leave. currentStep indexes
 * navItems, while fragmentStack holds the shown fragments for back navigation. After the last step
 * it posts an EventBus event chosen by the stored work_mode, then closes.
 */
package com.velvafen.mobile.android.immediately.home.startwork

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.event.StartWorkEvent
import com.velvafen.mobile.android.event.ImmediateModeEvent
import com.velvafen.mobile.android.home.debug.adapter.CameraPermissionListener
import com.velvafen.mobile.android.immediately.home.startwork.live.ImmediateLivenessFragment
import com.velvafen.mobile.android.immediately.home.startwork.selfie.ImmediateSelfieFragment
import com.velvafen.mobile.android.pojo.ImmediateStartWorkResult
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.pelbeza.commons.tools.DensityUtils
import app.util3.SharedPrefs
import kotlinx.android.synthetic.main.activity_start_work_prepare.*
import org.greenrobot.eventbus.EventBus
import java.util.LinkedList

@Route(path = "/immediate/start_work_prepare")
class ActivityStartWorkPrepare : ImdadaActivity(), StartWorkActivity {

    @Autowired(name = "prepare")
    lateinit var prepareResult: ImmediateStartWorkResult
    private var currentStep = 0

    override fun getLayoutResId() = R.layout.activity_start_work_prepare

    override fun initView() {
        super.initView()
        // Fills prepareResult from the route extras; onCreate reads it right after super.onCreate,
        // so this injection must have run by then.
        ARouter.getInstance().inject(this)
    }

    private val fragmentStack = LinkedList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "开工"
        checkCameraPermission(prepareResult.navItems)
    }

    private fun checkCameraPermission(navItems: List<ImmediateStartWorkResult.NavItemsBean>) {
        var hasCameraStep = false
        navItems.forEach { item ->
            if (item.code == "FACE") {
                hasCameraStep = true
            }
        }
        if (hasCameraStep) {
            // Here the flow starts only from the granted callback; what happens on refusal depends
            // on CameraPermissionListener.
            SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.CAMERA,
                    object : CameraPermissionListener() {
                        override fun onPermissionOk(permissionResult: Permission?) {
                            startFlow()
                        }
                    })
        } else {
            startFlow()
        }
    }

    private fun startFlow() {
        // navItems must hold at least one entry, since step 0 is looked up directly.
        currentStep = 0
        setupIndicator(prepareResult.navItems)
        showStepFragment(prepareResult.navItems[currentStep])
    }

    private fun setupIndicator(navItems: List<ImmediateStartWorkResult.NavItemsBean>) {
        if (navItems.size <= 1) {
            hi_tabs.visibility = View.GONE
            divider.visibility = View.GONE
        } else {
            // Short lists get fixed widths, converted to pixels: two tabs get 244 - 56 = 188 dp
            // and three get 340 - 106 = 234 dp. Four or more fill the parent.
            val width = when (navItems.size) {
                2 -> DensityUtils.dip2px(this, 244f - 56f)
                3 -> DensityUtils.dip2px(this, 340f - 106f)
                else -> ViewGroup.LayoutParams.MATCH_PARENT
            }
            hi_tabs.layoutParams = hi_tabs.layoutParams.apply {
                this.width = width
            }
            val tab = ArrayList<String>()
            prepareResult.navItems.forEach { item -> tab.add(item.title) }
            hi_tabs.setData(tab, 0, false)
        }
    }

    private fun showStepFragment(navItem: ImmediateStartWorkResult.NavItemsBean) {
        // Only SELFIE and FACE map to fragments; any other code shows nothing new, and the
        // previous fragment stays on screen even though currentStep has moved.
        val fragment = when (navItem.code) {
            "SELFIE" -> {
                ImmediateSelfieFragment()
            }
            "FACE" -> {
                ImmediateLivenessFragment()
            }
            else -> {
                null
            }
        }
        fragment?.apply {
            showFragment(this)
        }
    }

    override fun setNavIcon(resId: Int) {
        getToolbar()?.apply {
            setNavigationIcon(resId)
        }
    }

    override fun onCloseClicked2(): ImmediateStartWorkResult.NavItemsBean? {
        // Returns the step after the current one without advancing, or null on the last step; with
        // three items and currentStep 2, the check 3 > 2 gives null.
        if (currentStep + 1 > prepareResult.navItems.size - 1) return null
        return prepareResult.navItems[currentStep + 1]
    }

    override fun onCloseClicked() {
        currentStep += 1
        // This branch runs past the end; for example, with two items, the call on step 1 makes
        // currentStep 2, and 2 > 1.
        if (currentStep > prepareResult.navItems.size - 1) {
            // After the last step, notify according to the current work mode
            val workMode = SharedPrefs.getInstance().getString("work_mode")
            // Only modes "0" and "3" post an event; any other value just closes the screen.
            when (workMode) {
                "0" -> {
                    EventBus.getDefault().post(StartWorkEvent("startWork"))
                }
                "3" -> {
                    EventBus.getDefault().post(ImmediateModeEvent())
                }
            }
            finish()
        } else {
            hi_tabs.setSelection(currentStep, false)
            showStepFragment(prepareResult.navItems[currentStep])
        }
    }

    override fun showFragment(fragment: Fragment) {
        // A fragment already in the stack is not queued again, so showing the tail again during
        // back navigation leaves the stack size unchanged.
        if (!fragmentStack.contains(fragment)) {
            fragmentStack.offer(fragment)
        }
        val fm = supportFragmentManager
        val ts = fm.beginTransaction().replace(R.id.ly_root, fragment, "content")
        // Commits at once, so the new fragment is in place before this returns, even if state has
        // already been saved.
        ts.commitNowAllowingStateLoss()
    }

    override fun handleBackPressed(): Boolean {
        val currentFragment = fragmentStack.peekLast()
        // The visible fragment can consume back itself and is given the stack to do so. Otherwise
        // a single fragment closes the activity, and more than one pops the top. Back is always
        // reported as handled.
        if (currentFragment is BackInterceptFragment && currentFragment.onBackIntercept(fragmentStack)) return true
        if (fragmentStack.size == 1) {
            finish()
            return true
        }
        onBackClicked()
        return true
    }

    override fun onBackClicked() {
        if (fragmentStack.size <= 1) {
            finish()
        } else {
            // Drops the current fragment and shows the one before it; currentStep and the tab
            // selection stay as they are.
            fragmentStack.removeLast()
            val newTail = fragmentStack.peekLast()
            showFragment(newTail)
        }
    }

    override fun onFeedbackSent() {
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2, "open")
                .setTitle("确认退出吗")
                .setMessage("开工完成后才可以接单。您的开工未完成，是否确认退出？")
                .setOtherTitles("继续操作")
                .setDestructiveButton("确认退出")
                .setOnItemClickListener2(object : DialogItemClickListener {
                    override fun onDialogItemClick(o: Any, index: Int) {
                        // Index 0 does nothing, which keeps the user in the flow; any other index
                        // closes the activity.
                        when (index) {
                            0 -> {

                            }
                            else -> {
                                finish()
                            }
                        }
                    }
                })
                .create()
                .show()
    }
}
