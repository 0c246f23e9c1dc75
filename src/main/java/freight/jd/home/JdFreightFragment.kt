package freight.jd.home

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import app.base.fragment.BaseFragment
import app.core.click.ClickGuard
import app.event.gateway.LocationPermissionUtils
import app.exceptionreport.ArrowBubblePopup
import app.dialog.callback2.BaseDialogHelper
import app.navigation.RouteNavigator
import app.util3.ViewUtils
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.SharedPrefs
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.landdelivery.SignInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.event.TrackEvent
import com.velvafen.mobile.freight.home.BrandPointStatus
import com.velvafen.mobile.freight.home.BrandType
import com.velvafen.mobile.freight.home.FreightBottomCallback
import com.velvafen.mobile.freight.home.SiteBindStatus
import com.velvafen.mobile.freight.home.StartWorkStatus
import com.velvafen.mobile.freight.pojo.FreightHomeSupplierInfo
import com.velvafen.mobile.freight.pojo.FreightHomeTabInfoV3
import com.pelbeza.commons.view.DDToast
import freight.home.HomeTabView
import freight.home.WorkStatusView
import freight.presenter.StationEnrollPresenter
import freight.presenter.TodoTrackPresenter
import kotlinx.android.synthetic.main.fragment_jd_freight.*
import org.greenrobot.eventbus.Subscribe

class JdFreightFragment : BaseFragment(), HomeTabView, WorkStatusView {

    /**
     * Created and attached in injectMethod and detached in onDestroyView; every load and
     * enrollment request goes through it.
     */
    private lateinit var presenter: StationEnrollPresenter

    /**
     * Attached and detached alongside presenter; it drives the start-work check, the stop-work
     * report and the work-status flow.
     */
    private lateinit var trackPresenter: TodoTrackPresenter

    /**
     * Null until the argument or the first load supplies it; showLoading uses null to decide
     * whether an error screen may replace the content.
     */
    private var tabInfo: FreightHomeTabInfoV3? = null

    /**
     * Compared with StartWorkStatus.WORK_STATUS_ON to choose between the start and stop actions;
     * it defaults to 0 when the tab carries no value.
     */
    private var signupStatus = 0

    /**
     * Only the first entry of the tab's supplier list is kept; null means no site is bound and the
     * register state is shown.
     */
    private var supplierInfo: FreightHomeSupplierInfo? = null

    override fun createLayoutId() = R.layout.fragment_jd_freight

    /**
     * A typed null, so the field starts empty but can later hold the guide popup.
     */
    private var popupWindow = null as? ArrowBubblePopup

    /**
     * Starts as BRAND_TYPE_JD until applyTabInfo replaces it with the tab's orderSource; it
     * selects texts, styles and log parameters and is sent back on every reload.
     */
    private var brandType = BrandType.BRAND_TYPE_JD.value

    /**
     * Both URLs default to empty strings, and each opener does nothing while its URL is empty.
     */
    private var signUpVerifyUrl = ""
    private var signUpUrl = ""

    /**
     * Resolved on every access, so it is null whenever the parent fragment does not implement
     * FreightBottomCallback, and each use is null-safe.
     */
    private val callback: FreightBottomCallback?
        get() = parentFragment as? FreightBottomCallback

    override fun injectMethod() {
        presenter = StationEnrollPresenter()
        presenter.attachView(this)
        trackPresenter = TodoTrackPresenter()
        trackPresenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        trackPresenter.detachView()
    }

    /**
     * Every resume asks the parent to refresh and reloads the tab from the presenter. The
     * sign-info check then runs against the supplier and brand from the previous load, because the
     * new tab data has not arrived yet.
     */
    override fun onResume() {
        super.onResume()
        callback?.onRefresh()
        reLoadPage(null)
        // Sign info is requested only when the site is not adopted and the brand is not
        // BRAND_TYPE_JD_EXPRESS_NEW; in all other cases the intention image is hidden.
        if (supplierInfo?.supplierBindStatus != SiteBindStatus.BIND_STATUS_ADOPT.value &&
            brandType != BrandType.BRAND_TYPE_JD_EXPRESS_NEW.value
        ) {
            presenter.loadSignInfo()
        } else {
            iv_freight_open_intention.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogSender.setRealTimeLog("1006290", EventParams.factory.empty().put("type", 1).params)

        // The cast yields null both when newInstance was given no tab and when the stored value
        // has another type; either way a network load follows.
        tabInfo = arguments?.getSerializable("extra_freight_info") as? FreightHomeTabInfoV3

        if (tabInfo == null) {
            presenter.loadTabInfo(brandType)
        } else {
            // When the argument already holds tab data, the page renders at once. refreshPageState
            // gets no flag here, so the parent's tab state is left untouched.
            applyTabInfo()
            refreshPageState()
        }
        // Listeners are bound once per view; the handlers read the fields at click time, so later
        // reloads need no rebinding.
        bindClickListeners()
    }

    override fun showLoading() {
        // Once tab data exists this returns early, so a later reload keeps the old content on
        // screen rather than the error layout.
        if (tabInfo != null) return

        sv_freight_jd.visibility = View.GONE
        jd_freight_load_error.visibility = View.VISIBLE
        // The reload button runs the same path as onResume; its listener is set again on every
        // call and replaces the earlier one.
        tv_jd_freight_load_error_reload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ClickGuard.isFastClick(view)) return
                reLoadPage(null)
            }

        })
        callback?.onLoadMore()
    }

    /**
     * A true flag means the reload came from the home bottom bar and is logged with the brand;
     * null or false reloads without logging.
     */
    override fun reLoadPage(isHomeBottomClick: Boolean?) {
        if (isHomeBottomClick == true) {
            AppLogSender.setRealTimeLog("1006301", EventParams.factory.of("company", brandType).params)
        }
        presenter.loadTabInfo(brandType)
    }

    /**
     * Presenter callback for a finished tab load. Passing false makes refreshPageState tell the
     * parent the tab is not clean and ask it to refresh.
     */
    override fun showTabInfo(info: FreightHomeTabInfoV3) {
        tabInfo = info
        applyTabInfo()
        refreshPageState(false)
    }

    override fun changeWorkStatus() {
    }

    /**
     * Every field falls back to a default when the tab or its content is missing: the brand to
     * BRAND_TYPE_JD, the status to 0 and the URLs to empty strings. The sign-info rule in onResume
     * is then applied again to the new data.
     */
    private fun applyTabInfo() {
        brandType = tabInfo?.orderSource ?: BrandType.BRAND_TYPE_JD.value
        signupStatus = tabInfo?.content?.signupStatus ?: 0
        signUpVerifyUrl = tabInfo?.content?.signUpVerifyUrl ?: ""
        signUpUrl = tabInfo?.content?.signUpUrl ?: ""
        supplierInfo = tabInfo?.content?.supplierInfos?.firstOrNull()
        if (supplierInfo?.supplierBindStatus != SiteBindStatus.BIND_STATUS_ADOPT.value &&
            brandType != BrandType.BRAND_TYPE_JD_EXPRESS_NEW.value
        ) {
            presenter.loadSignInfo()
        } else {
            iv_freight_open_intention.visibility = View.GONE
        }
    }

    /**
     * Null skips the parent update, which onViewCreated uses for argument data. False or true
     * forwards that value with the tab's sceneId, which falls back to 0, and then asks the parent
     * to refresh.
     */
    private fun refreshPageState(isClean:Boolean? = null) {
        jd_freight_load_error.visibility = View.GONE
        sv_freight_jd.visibility = View.VISIBLE
        // The warning banner shows only when expireTips is neither null nor empty.
        if (TextUtils.isEmpty(tabInfo?.expireTips)) {
            tv_freight_jd_warning.visibility = View.GONE
        } else {
            tv_freight_jd_warning.run {
                visibility = View.VISIBLE
                text = tabInfo?.expireTips
            }
        }
        refreshUi()
        if (isClean != null) {
            callback?.updateTabState(isClean, tabInfo?.sceneId ?: 0)
            callback?.onRefresh()
        }
    }

    /**
     * Holds the last value read from the per-brand guide flag in showAdoptedState.
     */
    private var needShowGuide = true

    private fun bindClickListeners() {
        tv_freight_register_now.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog("1006122", EventParams.factory.of("company", brandType).params)
            // BRAND_TYPE_JD_EXPRESS_NEW goes straight to the sign-up web page. Other brands need
            // the fine location permission first, and takeIf only lets the enrollment query run
            // when the permission call returns true.
            if (brandType == BrandType.BRAND_TYPE_JD_EXPRESS_NEW.value) {
                setTabCount(brandType)
            } else {
                (activity)?.takeIf {
                    LocationPermissionUtils.requestFineLocationPermission(
                        it,
                        AppContextHolder.provider.context().getString(R.string.permission_location_nearby_land_site)
                    )
                }?.apply {
                    // orderSource falls back to 1 when tab data is missing.
                    presenter.queryEnrollStatus(tabInfo?.orderSource ?: 1)
                }
            }
        }

        // The log is sent before the permission check, so taps that the permission then blocks are
        // still recorded.
        tv_freight_start_stop_work.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            if (StartWorkStatus.WORK_STATUS_ON.value == signupStatus) {
                //收工点击上报
                AppLogSender.setRealTimeLog("1006299", EventParams.factory.of("company", brandType).params)
            } else {
                //开工点击上报
                AppLogSender.setRealTimeLog("1006117", EventParams.factory.of("company", brandType).params)
            }

            activity?.takeIf {
                LocationPermissionUtils.requestFineLocationPermission(
                    it,
                    AppContextHolder.provider.context().getString(R.string.permission_location_freight_start_work)
                )
            }?.apply {
                // While at work, the tap opens the stop confirmation. Otherwise the presenter
                // checks whether work can start and receives the tab and site names for its
                // dialog.
                if (StartWorkStatus.WORK_STATUS_ON.value == signupStatus) {
                    showStopDialog(tabInfo?.tabName ?: "", supplierInfo?.supplierName ?: "")
                } else {
                    trackPresenter.checkStartWork(
                        tabInfo?.orderSource ?: 1,
                        tabInfo?.tabName ?: "",
                        supplierInfo?.supplierName ?: ""
                    )
                }
            }
        }
        tv_freight_cancel_sign_up.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog("1006297", EventParams.factory.of("company", brandType).params)
            showCancelSignUpDialog()
        }
        // The check-progress and check-result buttons share one target, the verify URL, and
        // neither opens anything while it is empty.
        tv_freight_check_progress.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog("1006295", EventParams.factory.of("company", brandType).params)
            openVerifyUrl()
        }
        tv_freight_check_result.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog("1006296", EventParams.factory.of("company", brandType).params)
            openVerifyUrl()
        }
        // Same flow as the register-now button, logged under its own event ID.
        tv_freight_register_again.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog("1006294", EventParams.factory.of("company", brandType).params)
            if (brandType == BrandType.BRAND_TYPE_JD_EXPRESS_NEW.value) {
                setTabCount(brandType)
            } else {
                (activity)?.takeIf {
                    LocationPermissionUtils.requestFineLocationPermission(
                        it,
                        AppContextHolder.provider.context().getString(R.string.permission_location_nearby_land_site)
                    )
                }?.apply {
                    presenter.queryEnrollStatus(tabInfo?.orderSource ?: 1)
                }
            }
        }
    }

    private fun openVerifyUrl() {
        if (!TextUtils.isEmpty(signUpVerifyUrl)) {
            RouteNavigator.openWebViewSimple(signUpVerifyUrl)
        }

    }

    /**
     * A confirmation alert that sends the cancel request only for item index 0, and only when a
     * supplierId is present.
     */
    private fun showCancelSignUpDialog() {
        (activity)?.apply {
            MultiDialogView.Builder(this)
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(1)
                .setTag("cancelSignUpDialog")
                .setMessageHtml(true)
                .setItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(item: Any, index: Int) {
                        when (index) {
                            0 -> {
                                AppLogSender.setRealTimeLog("1006298", EventParams.factory.of("company", brandType).params)
                                // An empty supplierId stops the request; the report code and order
                                // source then fall back to an empty string and 1.
                                if (TextUtils.isEmpty(supplierInfo?.supplierId))return
                                presenter.cancelReport(supplierInfo?.supplierId ?: "", supplierInfo?.reportCode ?: "", tabInfo?.orderSource ?: 1)
                            }
                        }
                    }
                })
                .setTitle(getString(R.string.freight_cancel_sign_up_dialog_title))
                .setMessage(getString(R.string.freight_cancel_sign_up_dialog_msg))
                .setOtherButtons(getString(R.string.freight_cancel_sign_up_dialog_submit))
                .setCancelText(getString(R.string.freight_dialog_cancel))
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .create()
                .show()
        }
    }

    /**
     * Part of the HomeTabView contract; here it only opens the sign-up URL when one is set.
     */
    override fun setTabCount(orderSource: Int) {
        if (!TextUtils.isEmpty(signUpUrl)) {
            RouteNavigator.openWebViewSimple(signUpUrl)
        }
    }

    /**
     * The status log is sent on every redraw, including redraws caused by work-status events.
     */
    private fun refreshUi() {
        reportPointStatus()
        if (supplierInfo != null) {
            showSiteInfo()
        } else {
            showRegisterState()
        }
    }

    /**
     * With no bound site, only the register button stays visible, and its label depends on whether
     * the brand is BRAND_TYPE_JD_EXPRESS_NEW.
     */
    private fun showRegisterState() {
        rl_freight_site_info.visibility = View.GONE
        ll_freight_sign_up_checking.visibility = View.GONE
        ll_freight_sign_up_reject.visibility = View.GONE
        tv_freight_start_stop_work.visibility = View.GONE
        tv_freight_hint.visibility = View.GONE
        tv_freight_register_now.run {
            visibility = View.VISIBLE
            if (brandType == BrandType.BRAND_TYPE_JD_EXPRESS_NEW.value) {
                setText(getString(R.string.sign_up_jd_express))
            } else {
                setText(getString(R.string.freight_sign_up_now))
            }
        }
        // The brand image stays hidden until the bitmap arrives; a failed load leaves it hidden.
        iv_freight_brand_desc.visibility = View.GONE
        ImageRequestBuilder()
            .context(activity)
            .url(tabInfo?.tabImgUrl)
            .asBitmap2()
            .transform(RoundedCornersTransformation(AppContextHolder.provider.context(), 8))
            .load(object : ImageListener {
                override fun onBitmapReady(bitmap: Bitmap?) {
                    // A null bitmap or a destroyed activity stops the update, so no view of a dead
                    // screen is touched.
                    if (bitmap == null || ViewUtils.ActivityStateChecker.isDestroyed(this@JdFreightFragment.activity)) return

                    iv_freight_brand_desc?.apply {
                        val params = this.layoutParams
                        params?.apply {
                            DisplayUtils.converter.apply {
                                // The image fills the screen width minus 48dp and keeps its aspect
                                // ratio. For example, on a 1080px screen where 48dp is 144px, the
                                // width is 936, and a 750x300 bitmap (ratio 2.5) gets a height of
                                // 374.
                                val contentWidth = screenWidth(AppContextHolder.provider.context()) - dpToPx(AppContextHolder.provider.context(), 48f)
                                val ratio = bitmap.width.toFloat() / bitmap.height.toFloat()
                                width = contentWidth
                                height = (contentWidth / ratio).toInt()
                            }
                        }
                        // Assigning layoutParams again is what makes the view apply the changed
                        // width and height.
                        this.layoutParams = params
                        this.setImageBitmap(bitmap)
                        this.visibility = View.VISIBLE
                    }
                }

            })
    }

    /**
     * Fills the site card, then hands off to the state renderer that matches the bind status.
     */
    private fun showSiteInfo() {
        iv_freight_brand_desc.visibility = View.GONE
        rl_freight_site_info.visibility = View.VISIBLE
        tv_freight_site_name.text = supplierInfo?.supplierName ?: ""
        tv_freight_home_site_distance.text = supplierInfo?.supplierDistance ?: ""
        // The divider next to the distance is hidden when the distance is null or empty, so no
        // separator shows without a value.
        tv_freight_home_site_distance_line.visibility = if (TextUtils.isEmpty(supplierInfo?.supplierDistance)) View.GONE else View.VISIBLE
        tv_freight_home_site_address.text = supplierInfo?.supplierAddress ?: ""
        // A null status is treated as 0, and any value not matched by the four constants falls to
        // the unregistered state.
        when (supplierInfo?.supplierBindStatus ?: 0) {
            SiteBindStatus.BIND_STATUS_ADOPT.value -> {
                showAdoptedState()
            }
            SiteBindStatus.BIND_STATUS_CHECKING.value -> {
                showCheckingState()
            }
            SiteBindStatus.BIND_STATUS_REJECT.value -> {
                showRejectedState()
            }
            SiteBindStatus.BIND_STATUS_CANCEL.value -> {
                showCancelledState()
            }
            else -> {
                showUnregisteredState()
            }
        }
    }

    /**
     * Hides the site card that showSiteInfo just made visible, together with every action, so an
     * unknown bind status shows no controls.
     */
    private fun showUnregisteredState() {
        rl_freight_site_info.visibility = View.GONE
        ll_freight_sign_up_checking.visibility = View.GONE
        ll_freight_sign_up_reject.visibility = View.GONE
        tv_freight_start_stop_work.visibility = View.GONE
        tv_freight_register_now.run {
            visibility = View.GONE
        }
        tv_freight_hint.visibility = View.GONE
    }

    /**
     * The adopted state is the only one with the start/stop button. The label, button style and
     * hint follow signupStatus and the brand, and brands with no matching hint hide the hint.
     */
    private fun showAdoptedState() {
        ll_freight_sign_up_reject.visibility = View.GONE
        tv_freight_hint.visibility = View.VISIBLE
        tv_freight_register_now.visibility = View.GONE
        ll_freight_sign_up_checking.visibility = View.GONE
        tv_freight_start_stop_work.run {
            visibility = View.VISIBLE
            if (StartWorkStatus.WORK_STATUS_ON.value == signupStatus) {
                setText(getString(R.string.freight_stop_work))
                // In the working state, BRAND_TYPE_JD_EXPRESS_NEW uses button style 8; every other
                // case, including the not-working state, uses style 1.
                if (brandType == BrandType.BRAND_TYPE_JD_EXPRESS_NEW.value) {
                    setButtonStyle(8)
                }else{
                    setButtonStyle(1)
                }
                tv_freight_hint.run {
                    when (brandType) {
                        BrandType.BRAND_TYPE_JD.value -> {
                            text = getString(R.string.freight_jd_start_work_hint)
                        }
                        BrandType.BRAND_TYPE_DEPPON.value -> {
                            text = getString(R.string.freight_deppon_start_work_hint)
                        }
                        BrandType.BRAND_TYPE_JD_EXPRESS_NEW.value -> {
                            text = getString(R.string.freight_jd_express_start_work_hint)
                        }
                        else -> {
                            visibility = View.GONE
                        }
                    }
                }
            } else {
                setText(getString(R.string.freight_start_work))
                setButtonStyle(1)

                tv_freight_hint.run {
                    when (brandType) {
                        BrandType.BRAND_TYPE_JD.value -> {
                            text = getString(R.string.freight_jd_stop_work_hint)
                        }
                        BrandType.BRAND_TYPE_DEPPON.value -> {
                            text = getString(R.string.freight_deppon_stop_work_hint)
                        }
                        BrandType.BRAND_TYPE_JD_EXPRESS_NEW.value -> {
                            text = getString(R.string.freight_jd_express_stop_work_hint)
                        }
                        else -> {
                            visibility = View.GONE
                        }
                    }
                }

                // The guide flag is stored per brand under a key that ends with the brand type,
                // and it defaults to true, so each brand shows its guide until its popup is
                // dismissed once.
                needShowGuide = SharedPrefs.appConfig.getBoolean("needShowDaDaFreightGuide$brandType", true)
                if (needShowGuide) {
                    // The popup waits for a layout pass so the button has a position to anchor to.
                    // The listener removes itself first so that later layouts do not open the
                    // guide again.
                    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            tv_freight_start_stop_work.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            showGuidePopup(tv_freight_start_stop_work)
                        }
                    })
                }
            }
        }

        // An adopted site gets the green label; the other states below set their own label text,
        // color and background.
        tv_freight_site_state.run {
            setText(getString(R.string.freight_site_bind_adopt))
            setTextColor(Color.parseColor("#11AB49"))
            setBackgroundResource(R.drawable.bg_11ab49_stroke_2)
        }
    }

    private fun showCheckingState() {
        ll_freight_sign_up_reject.visibility = View.GONE
        tv_freight_start_stop_work.visibility = View.GONE
        tv_freight_hint.visibility = View.GONE
        tv_freight_register_now.visibility = View.GONE
        // While under review, only the checking block is visible; it holds the check-progress
        // button.
        ll_freight_sign_up_checking.visibility = View.VISIBLE

        tv_freight_site_state.run {
            setText(getString(R.string.freight_site_bind_auditing))
            setTextColor(Color.parseColor("#FF8C0A"))
            setBackgroundResource(R.drawable.shape_bg_ff8c0a_corner_2dp)
        }
    }

    private fun showRejectedState() {
        tv_freight_hint.visibility = View.GONE
        tv_freight_register_now.visibility = View.GONE
        ll_freight_sign_up_checking.visibility = View.GONE
        tv_freight_start_stop_work.visibility = View.GONE
        // A rejected site shows the reject block together with the check-result button.
        ll_freight_sign_up_reject.run {
            visibility = View.VISIBLE
        }
        tv_freight_check_result.visibility = View.VISIBLE
        tv_freight_site_state.run {
            setText(getString(R.string.freight_site_bind_reject))
            setTextColor(Color.parseColor("#999999"))
            setBackgroundResource(R.drawable.shape_bg_999999_corner_2dp)
        }
    }

    private fun showCancelledState() {
        tv_freight_hint.visibility = View.GONE
        tv_freight_register_now.visibility = View.GONE
        ll_freight_sign_up_checking.visibility = View.GONE
        tv_freight_start_stop_work.visibility = View.GONE
        tv_freight_check_result.visibility = View.GONE
        // A cancelled site reuses the reject block but hides its check-result button.
        ll_freight_sign_up_reject.visibility = View.VISIBLE

        tv_freight_site_state.run {
            setText(getString(R.string.freight_site_bind_cancel))
            setTextColor(Color.parseColor("#999999"))
            setBackgroundResource(R.drawable.shape_bg_999999_corner_2dp)
        }
    }

    /**
     * Any popup that is still open is dismissed and dropped first, so only one guide exists at a
     * time.
     */
    private fun showGuidePopup(anchor: View) {
        popupWindow?.apply {
            dismiss()
            popupWindow = null
        }
        (activity)?.apply host@{
            popupWindow = ArrowBubblePopup(this)
            popupWindow?.apply {
                this.setOutsideTouchable(true)
                this.setTouchable(true)
                this.setFocusable(true)
                val arrowTopLayout = View.inflate(this@host, R.layout.view_bubble_arrow_top_new, null)
                // 24dp of padding on both sides of the arrow strip.
                arrowTopLayout.setPadding(DisplayUtils.converter.dpToPx(this@host, 24f), 0, DisplayUtils.converter.dpToPx(this@host, 24f), 0)
                this.setCustomView(arrowTopLayout)
                arrowTopLayout.setOnClickListener {
                    if (ClickGuard.isFastClick(it)) return@setOnClickListener
                    popupWindow?.dismiss()
                }

                val view = View.inflate(
                    this@host,
                    R.layout.layout_jd_freight_track,
                    null
                )
                val guideContentTV = view.findViewById<TextView>(R.id.tv_freight_guide_content)
                // The guide text is chosen by the literal brand codes 1, 4 and 10248, and any
                // other code gets the default text.
                when(brandType){
                    1 -> {
                        guideContentTV.text = getString(R.string.freight_guide_jd_start_work)
                    }
                    4 -> {
                        guideContentTV.text = getString(R.string.freight_guide_deppon_start_work)
                    }
                    10248 -> {
                        guideContentTV.text = getString(R.string.freight_guide_jd_express_start_work)
                    }
                    else -> {
                        guideContentTV.text = getString(R.string.freight_guide_default_start_work)
                    }
                }

                // Tapping either the arrow strip or the content closes the popup, and the shared
                // click guard filters out rapid repeat taps.
                view.setOnClickListener { v ->
                    if (ClickGuard.isFastClick(v)) return@setOnClickListener
                    popupWindow?.dismiss()
                }
                this.addContentView(view)
                // The popup is anchored to the button with an 18dp arrow offset.
                this.showWithArrow(anchor, DisplayUtils.converter.dpToPx(this@host, 18f))
                // Only the dismissal clears the per-brand flag, so a popup that is never dismissed
                // will show again on a later adopted render.
                this.setOnDismissListener {
                    SharedPrefs.appConfig.putBoolean("needShowDaDaFreightGuide$brandType", false)
                }
            }
        }

    }

    /**
     * Maps the bind status, and for adopted sites the work status, to a point status for the log.
     * With no supplier it stays at POINT_STATUS_NOT_REGISTERED, and the supplierid parameter is
     * added only when a supplier exists.
     */
    private fun reportPointStatus() {
        var pointStatus = BrandPointStatus.POINT_STATUS_NOT_REGISTERED.value
        supplierInfo?.apply {
            pointStatus = when (supplierBindStatus ?: 0) {
                SiteBindStatus.BIND_STATUS_CHECKING.value -> {
                    BrandPointStatus.POINT_STATUS_CHECKING.value
                }
                SiteBindStatus.BIND_STATUS_ADOPT.value -> {
                    if (StartWorkStatus.WORK_STATUS_ON.value == signupStatus) {
                        BrandPointStatus.POINT_STATUS_WAIT_STOP_WORK.value
                    } else {
                        BrandPointStatus.POINT_STATUS_WAIT_START_WORK.value
                    }
                }
                SiteBindStatus.BIND_STATUS_REJECT.value -> {
                    BrandPointStatus.POINT_STATUS_REJECT.value
                }
                SiteBindStatus.BIND_STATUS_CANCEL.value -> {
                    BrandPointStatus.POINT_STATUS_CANCEL.value
                }
                else -> {
                    BrandPointStatus.POINT_STATUS_NOT_REGISTERED.value
                }
            }
        }

        val eventParams =
            EventParams.factory.of("company", brandType).put("status", pointStatus).params
        if (supplierInfo != null) {
            eventParams.put("supplierid", supplierInfo?.supplierId ?: "")
        }

        AppLogSender.setRealTimeLog("1006292", eventParams)
    }

    /**
     * The stop confirmation cannot be closed by touching outside; only its two buttons dismiss it.
     */
    private fun showStopDialog(brandName: String, siteName: String) {
        (activity)?.apply {
            val view = View.inflate(this, R.layout.dialog_freight_stop_work, null)
            val dialogView = MultiDialogView.Builder(this)
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(0)
                .setTag("stopDialog")
                .setCustomView(view)
                .create()
                .setTouchOutsideCancel(false)
                .show()
            val stopTv = view.findViewById<TextView>(R.id.tv_freight_stop_work)
            val cancelTv = view.findViewById<TextView>(R.id.tv_freight_cancel)
            val brandNameTV = view.findViewById<TextView>(R.id.tv_freight_brand_name)
            val siteNameTV = view.findViewById<TextView>(R.id.tv_freight_site_address)
            brandNameTV.setText(brandName)
            siteNameTV.setText(siteName)
            // BRAND_TYPE_JD_EXPRESS_NEW gets a different background on the stop button.
            if (brandType == BrandType.BRAND_TYPE_JD_EXPRESS_NEW.value) {
                stopTv.setBackgroundResource(R.drawable.bg_btn_blue_008cff_8dp)
            }
            // Confirming closes the dialog, reports the tab's orderSource (falling back to 1) to
            // the track presenter, and logs the tap with the brand.
            stopTv.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                dialogView.dismiss()
                trackPresenter.reportOrderSource(tabInfo?.orderSource ?: 1)
                AppLogSender.setRealTimeLog("1006300", EventParams.factory.of("company", brandType).params)
            }
            cancelTv.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                dialogView.dismiss()
            }
        }
    }

    /**
     * View callback that marks the tab as clean in the parent, using sceneId 0 when there is no
     * tab.
     */
    override fun showNewGuyChain() {
        callback?.updateTabState(true, tabInfo?.sceneId ?: 0)
    }

    override fun showStartWorkDialog(orderSource: Int, brandName: String, siteName: String) {
        showStartDialog(orderSource, brandName, siteName)
    }

    /**
     * Like the stop dialog, but confirmation starts the presenter's after-track check for the
     * given orderSource and logs that orderSource, not brandType, as the company.
     */
    private fun showStartDialog(orderSource: Int, brandName: String, siteName: String) {
        (activity)?.apply {
            val view = View.inflate(this, R.layout.dialog_freight_start_work, null)
            val dialogView = MultiDialogView.Builder(this)
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(0)
                .setTag("startDialog")
                .setCustomView(view)
                .create()
                .setTouchOutsideCancel(false)
                .show()
            val startTv = view.findViewById<TextView>(R.id.tv_freight_start_work)
            val cancelTv = view.findViewById<TextView>(R.id.tv_freight_cancel)
            val brandNameTV = view.findViewById<TextView>(R.id.tv_freight_brand_name)
            val siteNameTV = view.findViewById<TextView>(R.id.tv_freight_site_address)
            brandNameTV.setText(brandName)
            siteNameTV.setText(siteName)

            startTv.setOnClickListener {
                if (ClickGuard.isFastClick(it))
                    return@setOnClickListener
                dialogView.dismiss()
                trackPresenter.checkTodoAfterTrack(orderSource)
                AppLogSender.setRealTimeLog("1006118", EventParams.factory.of("company", orderSource).params)
            }
            cancelTv.setOnClickListener {
                if (ClickGuard.isFastClick(it))
                    return@setOnClickListener
                dialogView.dismiss()
            }
        }

    }

    /**
     * The if-expression returns the visibility. Its else branch loads the image and binds the
     * click before answering VISIBLE. The image is hidden when the site is adopted or when the
     * image or navigation URL is null or empty.
     */
    override fun showSignInfo(signInfo: SignInfo?) {
        iv_freight_open_intention.apply {
            this.visibility = if (supplierInfo?.supplierBindStatus == SiteBindStatus.BIND_STATUS_ADOPT.value ||
                signInfo?.signImgUrl.isNullOrEmpty() ||
                signInfo?.navigateUrl.isNullOrEmpty()
            ) {
                View.GONE
            } else {
                ImageRequestBuilder()
                    .context(activity)
                    .url(signInfo?.signImgUrl)
                    .transform(RoundedCornersTransformation(AppContextHolder.provider.context(), 24))
                    .into(this)
                setOnClickListener {
                    if (ClickGuard.isFastClick(it)) return@setOnClickListener
                    RouteNavigator.openWebViewSimple(signInfo?.navigateUrl)
                }
                View.VISIBLE
            }
        }
    }

    /**
     * View callback that marks the tab as not clean in the parent, using sceneId 0 when there is
     * no tab.
     */
    override fun onTabReloaded() {
        callback?.updateTabState(false, tabInfo?.sceneId ?: 0)
    }

    /**
     * Receives the new work status from the event bus.
     */
    @Subscribe
    fun onTrackEvent(event: TrackEvent) {
        // Only this field changes, while tabInfo keeps its old status; a later applyTabInfo with
        // the same tab restores that old value. The toast needs tab data, but the redraw always
        // runs.
        signupStatus = event.signupStatus
        tabInfo?.apply {
            if (StartWorkStatus.WORK_STATUS_ON.value == signupStatus) {
                DDToast.Companion.showMessage("您已在${tabName}开工成功")
            } else {
                DDToast.Companion.showMessage("您已在${tabName}收工成功")
            }
        }
        refreshUi()
    }

    /**
     * Always true, so the base class is asked for event-bus delivery and onTrackEvent can receive
     * events.
     */
    override fun ifNeedEventBus(): Boolean {
        return true
    }

    companion object {

        /**
         * The tab may be null; the page then loads its own tab data in onViewCreated, starting
         * with the BRAND_TYPE_JD brand.
         */
        fun newInstance(tabInfo: FreightHomeTabInfoV3? = null): JdFreightFragment {
            val fr = JdFreightFragment()
            val args = Bundle()
            args.putSerializable("extra_freight_info", tabInfo)
            fr.arguments = args
            return fr
        }
    }
}
