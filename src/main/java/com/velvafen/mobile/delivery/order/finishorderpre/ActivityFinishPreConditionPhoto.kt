/*
 * Collects the photos a finish-order precondition asks for, uploads them, and passes the resulting
 * URLs to PreConditionPresenter.preDoneForPhoto. ARouter injects preCondition and orderId.
 * onCreate then fills two grids: one of example images matched to the required descriptions, and
 * one with a photo slot per description, handled by TakePhotoCommonExceptionAdapter. Every photo
 * change calls refreshSubmitState, so the submit button is enabled only while each slot holds a
 * photo. When the a_dada_recovery_photos flag is on, photo paths, the current slot and the
 * tracking bundle are saved in onSaveInstanceState and restored in onCreate after the activity is
 * recreated.
 */
package com.velvafen.mobile.delivery.order.finishorderpre

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.exception.view.PhotoExampleAdapter
import com.velvafen.mobile.delivery.order.exception.view.TakePhotoCommonExceptionAdapter
import com.velvafen.mobile.delivery.pojo.GuoBuResult
import com.velvafen.mobile.delivery.pojo.OrderFinishPreDoneEvent
import com.velvafen.mobile.delivery.pojo.PreCondition
import com.velvafen.mobile.ui.view.button.CommonButtonRelativeLayout
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.camera.CameraConfig
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.core.click.ClickGuard
import app.common.permission.ImageUploadUtils
import app.config.flags.ConfigFlags
import app.delivery.exception.view.ProgressCallback
import app.delivery.guobu.GuoBuCallback
import app.dot.report.RequestIdGenerator
import com.velvafen.mobile.delivery.widget.decoration.SpaceItemDecoration as GridSpacingDecoration
import app.order.precondition.submit.PreConditionPresenter
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import k.i.k.file.LogUtil
import k.y.a.f.capture.toMap as bundleToMap
import org.greenrobot.eventbus.EventBus
import java.util.UUID

@Route(path = "/finish_pre_conditions_photo/activity")
class ActivityFinishPreConditionPhoto : ImdadaActivity(), GuoBuCallback {
    /**
     * Supplies descs (one slot and one required photo per entry), photoWatermark and
     * photoStrategy; when it is null, onCreate returns right after setting the title.
     */
    @Autowired(name = "activity_finish_order_pre_condition")
    @JvmField
    var preCondition: PreCondition? = null

    /**
     * A value of 0 makes onCreate return early, while null passes that check; the value goes into
     * every log event and presenter call.
     */
    @Autowired(name = "activity_finish_order_pre_conditions_params_order_id")
    @JvmField
    var orderId: Long? = 0L

    /**
     * Attached in onLayoutReady and detached in onDestroy.
     */
    private val presenter: PreConditionPresenter = PreConditionPresenter()
    /**
     * Owns the photo map keyed by slot position, the current slot position and the tracking
     * bundle; both progress callbacks recompute the submit button state.
     */
    private val photoAdapter = TakePhotoCommonExceptionAdapter(
        takePhotoCallBack = object : ProgressCallback {
            override fun onProgressCleared(position: Int?) = refreshSubmitState()
            override fun onProgress(position: Int?, path: String?) = refreshSubmitState()
        },
        activity = this
    )
    private val exampleAdapter = PhotoExampleAdapter(this)

    override fun onLayoutReady() {
        super.onLayoutReady()
        presenter.attachView(this)
        activityComponent.openFinishPreConditionPhoto(this)
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_finish_order_pre_consitions

    /**
     * With three descriptions and two photos the button stays disabled, and the third photo
     * enables it; a null or empty descs list always disables it.
     */
    private fun refreshSubmitState() {
        val button = findViewById<CommonButtonRelativeLayout>(R.id.cbrl_finish_order_submit)
        button.isEnabled = hasPhotoRequirements() && photoAdapter.getPhotoMap().size == preCondition?.photoCondition?.descs?.size
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun restorePhotos(savedInstanceState: Bundle) {
        photoAdapter.getLogBundle().putAll(savedInstanceState.getBundle("track_params") ?: Bundle())
        val photos: Map<String, String> = parsePhotoPaths(savedInstanceState)
        photoAdapter.setPhotoMap(photos.mapKeys { it.key.toInt() }.toMutableMap())
        photoAdapter.notifyDataSetChanged()
        refreshSubmitState()

        // getInt yields 0 when the key is absent, so the camera result is then written into the
        // first slot.
        val index: Int = savedInstanceState.getInt("extra_index")
        val config = CameraConfig().apply {
            this.context = this@ActivityFinishPreConditionPhoto
            // The listener captures index, so a photo that arrives after recreation goes back into
            // the slot that was being shot.
            this.resultListener = object : ResultListener {
                override fun onResult(filePath: String) {
                    photoAdapter.setPhoto(filePath, index)
                }
            }
            this.extras = photoAdapter.getLogBundle()
        }
        // The config carrying this listener and the tracking bundle is handed to the camera
        // service.
        CameraLauncher.getCameraService().releaseCamera(config)

        DevUtil.d(
            "APP_CAMERA",
            " restorePhoto index = " + index + " photos = " + photos + " callback = " + config.resultListener
        )
        AppLogSender.setRealTimeLog("1202071", photoAdapter.getLogBundle().bundleToMap())
    }

    /**
     * A missing or unparsable entry falls back to an empty map. The cast is unchecked, so the
     * values are assumed to be strings.
     */
    private fun parsePhotoPaths(savedInstanceState: Bundle): MutableMap<String, String> {
        return JsonUtil2.parseObject(
            savedInstanceState.getString("extra_photo_paths"),
            MutableMap::class.java
        ) as MutableMap<String, String>? ?: mutableMapOf()
    }

    /**
     * Sets up a four-column grid with 8 dp spacing and shows only the examples whose label equals
     * a returned description exactly.
     */
    private fun initExamples() {
        exampleAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_photo_example))
        val recyclerView = findViewById<RecyclerView>(R.id.rv_photo_example)
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_photo_example).adapter = exampleAdapter

        val spacing = DisplayUtils.dpToPx(this, 8f)
        findViewById<RecyclerView>(R.id.rv_photo_example).addItemDecoration(GridSpacingDecoration(spacing, spacing))

        // 配置所有可能的图片和对应的描述
        val allExamples = listOf(
            "门牌号" to "https://images.example/62/2890dde3f408457794b7e43df1aa60bf.png",
            "货品照" to "https://images.example/62/4203fa049a5b4ce0adf5085d360a7e9e.png",
            "手机激活" to "https://images.example/62/049e571237024aa3818ef11ea93297c5.png",
            "区域封锁" to "https://images.example/62/e74a383e0d9c438abe48f78740ca9a22.png",
            "货品及位置" to "https://images.example/62/555663b646c449c6bdb8c22a70dfe72c.png",
        )

        // 根据返回的描述获取对应的图片
        val photoCondition = preCondition?.photoCondition
        // Examples keep the order of descs, and a description with no matching label is dropped;
        // for example, descs of 货品照 plus an unknown label yields one example. Nothing is set when
        // descs is null.
        photoCondition?.descs?.let { descriptions ->
            val filteredExamples = descriptions.mapNotNull { description ->
                allExamples.find { it.first == description }
            }
            exampleAdapter.setNewData(filteredExamples)
        }
    }

    /**
     * Picks the text by comparing the view against the two tip views: tip1 gets tipTexts[0], tip2
     * gets tipTexts[1], and any other view gets an empty string.
     */
    private fun setTipText(tv_tip1: TextView) {
        var text = ""
        when (tv_tip1) {
            findViewById<TextView>(R.id.tv_finish_order_tip1) -> {
                text = tipTexts[0]
            }
            findViewById<TextView>(R.id.tv_finish_order_tip2) -> {
                text = tipTexts[1]
            }
        }
        // API 24 and later use the flags overload of fromHtml; older versions only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_tip1.text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        } else {
            tv_tip1.text = Html.fromHtml(text)
        }
    }

    private fun hasPhotoRequirements(): Boolean {
        val photoCondition = preCondition?.photoCondition
        val descs = photoCondition?.descs
        return descs != null && descs.isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "当面送达"
        // Either early return leaves the screen with only its title: no grids, no click handlers
        // and no tracking bundle.
        preCondition ?: return
        if (orderId == 0L) {
            return
        }
        val view1 = findViewById<TextView>(R.id.tv_finish_order_tip1)
        setTipText(view1)
        val view2 = findViewById<TextView>(R.id.tv_finish_order_tip2)
        setTipText(view2)

        initExamples()

        // The watermark is set before the slots are added, so every slot is created with it.
        photoAdapter.setPhotoWaterMark(preCondition?.photoCondition?.photoWatermark)
        photoAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_finish_order_pre_condition))
        preCondition?.photoCondition?.descs?.let(photoAdapter::addData)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_finish_order_pre_condition)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = photoAdapter
        val spacing = DisplayUtils.dpToPx(this, 8f)
        findViewById<RecyclerView>(R.id.rv_finish_order_pre_condition).addItemDecoration(GridSpacingDecoration(spacing, spacing))

        // Strategy 1 shows a second button that submits without a full set. It uploads whatever
        // photos exist with needSubmit false, or calls the presenter directly with an empty list
        // when there are none.
        if (preCondition?.photoStrategy == 1) {
            val button = findViewById<CommonButtonRelativeLayout>(R.id.cbrl_finish_order_submit_can_no_photo)
            button.visibility = View.VISIBLE
            findViewById<CommonButtonRelativeLayout>(R.id.cbrl_finish_order_submit_can_no_photo)
                .setOnClickListener { view ->
                    if (ClickGuard.isFastClick(view)) return@setOnClickListener
                    AppLogSender.setRealTimeLog(
                        "1006543",
                        EventParams.of("orderId", orderId)
                            .put("processId", photoAdapter.getLogBundle().getString("processId"))
                            .params
                    )
                    val photos = photoAdapter.getPhotoMap().values.toMutableList()
                    if (photos.isNotEmpty()) uploadPhotos(photos, false) else presenter.preDoneForPhoto(orderId, mutableListOf(), false)
                }
        }

        // Starts disabled; only refreshSubmitState enables it, after the last slot is filled.
        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_finish_order_submit).isEnabled = false
        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_finish_order_submit)
            .setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) return@setOnClickListener
                // The extra click log is sent only when the no-photo button is also offered.
                if (preCondition?.photoStrategy == 1)
                    AppLogSender.setRealTimeLog(
                        "1006544", EventParams.of("orderId", orderId)
                            .put("processId", photoAdapter.getLogBundle().getString("processId"))
                            .params
                    )
                val requirementsMet = hasPhotoRequirements()
                val photoCount = photoAdapter.getPhotoMap().size
                // The completeness check is repeated at click time; if it fails, a toast asks for
                // all photos instead of uploading.
                val photos = requirementsMet && photoCount == preCondition?.photoCondition?.descs?.size
                if (photos) {
                    val list = photoAdapter.getPhotoMap().values.toMutableList()
                    if (list.isNotEmpty()) {
                        uploadPhotos(list, true)
                    }
                } else {
                    DDToast.showToast("请拍摄全部图片")
                }

            }

        // Filled before any restore, so on a fresh start the tracking bundle carries a new random
        // processId. All later log events read that processId from here.
        val bundle = photoAdapter.getLogBundle()
        bundle.putLong("orderId", orderId ?: 0L)
        bundle.putString("processId", UUID.randomUUID().toString())
        bundle.putString("type", "1")

        DevUtil.d("APP_CAMERA", "ActivityFinishPreConditionPhoto onCreate savedInstanceState is null: ${savedInstanceState == null}")
        // Restores only on recreation and only while the flag is on; onSaveInstanceState writes
        // the state under the same flag.
        if (savedInstanceState != null && ConfigFlags.isFlagEnabled("a_dada_recovery_photos")) {
            DevUtil.d("APP_CAMERA", "------ reCreate ------")
            restorePhotos(savedInstanceState)
        }

        AppLogSender.setRealTimeLog("1202070", photoAdapter.getLogBundle().bundleToMap())
    }

    /**
     * Uploads the local paths under scene 95. Both the success and the error callbacks end in
     * preDoneForPhoto with needSubmit passed through, so the presenter runs even when the upload
     * fails.
     */
    private fun uploadPhotos(photos: List<String>?, needSubmit: Boolean) {
        // 日志埋点
        var loggerMap: EventParams? = null
        var startTime = System.currentTimeMillis()
        // Step logging is on unless the remote switch returns something other than 1; the default
        // is 1.
        val infoLoggerEnable = RemoteConfig.getInt("a_upload_file_step_log_switch", 1)
        if (infoLoggerEnable == 1) {
            // loggerMap stays null when logging is off, which is why the callbacks use safe calls
            // on it.
            loggerMap = EventParams.of("uploadId", RequestIdGenerator.generateId())
                .put("orderId", orderId)
                .put("type", 1)
                .put("totalCount", photos?.size)
                .put("uploadStartTime", startTime)
                .put("sceneId", 95)
                .put("processId", photoAdapter.getLogBundle().getString("processId"))
            // Start event 1206010; the callbacks later send 1206011 with the same uploadId, so
            // both steps can be matched.
            AppLogSender.setRealTimeLog(
                "1206010",
                loggerMap.params
            )
            LogUtil.logLong(
                "UploadLib",
                "UploadMonitorCallback onUploadStep stepId=1206010,logMap=" + loggerMap.params
            )
        }

        // 执行上传
        ImageUploadUtils.uploadImagesWithExtras(
            this,
            photos,
            95,
            getString(R.string.upload_success),
            getString(R.string.upload_failed),
            false,
            false,
            loggerMap?.params,
            object : ImageUploadUtils.SimpleUploadCallback {
                override fun onSuccess(imageUrls: List<String>?) {
                    val endTime = System.currentTimeMillis()
                    // Elapsed wall time of the upload: for example, a start of 1000 and an end of
                    // 3500 give 2500 ms.
                    val duration = endTime - startTime
                    // A null URL list is treated as an empty one.
                    if (imageUrls != null) {
                        presenter.preDoneForPhoto(
                            orderId, imageUrls.toMutableList(), needSubmit
                        )
                    } else {
                        presenter.preDoneForPhoto(
                            orderId, mutableListOf(), needSubmit
                        )
                    }
                    if (infoLoggerEnable == 1) {
                        // The start map is extended in place, so the end event carries the start
                        // fields plus the count, end time and duration.
                        loggerMap?.put("successCount", imageUrls?.size ?: 0)
                        loggerMap?.put("uploadEndTime", endTime)
                        loggerMap?.put("duration", duration)
                        LogUtil.logLong(
                            "UploadLib",
                            "UploadMonitorCallback onUploadStep stepId=1206011,logMap=" + loggerMap?.params
                        )
                        AppLogSender.setRealTimeLog(
                            "1206011",
                            loggerMap?.params
                        )
                    }
                }
                override fun onUploadError(errorMsg: String?) {
                    val endTime = System.currentTimeMillis()
                    val duration = endTime - startTime
                    // The presenter gets an empty URL list; the error message reaches only the
                    // log.
                    presenter.preDoneForPhoto(
                        orderId, mutableListOf(), needSubmit
                    )
                    if (infoLoggerEnable == 1) {
                        loggerMap?.put("successCount", 0)
                        loggerMap?.put("uploadEndTime", endTime)
                        loggerMap?.put("duration", duration)
                        loggerMap?.put("errorMessage", errorMsg)
                        LogUtil.logLong(
                            "UploadLib",
                            "UploadMonitorCallback onUploadStep stepId=1206011,logMap=" + loggerMap?.params
                        )
                        AppLogSender.setRealTimeLog(
                            "1206011",
                            loggerMap?.params
                        )
                    }
                }
            }
        )
    }

    override fun showGuoBuResult(response: GuoBuResult?, showRefreshPage: Boolean) {}

    override fun onGuoBuFailed() {}

    /**
     * Posts an OrderFinishPreDoneEvent carrying the order id, then closes the screen.
     */
    override fun onGuoBuCancelled() {
        val event = OrderFinishPreDoneEvent()
        event.orderId = orderId
        EventBus.getDefault().post(event)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the presenter here pairs with attachView in onLayoutReady.
        presenter.detachView()
    }

    /**
     * The keys written here must match the ones restorePhotos reads. The photo map is stored as
     * JSON keyed by slot position, and extra_index is the slot the adapter reports as current.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (ConfigFlags.isFlagEnabled("a_dada_recovery_photos")) {
            outState.putString("extra_photo_paths", JsonUtil2.toJson(photoAdapter.getPhotoMap()))
            outState.putInt("extra_index", photoAdapter.getPosition())
            outState.putBundle("track_params", photoAdapter.getLogBundle())
            DevUtil.d(
                "APP_CAMERA",
                "ActivityFinishPreConditionPhoto onSaveInstanceState currentIndex = ${photoAdapter.getPosition()}, photos = ${photoAdapter.getPhotoMap()}"
            )
        }
    }

    /**
     * Read by setTipText by position: index 0 for the first tip view and index 1 for the second.
     */
    companion object {
        @JvmField
        val tipTexts = arrayOf(
            "照片需清晰、完整，露出关键信息（如完整的商品、物品放置位置、收货地门牌号等）",
            "请勿拍摄敏感信息（如用户肖像/姓名/手机号、军队驻地、政府部门等）和违法内容，若有违法行为平台将给予处罚"
        )
    }
}
