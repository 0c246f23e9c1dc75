/*
 * Runs one delivery-process step in which the courier takes photos and picks one designation
 * condition before submitting the action. showTemplate fills the page from an ActionTemplateBean
 * and calls bindTakePhotoSection and bindDesignationSection, which store the photo mode, the
 * template and the selection in activity fields. The photo adapter reports changes through
 * onToggle and the tag list reports picks through setSelectedCondition; both update the submit
 * button and the condition tip. submitDesignation reads those fields to build
 * requestParam.actionContent and hands it to MainProcessManager. A separate apply-return path goes
 * from a confirm dialog to requestApplyReturn, which posts MainProcessActionCompleteEvent on
 * success.
 */
package com.velvafen.mobile.delivery.newprocess.activity

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.mainprogress.MainProcessActionCompleteEvent
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.newprocess.view.ConditionTipView
import com.velvafen.mobile.delivery.newprocess.view.MainProcessDescModule
import com.velvafen.mobile.delivery.pojo.DesignationCondition
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitContent
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitImageContent
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.velvafen.mobile.delivery.pojo.newprocess.LinkInfo
import com.velvafen.mobile.delivery.view.DialogCommonHtmlExample
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.tools.DevUtil

import app.net.subscriber.DadaProgressSubscriber
import app.core.click.ClickGuard
import app.order.barcode.OrderErrorHandler
import app.exception.report.ExceptionApiFactory
import app.delivery.exception.view.TakePhotoCommonExceptionAdapter2
import app.delivery.exception.view.ToggleCallback
import app.navigation.RouteNavigator
import app.order.action.UserNameCache
import app.process.view.ProcessRefreshCallback
import app.process.view.ProcessStageUtil
import app.process.view.TemplateView
import app.dialog.callback2.BaseDialogHelper
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import com.velvafen.mobile.delivery.utils.WaterMarkUtil
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.StringUtils
import app.util3.ViewUtils

import org.greenrobot.eventbus.EventBus

@Route(path = "/newProcess/action/designation")
class MainProcessDesignationFinishActivity :
    MainProcessActionBaseActivity(),
    TemplateView,
    ToggleCallback,
    ProcessRefreshCallback {

    /**
     * Set by bindTakePhotoSection. Later read by initPhotoTags and submitDesignation to look up
     * the template's photo scenes.
     */
    private var currentTemplate: ActionTemplateBean? = null
    /**
     * Last state reported by the photo adapter through onToggle. It is kept so that picking a
     * condition can recompute the button without another photo callback.
     */
    private var submitEnabled: Boolean = false
    /**
     * Condition picked in the tag list. It stays null until the first tap, and its designation
     * text is what gets submitted.
     */
    private var selectedCondition: DesignationCondition? = null
    /**
     * Zero means each photo is tied to one scene by its position. Any other value means every
     * photo carries all scene ids, as built in submitDesignation.
     */
    private var photoType: Int = 0
    /**
     * Defaults to 6 when the template gives no limit, and is passed to the photo adapter as its
     * maximum.
     */
    private var photoNumLimit: Int = 6

    override fun showTemplate(templateBean: ActionTemplateBean) {
        setTitle(templateBean.showTemplate?.modeTitle ?: "")
        findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_take_photo_title).text =
            (templateBean.showTemplate?.operatorRegion?.title ?: "请拍摄照片")
        findViewById<View>(com.velvafen.mobile.delivery.R.id.l_empty_view).visibility = View.GONE
        // In offline mode the page's stored designations replace the template's own list. This
        // must happen before bindDesignationSection reads that list below.
        if (pageInfo?.isOffline == true) {
            templateBean.moduleRequire?.designation?.designations =
                pageInfo?.offlineDesignations
        }
        // Uses the template's button text when it has one, and otherwise the generic next label.
        // Offline mode may override either choice just after.
        if (StringUtils.isNotEmpty(templateBean.showTemplate?.bottomButton)) {
            findViewById<CommonButtonLinearLayout>(com.velvafen.mobile.delivery.R.id.tv_submit).setText(
                templateBean.showTemplate?.bottomButton)
        } else {
            findViewById<CommonButtonLinearLayout>(com.velvafen.mobile.delivery.R.id.tv_submit).setText(
                getString(R.string.str_next))
        }
        if (pageInfo?.isOffline == true) {
            // Only the last offline action gets the stage label. For example, offlineIndex 2 with
            // offlineActionCount 3 gives 2 + 1 == 3, so the label is used; index 0 or 1 keeps the
            // next label.
            if ((pageInfo?.offlineIndex?.plus(1)) == pageInfo?.offlineActionCount) {
                findViewById<CommonButtonLinearLayout>(com.velvafen.mobile.delivery.R.id.tv_submit).setText(
                    ("离线" + ProcessStageUtil.INSTANCE.labelOf(pageInfo?.actionNode ?: 0)))
            } else {
                findViewById<CommonButtonLinearLayout>(com.velvafen.mobile.delivery.R.id.tv_submit).setText(
                    getString(R.string.str_next))
            }
        }
        findViewById<MainProcessDescModule>(com.velvafen.mobile.delivery.R.id.fl_desc_container)
            .setupContent(templateBean, this)
        // The tip starts in the false result state because no photo toggle or condition has been
        // reported yet.
        findViewById<ConditionTipView>(com.velvafen.mobile.delivery.R.id.fl_condition_content)
            .setupContent(templateBean, null)
        findViewById<ConditionTipView>(com.velvafen.mobile.delivery.R.id.fl_condition_content)
            .showResult(false)
        // Photos are bound first because that call stores currentTemplate and photoType, which
        // initPhotoTags and submitDesignation rely on.
        bindTakePhotoSection(templateBean)
        bindDesignationSection(templateBean)
        findViewById<CommonButtonLinearLayout>(com.velvafen.mobile.delivery.R.id.tv_submit)
            .setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                submitDesignationFrom(this)
            }
        DevUtil.d("wjtest", "cancelReasonId=${pageInfo?.cancelReasonId}")
        // The apply-return row is hidden only when cancelReasonId is exactly 0; a null id also
        // counts as not equal to 0, so the row is shown.
        ViewUtils.setVisible(
            findViewById<LinearLayout>(com.velvafen.mobile.delivery.R.id.ll_finish_designation_apply_return),
            pageInfo?.cancelReasonId != 0L
        )
        findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_finish_designation_apply_return)
            .setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener

                AppLogSender.setRealTimeLog(
                    "1006487",
                    EventParams.factory
                        .of("orderId", pageInfo?.order?.id)
                        .put("actionNodeType", pageInfo?.actionNode)
                        .params
                )

                showApplyReturnDialogFrom(this)
            }
        // The example link shows only when the template carries linkInfo. The run branch runs only
        // when that chain yields null, because apply always returns the non-null TextView.
        templateBean.showTemplate
            ?.operatorRegion
            ?.linkInfo
            ?.let {
                findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_example).apply {
                    visibility = View.VISIBLE
                    text = it.buttonName
                    setOnClickListener(DesignationLinkClickListener(it, this@MainProcessDesignationFinishActivity))
                }
            }
            ?: run {
                findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_example).visibility = View.GONE
            }
    }

    /**
     * Shows the empty placeholder that showTemplate hides again.
     */
    override fun hideTemplate() {
        findViewById<View>(com.velvafen.mobile.delivery.R.id.l_empty_view).visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.acitivity_main_process_designation_finish
    }

    /**
     * Sends order id, reason id and the current user id to the exception API. With no provider,
     * the null-safe chain sends nothing.
     */
    fun requestApplyReturn(orderId: Long, reasonId: Long?) {
        val params = EventParams.factory
            .of("order_id", orderId)
            .put("reason_id", reasonId)
            .put("user_id", Transporter.getUserId())
            .params
        ExceptionApiFactory.getProvider()
            ?.queryRiderPage(params)
            ?.subscribeWith(this, object : DadaProgressSubscriber<String>(this) {
                // Success posts the completion event with the page's order id, or 0 when the page
                // has no order, whatever the returned string is.
                override fun onDadaSuccess(data: String?) {
                    EventBus.getDefault().post(
                        MainProcessActionCompleteEvent(pageInfo?.order?.id ?: 0L)
                    )
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    // This one error code is passed to OrderErrorHandler with this activity. Every
                    // other failure falls back to the subscriber's default handling.
                    if (response?.errorCode == "170000") {
                        OrderErrorHandler.get()?.handleApiError(
                            this@MainProcessDesignationFinishActivity, response, null, null
                        )
                    } else {
                        super.onDadaFailure(response)
                    }
                }
            })
    }

    /**
     * Logs a tap on the example link with the order, node and mode; it is called from
     * DesignationLinkClickListener.
     */
    fun logModeClick() {
        AppLogSender.setRealTimeLog(
            "1006479",
            EventParams.factory
                .of("orderId", pageInfo?.order?.id)
                .put("actionNodeType", pageInfo?.actionNode)
                .put("modeType", pageInfo?.modeType)
                .params
        )
    }

    /**
     * Called through onToggle from the photo adapter. The button is enabled only when the photo
     * state is true and a condition is already selected.
     */
    fun setSubmitEnabled(value: Boolean) {
        submitEnabled = value
        findViewById<CommonButtonLinearLayout>(com.velvafen.mobile.delivery.R.id.tv_submit).setEnabled(
            value && selectedCondition != null
        )
        // The tip result always mirrors the button state just set, so both stay in step.
        findViewById<ConditionTipView>(com.velvafen.mobile.delivery.R.id.fl_condition_content).showResult(
            findViewById<CommonButtonLinearLayout>(com.velvafen.mobile.delivery.R.id.tv_submit).isEnabled
        )
    }

    /**
     * Called from the tag click listener through onConditionSelectedFrom. Here the button follows
     * only the stored photo state, and the tip again copies the button.
     */
    fun setSelectedCondition(value: DesignationCondition?) {
        selectedCondition = value
        findViewById<CommonButtonLinearLayout>(com.velvafen.mobile.delivery.R.id.tv_submit).setEnabled(
            submitEnabled
        )
        findViewById<ConditionTipView>(com.velvafen.mobile.delivery.R.id.fl_condition_content).showResult(
            findViewById<CommonButtonLinearLayout>(com.velvafen.mobile.delivery.R.id.tv_submit).isEnabled
        )
    }

    /**
     * Falls back to string resources when the template gives no title or description. With an
     * empty or missing list, no adapter or click listener is set.
     */
    fun bindDesignationSection(templateBean: ActionTemplateBean) {
        findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_designation_title).text =
            templateBean.showTemplate?.operatorRegion?.designationTitle
                ?: getString(R.string.please_choose_delivery_designation)
        findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_designation_desc).text =
            templateBean.showTemplate?.operatorRegion?.designationDesc
                ?: getString(R.string.designation_finish_delivery_page_tip3)
        val designations = templateBean.moduleRequire?.designation?.designations ?: emptyList()
        if (CollectionUtils.isNotEmpty(designations)) {
            findViewById<TagFlowLayout>(com.velvafen.mobile.delivery.R.id.fl_action_designation_list)
                .run {
                    // The base adapter is built from the second argument, and the same list is
                    // passed for both.
                    adapter = DesignationConditionAdapter(designations, designations)
                }
            // The index of the checked tag lives in this local and is captured by the listener, so
            // every call to this method starts with no checked tag.
            var selectedIndex: Int? = null
            findViewById<TagFlowLayout>(com.velvafen.mobile.delivery.R.id.fl_action_designation_list)
                .setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                    override fun onTagClick(
                        view: TagView?,
                        position: Int,
                        parent: FlowLayout?
                    ): Boolean {
                        // Unchecks the previous tag's radio button. runCatching keeps a missing
                        // child or a failed lookup from stopping the new selection.
                        runCatching {
                            selectedIndex?.let {
                                (parent?.getChildAt(it) as? TagView)
                                    ?.getTagView()
                                    ?.findViewById<RadioButton>(
                                        com.velvafen.mobile.delivery.R.id.rb_item_designation_name
                                    )
                                    ?.isChecked = false
                            }
                        }
                        selectedIndex = position
                        view?.getTagView()?.let {
                            it.findViewById<RadioButton>(
                                com.velvafen.mobile.delivery.R.id.rb_item_designation_name
                            )
                                ?.isChecked = true
                        }
                        // The position indexes the same list that fed the adapter. Tapping the
                        // same tag again just re-checks it and reports the same condition.
                        onConditionSelectedFrom(this@MainProcessDesignationFinishActivity, designations[position])
                        // Returning true marks the tap as handled by this listener.
                        return true
                    }
                })
        }
    }

    /**
     * The photo adapter receives this activity as its ToggleCallback, so its reports reach the
     * submit button through here.
     */
    override fun onToggle(isChoose: Boolean) {
        setSubmitEnabled(isChoose)
    }

    /**
     * Stores the template first so that initPhotoTags, called at the end, can read the scenes.
     * Without a designation block the photo grid is hidden and no adapter is set.
     */
    fun bindTakePhotoSection(templateBean: ActionTemplateBean) {
        currentTemplate = templateBean
        findViewById<RecyclerView>(com.velvafen.mobile.delivery.R.id.rv_take_photo).layoutManager =
            GridLayoutManager(this, 3)
        // Every side gets 4dp, so neighbouring cells in the three-column grid sit 8dp apart and
        // 4dp from the edges.
        findViewById<RecyclerView>(com.velvafen.mobile.delivery.R.id.rv_take_photo).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.left =
                    DisplayUtils.dpToPx(this@MainProcessDesignationFinishActivity, 4f)
                outRect.right =
                    DisplayUtils.dpToPx(this@MainProcessDesignationFinishActivity, 4f)
                outRect.top =
                    DisplayUtils.dpToPx(this@MainProcessDesignationFinishActivity, 4f)
                outRect.bottom =
                    DisplayUtils.dpToPx(this@MainProcessDesignationFinishActivity, 4f)
            }
        })
        findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_take_photo_desc).text =
            templateBean.showTemplate?.operatorRegion?.desc
        val designation = templateBean.moduleRequire?.designation
        if (designation != null) {
            photoType = designation.photoType ?: 0
            photoNumLimit = designation.photoNumLimit ?: 6
            // Scene names reach the adapter only when the template's raw photoType is exactly 0. A
            // null or other value passes an empty list.
            val photoScenes = if (designation.photoType == 0) {
                designation.photoScenes?.map { it.name ?: "" }
            } else {
                emptyList()
            }
            val adapter = TakePhotoCommonExceptionAdapter2(
                true,
                WaterMarkUtil.WaterMarkType.BOTTOM_LEFT,
                true,
                designation.photoType != 0,
                "mainProcess",
                null,
                this,
                photoScenes ?: emptyList(),
                "PHOTO",
                null,
                null,
                photoNumLimit,
                this as ToggleCallback,
                null,
                null
            )
            findViewById<RecyclerView>(com.velvafen.mobile.delivery.R.id.rv_take_photo).adapter =
                adapter
            // Runs after the adapter is built and photoType is stored, because it returns early
            // unless that mode is 0.
            initPhotoTags(adapter)
        } else {
            findViewById<RecyclerView>(com.velvafen.mobile.delivery.R.id.rv_take_photo).visibility =
                View.GONE
        }
    }

    /**
     * Blocks touches outside the dialog so that only its buttons can close it. Only the confirm
     * button, at index 0, starts the return request.
     */
    fun showApplyReturnDialog() {
        MultiDialogView.Builder(this)
            .setStyle(MultiDialogView.Style.Alert)
            .setIconType(1)
            .setTag("showApplyReturnDialogInDesignation")
            .setTitle(AppContextHolder.getContext().getString(R.string.apply_return_store))
            .setMessage(AppContextHolder.getContext().getString(R.string.apply_return_store_msg))
            .setMessageGravity(Gravity.CENTER)
            .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
            .setOtherButtons(AppContextHolder.getContext().getString(R.string.confirm))
            .setCancelText(AppContextHolder.getContext().getString(R.string.cancel))
            .setItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(object1: Any, index: Int) {
                    if (index == 0) {
                        AppLogSender.setRealTimeLog("1006195", "")
                        // Sends the page's order id, or 0 when there is none, and the page's
                        // cancelReasonId, which may be null.
                        submitApplyReturnFrom(
                            this@MainProcessDesignationFinishActivity,
                            pageInfo?.order?.id ?: 0L,
                            pageInfo?.cancelReasonId
                        )
                    }
                }
            })
            .create()
            .setTouchOutsideCancel(false)
            .show()
    }

    /**
     * Does nothing unless the grid holds a TakePhotoCommonExceptionAdapter2. The request is sent
     * even when no condition is selected, with a null designation.
     */
    fun submitDesignation() {
        (findViewById<RecyclerView>(com.velvafen.mobile.delivery.R.id.rv_take_photo).adapter as? TakePhotoCommonExceptionAdapter2)
            ?.let { adapter ->
                val scenes = if (photoType == 0) {
                    // In per-scene mode the photo map is sorted by key, so photo i pairs with
                    // photoScenes[i]. For example, three photos against two scenes give the third
                    // photo an empty scene list, because runCatching catches the out-of-range
                    // index.
                    adapter.getPhotoMap().toSortedMap().values.toList()
                } else {
                    // In any other mode the adapter's ordered list is used as is, and each image
                    // then carries the ids of every scene.
                    adapter.getOrderList()
                }
                // If the template has no photoScenes, the action content is built with an empty
                // scene list, and the request is submitted below.
                currentTemplate?.moduleRequire
                    ?.designation
                    ?.photoScenes
                    .orEmpty()
                    .let { photoScenes ->
                        requestParam.actionContent = (
                            ActionSubmitContent(
                                designation = selectedCondition?.designation,
                                imgs = scenes.mapIndexed { index, path ->
                                    ActionSubmitImageContent(
                                        url = path,
                                        photoType = photoType,
                                        photoScenes = if (photoType == 0)
                                            runCatching { listOf(photoScenes[index].id ?: 0) }
                                                .getOrElse { emptyList() }
                                        else
                                            photoScenes.map { it.id ?: 0 }
                                    )
                                },
                                cancelReasonId = pageInfo?.cancelReasonId ?: 0
                            )
                        )
                    }
                DevUtil.d("MainProcessDesignationFinishActivity_LOG", requestParam.toString())
                // Submits requestParam as inherited from the base activity, with the action
                // content just replaced.
                MainProcessManager.instance.submitAction(requestParam)
            }
    }

    /**
     * Asks UserNameCache for names of the scene ids, using 0 when an id is missing, and adds each
     * non-null name at its scene position; null names are skipped but keep their index.
     */
    fun initPhotoTags(adapter: TakePhotoCommonExceptionAdapter2) {
        if (photoType != 0) return
        currentTemplate?.moduleRequire
            ?.designation
            ?.photoScenes
            ?.map { it.id ?: 0 }
            ?.let { UserNameCache.INSTANCE.toNames(it) }
            ?.forEachIndexed { index, name -> name?.let { adapter.addPhoto(it, index) } }
    }

    /**
     * The submit button starts disabled and is later enabled only through setSubmitEnabled or
     * setSelectedCondition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "选择代收点"
        findViewById<CommonButtonLinearLayout>(com.velvafen.mobile.delivery.R.id.tv_submit).isEnabled =
            false
        findViewById<CommonButtonLinearLayout>(com.velvafen.mobile.delivery.R.id.cll_refresh)
            .setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                // Calls the base submitArriveInfo; ClickGuard drops taps that come too fast.
                submitArriveInfo()
            }
    }

    /**
     * In this activity the refresh callback only sends a log event with the order, node and mode.
     */
    override fun refresh() {
        AppLogSender.setRealTimeLog(
            "1006478",
            EventParams.factory
                .of("orderId", pageInfo?.order?.id)
                .put("actionNodeType", pageInfo?.actionNode)
                .put("modeType", pageInfo?.modeType)
                .params
        )
    }

    /**
     * Inflates one row per condition with the designation as the radio text. The
     * customer-specified label shows only when designated is true.
     */
    class DesignationConditionAdapter(
        private val list: List<DesignationCondition>,
        list1: List<DesignationCondition>
    ) : FlowItemAdapter<DesignationCondition>(list1) {

        override fun getView(
            parent: FlowLayout?,
            position: Int,
            item: DesignationCondition?
        ): View {
            return LayoutInflater.from(parent?.context)
                .inflate(com.velvafen.mobile.delivery.R.layout.item_view_finnish_designation, parent, false)
                .apply {
                    findViewById<RadioButton>(com.velvafen.mobile.delivery.R.id.rb_item_designation_name).text =
                        item?.designation
                    findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_item_designation_customer_specified).visibility =
                        if (item?.designated == true) View.VISIBLE else View.GONE
                }
        }
    }

    /**
     * Holds the link data and the activity so one listener can both log the tap and open the
     * content.
     */
    class DesignationLinkClickListener(
        private val info: LinkInfo,
        private val activity: MainProcessDesignationFinishActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) return
            activity.logModeClick()
            // Link type 1 opens an in-app HTML dialog titled with the button's current text. Any
            // other type opens linkContent in a simple web view.
            when (info.linkType) {
                1 -> {
                    val htmlExample = DialogCommonHtmlExample(activity, activity, null)
                    activity.findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_example).let {
                        htmlExample.showHtml(it.text.toString(), info.linkContent)
                    }
                }
                else -> RouteNavigator.openWebViewSimple(info.linkContent)
            }
        }
    }

    /**
     * The private helpers route listener callbacks to the instance methods they name, taking the
     * activity as an argument.
     */
    companion object {

        /**
         * Used by the submit button's click listener set in showTemplate.
         */
        private fun submitDesignationFrom(activity: MainProcessDesignationFinishActivity) {
            activity.submitDesignation()
        }

        /**
         * Used by the tag click listener after it updates the radio buttons.
         */
        private fun onConditionSelectedFrom(activity: MainProcessDesignationFinishActivity, condition: DesignationCondition?) {
            activity.setSelectedCondition(condition)
        }

        /**
         * Used by the apply-return text's click listener after it logs the tap.
         */
        private fun showApplyReturnDialogFrom(activity: MainProcessDesignationFinishActivity) {
            activity.showApplyReturnDialog()
        }

        /**
         * Used by the confirm button of the apply-return dialog.
         */
        private fun submitApplyReturnFrom(activity: MainProcessDesignationFinishActivity, orderId: Long, reasonId: Long?) {
            activity.requestApplyReturn(orderId, reasonId)
        }

    }
}
