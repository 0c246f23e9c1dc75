/*
 * Lets the courier pick a designated drop-off spot for an order and, when the precondition asks
 * for photos, take them before the order's pre-delivery step is completed. onCreate returns early
 * unless the routed PreCondition and a non-zero order id are present, then builds the spot tags,
 * the photo grid, the example grid and the buttons. Picking a tag swaps the photo prompts and
 * examples between a per-spot custom config and the default photo descs. Photos are cached per
 * spot in photoCacheMap so switching back restores them, and submit checks the spot and photo
 * count, uploads the photos and passes the results to PreConditionPresenter.
 */
package com.velvafen.mobile.delivery.order.finishorderpre

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.order.exception.view.PhotoExampleAdapter
import com.velvafen.mobile.delivery.order.exception.view.TakePhotoCommonExceptionAdapter
import com.velvafen.mobile.delivery.pojo.GuoBuResult
import com.velvafen.mobile.delivery.pojo.OrderFinishPreDoneEvent
import com.velvafen.mobile.delivery.pojo.PreCondition
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.view.DDToast

import java.util.UUID

import app.core.click.ClickGuard
import k.i.k.file.LogUtil
import app.delivery.exception.view.ProgressCallback
import app.exception.binding.view.ExceptionDetailView
import app.exception.report.ExceptionApplyPresenter
import app.delivery.guobu.GuoBuCallback
import app.order.precondition.submit.PreConditionPresenter
import app.common.permission.ImageUploadUtils
import app.dot.report.RequestIdGenerator
import com.velvafen.mobile.delivery.widget.decoration.SpaceItemDecoration
import app.dialog.callback2.BaseDialogHelper
import app.util3.AppContextHolder
import k.y.a.f.capture.toMap as bundleToMap
import app.util3.DisplayUtils.DensityConverter
import app.util3.EventParams
import app.util3.RemoteConfig
import org.greenrobot.eventbus.EventBus

/**
 * 送达前置条件 - 存放指定位置
 */
@Route(path = "/finish_pre_conditions_designation/activity")
class ActivityFinishPreConditionDesignation : ImdadaActivity(), GuoBuCallback,
    ExceptionDetailView {

    /** 完成订单前置条件 */
    @JvmField
    @Autowired(name = "activity_finish_order_pre_condition")
    var condition: PreCondition? = null

    /** 异常上报原因Id */
    private var reasonId: Long? = null

    /**
     * Name of the selected spot, set only by a tag click. It must be non-empty to submit, and in
     * custom mode it is the photoCacheMap key.
     */
    private var designationName: String? = null

    /**
     * Attached in onLayoutReady and detached in onDestroy; receives the final spot name and
     * uploaded photos through preDoneForDesignation.
     */
    private val photoPresenter = PreConditionPresenter()

    /**
     * Used only by the apply-return dialog to submit a redeliver reason; shares the same attach
     * and detach lifecycle as photoPresenter.
     */
    private val returnPresenter = ExceptionApplyPresenter()

    /**
     * Every photo add or clear re-evaluates the submit button and mirrors the change into
     * photoCacheMap, so photos survive switching between spots.
     */
    private val takePhotoAdapter =
        TakePhotoCommonExceptionAdapter(true, false, takePhotoCallBack = object : ProgressCallback {
            override fun onProgress(position: Int?, photoPath: String?) {
                updateSubmitButton()
                // In custom mode photos are cached under the spot name, otherwise under one shared
                // default key; if custom mode is on but no spot name is set, the key is null and
                // nothing is cached.
                val key = if (customDesignated == true) {
                    designationName
                } else {
                    "default_photo_cache_key"
                }
                if (key != null && photoPath != null && position != null) {
                    // Example: a photo at position 1 while spot "A" is custom gives
                    // photoCacheMap["A"] = {1: path}, creating the inner map on first use.
                    photoCacheMap.getOrPut(key) { mutableMapOf() }[position] = photoPath
                }
            }

            override fun onProgressCleared(position: Int?) {
                updateSubmitButton()
                val key = if (customDesignated == true) {
                    designationName
                } else {
                    "default_photo_cache_key"
                }
                if (key != null && position != null) {
                    photoCacheMap[key]?.remove(position)
                    // Drops the inner map once its last photo is cleared, so the cache only holds
                    // keys that still have photos.
                    if (photoCacheMap[key]?.isEmpty() == true)
                        photoCacheMap.remove(key)
                }
            }
        }, activity = this)

    /**
     * Holds (title, image) pairs; filled either from the spot's custom config or from
     * refreshExamplePhotos.
     */
    private val examplePhotoAdapter = PhotoExampleAdapter(this)

    /**
     * Outer key is a spot name or the default key; inner map is prompt position to photo path. Its
     * entries are copied back into the adapter's photo map when a tag is selected.
     */
    var photoCacheMap: MutableMap<String, MutableMap<Int, String>> = mutableMapOf()

    /**
     * Defaults to 0, and onCreate stops building the page when it is still 0 after injection.
     */
    @JvmField
    @Autowired(name = "activity_finish_order_pre_conditions_params_order_id")
    var orderId: Long? = 0

    /** 从哪个页面点击进入 */
    @JvmField
    @Autowired(name = "designation_finish_from_page")
    var fromPage: Int? = 1

    /** 当前指定位置是否有定制拍摄配置 */
    private var customDesignated: Boolean? = false

    override fun onLayoutReady() {
        super.onLayoutReady()
        photoPresenter.attachView(this)
        returnPresenter.attachView(this)
        activityComponent.openFinishPreConditionDesignation(this)
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_finish_precondition_designation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.title = getString(R.string.designation_finish_delivery)
        // Without a condition or order id only the title is set; no lists or buttons are wired.
        condition ?: return
        if (orderId == 0L) return
        // reasonId stays null when the extras lack "reason_id", and that null is passed on to both
        // presenters.
        if (extras2.containsKey("reason_id")) {
            reasonId = extras2.getLong("reason_id")
        }
        initDesignationList()
        initTakePhotoList()
        initExamplePhotoList()
        initButtons()
        // A fresh processId per page visit is stored in the adapter's log bundle and reused by the
        // submit and upload logs, tying those events together.
        takePhotoAdapter.getLogBundle().run {
            putLong("orderId", orderId ?: 0)
            putString("processId", UUID.randomUUID().toString())
            putString("type", "2")
        }
        AppLogSender.setRealTimeLog(
            "1202070",
            takePhotoAdapter.getLogBundle().bundleToMap()
        )
    }

    override fun onGuoBuFailed() {}

    override fun showGuoBuResult(response: GuoBuResult?, isRefreshPage: Boolean) {}

    /**
     * Reports completion by posting OrderFinishPreDoneEvent with the spot name and order id on the
     * default EventBus, then closes the page; submit also calls it directly when no photos are
     * needed.
     */
    override fun onGuoBuCancelled() {
        val designationEvent = OrderFinishPreDoneEvent()
        designationEvent.designationName = designationName
        designationEvent.orderId = orderId
        EventBus.getDefault().post(designationEvent)
        finish()
    }

    /**
     * Posts a close-page event and an order-detail refresh event on the activity's eventBus before
     * closing.
     */
    override fun onRetry() {
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(RefreshOrderDetailEvent())
        finish()
    }

    private fun initButtons() {
        // The apply-return row appears only when fromPage is 2; the default 1, and null, hide it.
        if (fromPage != 2) {
            findViewById<LinearLayout>(R.id.ll_finish_designation_apply_return).visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_finish_designation_apply_return).visibility =
                View.VISIBLE
            // 填充申请返回按钮
            findViewById<TextView>(R.id.tv_finish_designation_apply_return).setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) return@setOnClickListener
                showApplyReturnDialog()
            }
        }
        // 完成按钮
        findViewById<CommonButtonLinearLayout>(R.id.tv_finish_designation_submit).isEnabled = false
        // The button starts disabled and is re-enabled by updateSubmitButton, but the click
        // handler repeats the spot and photo checks itself.
        findViewById<CommonButtonLinearLayout>(R.id.tv_finish_designation_submit).setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) return@setOnClickListener

            // A spot must be chosen even when no photos are required.
            if (TextUtils.isEmpty(designationName)) {
                DDToast.showToast(AppContextHolder.getContext().getString(R.string.please_choose_designation))
                return@setOnClickListener
            }
            if (hasPhotoDescs()) {
                // Every prompt needs a photo: with 3 prompts and 2 photos the toast is shown and
                // nothing is uploaded.
                if (takePhotoAdapter.getPhotoMap().size != takePhotoAdapter.data.size) {
                    DDToast.showToast(AppContextHolder.getContext().getString(R.string.please_take_photo))
                    return@setOnClickListener
                }
                AppLogSender.setRealTimeLog(
                    "1202085",
                    EventParams
                        .of("orderId", orderId)
                        .put("processId", takePhotoAdapter.getLogBundle().getString("processId"))
                        .params
                )
                val photoList = takePhotoAdapter.getPhotoMap().values.toMutableList()
                // An empty photo list leads to no upload and no presenter call.
                if (photoList.isNotEmpty()) {
                    uploadPhotos(photoList)
                }
            } else {
                // With no photo prompts, submitting completes the step straight away through the
                // same path as onGuoBuCancelled.
                onGuoBuCancelled()
            }
        }
    }

    /**
     * 根据照片上传情况更新提交按钮状态
     */
    private fun updateSubmitButton() {
        // Enabled when the photo count equals the prompt count, so with zero prompts and zero
        // photos it is enabled.
        findViewById<CommonButtonLinearLayout>(R.id.tv_finish_designation_submit).isEnabled =
            takePhotoAdapter.getPhotoMap().size == takePhotoAdapter.data.size
    }

    /**
     * 初始化指定位置选项
     */
    private fun initDesignationList() {
        // With no designations the tag list is left empty and no click listener is set, so
        // designationName can never be filled.
        val designationList = condition?.designations
        if (designationList.isNullOrEmpty()) return
        findViewById<TagFlowLayout>(R.id.fl_finish_designation_list).adapter =
            DesignationTagAdapter(designationList, designationList.map { it.designation.orEmpty() })
        // Index of the last checked tag, used to uncheck its radio button so only one spot appears
        // selected.
        var  selectView: Int? = null
        findViewById<TagFlowLayout>(R.id.fl_finish_designation_list)
            .setOnTagClickListener { view, position, parent ->
                selectView?.let {
                    // runCatching keeps a stale index or a missing child view from crashing the
                    // click.
                    runCatching {
                        (parent.getChildAt(it) as? TagView)?.tagView?.findViewById<RadioButton>(R.id.rb_item_designation_name)?.isChecked =
                            false
                    }
                }
                selectView = position
                view?.tagView?.findViewById<RadioButton>(R.id.rb_item_designation_name)?.isChecked =
                    true

                // Labels were built from the same list in the same order, so the clicked position
                // maps straight to its designation.
                designationName = designationList[position].designation
                designationName?.let {
                    findViewById<TextView>(R.id.tv_finish_choose_designation_title)?.text =
                        "示例：$it"
                }
                // 1. 存储已拍照片 2. 选择指定位置判断是否展示示例图；3.更新当前拍照子项项并更新提交按钮状态 4.更新当前示例项
                condition?.run {
                    // 存放指定位置
                    if (useLinkDesignation == true) {
                        // 定制拍摄流程
                        val designationConfig = designationCustomConfig?.find {
                            // First custom config whose name equals the selected spot; no match or
                            // an empty config falls back to the default prompts.
                            it.name == designationName
                        }?.config
                        // 切换指定位置存储
                        takePhotoAdapter.getPhotoMap().clear()
                        // A non-empty custom config switches to custom mode, where prompts,
                        // examples and cached photos are per spot.
                        if (!designationConfig.isNullOrEmpty()) {
                            customDesignated = true
                            // 加载新的照片选项、加载新的已拍照示例、拍照提交按钮状态更新
                            photoCacheMap[designationName]?.let {
                                takePhotoAdapter.getPhotoMap().putAll(it)
                            }
                            // Examples keep only entries with both title and imgUrl, while prompts
                            // keep every entry with a title, so the two lists can differ in
                            // length.
                            examplePhotoAdapter.setNewData(
                                designationConfig.mapNotNull {
                                    val title = it.title
                                    val imgUrl = it.imgUrl
                                    if (title != null && imgUrl != null) {
                                        Pair(title, imgUrl)
                                    } else {
                                        null
                                    }
                                }
                            )
                            takePhotoAdapter.setNewData(designationConfig.mapNotNull { it.title })
                            updateSubmitButton()
                        } else {
                            // Default mode restores photos cached under the shared key and the
                            // default descs, whichever spot was picked.
                            customDesignated = false
                            photoCacheMap["default_photo_cache_key"]?.let {
                                takePhotoAdapter.getPhotoMap().putAll(it)
                            }
                            refreshExamplePhotos()
                            takePhotoAdapter.setNewData(photoCondition?.descs ?: emptyList())
                            updateSubmitButton()
                        }
                    } else
                        updateSubmitButton()
                } ?: updateSubmitButton()
                true
            }
    }

    /**
     * 初始化示例图片列表
     */
    private fun initExamplePhotoList() {
        // Four-column grid with 8dp spacing, shown whether or not photos are required.
        findViewById<RecyclerView>(R.id.rv_finish_designation_example_photo).apply {
            visibility = View.VISIBLE
            examplePhotoAdapter.bindToRecyclerView(this)
            layoutManager = GridLayoutManager(this@ActivityFinishPreConditionDesignation, 4)
            adapter = examplePhotoAdapter
            refreshExamplePhotos()
            val space = DensityConverter.dp2px(this@ActivityFinishPreConditionDesignation, 8f)
            addItemDecoration(SpaceItemDecoration(space, space))
        }
    }

    /**
     * 初始化拍照列表
     */
    private fun initTakePhotoList() {
        // The photo title and grid are shown only when the condition has photo descs.
        if (hasPhotoDescs()) {
            findViewById<LinearLayout>(R.id.ll_finish_designation_photo_title).visibility =
                View.VISIBLE

            findViewById<RecyclerView>(R.id.rv_finish_designation_take_photo).apply {
                visibility = View.VISIBLE
                this@ActivityFinishPreConditionDesignation.takePhotoAdapter.setOrderId(
                    orderId ?: 0
                )
                // Circle marks are allowed only when photoModuleType is 1.
                takePhotoAdapter.setCanAddCircleMark(condition?.photoModuleType == 1)
                takePhotoAdapter.setPhotoWaterMark(condition?.photoCondition?.photoWatermark)
                takePhotoAdapter.bindToRecyclerView(this)
                // Initial prompts are the default descs; a tag click may replace them with custom
                // titles.
                condition?.photoCondition?.descs?.let { takePhotoAdapter.addData(it) }
                layoutManager = GridLayoutManager(this@ActivityFinishPreConditionDesignation, 3)
                adapter = takePhotoAdapter
                val space = DensityConverter.dp2px(this@ActivityFinishPreConditionDesignation, 8f)
                addItemDecoration(SpaceItemDecoration(space, space))
            }
        }
    }

    /**
     * True only when condition, photoCondition and descs are all present and descs is non-empty.
     */
    private fun hasPhotoDescs(): Boolean {
        return !condition?.photoCondition?.descs.isNullOrEmpty()
    }

    /**
     * 根据拍摄提示更新当前拍摄示例照片列表
     */
    private fun refreshExamplePhotos() {
        // Fixed table pairing known prompt labels with example images.
        val sourceExamplePhotoList = listOf(
            "货品放置照"
                to "https://media.example/62/603e9e782952487bae02c070d0c61bcf.png",
            "放置位置照"
                to "https://media.example/62/db1a1602ace3469eb7b9da31e9a432b2.png",
            "货品及位置"
                to "https://media.example/62/555663b646c449c6bdb8c22a70dfe72c.png"
        )
        // Each desc is matched by exact label to a table entry and unmatched descs are dropped:
        // descs [first label, unknown] give one example. Null descs leave the adapter unchanged.
        val exampleList = condition?.photoCondition?.descs?.mapNotNull { desc ->
            sourceExamplePhotoList.find { desc == it.first }
        } ?: return
        // Resets the adapter only when the list actually differs, avoiding needless refreshes on
        // repeated tag clicks.
        if (examplePhotoAdapter.data != exampleList) {
            examplePhotoAdapter.setNewData(exampleList)
        }
    }

    private fun showApplyReturnDialog() {
        val ctx = AppContextHolder
        MultiDialogView.Builder(this)
            .setStyle(MultiDialogView.Style.Alert)
            .setIconType(1)
            .setTag("showApplyReturnDialogInDesignation")
            .run {
                setTitle(ctx.getContext().getString(R.string.apply_return_store))
                    .setMessage(ctx.getContext().getString(R.string.apply_return_store_msg))
                    .setMessageGravity(Gravity.CENTER)
                    .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                    .setOtherButtons(ctx.getContext().getString(R.string.confirm))
                    .setCancelText(ctx.getContext().getString(R.string.cancel))
            }.setItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(baseDialog: Any, index: Int) {
                    // Index 0 is treated as the confirm button added through setOtherButtons;
                    // other indices do nothing here.
                    when (index) {
                        0 -> {
                            AppLogSender.setRealTimeLog(
                                "1006195",
                                ""
                            )
                            // A null orderId is sent as 0, and reasonId may be null.
                            returnPresenter.submitRedeliverReason(orderId ?: 0, reasonId)
                        }
                    }
                }
            })
            .create().setTouchOutsideCancel(false).show()
    }

    /**
     * 上传照片
     */
    private fun uploadPhotos(photos: List<String>) {
        // Start time for the duration logged after the upload finishes.
        val startTime = System.currentTimeMillis()
        // Logging is on unless the remote config sets this key to something other than 1.
        val openLogSwitch = RemoteConfig.getInt(
            "a_upload_file_step_log_switch"
            , 1
        ) == 1


        // When logging is off eventParams is null, so every later put becomes a no-op through the
        // safe calls.
        val eventParams = if(openLogSwitch){
            EventParams
                .of("uploadId",RequestIdGenerator.generateId())
                .put("orderId", orderId)
                .put("type", 2)
                .put("totalCount", photos.size)
                .put("uploadStartTime", startTime)
                .put("sceneId",95)
                .put("processId",takePhotoAdapter.getLogBundle().getString("processId"))
        }else null

        if (openLogSwitch) {
            AppLogSender.setRealTimeLog("1206010", eventParams?.params)
            LogUtil.logLong("UploadLib",
                "UploadMonitorCallback onUploadStep stepId=1206010,logMap=${eventParams?.params}")
        }

        ImageUploadUtils.uploadImagesWithExtras(
            this@ActivityFinishPreConditionDesignation,
            photos,
            95,
            getString(R.string.upload_success),
            getString(R.string.upload_failed),
            false,
            true,
            eventParams?.params,
            object : ImageUploadUtils.SimpleUploadCallback {
                override fun onSuccess(resultPhotos: MutableList<String>?) {
                    val endTime = System.currentTimeMillis()
                    // A null result still completes the step, with an empty photo list.
                    if (resultPhotos != null) {
                        photoPresenter.preDoneForDesignation(
                            orderId,
                            resultPhotos.toMutableList<String?>(),
                            designationName ?: "",
                            reasonId
                        )
                    } else {
                        photoPresenter.preDoneForDesignation(
                            orderId,
                            mutableListOf(),
                            designationName ?: "",
                            reasonId
                        )
                    }
                    // Filled after the presenter call; for example, a start of 1000 ms and an end
                    // of 3500 ms log a duration of 2500.
                    eventParams?.put("successCount", resultPhotos?.size ?: 0)
                    eventParams?.put("uploadEndTime", endTime)
                    eventParams?.put("duration", endTime - startTime)
                    if (openLogSwitch) {
                        LogUtil.logLong("UploadLib",
                            "UploadMonitorCallback onUploadStep stepId=1206011,logMap=${eventParams?.params}")
                        AppLogSender.setRealTimeLog("1206011", eventParams?.params)
                    }
                }

                // On upload failure the step is still completed with no photos and the same spot
                // name, and the error message is logged.
                override fun onUploadError(errorMsg: String?) {
                    val endTime = System.currentTimeMillis()
                    photoPresenter.preDoneForDesignation(
                        orderId,
                        mutableListOf(),
                        designationName ?: "",
                        reasonId
                    )
                    eventParams?.put("successCount", 0)
                    eventParams?.put("uploadEndTime", endTime)
                    eventParams?.put("duration", endTime - startTime)
                    eventParams?.put("errorMessage", errorMsg)
                    if (openLogSwitch) {
                        LogUtil.logLong("UploadLib",
                            "UploadMonitorCallback onUploadStep stepId=1206011,logMap=${eventParams?.params}")
                        AppLogSender.setRealTimeLog("1206011", eventParams?.params)
                    }
                }
            })
    }

    override fun onDetailLoaded(detail: ExceptionReportDetail?) {
    }

    /**
     * Presenters are detached so that late results do not reach a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        photoPresenter.detachView()
        returnPresenter.detachView()
    }

    companion object
}
