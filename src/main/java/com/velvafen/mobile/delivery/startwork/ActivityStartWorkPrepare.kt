/*
 * Hosts the steps of a start-work or sign-in preparation flow, showing one fragment per nav item
 * from the injected StartWorkResult. onCreate finishes at once when there are no nav items;
 * otherwise it sets the title and shows the first step. refreshNav advances currentStep, moves the
 * tab indicator and shows the next step, and after the last step it posts an event chosen by work
 * mode and closes. Shown fragments are kept in fragmentStack, which back handling and showEmpty
 * pop to return to the previous fragment, while getTaskId2 and getNavItem read currentStep.
 */
package com.velvafen.mobile.delivery.startwork

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import web.urls.WebUrls
import app.fragment.nav.FragmentBackHandler
import app.fragment.nav.NavPresenterView
import app.dialog.callback2.BaseDialogHelper
import app.common.permission.WorkModeUtils as WorkModeUtil
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.BaseTrackActivity
import com.velvafen.mobile.delivery.event.NotificationEvent
import com.velvafen.mobile.delivery.event.PickingSignInEvent
import com.velvafen.mobile.delivery.event.RefreshInShopTrackEvent
import com.velvafen.mobile.delivery.pojo.NavItemsBean
import com.velvafen.mobile.delivery.pojo.StartWorkResult
import com.velvafen.mobile.delivery.startwork.live.ImmediateLivenessFragment
import com.velvafen.mobile.delivery.startwork.mealbox.MealBoxTakePhotoFragment
import com.velvafen.mobile.delivery.startwork.selfie.ImmediateSelfieFragment
import com.velvafen.mobile.delivery.startwork.training.TrainingFragment
import com.velvafen.mobile.delivery.view.HorizontalIndicator
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import org.greenrobot.eventbus.EventBus
import java.util.LinkedList
import kotlin.jvm.JvmField

@Route(path = "/immediate/start_work_prepare")
class ActivityStartWorkPrepare : BaseTrackActivity(), NavPresenterView, IStartWorkBasic {

    /**
     * Filled by ARouter injection from the route extra named prepare; onCreate treats null or
     * empty navItems as nothing to do.
     */
    @JvmField @Autowired(name = "prepare") var startWorkResult: StartWorkResult? = null

    /**
     * Index into navItems of the step being shown; initNavItems resets it to 0.
     */
    var currentStep = 0

    /**
     * Fragments shown so far, newest last; showFragment adds only fragments that are not already
     * present.
     */
    private val fragmentStack = LinkedList<Fragment>()

    /**
     * Always reports the back press as handled. The top fragment may consume it first; otherwise a
     * single remaining fragment closes the activity, and a deeper stack pops back one fragment
     * through showEmpty.
     */
    override fun isBackBlocked(): Boolean {
        val peek: Fragment? = fragmentStack.peekLast()
        if (peek is FragmentBackHandler && peek.handleBack(fragmentStack)) return true

        if (fragmentStack.size == 1) {
            finish()
            return true
        }
        showEmpty()
        return true
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
    }

    /**
     * Shows an exit confirmation dialog whose message depends on supermarket mode and, in that
     * mode, on whether signInOrStartWork is 1. Choosing any item other than position 0 finishes
     * the activity.
     */
    override fun hideLoading() {
        val message: String = if (WorkModeUtil.isSuperMarketMode()) {
            if (startWorkResult?.signInOrStartWork == "1") {
                getString(R.string.exit_sign_in_dialog_msg)
            } else {
                getString(R.string.exit_startwork_dialog_msg)
            }
        } else {
            getString(R.string.exit_start_work_dialog_msg)
        }
        MultiDialogView.Builder(getActivity3(), MultiDialogView.Style.Alert, 2, "open")
            .setTitle(getString(R.string.exit_start_work_dialog_title))
            .setMessage(message)
            .setDestructiveButtons(getString(R.string.continue_operation))
            .setCancelText(getString(R.string.confirm_exit))
            .setItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(context: Any, position: Int) {
                    if (position != 0) {
                        finish()
                    }
                }
            })
            .create()
            .show()
    }

    override fun setCurrentTab(res: Int) {
        toolbarHelper?.toolbar?.setNavigationIcon(res)
    }

    override fun getCurrentTab(): Int {
        return 2
    }

    fun setTabsVisible(isShow: Boolean) {
        // Tabs appear only when the caller asks for them and tracking is true; setupTabs clears
        // tracking for single-step flows, so the tabs stay hidden there.
        if (isShow && tracking) {
            findViewById<HorizontalIndicator>(R.id.hi_tabs).visibility = View.VISIBLE
            findViewById<View>(R.id.divider).visibility = View.VISIBLE
        } else {
            findViewById<HorizontalIndicator>(R.id.hi_tabs).visibility = View.GONE
            findViewById<View>(R.id.divider).visibility = View.GONE
        }
    }

    fun initNavItems(){
        currentStep = 0
        val navItems = startWorkResult?.navItems
        navItems?.let {
            setupTabs(it)
            // Always starts from the first step. This would throw if navItems were an empty,
            // non-null list, so onCreate returns before calling it in that case.
            showStepFragment(it[currentStep])
        }
    }

    fun setupTabs(navItems: List<NavItemsBean>) {
        if (navItems.size <= 1) {
            tracking = false
            setTabsVisible(false)
            return
        }
        // -1 is the layout params value for match parent and is kept for four or more steps; two
        // steps get 188 dp and three get 234 dp.
        var targetWidth = -1
        when (navItems.size) {
            2 -> targetWidth = DisplayUtils.dp2px(this, 188f)
            3 -> targetWidth = DisplayUtils.dp2px(this, 234f)
        }
        val hi = findViewById<HorizontalIndicator>(R.id.hi_tabs)
        val params = hi.layoutParams
        params.width = targetWidth
        findViewById<HorizontalIndicator>(R.id.hi_tabs).layoutParams = params
        val titles = ArrayList<String>()
        navItems.forEach {
            titles.add(it.title)
        }
        // The indicator starts at step 0, matching the currentStep reset in initNavItems.
        findViewById<HorizontalIndicator>(R.id.hi_tabs).updateSteps(titles, 0, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_start_work_prepare
    }

    fun showStepFragment(item: NavItemsBean) {
        // Each call builds a new fragment, so the contains check in showFragment never matches it
        // and the stack grows by one. Codes not listed here show nothing and leave the previous
        // fragment on screen.
        when (item.code) {
            "SELFIE" -> showFragment(ImmediateSelfieFragment())
            "MEAL_BOX" -> showFragment(MealBoxTakePhotoFragment())
            "FACE" -> showFragment(ImmediateLivenessFragment())
            "TRAIN" -> showFragment(TrainingFragment())
        }
    }

    override fun getTaskId2(): Long {
        val navItems = startWorkResult?.navItems
        navItems?.let {
            // The bounds check makes an out-of-range step return 0 instead of throwing.
            if (currentStep < it.size && it[currentStep] != null) {
                return it[currentStep].taskId
            }
            return 0
        }
        return 0
    }

    override fun getNavItem(): NavItemsBean? {
        val navItems = startWorkResult?.navItems
        navItems?.let {
            // Returns the item after the current one. With three items and currentStep 2, the
            // check 3 < 3 fails and null is returned.
            if (currentStep + 1 < it.size) {
                return it[currentStep + 1]
            }
        }
        return null
    }

    override fun showEmpty() {
        // With one fragment or none there is nothing to go back to, so the activity closes.
        if (fragmentStack.size <= 1) {
            finish()
            return
        }
        fragmentStack.removeLast()
        showFragment(fragmentStack.peekLast())
    }

    override fun showFragment(fragment: Fragment) {
        // This check keeps a fragment that showEmpty shows again from being pushed a second time.
        if (!fragmentStack.contains(fragment)) {
            fragmentStack.offer(fragment)
        }
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.ly_root, fragment, "content")
            .commit()
        // Only the liveness step gets the right toolbar action; every other fragment clears the
        // text and the listener so they do not carry over.
        if (fragment is ImmediateLivenessFragment) {
            setRightText(this.getString(R.string.face_rule_caption))
            setRightClick(ActionClickListener)
        } else {
            setRightText("")
            setRightClick(null)
        }
    }

    override fun refreshNav() {
        // For example, with three nav items, finishing step 2 makes currentStep 3, which exceeds
        // the limit of 2, so the flow ends. Null navItems give a limit of -1 and end the flow at
        // once.
        currentStep++
        // after the last step, notify according to the current work mode and close
        if (currentStep > (startWorkResult?.navItems?.size ?: 0) - 1) {
            // Work modes other than those listed post no event, but the activity still finishes.
            when (WorkModeUtil.getCurrentWorkMode()) {
                "0", "9" -> {
                    EventBus.getDefault().post(NotificationEvent("startWork"))
                }
                "3", "6" -> {
                    EventBus.getDefault().post(RefreshInShopTrackEvent())
                }
                "4" -> {
                    EventBus.getDefault().post(PickingSignInEvent(1, startWorkResult?.signInOrStartWork))
                }
            }
            finish()
            return
        } else {
            findViewById<HorizontalIndicator>(R.id.hi_tabs).setStep(currentStep, false)
            val navItems = startWorkResult?.navItems
            navItems?.let {
                showStepFragment(it[currentStep])
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() does not return by itself, so onCreate returns right after it.
        if (startWorkResult == null || CollectionUtils.isEmpty(startWorkResult!!.navItems)) {
            finish()
            return
        }
        // The title follows the same supermarket mode and signInOrStartWork checks as the exit
        // dialog message.
        val title = if (WorkModeUtil.isSuperMarketMode()) {
            if (startWorkResult?.signInOrStartWork == "1") {
                getString(R.string.sign_in)
            } else {
                "人脸校验"
            }
        } else {
            getString(R.string.start_work)
        }
        setTitle(title)
        initNavItems()
    }

    override fun setTitle2(message: String?) {
    }

    // opens the face record page and sends a click log
    private object ActionClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Taps that ClickGuard reports as fast clicks are dropped before any navigation or
            // logging.
            if (ClickGuard.isFastClick(view)) {
                return
            }
            RouteNavigator.openWebViewSimple(WebUrls.getFaceRecordsUrl())
            AppLogSender.setRealTimeLog("1006442",
                EventParams.factory
                    .of("workMode", WorkModeUtil.getCurrentWorkMode())
                    .put("actionType", 0).params
            )
        }
    }
}
