package com.velvafen.mobile.freight.home.startwork

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.common.base.BaseTrackActivity
import com.velvafen.mobile.delivery.pojo.NavItemsBean
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack
import com.velvafen.mobile.delivery.startwork.selfie.ImmediateSelfieFragment
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.freight.R
import app.fragment.nav.NavPresenterView
import k.i.g.f.m.p0.preference.PermissionDeniedHandler
import app.dialog.callback2.BaseDialogHelper
import face.verify.FaceActionView
import face.verify.FaceVerifyPresenter
import face.verify.VerifyTypes
import freight.presenter.TodoTrackPresenter
import freight.home.WorkStatusView
import app.base.fragment.BaseFragment
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import lib.permission.PermissionManager
import lib.permission.entity.PermissionItem
import kotlinx.android.synthetic.main.activity_freight_track.*

@Route(path = "/freight/track")
class ActivityFreightTrack : BaseTrackActivity(),
    FaceActionView, WorkStatusView, NavPresenterView {

    // Uses the same flag that onBackPressed checks before showing its exit dialog.
    override fun isBackBlocked() = FaceVerifyPresenter.isVerifying

    // Index into trackInfo.navItems of the step on screen. getNavItem looks one past it, and
    // refreshNav increments it.
    private var currentStep = 0
    // Attached in onLayoutReady and released in onDestroy.
    private val presenter = TodoTrackPresenter()

    // ARouter's inject call in onCreate writes this field directly, which is why it is exposed
    // with @JvmField.
    @JvmField
    @Autowired(name = "track_info")
    var trackInfo: TodoAfterTrack? = null

    override fun showLoading() {
        // no op
    }

    override fun hideLoading() {
        // no op
    }

    // One step shows at a time, with no stack to go back through: going back leaves the screen.
    override fun showEmpty() {
        finish()
    }

    override fun onLayoutReady() {
        presenter.attachView(this)
        super.onLayoutReady()
    }

    override fun setCurrentTab(res: Int) {
        toolbarHelper?.toolbar?.setNavigationIcon(res)
    }

    override fun changeWorkStatus() {

    }

    fun handleNavItems(navItems: List<NavItemsBean>) {
        // If any item is a face check, the camera permission comes first. Here setupNavigation
        // runs only from onGranted, so no step is shown until the permission is granted.
        if (navItems.any { it.code == "FACE" }) {
            PermissionManager.getInstance().requestPermission(
                Manifest.permission.CAMERA,
                object : PermissionDeniedHandler() {
                    override fun onGranted(item: PermissionItem) {
                        setupNavigation()
                    }
                }
            )
            // Returning here keeps navigation from being set up a second time.
            return
        }
        setupNavigation()
    }

    private fun setupNavigation() {
        // Shows item 0 and resets the index, so refreshNav continues from item 1.
        setupTabs(trackInfo!!.navItems)
        showNavItem(trackInfo!!.navItems[0])
        currentStep = 0
    }

    fun setupTabs(navItems: List<NavItemsBean?>?) {
        // With one item there is nothing to step through. Clearing tracking also keeps
        // setTabsVisible from showing the tabs later.
        if (navItems!!.size <= 1) {
            tracking = false
            setTabsVisible(false)
            return
        }
        val size = navItems.size
        // Two items give 188dp, three give 234dp, and any other count gives -1, which is
        // MATCH_PARENT.
        val width =
            if (size == 2) DisplayUtils.DensityConverter2.dp2px(this, 188f) else if (size == 3) DisplayUtils.DensityConverter2.dp2px(this, 234f) else -1
        val layoutParams = hi_tabs_freight.layoutParams
        layoutParams.width = width
        hi_tabs_freight.layoutParams = layoutParams
        val tabs = ArrayList<String>()
        // Titles come from trackInfo.navItems, not from the parameter. setupNavigation passes that
        // same list in.
        for (navItem in trackInfo!!.navItems) {
            tabs.add(navItem!!.title)
        }
        // The tabs start at step 0 to match currentStep.
        hi_tabs_freight.updateSteps(tabs, 0, false)
    }

    fun setTabsVisible(isShow: Boolean) {
        // The tabs show only when both the caller asks for them and tracking is still on.
        if (isShow && tracking) {
            hi_tabs_freight.visibility = View.VISIBLE
            divider_freight.visibility = View.VISIBLE
        } else {
            hi_tabs_freight.visibility = View.GONE
            divider_freight.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_freight_track
    }

    override fun getTaskId2(): Long {
        // Returns the taskId of the first item coded "SELFIE". It returns 0 when there is no such
        // item or no track info.
        return if (trackInfo != null && trackInfo!!.navItems != null) {
            for (navItem in trackInfo!!.navItems) {
                if (navItem!!.code.equals("SELFIE")) {
                    return navItem.taskId
                }
            }
            0
        } else {
            0
        }
    }

    fun showNavItem(navItem: NavItemsBean?) {
        var fragment: BaseFragment? = null
        // Only the face and selfie types produce a fragment. Any other code leaves the current
        // content in place.
        when (navItem!!.code) {
            VerifyTypes.instance.faceType -> fragment =
                FreightJdFaceFragment.newInstance(Bundle())
            VerifyTypes.instance.selfieType -> fragment = ImmediateSelfieFragment()
        }
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.ly_root_land, fragment, "content")
                .commit()
        }
    }

    override fun setTitle2(message: String?) {
        if (TextUtils.isEmpty(message)) {
            tv_notice_freight.visibility = View.GONE
        } else {
            tv_notice_freight.visibility = View.VISIBLE
            tv_notice_freight.text = message
        }
    }

    override fun showNewGuyChain() {
        // no-op
    }

    fun onImageUrls(
        bestImageUrl: String?,
        envImageUrl: String?,
        delta: String?
    ) {
        // no-op
    }

    override fun getNavItem(): NavItemsBean? {
        // For example, with 3 items, currentStep 1 gives item 2 and currentStep 2 gives null.
        return if (currentStep + 1 < trackInfo!!.navItems.size) {
            trackInfo!!.navItems[currentStep + 1]
        } else {
            null
        }
    }

    override fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.ly_root_land, fragment, "content")
            .commit()
    }

    override fun getCurrentTab(): Int {
        return 0
    }

    override fun refreshNav() {
        val navItem = getNavItem()
        if (navItem != null) {
            showNavItem(navItem)
            // Pre-incrementing keeps the tab step and currentStep pointing at the item just shown.
            hi_tabs_freight.setStep(++currentStep, false)
        } else {
            // After the last step, the activity closes only when the presenter invokes this
            // callback.
            presenter.checkTodoAfterTrack(trackInfo!!.orderSource) {
                finish()
            }
        }
    }

    override fun showStartWorkDialog(
        orderSource: Int,
        brandName: String,
        supplierName: String
    ) {
        // no-op
    }

    override fun onBackPressed() {
        if (FaceVerifyPresenter.isVerifying) {
            // In this dialog, index 0 continues the operation and any other index closes the
            // screen.
            MultiDialogView.Builder(getActivity3(), MultiDialogView.Style.Alert, 2, "open")
                .setTitle(getString(R.string.exit_start_work_dialog_title))
                .setMessage(getString(R.string.exit_start_work_dialog_msg))
                .setDestructiveButtons(getString(R.string.continue_operation))
                .setCancelText(getString(R.string.confirm_exit))
                .setItemClickListener(object :
                    BaseDialogHelper() {
                    override fun onDialogItemClick(o: Any, index: Int) {
                        if (index != 0) {
                            finish()
                        }
                        val name = if (index == 0) {
                            getString(R.string.continue_operation)
                        } else {
                            getString(R.string.confirm_exit)
                        }
                    }
                }).create().show()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        title = "开工"
        // With no track info or an empty item list there is nothing to show. The return keeps
        // handleNavItems from running.
        if (trackInfo == null || CollectionUtils.isEmpty(trackInfo!!.navItems)) {
            finish()
            return
        }
        val navItems = trackInfo!!.navItems
        handleNavItems(navItems)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter attached in onLayoutReady.
        presenter.onDestroy()
    }
}
