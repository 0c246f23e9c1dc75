/*
 * Renders a pre-completion photo step for one order and drives it through fetch, capture, upload
 * and submit. onCreate starts a fetch through PreConditionPresenter, and showGuoBuResult turns
 * each result into a photo grid, an audit-status banner, a title and description, and one bottom
 * button. The button's behaviour comes from buttonType: 0 submits photos, 1 refetches, 2 resets
 * the held result for a fresh capture, and 3 posts OrderFinishPreDoneEvent and closes the page. On
 * submit, photos are renamed where needed, uploaded through ImageUploadUtils, written back into
 * the UploadUrl entries by position, and sent with submitPhotoConditionList. The presenter is
 * attached in onLayoutReady and detached in onDestroy.
 */
package com.velvafen.mobile.delivery.order.finishorderpre

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.AuditResult
import com.velvafen.mobile.delivery.pojo.GuoBuResult
import com.velvafen.mobile.delivery.pojo.OrderFinishPreDoneEvent
import com.velvafen.mobile.delivery.pojo.UploadUrl
import com.velvafen.mobile.delivery.utils.WaterMarkUtil
import com.velvafen.mobile.ui.view.button.CommonButtonRelativeLayout
import com.pelbeza.commons.view.DDToast

import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.delivery.exception.view.ProgressCallback
import app.delivery.exception.view.TakePhotoCommonExceptionAdapter2
import app.delivery.guobu.GuoBuCallback
import app.order.precondition.submit.PreConditionPresenter
import app.common.permission.ImageUploadUtils
import app.dot.report.RequestIdGenerator
import k.i.k.file.LogUtil
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.RemoteConfig

import org.greenrobot.eventbus.EventBus

import java.io.File
import java.util.Locale

import kotlin.jvm.JvmField

/**
 * 完单前置条件国补页面
 */
@Route(path = "/finish_pre_conditions_guobu/activity")
class ActivityFinishPreConditionGuobu : ImdadaActivity(), GuoBuCallback {

    /**
     * Filled by ARouter.inject in onLayoutReady from the route extra of this name. onCreate and
     * every fetch, upload log and posted event read it.
     */
    @Autowired(name = "activity_finish_order_pre_conditions_params_order_id")
    @JvmField
    var orderId: Long? = 0L

    /**
     * Attached to this page in onLayoutReady and detached in onDestroy. Every fetch and the final
     * photo submit go through it.
     */
    private val presenter = PreConditionPresenter()
    /**
     * Replaced with a new adapter each time setupPhotoGrid gets a non-null list. The submit click
     * and the enable checks read the current instance when they run.
     */
    private var photoAdapter: TakePhotoCommonExceptionAdapter2? = null
    /**
     * Set only when a result with buttonType 2 arrives. The re-upload button changes this object
     * in place and renders it again.
     */
    private var guoBuResult: GuoBuResult? = null
    /**
     * Refreshed by every bindTitleAndDesc call. The guide click reads it when the click happens,
     * so the click uses the latest value.
     */
    private var guideUrl: String? = null

    /**
     * Attaches the presenter, injects the activity component, then injects the ARouter extras so
     * that orderId holds the routed value.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        presenter.attachView(this)
        activityComponent.openFinishPreConditionGuobu(this)
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_finish_order_pre_consition_guobu
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "激活拍照"
        // A zero id closes the page without fetching. A null id is not caught here.
        if (orderId == 0L) {
            finish()
            return
        }
        // The guide click is bound before the fetch, so it works while the result loads. It shows
        // a toast until a guideUrl arrives.
        bindGuideClick()
        presenter.fetchGuoBuResult(orderId)
    }

    /**
     * Fallback for bindAuditResult when there is no audit result at all.
     */
    fun hideNowStateLayout() {
        val llNowState = findViewById<LinearLayout>(R.id.ll_pre_finish_guobu_data_now_state)
        llNowState?.visibility = View.GONE
    }

    /**
     * Used when an audit result has no title, so an old title from an earlier result does not stay
     * on screen.
     */
    fun hideNowStateTitle() {
        val tvNowState = findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state)
        tvNowState?.visibility = View.GONE
    }

    /**
     * Used when an audit result has no description, for the same reason as the title fallback.
     */
    fun hideNowStateDesc() {
        val tvNowStateDesc = findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state_desc)
        tvNowStateDesc?.visibility = View.GONE
    }

    /**
     * showRefreshPage wins even when a response is present, and a null response also shows the
     * error layout. For a valid response, showErrorState(false) runs first to reveal the content,
     * then the grid, banner, button and texts are bound from that response.
     */
    override fun showGuoBuResult(response: GuoBuResult?, showRefreshPage: Boolean) {
        if (showRefreshPage) {
            showErrorState(true)
        } else if (response != null) {
            showErrorState(false)
            setupPhotoGrid(response.uploadUrlList, response.buttonType)
            bindAuditResult(response.auditResult)
            updateSubmitButton(response.buttonType, response.uploadUrlList)
            bindTitleAndDesc(response)
            // Only a re-upload state is stored. When that reset renders the object again with
            // buttonType 0, this branch skips, but the field still points to the same object.
            if (response.buttonType == 2) {
                guoBuResult = response
            }
        } else {
            showErrorState(true)
        }
    }

    /**
     * A null list leaves the current grid and adapter untouched. Each entry's description goes in
     * as photoPaths, and existing links are shown only when buttonType is not 0. That way a fresh
     * submit state, including one reached through the reset, starts with empty slots.
     */
    fun setupPhotoGrid(uploadUrlList: List<UploadUrl>?, buttonType: Int?) {
        if (uploadUrlList == null) return
        // Null descriptions and links become empty strings, so both lists keep the same length and
        // order as uploadUrlList.
        val imgTips = uploadUrlList.map { it.photoDesc ?: "" }
        val photoLinkList = uploadUrlList.map { it.photoLink ?: "" }
        photoAdapter = TakePhotoCommonExceptionAdapter2(
            true,
            WaterMarkUtil.WaterMarkType.BOTTOM_RIGHT,
            false,
            activity = this,
            photoPaths = imgTips, actionType = "PHOTO_OR_UPLOAD",
            imageUrls = if (buttonType == 0) null else photoLinkList,
            changeListener = object : ProgressCallback {
                override fun onProgress(integer: Int?, s: String?) {
                    // The submit button is enabled only when the adapter's photo map has as many
                    // entries as there are slots. For example, 3 slots with 2 photos stay
                    // disabled, and the third photo enables the button.
                    findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.isEnabled = photoAdapter != null && photoAdapter?.getPhotoMap() != null &&
                            photoAdapter?.getPhotoMap()!!.size == uploadUrlList.size
                }

                // The same count rule runs when a photo is cleared, so removing one photo from a
                // full set disables submit again.
                override fun onProgressCleared(integer: Int?) {
                    findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.isEnabled = photoAdapter != null && photoAdapter?.getPhotoMap() != null &&
                            photoAdapter?.getPhotoMap()!!.size == uploadUrlList.size
                }
            },
            orderId = orderId
        )

        // The layout manager and spacing are set up only while the grid has no adapter. Later
        // rebuilds therefore do not stack a second decoration.
        if (findViewById<RecyclerView>(R.id.rv_pre_finish_guobu_take_photo)?.adapter == null) {
            findViewById<RecyclerView>(R.id.rv_pre_finish_guobu_take_photo)?.layoutManager =
                GridLayoutManager(this, 3)
            // Adds 4dp on every side of each cell, so neighbouring cells end up 8dp apart.
            findViewById<RecyclerView>(R.id.rv_pre_finish_guobu_take_photo)?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.left = DisplayUtils.companion.dp2px(this@ActivityFinishPreConditionGuobu, 4f)
                    outRect.right = DisplayUtils.companion.dp2px(this@ActivityFinishPreConditionGuobu, 4f)
                    outRect.top = DisplayUtils.companion.dp2px(this@ActivityFinishPreConditionGuobu, 4f)
                    outRect.bottom = DisplayUtils.companion.dp2px(this@ActivityFinishPreConditionGuobu, 4f)
                }
            })
        }
        // Swapped on every call, so the grid always shows the adapter that was just built.
        findViewById<RecyclerView>(R.id.rv_pre_finish_guobu_take_photo)?.adapter = photoAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * A failure callback simply triggers a new fetch for the same order.
     */
    override fun onGuoBuFailed() {
        presenter.fetchGuoBuResult(orderId)
    }

    /**
     * Posts the completion event carrying this order's id, then closes the page. The go-deliver
     * button also ends here.
     */
    override fun onGuoBuCancelled() {
        val event = OrderFinishPreDoneEvent().apply {
            orderId = this@ActivityFinishPreConditionGuobu.orderId
        }
        EventBus.getDefault().post(event)
        finish()
    }

    private fun openJumpUrl(jumpUrl: String) {
        RouteNavigator.openWebViewSimple(jumpUrl)
    }

    /**
     * The extension check ignores case, and only a jpeg extension is renamed on disk. For example,
     * /dir/IMG.JPEG becomes /dir/IMG.jpg when renameTo succeeds. A failed rename, a file with no
     * parent or any exception returns the input path unchanged.
     */
    fun normalizeJpegExtension(filePath: String): String {
        val file = File(filePath)
        val extension = file.extension.lowercase(Locale.getDefault())
        return try {
            if (extension == "jpeg") {
                val newFile = file.parentFile?.resolve("${file.nameWithoutExtension}.jpg")
                newFile?.let { target ->
                    if (file.renameTo(target)) target.absolutePath else filePath
                } ?: filePath
            } else filePath
        } catch (_: Exception) {
            filePath
        }
    }

    /**
     * A null result clears the title and hides the description. A non-empty commonDescStr is
     * rendered as compact HTML. Any exception while binding the description is printed and
     * swallowed, so rendering carries on.
     */
    fun bindTitleAndDesc(result: GuoBuResult?) {
        guideUrl = result?.guideUrl
        findViewById<TextView>(R.id.tv_pre_finish_guobu_title).text = result?.title ?: ""
        try {

            if (result?.commonDescStr.isNullOrEmpty()) {
                findViewById<AppCompatTextView>(R.id.tv_guide_desc).visibility = View.GONE
            } else {
                findViewById<AppCompatTextView>(R.id.tv_guide_desc).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_guide_desc).text =
                    HtmlCompat.fromHtml(result?.commonDescStr ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null buttonType returns without touching the button, and values outside 0 to 3 also leave
     * it as it was. Each branch sets the style, enabled flag, label, refresh icon, text colour and
     * click listener together. This replaces whatever an earlier state left behind.
     */
    fun updateSubmitButton(buttonType: Int?, uploadUrlList: List<UploadUrl>?) {
        if (buttonType == null) return
        // Computed once for this render. The submit click compares the photo count against this
        // size, not against the current adapter.
        val imgTips = uploadUrlList?.map { it.photoDesc ?: "" }
        when (buttonType) {
            // Starts disabled. The grid's progress callbacks enable it once every slot has a
            // photo.
            0 -> { // 提交
                findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.setButtonStyle(1)
                findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.isEnabled = false
                findViewById<TextView>(R.id.tv_pre_finish_guobu_submit_name)?.text = "提交"
                findViewById<ImageView>(R.id.iv_pre_finish_guobu_submit_refresh)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_pre_finish_guobu_submit_name)?.setTextColor(ContextCompat.getColor(this, R.color.white_ffffff))
                findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        // With no adapter, or no slot list, the click does nothing.
                        photoAdapter?.let { adapter ->
                            if (imgTips != null) {
                                if (adapter.getPhotoMap().size < imgTips.size) {
                                    DDToast.showToast("请拍摄全部图片")
                                } else {
                                    // 按 key 排序后取 values
                                    val sortedPhotoList = adapter.getPhotoMap().toSortedMap().values
                                    // The list is non-null here because imgTips was built from it.
                                    uploadPhotos(sortedPhotoList.toMutableList(), uploadUrlList!!)
                                }
                            }

                        }
                    }
                })
            }

            // Sets up the same refresh button as the error state, and its click only refetches.
            1 -> { // 刷新
                findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.setButtonStyle(4)
                findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.isEnabled = true
                findViewById<TextView>(R.id.tv_pre_finish_guobu_submit_name)?.text = getString(R.string.refresh)
                findViewById<ImageView>(R.id.iv_pre_finish_guobu_submit_refresh)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pre_finish_guobu_submit_name)?.setTextColor(ContextCompat.getColor(this, R.color.black_333333))
                findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        presenter.fetchGuoBuResult(orderId)
                    }
                })
            }

            // The reset happens only on the device: it clears the audit result, sets buttonType to
            // 0 and drops every photoLink. showGuoBuResult then rebuilds an empty grid, hides the
            // banner and shows a disabled submit button. Nothing happens if no type 2 result was
            // stored.
            2 -> { // 重新上传
                findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.setButtonStyle(1)
                findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.isEnabled = true
                findViewById<TextView>(R.id.tv_pre_finish_guobu_submit_name)?.text = getString(R.string.reupload_title)
                findViewById<ImageView>(R.id.iv_pre_finish_guobu_submit_refresh)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_pre_finish_guobu_submit_name)?.setTextColor(ContextCompat.getColor(this, R.color.white_ffffff))
                findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        guoBuResult?.let {
                            it.auditResult = null
                            it.buttonType = 0
                            it.uploadUrlList?.forEach { url -> url.photoLink = null }
                            showGuoBuResult(it, false)
                        }
                    }
                })
            }

            // Reuses the cancel path, so the page posts the completion event and closes.
            3 -> { // 去送达
                findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.setButtonStyle(1)
                findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.isEnabled = true
                findViewById<TextView>(R.id.tv_pre_finish_guobu_submit_name)?.text = "去送达"
                findViewById<ImageView>(R.id.iv_pre_finish_guobu_submit_refresh)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_pre_finish_guobu_submit_name)?.setTextColor(ContextCompat.getColor(this, R.color.white_ffffff))
                findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        onGuoBuCancelled()
                    }
                })
            }
        }
    }

    /**
     * Switches between the error layout and the content. Only the error case sets up the button,
     * as a refresh button. With showError false the button is left unchanged for
     * updateSubmitButton to set up.
     */
    fun showErrorState(showError: Boolean) {
        findViewById<LinearLayout>(R.id.ll_pre_finish_guobu_data_error)?.visibility = if (showError) View.VISIBLE else View.GONE
        findViewById<NestedScrollView>(R.id.nsv_pre_finish_guobu_data_content)?.visibility = if (showError) View.GONE else View.VISIBLE
        if (showError) {
            findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.setButtonStyle(4)
            findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.isEnabled = true
            findViewById<TextView>(R.id.tv_pre_finish_guobu_submit_name)?.text = getString(R.string.refresh)
            findViewById<ImageView>(R.id.iv_pre_finish_guobu_submit_refresh)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_pre_finish_guobu_submit_name)?.setTextColor(ContextCompat.getColor(this, R.color.black_333333))
            findViewById<CommonButtonRelativeLayout>(R.id.tv_pre_finish_guobu_submit)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickGuard.isFastClick(v)) return
                    presenter.fetchGuoBuResult(orderId)
                }
            })
        }
    }

    /**
     * The banner is made visible before the status switch. A status other than 0, 1 or 2 therefore
     * shows it with whatever background, icon and texts it had before. Each known status sets its
     * own background, icon and title colour, and hides a missing title or description.
     */
    fun bindAuditResult(auditResult: AuditResult?) {
        if (auditResult != null) {
            findViewById<LinearLayout>(R.id.ll_pre_finish_guobu_data_now_state)?.visibility = View.VISIBLE
            when (auditResult.auditStatus) {
                0 -> {
                    findViewById<LinearLayout>(R.id.ll_pre_finish_guobu_data_now_state)?.setBackgroundColor(Color.parseColor("#FFF6EB"))
                    findViewById<ImageView>(R.id.iv_pre_finish_guobu_data_now_state)?.setImageResource(R.drawable.ic_guobu_warning)
                    auditResult.auditStatusTitle?.let {
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state)?.text = it
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state)?.setTextColor(ContextCompat.getColor(this, R.color.red_ff6600))
                    } ?: hideNowStateTitle()
                    auditResult.auditStatusDesc?.let {
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state_desc)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state_desc)?.text = it
                    } ?: hideNowStateDesc()
                }

                1 -> { // 审核成功
                    findViewById<LinearLayout>(R.id.ll_pre_finish_guobu_data_now_state)?.setBackgroundColor(Color.parseColor("#EBFAF4"))
                    findViewById<ImageView>(R.id.iv_pre_finish_guobu_data_now_state)?.setImageResource(R.drawable.ic_guobu_success)
                    auditResult.auditStatusTitle?.let {
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state)?.text = it
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state)?.setTextColor(ContextCompat.getColor(this, R.color.green_11ab49))
                    } ?: hideNowStateTitle()
                    auditResult.auditStatusDesc?.let {
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state_desc)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state_desc)?.text = it
                    } ?: hideNowStateDesc()
                }

                2 -> { // 审核失败
                    findViewById<LinearLayout>(R.id.ll_pre_finish_guobu_data_now_state)?.setBackgroundColor(Color.parseColor("#FFF6F5"))
                    findViewById<ImageView>(R.id.iv_pre_finish_guobu_data_now_state)?.setImageResource(R.drawable.ic_guobu_failed)
                    auditResult.auditStatusTitle?.let {
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state)?.text = it
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state)?.setTextColor(ContextCompat.getColor(this, R.color.red_ff0400))
                    } ?: hideNowStateTitle()
                    auditResult.auditStatusDesc?.let {
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state_desc)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_pre_finish_guobu_data_now_state_desc)?.text = it
                    } ?: hideNowStateDesc()
                }
            }
        } else {
            hideNowStateLayout()
        }
    }

    /**
     * Shown for a null result, too few URLs, and upload errors, and it asks the user to press
     * submit again.
     */
    private fun showUploadFailed() {
        DDToast.showToast("照片上传失败，请点击提交重试")
    }

    /**
     * A null or empty list does nothing. Otherwise each path goes through normalizeJpegExtension
     * before upload, and the resulting URLs are written back into uploadUrlList by index before
     * the submit.
     */
    private fun uploadPhotos(imgUris: List<String>?, uploadUrlList: List<UploadUrl>) {
        imgUris?.let {
            if (!it.isEmpty()) {
                val uploadStartTime = System.currentTimeMillis()

                // 将 .jpeg 后缀的图片统一改名为 .jpg
                val processedImages = ArrayList<String>().apply {
                    it.forEach { uri ->
                        add(normalizeJpegExtension(uri))
                    }
                }

                // Logging is on when the remote value is 1, which is also the default when the key
                // is absent.
                val enableLog = RemoteConfig.getInt("a_upload_file_step_log_switch", 1) == 1
                var logMap: EventParams? = null

                if (enableLog) {
                    // A fresh upload id ties the start log to the finish log. The same EventParams
                    // object gets more keys later in the callbacks.
                    logMap = EventParams.factory.of("uploadId", RequestIdGenerator.generateId())
                        .put("orderId", orderId)
                        .put("type", 4)
                        .put("totalCount", it.size)
                        .put("uploadStartTime", uploadStartTime)

                    AppLogSender.setRealTimeLog("1206010", logMap.params)
                    LogUtil.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206010,logMap=${logMap.params}")
                }

                // Sends the renamed paths, not the original ones. The log params go along only
                // when logging is enabled.
                ImageUploadUtils.uploadImagesCollectUrls(
                    this,
                    processedImages,
                    76,
                    getString(R.string.upload_success),
                    getString(R.string.upload_failed),
                    logMap?.params,
                    object : ImageUploadUtils.SimpleUploadCallback {
                        override fun onSuccess(imgUrls: List<String?>?) {
                            val uploadEndTime = System.currentTimeMillis()
                            // A null result or fewer URLs than slots counts as a failure, and
                            // nothing is submitted. For example, 3 slots with 2 URLs fails.
                            if (imgUrls == null) {
                                showUploadFailed()
                            } else if (imgUrls.size < uploadUrlList.size) {
                                showUploadFailed()
                            } else {
                                // With more URLs than slots, the extras are ignored. For example,
                                // 4 URLs for 3 slots fills the first 3 entries.
                                for (i in imgUrls.indices) {
                                    if (i < uploadUrlList.size) {
                                        uploadUrlList[i].photoLink = imgUrls[i]
                                    }
                                }
                                // Submits the UploadUrl entries from the response, now filled in
                                // with the uploaded links.
                                presenter.submitPhotoConditionList(orderId, uploadUrlList)
                            }
                            // The finish log records the number of URLs returned, or 0 for null,
                            // even when that count led to the failure toast.
                            if (enableLog) {
                                logMap?.put("successCount", imgUrls?.size ?: 0)
                                logMap?.put("uploadEndTime", uploadEndTime)
                                logMap?.put("duration", uploadEndTime - uploadStartTime)
                                LogUtil.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206011,logMap=${logMap?.params}")
                                AppLogSender.setRealTimeLog("1206011", logMap?.params)
                            }
                        }

                        // The error path shows the failure toast first, then logs a success count
                        // of zero and the error message.
                        override fun onUploadError(msg: String?) {
                            showUploadFailed()
                            val uploadEndTime = System.currentTimeMillis()
                            if (enableLog) {
                                logMap?.put("successCount", 0)
                                logMap?.put("uploadEndTime", uploadEndTime)
                                logMap?.put("duration", uploadEndTime - uploadStartTime)
                                logMap?.put("errorMessage", msg)
                                LogUtil.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206011,logMap=${logMap?.params}")
                                AppLogSender.setRealTimeLog("1206011", logMap?.params)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * The click is logged with the order id and the current guideUrl before the URL is checked, so
     * empty URLs are logged too. An empty URL shows a toast, and any other URL opens in the simple
     * web view.
     */
    fun bindGuideClick() {
        findViewById<ConstraintLayout>(R.id.group_activate_guidelines).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) return
                AppLogSender.setRealTimeLog(
                    "1006565",
                    EventParams.factory.empty()
                        .put("orderId",  orderId?.toString() ?: "")
                        .put("jumpUrl",  guideUrl)
                        .params
                )
                if (guideUrl.isNullOrEmpty()) {
                    DDToast.showToast("指引查看失败，请联系城市站或者客服协助解决")
                } else {
                    guideUrl?.let { openJumpUrl(it) }
                }
            }
        })
    }
}
