/*
 * Shows the photo pre-conditions an order must meet before it can be finished, lets the courier
 * take and upload the required photos, and reports the outcome. The presenter fetches a V2 result;
 * showGuoBuResultV2 filters its image rules, then binds the requirement text, the photo list
 * adapter, the audit banner and one bottom button whose label and click action depend on
 * buttonType (0 submit, 1 refresh, 2 reshoot, 3 confirm). Submitting splits photos into local and
 * remote paths, turns local files into .jpg where needed, uploads them, writes the returned URLs
 * into the matching UploadUrl slots and hands the list to the presenter. Reshoot re-renders the
 * cached lastResponse, and confirming posts an OrderFinishPreDoneEvent before closing. The
 * checkFirst flag, read once, changes render order, button enabling and whether an all-remote
 * submission skips the upload.
 */
package com.velvafen.mobile.delivery.order.finishorderpre

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.widget.NestedScrollView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.exception.view.TakePhotoGuobuAdapter
import com.velvafen.mobile.delivery.pojo.GuidePvItem
import com.velvafen.mobile.delivery.pojo.GuoBuResult
import com.velvafen.mobile.delivery.pojo.GuoBuResultV2
import com.velvafen.mobile.delivery.pojo.OrderFinishPreDoneEvent
import com.velvafen.mobile.delivery.pojo.UploadUrl
import com.velvafen.mobile.delivery.utils.WaterMarkUtil
import com.velvafen.mobile.ui.view.button.CommonButtonRelativeLayout
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.RemoteConfig
import app.core.click.ClickGuard
import k.i.k.file.LogUtil
import app.delivery.exception.view.ProgressCallback
import app.delivery.exception.view.ToggleCallback
import app.delivery.guobu.GuoBuCallback
import app.order.precondition.submit.PreConditionPresenter
import app.common.permission.ImageUploadUtils
import app.config.ConfigKeys
import app.dot.report.RequestIdGenerator
import org.greenrobot.eventbus.EventBus

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import kotlin.jvm.JvmField

/**
 * Routed page that also serves as the presenter's GuoBuCallback view, so fetch results and
 * failures come back through the override methods below.
 */
@Route(path = "/finish_pre_conditions_guobu_new/activity")
class ActivityFinishPreConditionGuobuNew : ImdadaActivity(), GuoBuCallback {

    /**
     * Filled by ARouter from the extra with this name. The zero check in onCreate and every
     * presenter fetch read this field, so they see the routed value only once inject has run.
     */
    @Autowired(name = "activity_finish_order_pre_conditions_params_order_id")
    @JvmField
    var orderId: Long? = 0L

    /**
     * Attaches this activity as the presenter's view, then runs the component hook and ARouter
     * injection. detachView in onDestroy undoes the attach.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        presenter.attachView(this)
        activityComponent.openFinishPreConditionGuobuNew(this)
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_finish_order_pre_condition_guobu_new
    }

    /**
     * A failed fetch is answered with another V2 fetch for the same order, with no other page
     * change here.
     */
    override fun onGuoBuFailed() {
        presenter.fetchGuoBuResultV2(orderId);
    }

    /**
     * Replaced by a new adapter on every render in setupTakePhotoList. The submit click and
     * PhotoChangeListener read it when they fire, so they always see the adapter of the latest
     * render.
     */
    private var photoAdapter: TakePhotoGuobuAdapter? = null

    /**
     * Set only when a rendered response has buttonType 2. The reshoot click edits this object in
     * place and renders it again.
     */
    private var lastResponse : GuoBuResultV2? = null
    /**
     * Makes reportGuidePv log once per activity instance, even though showGuoBuResultV2 runs again
     * after each refresh or reshoot.
     */
    private var guidePvReported = false
    private val presenter: PreConditionPresenter = PreConditionPresenter()

    /**
     * One instance for the page. bindRequirements attaches it to the RecyclerView only the first
     * time and afterwards only swaps its data.
     */
    private val requireAdapter = RequireAdapter()

    /**
     * Read once when the activity is created. It picks the render order in showGuoBuResultV2, is
     * passed to the photo adapter, lets the ToggleCallback drive the submit button, and lets
     * uploadPhotos submit at once when no local photo needs uploading.
     */
    private val checkFirst = ConfigKeys.isGuobuNewSubmitDirtyDataFixEnabled()

    /**
     * 将 HEIC/HEIF/webp/bmp 格式的图片转为 jpeg 格式，.jpeg 后缀的图片复制为 .jpg 文件
     */
    private fun convertToJpeg(filePath: String): String {
        val file = File(filePath)
        // A path with no file behind it, for example a remote URL, is returned unchanged.
        if (!file.exists()) return filePath

        val extension = file.extension.lowercase(Locale.getDefault())
        // The extension is lowercased first, so "IMG_1.HEIC" becomes "heic" and is converted. jpg,
        // png and any other extension pass through untouched.
        if (extension !in setOf("heic", "heif", "webp", "bmp", "jpeg")) return filePath

        return try {
            // jpeg 后缀的图片直接复制为 .jpg 文件
            if (extension == "jpeg") {
                // The .jpg goes beside the source with the same base name. parentFile is null for
                // a bare relative name, and then the original path is kept.
                val newFile = file.parentFile?.resolve("${file.nameWithoutExtension}.jpg")
                // overwrite = true replaces an existing .jpg of the same name. This return leaves
                // the try block directly, so the decode path below never runs for jpeg.
                return if (newFile != null && file.copyTo(newFile, overwrite = true).exists()) {
                    newFile.absolutePath
                } else {
                    filePath
                }
            }
            // decodeFile returns null when the format can't be decoded. That case is logged under
            // event 1102045 and the original file is uploaded as is.
            val bitmap = BitmapFactory.decodeFile(filePath)
            if (bitmap == null) {
                AppLogSender.sendLogNew(1102045, EventParams.create()
                    .put("filePath", filePath).params)
                return filePath
            }
            val jpegFile = file.parentFile?.resolve("${file.nameWithoutExtension}.jpg")
            // The bitmap is recycled before this early return, so a failed path lookup doesn't
            // keep the decoded pixels alive.
            if (jpegFile == null) {
                bitmap.recycle()
                return filePath
            }
            // use closes the stream even if compress throws. Quality 100 is the JPEG maximum, and
            // the block yields compress's boolean result.
            val success = FileOutputStream(jpegFile).use { out ->
                val compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
                compressed
            }
            bitmap.recycle()
            // If compress reports false, the caller gets the original path instead of the new
            // file.
            if (success) jpegFile.absolutePath else filePath
        } catch (t: Throwable) {
            AppLogSender.sendLogNew(1102046, EventParams.create()
                .put("filePath", filePath)
                .put("message", t.message)
                .params)
            filePath
        }
    }

    /**
     * These three hide helpers are the fallbacks showAuditResult uses when the audit result, its
     * title or its description is null.
     */
    private fun hideAuditTitle() {
        findViewById<TextView?>(R.id.tv_audit_title)?.visibility = View.GONE
    }

    private fun hideAuditContent() {
        findViewById<TextView?>(R.id.tv_audit_content)?.visibility = View.GONE
    }

    private fun hideConditionContent() {
        findViewById<ViewGroup?>(R.id.ll_condition_content)?.visibility = View.GONE
    }

    private fun bindRequirements(
        title: String?,
        descList: List<String>?,
    ) {
        // A null or blank title hides the header. Otherwise the header is made visible again,
        // because an earlier render may have hidden it.
        if (title.isNullOrBlank()) {
            findViewById<TextView?>(R.id.tv_pre_finish_guobu_title)?.visibility = View.GONE
        } else {
            findViewById<TextView?>(R.id.tv_pre_finish_guobu_title)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.tv_pre_finish_guobu_title)?.text = title
        }
        // A null or empty list hides the tip list. Its adapter stays bound and keeps its old data
        // until a later non-empty list replaces it.
        if (descList.isNullOrEmpty()) {
            findViewById<ViewGroup?>(R.id.rv_pre_finish_guobu_require_desc)?.visibility = View.GONE
        } else {
            findViewById<ViewGroup?>(R.id.rv_pre_finish_guobu_require_desc)?.visibility =
                View.VISIBLE
            // The adapter is null only on the first non-empty render. Binding and the layout
            // manager are set up once, and later renders go straight to setNewData.
            if (findViewById<RecyclerView?>(R.id.rv_pre_finish_guobu_require_desc)?.adapter == null) {
                requireAdapter.bindToRecyclerView(findViewById(R.id.rv_pre_finish_guobu_require_desc))
                findViewById<RecyclerView?>(R.id.rv_pre_finish_guobu_require_desc)?.layoutManager =
                    LinearLayoutManager(this)
                findViewById<RecyclerView?>(R.id.rv_pre_finish_guobu_require_desc)?.adapter =
                    requireAdapter
            }
            requireAdapter.setNewData(descList)
        }
    }

    // 前置条件完成：通知订单并关闭页面
    override fun onGuoBuCancelled() {
        // The event carries this activity's orderId so that receivers can tell which order
        // finished. It is posted before finish(), while the activity is still alive.
        val orderFinishPreDoneEvent = OrderFinishPreDoneEvent().apply {
            this.orderId = this@ActivityFinishPreConditionGuobuNew.orderId
        }
        EventBus.getDefault().post(orderFinishPreDoneEvent)
        finish()
    }

    private fun setupTakePhotoList(
        imgRequirementRule: List<GuoBuResultV2.ImgRequirementRule?>,
        buttonType: Int?,
        addWaterMark: Boolean,
        waterMarkGray: Boolean,
    ) {
        // A fresh adapter is built on each render, so photos held by the previous adapter are
        // dropped. The flag buttonType == 0 is true only in the submit state. PhotoChangeListener
        // gets the same filtered rules, so its photo count matches what is shown.
        photoAdapter = TakePhotoGuobuAdapter(
            this.orderId,
            addWaterMark,
            WaterMarkUtil.WaterMarkType.BOTTOM_RIGHT,
            this,
            imgRequirementRule,
            "PHOTO_OR_UPLOAD",
            buttonType == 0,
            checkFirst,
            waterMarkGray,
            PhotoChangeListener(imgRequirementRule, this, addWaterMark, imgRequirementRule, buttonType, waterMarkGray),
            object : ToggleCallback {
                // The adapter reports isSuccess through this callback. It changes the submit
                // button only when checkFirst is on; otherwise only PhotoChangeListener sets the
                // enabled state.
                override fun onToggle(isSuccess: Boolean) {
                    // 更新提交按钮状态
                    if (checkFirst) {
                        findViewById<RelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.let { submitButton ->
                            submitButton.isEnabled = isSuccess
                        }
                    }
                }
            },
        )
        // The decoration is added only while no adapter is attached, which means on the first
        // render. Adding it on every render would stack another 4dp inset each time.
        if (findViewById<RecyclerView?>(R.id.rv_pre_finish_guobu_take_photo)?.adapter == null) {
            findViewById<RecyclerView?>(R.id.rv_pre_finish_guobu_take_photo)?.layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView?>(R.id.rv_pre_finish_guobu_take_photo)?.addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State,
                    ) {
                        // 4dp on every side of each item, so two neighbouring photos end up 8dp
                        // apart.
                        outRect.left = DisplayUtils.dip2px(this@ActivityFinishPreConditionGuobuNew, 4F)
                        outRect.right = DisplayUtils.dip2px(this@ActivityFinishPreConditionGuobuNew, 4F)
                        outRect.top = DisplayUtils.dip2px(this@ActivityFinishPreConditionGuobuNew, 4F)
                        outRect.bottom = DisplayUtils.dip2px(this@ActivityFinishPreConditionGuobuNew, 4F)
                    }
                }
            )
        }
        // Setting the adapter again on later renders swaps in the new instance and drops the old
        // rows.
        findViewById<RecyclerView?>(R.id.rv_pre_finish_guobu_take_photo)?.adapter = photoAdapter
    }

    // 判断是否是本地文件
    private fun isLocalPath(path: String): Boolean {
        return !path.startsWith("http://") && !path.startsWith("https://")
    }

    /**
     * 将 .jpeg 后缀的图片复制为 .jpg 文件
     * 返回新的文件路径，复制失败则返回原路径
     */
    private fun renameJpegToJpg(filePath: String): String {
        val file = File(filePath)
        // Used instead of convertToJpeg when the conversion config is off. Only a .jpeg extension,
        // in any case, is copied; every other path is returned unchanged.
        if (file.extension.lowercase(Locale.getDefault()) != "jpeg") return filePath
        return try {
            val newFile = file.parentFile?.resolve("${file.nameWithoutExtension}.jpg")
            if (newFile != null) {
                // copyTo throws if the source is missing or the copy fails. The catch below then
                // returns the original path.
                file.copyTo(newFile, overwrite = true)
                newFile.absolutePath
            } else {
                filePath
            }
        } catch (e: Exception) {
            filePath
        }
    }

    private fun reportGuidePv(
        imgRequirementRuleFilter: List<GuoBuResultV2.ImgRequirementRule?>,
    ) {
        // The flag is set before the list is built, so a later render never logs again, even if
        // this report failed.
        if (!guidePvReported) {
            guidePvReported = true
            // One item per filtered rule, in rule order. show is true when the rule has a
            // non-blank guide image URL or non-blank guide text, for example blank URL plus text
            // "Hold steady" gives true.
            val guidePvList = imgRequirementRuleFilter.map { rule ->
                GuidePvItem(
                    imgId = rule?.imgId,
                    imgType = rule?.imgType,
                    show = !rule?.guideImgUrl.isNullOrBlank() || !rule?.operationGuideText.isNullOrBlank(),
                )
            }
            AppLogSender.setRealTimeLog("1006579",
                EventParams.create().put("orderId", this.orderId)
                    .put("guidePvList", guidePvList).params)
        }
    }

    private fun setupSubmitButton(
        buttonType: Int?,
        imgRequirementRuleFilter: List<GuoBuResultV2.ImgRequirementRule?>,
    ) {
        // A null buttonType leaves the button as the layout or an earlier call left it. Each
        // branch below replaces the previous click listener.
        buttonType?.let {
            when (it) {
                // 提交
                0 -> {
                    // Submit state starts disabled. PhotoChangeListener, or the ToggleCallback
                    // when checkFirst is on, enables it once the photos are there.
                    findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.setButtonStyle(1)
                    findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.isEnabled = false
                    findViewById<TextView?>(R.id.tv_pre_finish_guobu_submit_name)?.text =
                        getString(R.string.txt_submit)
                    findViewById<ImageView?>(R.id.iv_pre_finish_guobu_submit_refresh)?.visibility =
                        View.GONE
                    findViewById<TextView?>(R.id.tv_pre_finish_guobu_submit_name)?.setTextColor(
                        ContextCompat.getColor(
                            this@ActivityFinishPreConditionGuobuNew,
                            R.color.white_ffffff
                        )
                    )
                    findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.setOnClickListener { view ->
                        if (ClickGuard.isFastClick(view)) {
                            return@setOnClickListener
                        }
                        // 提交图片
                        photoAdapter?.let { adapter ->
                            if (adapter.photoUrls.size < imgRequirementRuleFilter.size) {
                                DDToast.showToast(getString(R.string.please_take_all_photo))
                            } else {
                                // One UploadUrl per rule, in rule order, each starting from the
                                // rule's existing photo link. uploadPhotos later overwrites the
                                // entries whose photos are local.
                                val uploadUrlList = imgRequirementRuleFilter.map { rule ->
                                    UploadUrl(
                                        photoLink = rule?.photoGuidanceCondition?.photoLink,
                                        imgType = rule?.imgType,
                                        imgId = rule?.imgId,
                                    )
                                }.toMutableList()
                                // Sorting photoUrls by key is what lines up the i-th photo with
                                // the i-th UploadUrl. uploadPhotos matches the two lists by
                                // position.
                                uploadPhotos(
                                    adapter.photoUrls.toSortedMap().values.toMutableList(),
                                    uploadUrlList
                                )
                            }
                        }
                    }
                }

                // 确认送达
                3 -> {
                    // Confirm state is enabled at once. Its click does the same as
                    // onGuoBuCancelled: it posts the done event and closes the page.
                    findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.setButtonStyle(1)
                    findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.isEnabled = true
                    findViewById<TextView?>(R.id.tv_pre_finish_guobu_submit_name)?.text =
                        getString(R.string.confirm_finish)
                    findViewById<ImageView?>(R.id.iv_pre_finish_guobu_submit_refresh)?.visibility =
                        View.GONE
                    findViewById<TextView?>(R.id.tv_pre_finish_guobu_submit_name)?.setTextColor(
                        ContextCompat.getColor(
                            this@ActivityFinishPreConditionGuobuNew,
                            R.color.white_ffffff
                        )
                    )
                    findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.setOnClickListener { view ->
                        if (ClickGuard.isFastClick(view)) {
                            return@setOnClickListener
                        }
                        onGuoBuCancelled()
                    }
                }

                // 重拍
                2 -> {
                    // Reshoot state is enabled at once. Its click works only on the cached
                    // lastResponse, with no new fetch.
                    findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.setButtonStyle(1)
                    findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.isEnabled = true
                    findViewById<TextView?>(R.id.tv_pre_finish_guobu_submit_name)?.text =
                        getString(R.string.reshoot)
                    findViewById<ImageView?>(R.id.iv_pre_finish_guobu_submit_refresh)?.visibility =
                        View.GONE
                    findViewById<TextView?>(R.id.tv_pre_finish_guobu_submit_name)?.setTextColor(
                        ContextCompat.getColor(
                            this@ActivityFinishPreConditionGuobuNew,
                            R.color.white_ffffff
                        )
                    )
                    findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.setOnClickListener { view ->
                        if (ClickGuard.isFastClick(view)) {
                            return@setOnClickListener
                        }
                        // 重拍：清除审核不通过的照片后回到提交状态
                        lastResponse?.let {
                            // buttonType is set to 0 so the re-render shows the submit button.
                            // Only rules with auditResult 2 lose their photo link and audit
                            // fields; rules with any other result keep their photo.
                            it.buttonType = 0
                            it.imgRequirementRuleList?.forEach { rule ->
                                if (rule?.photoGuidanceCondition?.auditResult == 2) {
                                    rule.photoGuidanceCondition?.also { condition ->
                                        condition.photoLink = null
                                        condition.auditResultDesc = null
                                        condition.auditResult = null
                                    }
                                }
                            }
                            // false means the data error page is not forced, so the edited
                            // response is rendered as if it had just arrived. Since its buttonType
                            // is now 0, lastResponse is not reassigned.
                            showGuoBuResultV2(it, false)
                        }
                    }
                }

                // 刷新
                1 -> {
                    // Refresh state uses style 4 with the refresh icon shown and dark text. This
                    // is the same look showDataError(true) gives the button.
                    findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.setButtonStyle(4)
                    findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.isEnabled = true
                    findViewById<TextView?>(R.id.tv_pre_finish_guobu_submit_name)?.text =
                        getString(R.string.refresh)
                    findViewById<ImageView?>(R.id.iv_pre_finish_guobu_submit_refresh)?.visibility =
                        View.VISIBLE
                    findViewById<TextView?>(R.id.tv_pre_finish_guobu_submit_name)?.setTextColor(
                        ContextCompat.getColor(
                            this@ActivityFinishPreConditionGuobuNew,
                            R.color.black_333333
                        )
                    )
                    findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.setOnClickListener { view ->
                        if (ClickGuard.isFastClick(view)) {
                            return@setOnClickListener
                        }
                        // 刷新
                        presenter.fetchGuoBuResultV2(orderId)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Switches between the error panel and the scrolling content. Only the error case restyles the
     * button; on false, the setupSubmitButton call that follows sets it up.
     */
    private fun showDataError(show: Boolean) {
        findViewById<LinearLayout?>(R.id.ll_pre_finish_guobu_data_error)?.visibility =
            if (show) View.VISIBLE else View.GONE
        findViewById<NestedScrollView?>(R.id.nsv_pre_finish_guobu_data_content)?.visibility =
            if (show) View.GONE else View.VISIBLE
        if (show) {
            findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.setButtonStyle(4)
            findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.isEnabled = true
            findViewById<TextView?>(R.id.tv_pre_finish_guobu_submit_name)?.text =
                getString(R.string.refresh)
            findViewById<ImageView?>(R.id.iv_pre_finish_guobu_submit_refresh)?.visibility =
                View.VISIBLE
            findViewById<TextView?>(R.id.tv_pre_finish_guobu_submit_name)?.setTextColor(
                ContextCompat.getColor(
                    this@ActivityFinishPreConditionGuobuNew,
                    R.color.black_333333
                )
            )
            // On the error page, tapping the button fetches the V2 result again, just like the
            // refresh state.
            findViewById<CommonButtonRelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) {
                    return@setOnClickListener
                }
                // 刷新
                presenter.fetchGuoBuResultV2(orderId)
            }
        }
    }

    private fun showAuditResult(auditResult: GuoBuResultV2.AuditResult?) {
        // A null audit result hides the whole condition block. Otherwise the block is shown before
        // the status is checked.
        auditResult?.run {
            findViewById<ViewGroup?>(R.id.ll_condition_content)?.visibility = View.VISIBLE
            // Status -1 and 0 show the warning icon, 1 the success icon and 2 the red warning
            // icon. Any other status leaves the block visible with its earlier icon and texts.
            if (auditStatus == -1 || auditStatus == 0) {
                findViewById<ImageView?>(R.id.iv_audit_icon)?.setImageResource(R.drawable.ic_guobu_warning)
                // The run block ends in an assignment, so it yields Unit and never null. The elvis
                // fallback therefore hides the title only when auditStatusTitle itself is null; an
                // empty title still shows an empty view.
                auditStatusTitle?.run {
                    findViewById<TextView?>(R.id.tv_audit_title)?.visibility = View.VISIBLE
                    findViewById<TextView?>(R.id.tv_audit_title)?.text = auditStatusTitle
                }?:hideAuditTitle()
                auditStatusDesc?.run {
                    findViewById<TextView?>(R.id.tv_audit_content)?.visibility = View.VISIBLE
                    findViewById<TextView?>(R.id.tv_audit_content)?.text = auditStatusDesc
                }?:hideAuditContent()
            } else if (auditStatus == 1) {
                findViewById<ImageView?>(R.id.iv_audit_icon)?.setImageResource(R.drawable.ic_guobu_success)
                auditStatusTitle?.run {
                    findViewById<TextView?>(R.id.tv_audit_title)?.visibility = View.VISIBLE
                    findViewById<TextView?>(R.id.tv_audit_title)?.text = auditStatusTitle
                }?:hideAuditTitle()
                auditStatusDesc?.run {
                    findViewById<TextView?>(R.id.tv_audit_content)?.visibility = View.VISIBLE
                    findViewById<TextView?>(R.id.tv_audit_content)?.text = auditStatusDesc
                }?:hideAuditContent()
            } else if (auditStatus == 2) {
                findViewById<ImageView?>(R.id.iv_audit_icon)?.setImageResource(R.drawable.icon_warning_fill_red)
                auditStatusTitle?.run {
                    findViewById<TextView?>(R.id.tv_audit_title)?.visibility = View.VISIBLE
                    findViewById<TextView?>(R.id.tv_audit_title)?.text = auditStatusTitle
                }?:hideAuditTitle()
                auditStatusDesc?.run {
                    findViewById<TextView?>(R.id.tv_audit_content)?.visibility = View.VISIBLE
                    findViewById<TextView?>(R.id.tv_audit_content)?.text = auditStatusDesc
                }?:hideAuditContent()
            }
        }?:hideConditionContent()
    }

    override fun showGuoBuResultV2(response: GuoBuResultV2?, showRefreshPage: Boolean) {
        // A forced refresh page shows the error state and ignores any response passed with it.
        if (showRefreshPage) {
            showDataError(true)
            return
        }
        if (response != null) { // 基于接口数据刷新 UI
            // Keeps a rule only if imgId and imgType are non-null and imgTypeName is non-blank. A
            // rule whose name is "  " is dropped. A null list becomes empty, which leaves no photo
            // slots.
            val imgRequirementRuleFilter = response.imgRequirementRuleList?.filter { rule ->
                // 严格判空：imgId, imgType, imgTypeName 都不能为空
                rule?.imgId != null
                    && rule.imgType != null
                    && !rule.imgTypeName.isNullOrBlank()
            } ?: listOf()
            showDataError(false)
            reportGuidePv(imgRequirementRuleFilter)
            bindRequirements(response.title, response.descList)
            // A missing addWaterMark means watermark on. A missing waterMarkGray means off,
            // because only an explicit true counts.
            val addWaterMark = response.addWaterMark?:true
            val waterMarkGray = response.waterMarkGray == true
            // With checkFirst the button is reset, and disabled for type 0, before the new photo
            // adapter exists, so any state the adapter reports later is applied on top. In the
            // other order, setupSubmitButton runs last and disables a type-0 button after the
            // adapter is set up.
            if (checkFirst) {
                setupSubmitButton(response.buttonType, imgRequirementRuleFilter)
                setupTakePhotoList(imgRequirementRuleFilter, response.buttonType, addWaterMark, waterMarkGray)
                showAuditResult(response.auditResult)
            } else {
                setupTakePhotoList(imgRequirementRuleFilter, response.buttonType, addWaterMark, waterMarkGray)
                showAuditResult(response.auditResult)
                setupSubmitButton(response.buttonType, imgRequirementRuleFilter)
            }
            response.buttonType?.let { buttonType ->
                // 重拍状态时保留本次结果
                if (buttonType == 2) {
                    // For any other buttonType, lastResponse keeps whatever value it had before.
                    lastResponse = response
                }
            }
        } else {
            // A null response without the refresh flag also shows the error page.
            showDataError(true)
        }
    }

    /**
     * The GuoBuResult callback does nothing on this page; only the V2 result is rendered.
     */
    override fun showGuoBuResult(response: GuoBuResult?, showRefreshPage: Boolean) {
    }

    /**
     * Added and cleared photos both lead to the same recount. It reads activity.photoAdapter when
     * the callback fires, not when it is built; that matters because it is built before
     * setupTakePhotoList assigns the new adapter.
     */
    private class PhotoChangeListener(
        private val rules: List<GuoBuResultV2.ImgRequirementRule?>,
        private val activity: ActivityFinishPreConditionGuobuNew,
        private val waterMarkEnabled: Boolean,
        private val photoRules: List<GuoBuResultV2.ImgRequirementRule?>,
        private val buttonType: Int?,
        private val useRuleWaterMark: Boolean,
    ) : ProgressCallback {
        override fun onProgress(imgId: Int?, url: String?) {
            refreshSubmitEnabled()
        }

        override fun onProgressCleared(imgId: Int?) {
            refreshSubmitEnabled()
        }

        // 所有照片都已拍摄时才允许提交
        private fun refreshSubmitEnabled() {
            activity.findViewById<RelativeLayout?>(R.id.tv_pre_finish_guobu_submit)?.let { submitButton ->
                val photoAdapter = activity.photoAdapter
                // Enabled only when the count matches exactly. With 3 rules, 3 photos enable the
                // button and 2 disable it, and a null adapter also disables it.
                val enabled = photoAdapter != null && photoAdapter.photoUrls != null && photoAdapter.photoUrls.size == rules.size
                submitButton.isEnabled = enabled
            }
        }
    }

    /**
     * Shown for every failed upload: when fewer URLs come back than photos were sent, when the
     * result is null, and on an upload error.
     */
    private fun showUploadFailToast() {
        DDToast.showToast(getString(R.string.upload_photo_fail_please_click_again))
    }

    private fun uploadPhotos(photos: MutableList<String>?, uploadUrls: MutableList<UploadUrl>) {
        DevUtil.d("dev_upload", "uploadImg: photos = $photos. uploadUrlList = $uploadUrls")
        // A null or empty list does nothing, with no toast and no submit.
        if (!photos.isNullOrEmpty()) {
            val localPathList = mutableListOf<String>()
            val webPathList = mutableListOf<String>()
            photos.forEach { path ->
                if (isLocalPath(path)) {
                    localPathList.add(path)
                } else {
                    webPathList.add(path)
                }
            }
            // 没有需要上传的本地照片时直接提交
            if (checkFirst && localPathList.isEmpty()) {
                presenter.submitPhotoConditionList(orderId, uploadUrls)
                return
            }
            // 记录本地照片在原始列表中的位置，用于后续更新 uploadUrls 的对应索引
            val localPhotoIndexMap = photos.mapIndexedNotNull { idx, path ->
                if (isLocalPath(path)) idx to path else null
            }.toMap()

            // 根据配置决定是否将 HEIC 等格式转换为 jpeg
            val pathsToUpload = if (ConfigKeys.isImageConvertToJpgEnabled()) {
                localPathList.map { convertToJpeg(it) }
            } else {
                localPathList.map { renameJpegToJpg(it) }
            }
            // 上传步骤埋点
            val startTime = System.currentTimeMillis()
            // A remote switch with default 1. Any other value turns off both step logs, and the
            // upload gets null log params.
            val uploadStepLogSwitch = RemoteConfig.getInt("a_upload_file_step_log_switch", 1)
            var uploadStepLogMap: EventParams? = null
            if (uploadStepLogSwitch == 1) {
                uploadStepLogMap = EventParams
                    .of("uploadId", RequestIdGenerator.generateId())
                    .put("orderId", orderId)
                    .put("type", 5)
                    .put("totalCount", localPathList.size)
                    .put("uploadStartTime", startTime)
                // Start record of the step log. The same params object is extended and sent again
                // when the upload finishes.
                AppLogSender.setRealTimeLog("1206010", uploadStepLogMap.params)
				LogUtil.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206010,logMap=" + uploadStepLogMap.params)
            }

            ImageUploadUtils.uploadImagesCollectUrls(
                this,
                pathsToUpload.toMutableList(),
                76,
                this.getString(R.string.upload_success),
                this.getString(R.string.upload_failed),
                uploadStepLogMap?.params,
                object : ImageUploadUtils.SimpleUploadCallback {
                override fun onSuccess(result: MutableList<String>?) {
                    DevUtil.d("dev_upload", "onSuccess: result = $result")
                    val uploadEndTime = System.currentTimeMillis()
                    if (result != null) {
                        // Fewer URLs than local files counts as a failure. A toast appears,
                        // nothing is submitted, and the courier has to tap submit again.
                        if (result.size < localPathList.size) {
                            showUploadFailToast()
                        } else {
                            // 遍历所有位置信息，将每个位置替换为对应新生成的URL
                            localPhotoIndexMap.keys.forEachIndexed { resultIndex, index ->
                                if (resultIndex < result.size && index < uploadUrls.size) {
                                    uploadUrls[index].photoLink = result[resultIndex]
                                }
                            }
                            DevUtil.d("dev_upload", "uploadUrlList = $uploadUrls")
                            presenter.submitPhotoConditionList(orderId, uploadUrls)
                        }
                    } else {
                        showUploadFailToast()
                    }
                    // The end record is logged on success and partial success alike; successCount
                    // is 0 when the result is null.
                    if (uploadStepLogSwitch == 1) {
                        uploadStepLogMap?.put("successCount", result?.size ?: 0)
                        uploadStepLogMap?.put("uploadEndTime", uploadEndTime)
                        uploadStepLogMap?.put("duration", uploadEndTime - startTime)
						LogUtil.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206011,logMap=" + uploadStepLogMap?.params)
						AppLogSender.setRealTimeLog("1206011", uploadStepLogMap?.params)
                    }
                }
                // An upload error submits nothing. The toast asks the courier to tap again, and
                // the end record stores the error message.
                override fun onUploadError(message: String?) {
                    DevUtil.d("dev_upload", "onFailed: message = $message")
                    showUploadFailToast()
                    val uploadEndTime = System.currentTimeMillis()
                    if (uploadStepLogSwitch == 1) {
                        uploadStepLogMap?.put("successCount", 0)
                        uploadStepLogMap?.put("uploadEndTime", uploadEndTime)
                        uploadStepLogMap?.put("duration", uploadEndTime - startTime)
                        uploadStepLogMap?.put("errorMessage", message)
						LogUtil.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206011,logMap=" + uploadStepLogMap?.params)
						AppLogSender.setRealTimeLog("1206011", uploadStepLogMap?.params)
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.activate_take_photo))
        // An order id of 0 closes the page without fetching. A null id is not
        // caught here.
        if (orderId != null && 0L == orderId) {
            finish()
            return
        }
        // Loads the V2 result; its answer comes back through showGuoBuResultV2 or onGuoBuFailed.
        presenter.fetchGuoBuResultV2(orderId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onLayoutReady.
        presenter.detachView()
    }

    /**
     * Renders each requirement string as compact HTML in one tip row. If parsing throws, the stack
     * trace is printed and that row's text is not set.
     */
    inner class RequireAdapter : EasyQuickAdapter<String>(R.layout.item_pre_finish_require_tip) {
        override fun convert(helper: BaseViewHolder?, item: String?) {
            val tipView = helper?.getView<TextView>(R.id.tv_pre_finish_guobu_tip_name)
            if (item != null && tipView != null) {
                try {
                    tipView.text = HtmlCompat.fromHtml(item, HtmlCompat.FROM_HTML_MODE_COMPACT)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object
}
