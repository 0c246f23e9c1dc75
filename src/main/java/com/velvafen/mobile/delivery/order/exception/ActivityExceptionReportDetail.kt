/*
 * Shows the detail form for reporting a problem on an order and submits it through a presenter.
 * The route extras fill order and reasonId, and onCreate builds the presenter from them and asks
 * it for the detail, so the injection must happen before that. The presenter answers with
 * onDetailFetched or onRequestError. A detail picks which component views to show, binds them and
 * wires the submit button. Submitting checks every component, may show a confirm dialog, lets each
 * component write into submitInfo and hands that to the presenter. onCountdownTick then opens the
 * result screen and closes this one.
 */
package com.velvafen.mobile.delivery.order.exception

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionReportStautsUpdateEvent
import com.velvafen.mobile.delivery.home.ActivityMain
import app.exception.binding.view.ExceptionSubmitView as ExceptionComponentView
import app.exception.binding.view.ExceptionRequestView
import app.exception.report.ExceptionReportPresenter2
import com.velvafen.mobile.delivery.order.exception.presenter.ExceptionRequestErrorType
import com.velvafen.mobile.delivery.pojo.exception.ConfirmDialog
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionTipInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import app.dialog.callback2.BaseDialogHelper
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.dialog.value.BooleanCallback
import com.velvafen.mobile.delivery.view.newException.ExceptionMapComponent
import com.velvafen.mobile.delivery.view.newException.ExceptionTitleComponent
import app.dialog.value.StringCallback
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import app.util3.ViewUtils
import app.util3.AppContextHolder
import app.util3.CollectionUtils.ListChecker
import app.util3.StringUtils as TextChecker
import app.image.target.ImageRequestBuilder
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus

@Route(path = "/exception_report_detail/activity")
class ActivityExceptionReportDetail : ImdadaActivity(), ExceptionRequestView {
    /**
     * Injected from the "extra_order" extra; when null, the presenter, the submit model and the
     * posted event all use order id 0 instead.
     */
    @Autowired(name = "extra_order")
    @JvmField
    var order: Order? = null
    /**
     * Injected from the "reason_id" extra and stays 0 when that extra is absent.
     */
    @Autowired(name = "reason_id")
    @JvmField
    var reasonId: Long = 0

    /**
     * Assigned in onCreate; the retry and submit handlers call it, so neither may run before
     * onCreate.
     */
    lateinit var presenter: ExceptionReportPresenter2
    /**
     * Built on first use, when the form is first submitted, from the order id and reasonId at that
     * moment; later submits reuse the same instance and the components write into it again.
     */
    val  submitInfo: ExceptionReportSubmitModel by lazy {
        ExceptionReportSubmitModel(order?.id ?: 0, reasonId)
    }

    /**
     * Filled only on the first non-null detail; later reloads keep this list even if the new
     * response has different fields set.
     */
    var viewTypes = arrayListOf<ExceptionReportDetailViewType>()
    /**
     * Stays null until bindComponents runs; it keeps the order of viewTypes, which is also the
     * order validation checks them in.
     */
    var components: List<ExceptionComponentView>? = null
    /**
     * Holds the last fetched detail, which may be null; the submit flow reads its confirmDialog.
     */
    var exceptionDetail: ExceptionDetailModel? = null

    /**
     * Maps a view id to the view found for it, so that findCachedView looks each id up only once.
     */
    var viewCache: HashMap<Int, View>? = null

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Copies the @Autowired extras into order and reasonId.
        ARouter.getInstance().inject(this)
        activityComponent.openExceptionReportDetail(this)
    }

    /**
     * Called with the presenter's detail result; a null response shows the empty-data error state.
     */
    override fun onDetailFetched(response: ExceptionDetailModel?) {
        this.exceptionDetail = response
        if (response != null) {
            // TITLE always comes first, and each other type is added only if its field is
            // non-null; for example, a response with just attemptContact and resendFinishCode set
            // gives [TITLE, CONTACT, CODE].
            if (ListChecker.isEmpty(viewTypes)) {
                val types = arrayListOf<ExceptionReportDetailViewType>().apply {
                    add(ExceptionReportDetailViewType.TITLE)
                    if (response.attemptContact != null) {
                        add(ExceptionReportDetailViewType.CONTACT)
                    }
                    if (response.correctMapLocation != null) {
                        add(ExceptionReportDetailViewType.MAP)
                    }
                    if (response.imageTextCertificate != null) {
                        add(ExceptionReportDetailViewType.ACTION)
                    }
                    if (response.resendFinishCode != null) {
                        add(ExceptionReportDetailViewType.CODE)
                    }
                    if (response.reportLackCount != null) {
                        add(ExceptionReportDetailViewType.LACK)
                    }
                }
                this.viewTypes = types
            }
            // The tip panel is only made visible here and is never hidden again when a later
            // response has no tipInfo.
            response.tipInfo?.let { showTipInfo(it) }
            bindComponents(viewTypes, response)
        } else {
            onRequestError(ExceptionRequestErrorType.EMPTY_DATA)
        }
    }

    /**
     * Shows the empty view in place of the content. Error types other than NET_ERROR and
     * EMPTY_DATA keep whatever text and image the empty view already had.
     */
    override fun onRequestError(errorType: ExceptionRequestErrorType) {
        ViewUtils.visible(findCachedView<View>(R.id.l_empty_view))
        ViewUtils.gone(findCachedView<LinearLayout>(R.id.ll_root_content))
        when (errorType) {
            ExceptionRequestErrorType.NET_ERROR -> {
                findCachedView<TextView>(R.id.tv_empty).text = getString(R.string.network_error_toast_message)
                findCachedView<ImageView>(R.id.iv_empty).setImageResource(R.drawable.icon_empty_no_connection)
            }

            ExceptionRequestErrorType.EMPTY_DATA -> {
                findCachedView<TextView>(R.id.tv_empty).text = getString(R.string.networ_empty_toast_message)
                findCachedView<ImageView>(R.id.iv_empty).setImageResource(R.drawable.icon_empty_general)
            }

            else -> {}
        }
        // Each error replaces the retry listener, which reloads the detail through the presenter.
        findCachedView<CommonButtonLinearLayout>(R.id.tv_work_status_retry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Ignores a click that ClickGuard treats as too fast.
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                presenter.loadDetail()
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_exception_report_detail

    fun showTipInfo(tipInfo: ExceptionTipInfo) {
        ViewUtils.visible(findCachedView<LinearLayout>(R.id.ll_tips_content))
        // On API 24 and up the overload with a mode flag is used, and the older one-argument call
        // otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findCachedView<TextView>(R.id.tv_tips).text = ActivityMain.trimWhitespace(Html.fromHtml(tipInfo.content, Html.FROM_HTML_MODE_COMPACT))
        } else {
            findCachedView<TextView>(R.id.tv_tips).text = ActivityMain.trimWhitespace(Html.fromHtml(tipInfo.content))
        }

        // An unparsable color string leaves the default background
        tipInfo.backgroundColor?.let {
            try {
                findCachedView<LinearLayout>(R.id.ll_tips_content).setBackgroundColor(Color.parseColor(it))
            } catch (_: Exception) {
            }
        }
        // Loads the tip icon, with a placeholder drawable until the image is ready.
        ImageRequestBuilder()
                .context(this)
                .url(tipInfo.iconLink)
                .placeholder(R.drawable.icon_breakdown)
                .into(findCachedView<ImageView>(R.id.iv_tips))
    }

    fun bindComponents(types: List<ExceptionReportDetailViewType>, response: ExceptionDetailModel) {
        ViewUtils.visible(findCachedView<LinearLayout>(R.id.ll_root_content))
        ViewUtils.gone(findCachedView<View>(R.id.l_empty_view))
        // Makes each listed type's view visible; views of types not in the list keep the
        // visibility set in the layout.
        val views = types.map<ExceptionReportDetailViewType, View> {
            findViewById<View>(it.getResId()).apply { ViewUtils.visible(this) }
        }
        if (types.any { it == ExceptionReportDetailViewType.MAP }) {
            (findViewById<View>(ExceptionReportDetailViewType.MAP.getResId()) as ExceptionMapComponent).setListener(object : StringCallback {
                override fun onResult(msg: String) {
                    findCachedView<CommonButtonLinearLayout>(R.id.tv_submit).setText(msg)
                }
            })
        }
        (findViewById<View>(ExceptionReportDetailViewType.TITLE.getResId()) as ExceptionTitleComponent).setListener(object : BooleanCallback {
            override fun onResult(canSubmit: Boolean) {
                findCachedView<CommonButtonLinearLayout>(R.id.tv_submit).isEnabled = canSubmit
            }
        })
        // Every view bound to a type must implement ExceptionComponentView or this cast throws.
        // Each component gets the response before it is stored.
        components = views
            .map {
                val component = it as ExceptionComponentView
                (component).onDetailChanged(response)
                component
            }

        findCachedView<CommonButtonLinearLayout>(R.id.tv_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                validateComponents()
            }
        })
    }


    /**
     * Without a confirmDialog in the detail, the action runs at once. With one, empty title or
     * message texts fall back to the default strings, and only item index 0 runs the action.
     */
    fun showSubmitConfirmDialog() {
        // Collects the input of every component, then submits, uploading pending images first
        val action = {
            components?.forEach { it.onSubmit(submitInfo) }
            if (ListChecker.isNotEmpty(submitInfo.imageTextInfo?.wait2UploadImgList)) {
                // When images are waiting to upload, the presenter uploads them before it submits;
                // otherwise it submits right away.
                presenter.uploadImagesAndSubmit(submitInfo)
            } else presenter.submitReport(submitInfo)
        }
        exceptionDetail?.confirmDialog?.let { dialog: ConfirmDialog ->
            val title = if (TextChecker.isNotEmpty(dialog.title)) dialog.title else getString(R.string.confirm_report)
            val msg = if (TextChecker.isNotEmpty(dialog.msg)) dialog.msg else getString(R.string.exception_report_dialog_message)
            MultiDialogView.Builder(this@ActivityExceptionReportDetail,
                    MultiDialogView.Style.Alert,
                    1,
                    "confirmReportException")
                    .setTitle(title)
                    .setMessage(msg)
                    .setDestructiveButtons(AppContextHolder.getContext().getString(R.string.confirm_report))
                    .setCancelText(AppContextHolder.getContext().getString(R.string.cancel))
                    .setItemClickListener(object : BaseDialogHelper() {

                        override fun onDialogItemClick(any: Any, index: Int) {
                            if (index == 0) {
                                action.invoke()
                            }
                        }
                    })
                    .create().show()
        } ?: run {
            action.invoke()
        }
    }


    /**
     * The first component that cannot submit stops the flow and its error message, if any, is
     * shown as a toast; the confirm dialog opens only when none fails.
     */
    fun validateComponents() {
        components?.firstOrNull { !it.canSubmit() }?.let {
            it.getErrorMessage()?.let {
                DDToast.showToast(it)
            }
            return
        }
        showSubmitConfirmDialog()
    }

    // Looks a view up by id once and caches it
    fun <T : View> findCachedView(id: Int): T {
        // The cache map is created on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T
    }


    /**
     * Posts a status-update event with the report id and the order id (0 if there is no order). It
     * then opens the result screen with the same extras and finishes, so going back does not
     * return to this form.
     */
    override fun onCountdownTick(reportId: Long) {
        EventBus.getDefault().post(ExceptionReportStautsUpdateEvent(reportId, order?.id ?: 0))
        ARouter.getInstance().build("/exception_report_result/activity")
                .withLong("report_id", reportId)
                .withLong("reason_id", reasonId)
                .withSerializable("extra_order", order)
                .navigation()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.exception_report))
        presenter = ExceptionReportPresenter2(order?.id ?: 0, reasonId)
        // The view is attached before loadDetail so that the detail callbacks reach this activity.
        presenter.attachView(this)
        presenter.loadDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the presenter stops calling back into the destroyed activity.
        presenter.detachView()
    }

}
