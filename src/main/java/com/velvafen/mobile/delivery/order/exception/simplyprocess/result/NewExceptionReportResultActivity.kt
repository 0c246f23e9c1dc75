/*
 * Shows the outcome of an exception report for a delivery order. ARouter routes to the activity
 * and injects an order and a report id; SimplyProcessPresenter then loads the report result and
 * answers through the ExceptionReportView callbacks. A result with auditResult 0 is drawn as a
 * waiting countdown, and any other result is drawn as a final result with action buttons.
 * refreshPage, from ExceptionRefreshable, reads the presenter's cached reportResult and updates
 * each button's remaining time against SystemClock.elapsedRealtime. EventBus subscriptions, live
 * between onCreate and onDestroy, reload the result or close the page. A lazily built dialog shows
 * a time-extension alert whose HTML links are recoloured from their inline styles.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.model.LatLng
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.ExceptionReportStautsUpdateEvent
import com.velvafen.mobile.delivery.event.ExceptionResultCountDownEndPageEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.event.exception.simplyprocess.ExceptionReportTransferCompleteEvent
import com.velvafen.mobile.delivery.event.mainprogress.MainProcessActionCompleteEvent
import com.velvafen.mobile.delivery.order.exception.presenter.ExceptionRequestErrorType
import com.velvafen.mobile.delivery.order.exception.view.ExceptionCountDownView
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportResult
import com.velvafen.mobile.delivery.pojo.exception.ExceptionSimplyProcessBottomButtonInfo
import com.velvafen.mobile.delivery.pojo.exception.TimeExtensionDurationAlert
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.tools.DevUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common.permission.ContactDialogHelper
import app.common.permission.PermissionDialogs
import app.common.permission.WorkModeUtils
import app.dialog.callback2.BaseDialogHelper
import app.dialog.callback2.ItemClickListener
import app.exception.simplyprocess.ExceptionRefreshable
import app.exception.simplyprocess.ExceptionReportView
import app.exception.simplyprocess.ResultButtonFinder
import app.exception.simplyprocess.SimplyProcessPresenter
import app.order.barcode.ArriveShopPresenterV2
import app.ui.binding.EmptyStateBinding
import app.ui.binding.ExceptionReportDialogBinding
import app.util3.EventParams
import app.util3.GpsUtil
import app.util3.HtmlUtil
import app.util3.StatusBarUtil
import app.util3.ViewUtils
import app.image.target.ImageRequestBuilder
import app.core.click.ClickGuard
import java.util.Locale
import java.util.concurrent.TimeUnit

@Route(path = "/activity/exception_report_result/new")
class NewExceptionReportResultActivity : ImdadaActivity(), ExceptionReportView, ExceptionRefreshable {

    companion object

    /**
     * Maps a view id to the view found for it. The map is created on the first findViewCached
     * call. A null lookup result is stored too, so a later call with that id finds null again and
     * repeats the findViewById.
     */
    var viewCache: HashMap<Int, View?>? = null

    /**
     * The item click listeners of the arrival dialogs in showDistance and showOutOfRange dismiss
     * this dialog and then set it back to null.
     */
    var multiDialog: MultiDialogView? = null

    /**
     * Injected from the "extra_order" extra. When it is null, onCreate calls finish and
     * newExceptionResultHelper stays null, so every call made through the helper does nothing.
     */
    @JvmField
    @Autowired(name = "extra_order")
    var order: Order? = null

    /**
     * Keeps the default of 0 when the extra is absent. It is the id passed to every
     * loadReportResult call and is compared with the report id of incoming status events.
     */
    @JvmField
    @Autowired(name = "report_id")
    var reportId: Long = 0

    /**
     * The lazy delegate inflates the ViewStub exactly once, since a ViewStub cannot be inflated
     * twice. It then hides the root until showRequestError shows it. showReportResult also reads
     * this property to hide the view, so the first successful load inflates the stub as well.
     */
    val emptyOrNetworkErrorViewBinding by lazy {
        EmptyStateBinding.bind(findViewById<ViewStub>(R.id.empty_or_network_error_view_stub).inflate()).apply {
            ViewUtils.hide(root)
        }
    }

    /**
     * The creator object serves as the lazy initializer. The dialog is built on first access, and
     * the dismiss in onDestroy also counts as an access.
     */
    val foodSlowExtendDeliveryTimeDialog by lazy(FoodSlowExtendDeliveryTimeDialogCreator(this))

    /**
     * Inflated at most once, in showTimeExtensionAlert, where it becomes the dialog's content.
     * Later alerts only rebind its texts. onDestroy sets it back to null.
     */
    var extensionDialogBinding: ExceptionReportDialogBinding? = null

    /**
     * Built only if order is non-null at first access. The value is then cached, so if order was
     * null at that moment, the helper stays null for the activity's lifetime.
     */
    val newExceptionResultHelper by lazy {
        order?.let {
            NewExceptionResultHelper(this, it, true)
        }
    }

    /**
     * Attaches this activity as the view when first accessed, and onDestroy detaches it. Loading
     * the report result and the countdown and retry reloads all go through this presenter.
     */
    val newExceptionReportResultPresenter by lazy {
        SimplyProcessPresenter().apply { attachView(this@NewExceptionReportResultActivity) }
    }

    /**
     * Used only by the confirm buttons of the two arrival dialogs. It is attached lazily, but
     * onDestroy detaches it unconditionally, which builds it if it was never used.
     */
    val arriveShopPresenterV2 by lazy {
        ArriveShopPresenterV2().apply { attachView(this@NewExceptionReportResultActivity) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_exception_report_result
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Fills order and reportId from the extras. onCreate and every later use of those fields
        // rely on this injection having already run.
        ARouter.getInstance().inject(this)
    }

    override fun onContentReady() {
        // From API 23, the light-status-bar flag gives the transparent status bar dark icons over
        // the light page background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        StatusBarUtil.setTranslucentStatusBar(this, 0f)
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish only schedules the close. The rest of onCreate still runs, including the load
        // request and the EventBus registration.
        if (order == null) {
            finish()
        }
        // Starts the first load. The presenter answers through showReportResult or
        // showRequestError.
        newExceptionReportResultPresenter.loadReportResult(reportId)
        // The plain back arrow only finishes. The "back to detail" icon instead asks the helper to
        // close the page with isCancel false and isRefresh true. ClickGuard drops rapid repeat
        // taps on both.
        findViewCached<ImageView>(R.id.img_back).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            finish()
        }
        findViewCached<ImageView>(R.id.img_back_to_detail).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            newExceptionResultHelper?.closePage(false, true)
        }
        // Registration comes after the first load request, and onDestroy undoes it. Events posted
        // before this line are not delivered to this activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching both presenters keeps late responses from calling back into a destroyed
        // activity. The helper's activity reference is cleared for the same reason.
        newExceptionReportResultPresenter.detachView()
        arriveShopPresenterV2.detachView()
        EventBus.getDefault().unregister(this)
        newExceptionResultHelper?.clearActivityRef()
        foodSlowExtendDeliveryTimeDialog.dismiss()
        extensionDialogBinding = null
    }

    /**
     * Returns the cached view for the id, or looks it up and caches it. The cast to T is
     * unchecked, so asking for the wrong type, for example TextView for an ImageView id, throws
     * ClassCastException where the result is used. A missing id gives null, which fails there as
     * well.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        if (viewCache == null) viewCache = HashMap()
        var value: View? = viewCache?.get(id)
        if (value == null) {
            value = findViewById(id)
            viewCache!![id] = value
        }
        return value as T
    }

    fun callShipper() {
        // Does nothing when order is null. Otherwise it hands the order to the shared contact flow
        // with the arguments as shown.
        order?.let { ContactDialogHelper.showFinishContactFlow(false, this, 1, it) }
    }

    /**
     * Runs the interface's default behaviour first. The helper then closes the page with the same
     * cancel and refresh flags.
     */
    override fun backToReportPage(isCancel: Boolean, isRefresh: Boolean) {
        super<ExceptionReportView>.backToReportPage(isCancel, isRefresh)
        newExceptionResultHelper?.closePage(isCancel, isRefresh)
    }

    fun onArriveSuccess() {}

    override fun showReportLoading() {}

    /**
     * Status changes for other reports are ignored. A change to this report reloads it, and the
     * presenter calls showReportResult again with the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionReportStatusUpdateEvent(event: ExceptionReportStautsUpdateEvent) {
        if (event.reportId == reportId) {
            newExceptionReportResultPresenter.loadReportResult(reportId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: OrderOperationEvent) {
        // Failed operations leave the page open. On success, the close event goes out first so
        // that other exception pages close too. This activity also receives that event through
        // onExceptionClosePageEvent, so finish may be called twice.
        if (event.isSuccess) {
            eventBus.post(ExceptionClosePageEvent())
            finish()
        }
    }

    /**
     * With no threadMode, EventBus calls this on the posting thread. Only an event for this page's
     * order closes it, and closing also asks other exception pages to close and the order detail
     * to refresh.
     */
    @Subscribe
    fun onPageCloseEvent(event: MainProcessActionCompleteEvent) {
        if (event.orderId == order?.id) {
            finish()
            EventBus.getDefault().post(ExceptionClosePageEvent())
            EventBus.getDefault().post(RefreshOrderDetailEvent())
        }
    }

    override fun showSignDialog() {

        // The message shown in the GPS prompt. Only the title and button texts come from
        // resources.
        val s = "请点击开启位置服务开启gps后再尝试"
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 3, "GpsFailOperation")
            .setTitle(getString(R.string.can_not_get_now_pos))
            .setMessage(s)
            .setDestructiveButtons(getString(R.string.open_gps_service))
            .setItemClickListener(object : BaseDialogHelper(getActivity()) {
                override fun onDialogItemClick(itemView: Any, position: Int) {
                    // The dialog has one destructive button, so position 0 is the only choice
                    // handled, and it opens the system location settings.
                    when (position) {
                        0 -> {
                            GpsUtil.openLocationSettings(this@NewExceptionReportResultActivity)
                        }

                    }
                }
            })
            .create().setTouchOutsideCancel(true)
            .show()
    }

    override fun showRequestError(errorType: ExceptionRequestErrorType) {
        // The root container is shown even on error, so that the error view inside it is visible.
        ViewUtils.show(findViewCached<LinearLayout>(R.id.ll_root_content))
        // EMPTY_DATA and NET_ERROR set their own text and image. Any other type keeps whatever the
        // error view showed before, or its layout defaults, and is still shown.
        when (errorType) {
            ExceptionRequestErrorType.EMPTY_DATA -> {
                val binding = emptyOrNetworkErrorViewBinding
                binding.tvEmpty.text = getString(R.string.networ_empty_toast_message)
                binding.ivEmpty.setImageResource(R.drawable.icon_empty_general)
            }

            ExceptionRequestErrorType.NET_ERROR -> {
                val binding = emptyOrNetworkErrorViewBinding
                binding.tvEmpty.text = getString(R.string.network_error_toast_message)
                binding.ivEmpty.setImageResource(R.drawable.icon_empty_no_connection)
            }

            else -> {
            }
        }
        // The retry listener is set on every error, replacing the previous one. Each tap reloads
        // the same report.
        emptyOrNetworkErrorViewBinding.tvWorkStatusRetry.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            newExceptionReportResultPresenter.loadReportResult(reportId)
        }
        ViewUtils.show(emptyOrNetworkErrorViewBinding.root)
        // The content and the "back to detail" icon are hidden, so that only the error state is
        // visible. showReportResult shows the content again on the next successful load.
        ViewUtils.hide(findViewCached<LinearLayout>(R.id.ll_content))
        ViewUtils.hide(findViewCached<ImageView>(R.id.img_back_to_detail))
    }

    override fun refreshPage() {
        DevUtil.d("TAGG", "ResultActivity updateCountdown")
        // Nothing is refreshed until a result with a button block has loaded.
        val data = newExceptionReportResultPresenter.reportResult ?: return
        val buttonInfo = data.button ?: return
        // endTime is compared with elapsedRealtime, so it must be in that clock's milliseconds
        // since boot. Suppose now is 1,000,000 and endTime is 1,125,000. That leaves 125,000 ms,
        // and the label shows "2:05" inside the remaining-time format.
        val now = SystemClock.elapsedRealtime()

        buttonInfo.primary?.let { primary ->
            val endTime = primary.endTime ?: 0L
            DevUtil.d("TAGG", "primary endTime $endTime")
            // A null or zero endTime leaves the button untouched. A remaining time of zero or less
            // turns the countdown button back into a normal, clickable button.
            if (endTime > 0) {
                val remaining = endTime - now
                if (remaining > 0) {
                    val formatContent = getString(R.string.remain_time_with_content)
                    findViewCached<TextView>(R.id.tv_main_countdown).text =
                        String.format(formatContent, formatCountdown(remaining))
                } else {
                    bindButtonWithoutCountdown(
                        findViewCached(R.id.container_main_button),
                        findViewCached(R.id.tv_main_title),
                        findViewCached(R.id.tv_main_countdown),
                        findViewCached(R.id.img_main_arrow_right),
                        findViewCached(R.id.tv_main_content),
                        primary
                    )
                }
            }
        }

        // The secondary button follows the same rules as the primary, using the "sub" views.
        buttonInfo.secondary?.let { secondary ->
            val endTime = secondary.endTime ?: 0L
            DevUtil.d("TAGG", "secondary endTime $endTime")
            if (endTime > 0) {
                val remaining = endTime - now
                if (remaining > 0) {
                    val formatContent = getString(R.string.remain_time_with_content)
                    findViewCached<TextView>(R.id.tv_sub_countdown).text =
                        String.format(formatContent, formatCountdown(remaining))
                } else {
                    bindButtonWithoutCountdown(
                        findViewCached(R.id.container_sub_button),
                        findViewCached(R.id.tv_sub_title),
                        findViewCached(R.id.tv_sub_countdown),
                        findViewCached(R.id.img_sub_arrow_right),
                        findViewCached(R.id.tv_sub_content),
                        secondary
                    )
                }
            }
        }
    }

    /**
     * Used when a countdown has expired. It restores the active text colours, shows the arrow and
     * wires the click, then hides the countdown label. The background, icon and title text set by
     * bindCountdownButton are kept. A null item hides the whole container.
     */
    fun bindButtonWithoutCountdown(
        container: View,
        titleView: TextView,
        countdownView: TextView,
        arrowView: ImageView,
        contentView: TextView,
        item: ExceptionSimplyProcessBottomButtonInfo?
    ) {
        item?.let {

            ViewUtils.show(container)
            ViewUtils.show(arrowView)
            ViewUtils.show(titleView)
            titleView.setTextColor(ContextCompat.getColor(this, R.color.black_333333))
            contentView.setTextColor(ContextCompat.getColor(this, R.color.gray_666666))

            setClickEvent(container, item.button)

            //倒计时view
            countdownView.visibility = View.GONE

        } ?: ViewUtils.hide(container)
    }

    /**
     * Maps the server's button string to a ResultButtonType. A null or unknown string only logs an
     * error and leaves any listener set earlier in place, so an expired or stale button may keep
     * its old action or none.
     */
    fun setClickEvent(targetView: View, button: String?) {
        val b = button
        if (b != null) {
            val buttonType = ResultButtonFinder.findByType(b)
            if (buttonType != null) {
                targetView.setOnClickListener(ResultButtonClickListener(buttonType, this, targetView))
                return
            }
        }
        DevUtil.e("NewExceptionReportResultActivityDeBug", "button type is null")
    }

    override fun showDistance(distance: Float, orderId: Long, latitude: Double, longitude: Double) {

        // The action sheet offers one forced-arrival option, and the cancel text is passed
        // separately. The location, distance and remaining arguments go to MultiDialogView as
        // shown.
        MultiDialogView(
            "notNearArrive",
            null,
            getString(R.string.force_return_arrive_shop_content_1),
            getString(R.string.force_send_to_shop_content),
            getString(R.string.cancel),
            arrayOf(getString(R.string.force_to_arrive_shop)),
            null,
            this,
            MultiDialogView.Style.ActionSheet,
            LatLng(latitude, longitude),
            4,
            extras2,
            distance,
            object : BaseDialogHelper(this) {

                override fun onDialogItemClick(itemView: Any, position: Int) {
                    when (position) {
                        // Choosing the only option submits the arrival for orderId with the passed
                        // coordinates and the flag true.
                        0 -> arriveShopPresenterV2.submitArriveWithLocation(orderId, true, latitude, longitude)
                    }
                }
            })
            .setTouchOutsideCancel(true).setItemClickListener(object : ItemClickListener {
                override fun onItemClick(any: Any) {
                    PermissionDialogs.dismissDialog(multiDialog)
                    multiDialog = null
                }
            }).show()
    }


    override fun showOutOfRange(distance: Float, targetOrder: Order?, latitude: Double, longitude: Double) {
        // Same sheet as showDistance, but with the out-of-range text and a different confirm
        // label. Confirming goes through the Bluetooth arrival path.
        MultiDialogView(
            "notNearArrive",
            null,
            getString(R.string.force_return_arrive_shop_content_1),
            getString(R.string.force_return_arrive_shop_content_2),
            getString(R.string.cancel),
            arrayOf(getString(R.string.force_return_arrive_shop_confirm_btn)),
            null,
            this,
            MultiDialogView.Style.ActionSheet,
            LatLng(latitude, longitude),
            4,
            extras2,
            distance,
            object : BaseDialogHelper(this) {

                override fun onDialogItemClick(itemView: Any, position: Int) {
                    when (position) {
                        // targetOrder is force-unwrapped, so confirming with a null order throws a
                        // NullPointerException.
                        0 -> arriveShopPresenterV2.arriveWithBluetooth(targetOrder!!, true, latitude, longitude)
                    }
                }
            })
            .setTouchOutsideCancel(true).setItemClickListener(object : ItemClickListener {
                override fun onItemClick(o: Any) {
                    PermissionDialogs.dismissDialog(multiDialog)
                    multiDialog = null
                }
            }).show()
    }

    /**
     * Whole seconds are split into minutes and zero-padded seconds, and the minutes are not
     * capped. For example, 125,999 ms gives 125 s and "2:05", while 3,700,000 ms gives "61:40".
     */
    fun formatCountdown(milliSecond: Long): String {
        val second = TimeUnit.MILLISECONDS.toSeconds(milliSecond)
        val minute = second / 60
        val remainSecond = second % 60
        return "$minute:${String.format(Locale.getDefault(), "%02d", remainSecond)}"
    }

    /**
     * Shows the content area for each result and sets the toolbar title from reasonName.
     */
    override fun showReportResult(response: ExceptionReportResult) {
        ViewUtils.show(findViewCached<LinearLayout>(R.id.ll_root_content))
        ViewUtils.show(findViewCached<LinearLayout>(R.id.ll_content))
        //title
        findViewCached<TextView>(R.id.tv_toolbar_title).text = response.reasonName
        // Only auditResult 0 means still waiting. Any other value, including null, is drawn as a
        // final result.
        when (response.auditResult) {
            0 -> {
                showCountdownContent(response)
            }

            else -> {
                showResultContent(response)
            }
        }
        // Hiding the error view here also inflates its stub on the first successful load.
        ViewUtils.hide(emptyOrNetworkErrorViewBinding.root)
        // The "back to detail" icon shows only when closePageButton is exactly true. Null or false
        // hides it.
        findViewCached<ImageView>(R.id.img_back_to_detail).visibility =
            if (response.closePageButton == true) View.VISIBLE else View.GONE

        // Runs on every load, so the alert dialog follows the latest result: it is shown, updated
        // or dismissed.
        showTimeExtensionAlert(response.timeExtensionDurationAlert)

    }

    fun hideContactShipper() {
        (findViewById<View>(R.id.container_contact_shipper))?.let {
            ViewUtils.hide(it)
        }
    }

    fun showContactShipper() {
        // If the container, name or button is missing, the method returns without changes.
        val container = findViewById<View>(R.id.container_contact_shipper) ?: return
        val nameView = findViewById<TextView>(R.id.tv_contact_shipper_name) ?: return
        val callBtn = findViewById<TextView>(R.id.btn_contact_shipper_call) ?: return
        ViewUtils.show(container)
        // A null or blank supplier name shows as empty text.
        nameView.text = order?.supplier_name.takeUnless { it.isNullOrBlank() } ?: ""
        // The listener is replaced on each call. A tap starts the contact flow and then logs the
        // contact-shipper action type.
        callBtn.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            callShipper()
            AppLogSender.sendLogNew(
                1106309,
                EventParams.factory
                    .of("actionType", ResultButtonType.CONTACT_SHIPPER.type)
                    .params
            )
        }
    }

    fun showResultContent(response: ExceptionReportResult) {
        // Switches from the waiting layout to the result layout and hides the contact row, which
        // the approved branch may show again below.
        hideContactShipper()
        ViewUtils.hide(findViewCached<ExceptionCountDownView>(R.id.view_count_down))
        ViewUtils.hide(findViewCached<LinearLayout>(R.id.layout_counting))
        ViewUtils.show(findViewCached<LinearLayout>(R.id.ll_result))
        findViewCached<TextView>(R.id.tv_toolbar_title).text = response.reasonName

        // 结果图标
        response.resultIcon?.let { iconUrl ->
            if (iconUrl.isBlank()) {
                ViewUtils.hide(findViewCached<ImageView>(R.id.img_report_result))
            } else {
                ViewUtils.show(findViewCached<ImageView>(R.id.img_report_result))
                ImageRequestBuilder().context(this).url(iconUrl).into(findViewCached(R.id.img_report_result))
            }
        } ?: ViewUtils.hide(findViewCached<ImageView>(R.id.img_report_result))

        // 标题
        response.title?.let {
            findViewCached<TextView>(R.id.tv_result_title).text = it
            ViewUtils.show(findViewCached<TextView>(R.id.tv_result_title))
        } ?: ViewUtils.hide(findViewCached<TextView>(R.id.tv_result_title))

        // 内容
        response.content?.let {
            findViewCached<TextView>(R.id.tv_result_content).text = it
            ViewUtils.show(findViewCached<TextView>(R.id.tv_result_content))
        } ?: ViewUtils.hide(findViewCached<TextView>(R.id.tv_result_content))

        // 描述
        response.desc?.let {
            findViewCached<TextView>(R.id.tv_choose_warm).text = it
            ViewUtils.show(findViewCached<TextView>(R.id.tv_choose_warm))
        } ?: ViewUtils.hide(findViewCached<TextView>(R.id.tv_choose_warm))

        when {
            // Reached for every final result other than 1, including null. It shows the guide card
            // as the main button and the bottom helper button, and never shows the secondary
            // button.
            response.auditResult != 1 -> {
                // The result is logged only when the order is present. The event id differs from
                // the one in the other branch.
                order?.let { AppLogSender.sendLogNew(1106308, EventParams.factory.of("orderId", it.id).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("reportId", reportId).params) }

                // 主按钮
                response.guideTitle?.let { title ->
                    ViewUtils.show(findViewCached<ConstraintLayout>(R.id.container_main_button))
                    ViewUtils.hide(findViewCached<ConstraintLayout>(R.id.container_sub_button))
                    findViewCached<TextView>(R.id.tv_main_title).text = title
                    ViewUtils.show(findViewCached<TextView>(R.id.tv_main_title))
                    response.guideIcon?.let { iconUrl ->
                        if (iconUrl.isBlank()) {
                            ViewUtils.hide(findViewCached<ImageView>(R.id.img_main_start_icon))
                        } else {
                            ImageRequestBuilder().context(this).url(iconUrl).into(findViewCached(R.id.img_main_start_icon))
                            ViewUtils.show(findViewCached<ImageView>(R.id.img_main_start_icon))
                        }
                    } ?: ViewUtils.hide(findViewCached<ImageView>(R.id.img_main_start_icon))
                    response.guideDesc?.let {
                        findViewCached<TextView>(R.id.tv_main_content).text = it
                        ViewUtils.show(findViewCached<TextView>(R.id.tv_main_content))
                    } ?: ViewUtils.hide(findViewCached<TextView>(R.id.tv_main_content))
                    ViewUtils.hide(findViewCached<TextView>(R.id.tv_main_recommend))
                    ViewUtils.hide(findViewCached<ImageView>(R.id.img_main_arrow_right))
                } ?:  ViewUtils.hide(findViewCached<ConstraintLayout>(R.id.container_main_button))

                // 副按钮
                ViewUtils.hide(findViewCached<ConstraintLayout>(R.id.container_sub_button))

                // 底部按钮
                response.bottomDesc?.let { bottomDesc ->
                    findViewCached<CommonButtonLinearLayout>(R.id.btn_bottom_secondary).apply {
                        setText(bottomDesc)
                        setOnClickListener(ReportHelperClickListener(bottomDesc, this@NewExceptionReportResultActivity))
                    }
                    ViewUtils.show(findViewCached<CommonButtonLinearLayout>(R.id.btn_bottom_secondary))
                    // Only the secondary bottom button is used here. The primary one is hidden,
                    // since showCountdownContent may have shown it.
                    ViewUtils.hide(findViewCached<CommonButtonLinearLayout>(R.id.btn_bottom_primary))
                    ViewUtils.show(findViewCached<View>(R.id.view_divider_bottom))
                    ViewUtils.show(findViewCached<LinearLayout>(R.id.ll_bottom_button_container))
                } ?: run {
                    ViewUtils.hide(findViewCached<LinearLayout>(R.id.ll_bottom_button_container))
                    ViewUtils.hide(findViewCached<View>(R.id.view_divider_bottom))
                }
            }

            else -> {
                order?.let { AppLogSender.sendLogNew(1106307, EventParams.factory.of("orderId", it.id).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("reportId", reportId).params) }

                // A primary button with a positive countDownSec is drawn disabled with a countdown
                // label, and refreshPage fills in its remaining time.
                val primary = response.button?.primary
                if ((primary?.countDownSec ?: 0) > 0) {
                    bindCountdownButton(findViewCached(R.id.container_main_button),
                        findViewCached(R.id.img_main_start_icon),
                        findViewCached(R.id.tv_main_title),
                        findViewCached(R.id.tv_main_recommend),
                        findViewCached(R.id.tv_main_countdown),
                        findViewCached(R.id.img_main_arrow_right),
                        findViewCached(R.id.tv_main_content),
                        response.button?.primary)
                } else {
                    val buttonType = response.button?.primary?.button?.let { ResultButtonFinder.findByType(it) }
                    // A contact-shipper primary button is not drawn as a card. The main container
                    // is hidden and the dedicated contact row is shown instead.
                    if (buttonType == ResultButtonType.CONTACT_SHIPPER) {
                        ViewUtils.hide(findViewCached<ConstraintLayout>(R.id.container_main_button))
                        showContactShipper()
                    } else {
                        bindActionButton(findViewCached(R.id.container_main_button),
                            findViewCached(R.id.img_main_start_icon),
                            findViewCached(R.id.tv_main_title),
                            findViewCached(R.id.tv_main_recommend),
                            findViewCached(R.id.tv_main_countdown),
                            findViewCached(R.id.img_main_arrow_right),
                            findViewCached(R.id.tv_main_content),
                            response.button?.primary)
                    }
                }

                // The secondary button has no contact-shipper special case. An unknown type gets
                // an empty title and no click action.
                val secondary = response.button?.secondary
                if ((secondary?.countDownSec ?: 0) > 0) {
                    bindCountdownButton(findViewCached(R.id.container_sub_button),
                        findViewCached(R.id.img_sub_start_icon),
                        findViewCached(R.id.tv_sub_title),
                        findViewCached(R.id.tv_sub_recommend),
                        findViewCached(R.id.tv_sub_countdown),
                        findViewCached(R.id.img_sub_arrow_right),
                        findViewCached(R.id.tv_sub_content),
                        response.button?.secondary)
                } else {
                    bindActionButton(findViewCached(R.id.container_sub_button),
                        findViewCached(R.id.img_sub_start_icon),
                        findViewCached(R.id.tv_sub_title),
                        findViewCached(R.id.tv_sub_recommend),
                        findViewCached(R.id.tv_sub_countdown),
                        findViewCached(R.id.img_sub_arrow_right),
                        findViewCached(R.id.tv_sub_content),
                        response.button?.secondary)
                }

                // In this branch all actions live in the cards, so the bottom bar and its divider
                // are hidden.
                ViewUtils.hide(findViewCached<LinearLayout>(R.id.ll_bottom_button_container))
                ViewUtils.hide(findViewCached<View>(R.id.view_divider_bottom))
            }
        }
    }

    /**
     * Draws an enabled-looking action card. The title comes from the button type's string
     * resource, so an unknown type gives an empty title. grayScale true switches the background,
     * arrow and text to the light grey set, but the click event is wired either way. A null item
     * hides the container.
     */
    fun bindActionButton(
        container: View,
        iconView: ImageView,
        titleView: TextView,
        recommendView: TextView,
        countdownView: TextView,
        arrowView: ImageView,
        contentView: TextView,
        item: ExceptionSimplyProcessBottomButtonInfo?
    ) {
        item?.let {
            ViewUtils.hide(iconView)
            ViewUtils.show(container)
            ViewUtils.show(arrowView)
            // Only recommend == true shows the recommend tag. Null counts as false.
            recommendView.visibility = if (it.recommend == true) View.VISIBLE else View.GONE
            ViewUtils.show(titleView)
            titleView.text = it.button?.let { button -> ResultButtonFinder.findByType(button) }?.let { type -> getString(
                type.buttonMsgId
            ) } ?: ""

            if (it.grayScale == true) {
                container.setBackgroundResource(R.drawable.bg_f8f8f8_solid_radius_8)
                arrowView.setImageResource(R.drawable.arrow_right_c2c4cc)
                titleView.setTextColor(ContextCompat.getColor(this, R.color.gray_C2C4CC))
                // A null or blank desc hides the content line. Otherwise it shows in the grey that
                // matches the chosen style.
                it.desc?.let { desc ->
                    if (desc.isBlank()) {
                        ViewUtils.hide(contentView)
                    } else {
                        contentView.text = desc
                        ViewUtils.show(contentView)
                        contentView.setTextColor(ContextCompat.getColor(this, R.color.gray_C2C4CC))
                    }
                } ?: ViewUtils.hide(contentView)
            } else {
                container.setBackgroundResource(R.drawable.bg_eeeeee_corner_radio_8)
                arrowView.setImageResource(R.drawable.arrow_right_bbbbbb)
                titleView.setTextColor(ContextCompat.getColor(this, R.color.black_333333))
                it.desc?.let { desc ->
                    if (desc.isBlank()) {
                        ViewUtils.hide(contentView)
                    } else {
                        contentView.text = desc
                        ViewUtils.show(contentView)
                        contentView.setTextColor(ContextCompat.getColor(this, R.color.gray_666666))
                    }
                } ?: ViewUtils.hide(contentView)
            }

            setClickEvent(container, it.button)

            //倒计时view
            countdownView.visibility = View.GONE
        } ?: ViewUtils.hide(container)
    }

    /**
     * Draws a card that waits for a countdown, with grey text and no arrow. No click event is set,
     * so a listener from an earlier bind stays in place. The countdown label is made visible here,
     * but its text is written only by refreshPage.
     */
    fun bindCountdownButton(
        container: View,
        iconView: ImageView,
        titleView: TextView,
        recommendView: TextView,
        countdownView: TextView,
        arrowView: ImageView,
        contentView: TextView,
        item: ExceptionSimplyProcessBottomButtonInfo?
    ) {
        item?.let {
            ViewUtils.hide(iconView)
            ViewUtils.show(container)
            ViewUtils.hide(arrowView)

            recommendView.visibility = if (it.recommend == true) View.VISIBLE else View.GONE

            ViewUtils.show(titleView)
            titleView.text = it.button?.let { button -> ResultButtonFinder.findByType(button) }?.let { type -> getString(type.buttonMsgId) } ?: ""
            titleView.setTextColor(ContextCompat.getColor(this, R.color.gray_999999))
            // A null or blank desc hides the content line. Otherwise it shows in the same grey as
            // the title.
            val descre = it.desc
            if (descre != null) {
                if (descre.isBlank()) {
                    ViewUtils.hide(contentView)
                } else {
                    contentView.text = descre
                    ViewUtils.show(contentView)
                    contentView.setTextColor(ContextCompat.getColor(this, R.color.gray_999999))
                }
            } else {
                ViewUtils.hide(contentView)
            }
            // Repeats the arrow hide from the top of the block. The countdown label is then shown
            // for refreshPage to fill.
            arrowView.visibility = View.GONE
            //倒计时view
            countdownView.visibility = View.VISIBLE

        } ?: ViewUtils.hide(container)
    }

    /**
     * Draws the waiting state: the countdown view, the counting texts and up to two bottom
     * buttons. The contact row and the result layout are hidden.
     */
    fun showCountdownContent(response: ExceptionReportResult) {
        hideContactShipper()
        ViewUtils.show(findViewCached<ExceptionCountDownView>(R.id.view_count_down))
        ViewUtils.show(findViewCached<LinearLayout>(R.id.layout_counting))
        ViewUtils.hide(findViewCached<LinearLayout>(R.id.ll_result))
        val countDownView = findViewCached<ExceptionCountDownView>(R.id.view_count_down)
        countDownView.setSimplyProcessExceptionStyle()
        // A null waitTimeSecond counts as 0. In that case the time is set but the countdown is not
        // started, so the finish listener does not fire.
        val waitTimeSecond = response.waitTimeSecond ?: 0L
        countDownView.run {
            setCountDownTime(waitTimeSecond)
            setOnCountDownFinishListener(object : ExceptionCountDownView.OnCountDownFinishListener {
                // When the countdown ends, the presenter reloads the report, which usually leads
                // to a final result. The end is also announced on EventBus for other pages.
                override fun onFinish() {
                    newExceptionReportResultPresenter.loadReportResult(reportId)
                    EventBus.getDefault().post(ExceptionResultCountDownEndPageEvent())
                }

            })
            if (waitTimeSecond > 0)
                start()
        }
        findViewCached<TextView>(R.id.tv_count_title).text = response.title
        findViewCached<TextView>(R.id.tv_count_content).text = response.content
        val primary = response.button?.primary
        if (primary != null) {
            ViewUtils.show(findViewCached<CommonButtonLinearLayout>(R.id.btn_bottom_primary))
            // A bottom button shows only if its button string maps to a known type. Its label
            // comes from the type's string resource. type.type is passed back through
            // setClickEvent, which looks it up again.
            val type = primary.button?.let { ResultButtonFinder.findByType(it) }
            if (type != null) {
                findViewCached<CommonButtonLinearLayout>(R.id.btn_bottom_primary).setText(getString(type.buttonMsgId))
                setClickEvent(findViewCached(R.id.btn_bottom_primary), type.type)
            } else
                ViewUtils.hide(findViewCached<CommonButtonLinearLayout>(R.id.btn_bottom_primary))
        } else {
            ViewUtils.hide(findViewCached<CommonButtonLinearLayout>(R.id.btn_bottom_primary))
        }
        val secondary = response.button?.secondary
        if (secondary != null) {
            ViewUtils.show(findViewCached<CommonButtonLinearLayout>(R.id.btn_bottom_secondary))
            val type = secondary.button?.let { ResultButtonFinder.findByType(it) }
            if (type != null) {
                findViewCached<CommonButtonLinearLayout>(R.id.btn_bottom_secondary).setText(getString(type.buttonMsgId))
                setClickEvent(findViewCached(R.id.btn_bottom_secondary), type.type)
            } else
                ViewUtils.hide(findViewCached<CommonButtonLinearLayout>(R.id.btn_bottom_secondary))
        } else {
            ViewUtils.hide(findViewCached<CommonButtonLinearLayout>(R.id.btn_bottom_secondary))
        }
        //响应中任意一个按钮不为空时，显示按钮区分割线
        if (response.button != null) {
            ViewUtils.show(findViewCached<View>(R.id.view_divider_bottom))
            ViewUtils.show(findViewCached<LinearLayout>(R.id.ll_bottom_button_container))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionClosePageEvent(event: ExceptionClosePageEvent) {
        // Any page that posts this event closes this activity, including this activity itself in
        // onHandleOrderOperationEvent and onPageCloseEvent.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionTransferComplete(event: ExceptionReportTransferCompleteEvent) {
        // A finished transfer closes the page through the helper with both cancel and refresh
        // false.
        newExceptionResultHelper?.closePage(false, false)
    }

    fun showTimeExtensionAlert(timeExtensionDurationAlert: TimeExtensionDurationAlert?) {
        // A null alert leaves the dialog in its current state.
        if (timeExtensionDurationAlert != null) {
            if (timeExtensionDurationAlert.alert == true) {
                // The content view is inflated and attached only once. Later alerts reuse it and
                // only rebind the texts.
                if (extensionDialogBinding == null) {
                    extensionDialogBinding = ExceptionReportDialogBinding.inflate(layoutInflater, null, false)
                    extensionDialogBinding?.let { foodSlowExtendDeliveryTimeDialog.setContentView(it.root) }
                }
                extensionDialogBinding?.let { updateFoodSlowExtendDeliveryTimeDialog(timeExtensionDurationAlert, it) }
                // The texts are refreshed even while the dialog is already showing, and show is
                // skipped then so the dialog is not shown twice.
                if (!foodSlowExtendDeliveryTimeDialog.isShowing) {
                    foodSlowExtendDeliveryTimeDialog.show()
                }
            } else if (foodSlowExtendDeliveryTimeDialog.isShowing) {
                foodSlowExtendDeliveryTimeDialog.dismiss()
            }
        }
    }

    fun updateFoodSlowExtendDeliveryTimeDialog(
        timeExtensionDurationAlert: TimeExtensionDurationAlert,
        binding: ExceptionReportDialogBinding,
    ) {
            val data = timeExtensionDurationAlert
            // Null titles and cancel text become empty strings before they are rendered as HTML.
            HtmlUtil.setHtmlText(binding.topTitleText, data.mainTitle ?: "")
            HtmlUtil.setHtmlText(binding.subTitleText, data.subTitle ?: "")
            val cancelDesc = data.cancelDesc
            val highlightedContent = cancelDesc ?: ""
            // The cancel text may hold a link. ExtendDialogUrlHandler receives the alert data and
            // is called when the link is tapped.
            setHtmlTextWithLinks(
                binding.cancelMsgText,
                highlightedContent, ExtendDialogUrlHandler(this, data)
            )
            // The listener is set again on each update. A tap dismisses the dialog but keeps the
            // binding for the next alert.
            binding.knowText.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                foodSlowExtendDeliveryTimeDialog.dismiss()
            }
    }

    /**
     * Parses the HTML, using the compact mode from API 24. If parsing throws, the stack trace is
     * printed and the TextView is left unchanged.
     */
    fun setHtmlTextWithLinks(textView: TextView, htmlTextWithSingleAHref: String, clickCallback: (String) -> Unit) {
        val spanned = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(htmlTextWithSingleAHref, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(htmlTextWithSingleAHref)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        spanned?.let {
            val spannable = SpannableStringBuilder(it)
            // Each URLSpan is replaced by a ColoredUrlSpan over the same range with the same
            // flags, so the link keeps its position and the clickCallback receives the taps.
            val spans = spannable.getSpans(0, it.length, URLSpan::class.java)
            spans.forEach { span ->
                val start = spannable.getSpanStart(span)
                val end = spannable.getSpanEnd(span)
                val flags = spannable.getSpanFlags(span)
                spannable.removeSpan(span)
                // The colour is read from the raw HTML, not from the span. find returns the first
                // match, so every link gets the colour of the first anchor's inline style. For
                // example, from <a href="x" style="color: #FF6600"> the colour is "#FF6600". With
                // no colour in an anchor's style, colorHex is null.
                val pattern = Regex("<a[^>]*style=['\"][^'\"]*color\\s*:\\s*([^;'\"]+)", RegexOption.IGNORE_CASE)
                val matchResult = pattern.find(htmlTextWithSingleAHref)
                val colorHex = matchResult?.groupValues?.get(1)?.trim()
                val colorSpan = ColoredUrlSpan(span, colorHex, spannable, htmlTextWithSingleAHref, clickCallback, textView)
                spannable.setSpan(colorSpan, start, end, flags)
            }
            textView.text = spannable
            // Without LinkMovementMethod, taps on the spans would not reach their click handlers.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

}
