/*
 * Shows a delivery code screen: a CODE_128 barcode built from the presenter's deliveryId, a grid
 * of goods photos, and a main button whose look and text follow the scan state. onCreate reads the
 * order from the intent into the presenter, binds the views, and asks the presenter to load scan
 * info. The presenter answers through the FinishNoticeListener overrides, which redraw the
 * barcode, photos, button and refresh spinner. Scan-status events from the event bus also update
 * the presenter's scanned flag. viewBinding is null before initView and after onDestroy, so every
 * UI helper returns early in those windows.
 */
package com.velvafen.mobile.delivery.order.swipedeliverycode

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.StatusBarUtil
import app.core.click.ClickGuard
import app.ui.binding.SwipeDeliveryMainBinding
import app.common.permission.ContactDialogHelper
import app.common.permission.QrCodeGenerator
import k.i.g.f.w.notice.FinishNoticeListener
import k.i.g.f.w.notice.SwipeDeliveryCodePresenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExpressOrderDeliveryScanCodeStatusEvent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/delivery/swipeDeliveryCode/activity")
class SwipeDeliveryCodeActivity : ImdadaActivity(), FinishNoticeListener {
    /**
     * The order is stored under the key "order", which onCreate reads back with getSerializable; a
     * null order leaves presenter.orderId at 0.
     */
    companion object IntentFactory {
        @JvmStatic
        fun newIntent(activity: Activity, order: Order?): Intent {
            return Intent(activity, SwipeDeliveryCodeActivity::class.java).apply {
                putExtra("order", order)
            }
        }
    }

    /**
     * Set in initView from ll_container and cleared in onDestroy; helpers check it before touching
     * views.
     */
    private var viewBinding: SwipeDeliveryMainBinding? = null
    /**
     * Built on the first startRefreshAnimation call and then reused, so the same animator is
     * restarted rather than recreated.
     */
    private var refreshAnimator: ObjectAnimator? = null
    // 上次刷新时间，用于限制刷新频率
    private var lastRefreshTime = 0L
    // 上次点击时间，用于防抖
    private var lastClickTime = 0L
    /**
     * Lazy, so the presenter is created and attached to this activity on first use in onCreate;
     * onDestroy detaches it.
     */
    private val presenter by lazy {
        SwipeDeliveryCodePresenter().apply {
            attachView(this@SwipeDeliveryCodeActivity)
        }
    }
    private val goodsPhotoAdapter = SwipeDeliveryGoodsPhotoAdapter()

    override fun onComfortToggled(isScanned: Boolean) {
        updateMainButton(isScanned)
    }

    /**
     * Spins the refresh icon while the presenter is loading and resets it when loading ends.
     */
    override fun onButtonSpaceChanged(isLoading: Boolean) {
        if (isLoading) {
            startRefreshAnimation()
        } else {
            stopRefreshAnimation()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_swipe_delivery_code

    @SuppressLint("SetTextI18n")
    override fun onCallButtonChanged(isSuccess: Boolean) {
        if (isSuccess) {
            viewBinding?.tvBarcodeNumber?.text = getString(
                R.string.swipe_delivery_code_barcode_number_format,
                presenter.deliveryId
            )
            showBarcode(presenter.deliveryId)
            val stationInfo = presenter.stationScanInfo
            updateGoodsPhotos(stationInfo?.goodsPhotoUrls)
            updateMainButton(presenter.scanned)
        } else {
            viewBinding?.tvBarcodeNumber?.text = ""
            showBarcode(null)
            updateGoodsPhotos(null)
            updateMainButton(false)
        }
    }

    /**
     * Success returns RESULT_OK to the caller and closes; a failure with a null message does
     * nothing visible.
     */
    override fun onFinishResult(isSuccess: Boolean, errorMsg: String?) {
        if (isSuccess) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (errorMsg != null) {
            DDToast.showToast(errorMsg)
        }
    }

    /**
     * Picks one of four station texts by scan state and the order's needPhotoFinish flag; for
     * example, scanned with needPhotoFinish true gives scanFinishNeedPhotoTxt. A missing
     * stationInfo or text gives an empty string.
     */
    private fun resolveStatusText(isScanned: Boolean): String {
        val stationInfo = presenter.stationScanInfo
        val hasGoodsPhotos = presenter.order?.needPhotoFinish == true
        return if (isScanned) {
            if (hasGoodsPhotos) {
                stationInfo?.scanFinishNeedPhotoTxt.orEmpty()
            } else {
                stationInfo?.scanFinishNoPhotoTxt.orEmpty()
            }
        } else {
            if (hasGoodsPhotos) {
                stationInfo?.beforeScanNeedPhotoTxt.orEmpty()
            } else {
                stationInfo?.beforeScanNoPhotoTxt.orEmpty()
            }
        }
    }

    private fun bindClickListeners() {
        viewBinding?.llContact?.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            AppLogSender.setRealTimeLog(
                "1006744",
                EventParams.factory.of(
                    "orderId",
                    presenter.orderId
                ).params
            )
            // The log above is sent even when the order is null and no call dialog opens.
            val order = presenter.order ?: return@setOnClickListener
            ContactDialogHelper.callVirtualNumber(
                this@SwipeDeliveryCodeActivity,
                2,
                order,
                null,
                "FINISH",
                false
            )
        }

        viewBinding?.btnMain?.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            // The log records the button text as currently shown, which resolveStatusText set.
            AppLogSender.setRealTimeLog(
                "1006741",
                EventParams.factory.empty()
                    .put("orderId", presenter.orderId)
                    .put("buttonName",viewBinding?.tvMainText?.text?.toString().orEmpty())
                    .params
            )
            // The presenter decides what a tap means; its result comes back through
            // onFinishResult.
            presenter.updateConfirmButton()
        }

        viewBinding?.circleRefreshBtn?.root?.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            // 防止频繁点击，500ms内只响应一次
            val currentTime = SystemClock.elapsedRealtime()
            // The two checks use separate timestamps. Clicks within 500 ms of the last accepted
            // click are dropped silently. A click that passes but comes within 2000 ms of the last
            // refresh only shows a toast. Example: refresh at t=0, click at t=600 gives a toast
            // and keeps lastRefreshTime at 0, so the next refresh can run from t=2000. Both start
            // at 0, so the first click always passes.
            if (lastClickTime > 0 && currentTime - lastClickTime < 500L) {
                return@setOnClickListener
            }
            lastClickTime = currentTime
            if (lastRefreshTime > 0 && currentTime - lastRefreshTime < 2000L) {
                DDToast.showToast(getString(R.string.refresh_too_frequency_is_high))
                return@setOnClickListener
            }
            lastRefreshTime = currentTime
            presenter.loadScanInfo()
            AppLogSender.setRealTimeLog(
                "1006743",
                EventParams.factory.of(
                    "orderId",
                    presenter.orderId
                ).params
            )
        }
    }

    /**
     * 根据条形码编号生成并展示条形码
     *
     * @param barcodeContent 条形码对应的编号内容，为空时清空条形码展示
     */
    private fun showBarcode(barcodeContent: String?) {
        val binding = viewBinding ?: return
        // Null or blank content clears the image so that no barcode is left from an earlier load.
        if (barcodeContent.isNullOrBlank()) {
            binding.ivBarcodeImage.setImageBitmap(null)
            return
        }
        val hints = HashMap<EncodeHintType, Any>().apply {
            // 去掉条形码左右两侧默认预留的空白边距
            put(EncodeHintType.MARGIN, 0)
            // 定符集为utf-8
            put(EncodeHintType.CHARACTER_SET, "UTF-8")
        }
        // 条码内容带固定前缀
        val barcodeBitmap = QrCodeGenerator.encodeBitmap(
            "DADA_$barcodeContent",
            BarcodeFormat.CODE_128,
            DisplayUtils.converter.dpToPxInt(this, 311f).toInt(),
            DisplayUtils.converter.dpToPxInt(this, 60f).toInt(),
            hints
        )
        // The bitmap is drawn at 311 by 60 dp in pixels, and the encoded text carries the fixed
        // prefix.
        binding.ivBarcodeImage.setImageBitmap(barcodeBitmap)
    }

    private fun openPhotoGallery(index: Int) {
        // Uses the adapter's data, which is the blank-filtered list from updateGoodsPhotos, so the
        // index matches what the gallery receives.
        val photoUrls = goodsPhotoAdapter.data
        if (photoUrls.isEmpty()) return
        // Clamps the index into range; with 3 photos, index 5 becomes 2.
        val selectedIndex = index.coerceIn(0, photoUrls.size - 1)
        AppLogSender.setRealTimeLog(
            "1006742",
            EventParams.factory.empty()
                .put("orderId", presenter.orderId)
                .put("index", selectedIndex)
                .params
        )
        // 点击图片放大查看
        startActivity(
            ActivityImageGallery.newIntent(
                this,
                ActivityImageGallery.GalleryInfo().setImageList(photoUrls).setListPosition(selectedIndex)
            ).also {
                // Extra flag read by the gallery screen.
                it.putExtra("isFromSimplifyProcessView",true)
            }
        )
    }

    override fun onContentReady() {
        super.onContentReady()
        // Makes the status bar transparent, pads fl_toolbar down by the status bar height so it is
        // not drawn underneath, and asks for dark status icons.
        StatusBarUtil.impl.apply {
            setTranslucentStatusBar(this@SwipeDeliveryCodeActivity, 0f)
            addViewTopPadding(this@SwipeDeliveryCodeActivity, this@SwipeDeliveryCodeActivity.findViewById<View>(R.id.fl_toolbar))
            setLightStatusBar(this@SwipeDeliveryCodeActivity, true)
        }
    }

    private fun startRefreshAnimation() {
        val binding = viewBinding ?: return
        // A second loading callback while spinning returns here instead of restarting the rotation
        // from 0.
        refreshAnimator?.takeIf { it.isRunning }?.let { return }
        refreshAnimator = (refreshAnimator ?: ObjectAnimator.ofFloat(
            binding.circleRefreshBtn.ivSwipeDeliveryRefreshIcon,
            "rotation",
            0f,
            360f
        ).apply {
            // One full turn every 800 ms at constant speed, repeating until cancelled.
            duration = 800
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }).also { it.start() }
    }

    private fun stopRefreshAnimation() {
        val binding = viewBinding ?: return
        refreshAnimator?.cancel()
        // Resets the icon upright, since cancel leaves it at whatever angle it had reached.
        binding.circleRefreshBtn.ivSwipeDeliveryRefreshIcon.rotation = 0f
    }

    private fun updateGoodsPhotos(goodsPhotoUrls: List<String>?) {
        val binding = viewBinding ?: return
        // Blank URLs are dropped; if none remain, the section is hidden and the adapter is emptied
        // so the gallery cannot open stale photos.
        val photoUrls = (goodsPhotoUrls ?: emptyList()).filter { it.isNotBlank() }
        if (photoUrls.isEmpty()) {
            binding.clGoodsPhoto.isVisible = false
            goodsPhotoAdapter.setNewData(emptyList())
            return
        }
        binding.clGoodsPhoto.isVisible = true
        // Columns follow the photo count, capped at 3: 2 photos give 2 columns, 5 photos give 3.
        val columnCount = photoUrls.size.coerceIn(1, 3)
        (binding.rvGoodsPhoto.layoutManager as? GridLayoutManager)?.spanCount = columnCount
        goodsPhotoAdapter.setColumnCount(columnCount)
        // Needed because the item offsets in initView depend on the column count, and the cached
        // offsets would otherwise stay.
        binding.rvGoodsPhoto.invalidateItemDecorations()
        goodsPhotoAdapter.setNewData(photoUrls)
    }

    private fun updateMainButton(enable: Boolean ) {
        val binding = viewBinding ?: return
        // Enabled means scanned: an orange button with white text and a check icon; otherwise a
        // pale button with orange text and a clock icon.
        binding.btnMain.isEnabled = enable
        val statusText = resolveStatusText(enable)
        if (enable) {
            binding.btnMain.setBackgroundResource(R.drawable.bg_btn_fc5d08_transparent_stroke_8dp)
            binding.ivMainIcon.setImageResource(R.drawable.ic_complete_ffffff)
            binding.tvMainText.setTextColor(ContextCompat.getColor(this, R.color.white_ffffff))
            binding.tvMainText.text = statusText
        } else {
            binding.btnMain.setBackgroundResource(R.drawable.bg_btn_fff2e6_transparent_stroke_8dp)
            binding.ivMainIcon.setImageResource(R.drawable.ic_wait_clock_fc5d08)
            binding.tvMainText.setTextColor(ContextCompat.getColor(this, R.color.orange_fc5d08))
            binding.tvMainText.text = statusText
        }
    }

    private fun initView() {
       // Any failure in the lookup becomes null, and the screen closes because nothing can be
       // bound.
       val container =  runCatching {
            contentView?.findViewById<LinearLayout>(R.id.ll_container)
        }.getOrNull()
        if (container == null) {
            finish()
            return
        }
        viewBinding = SwipeDeliveryMainBinding.bind(container)
        // The button starts disabled until the presenter reports scan info.
        updateMainButton(false)
        val spacing = DisplayUtils.converter.dpToPxInt(this, 8f).toInt()
        viewBinding?.rvGoodsPhoto?.layoutManager = GridLayoutManager(this, 3)
        viewBinding?.rvGoodsPhoto?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                if (position == RecyclerView.NO_POSITION) {
                    return
                }
                // Splits spacing so every column loses the same width. With spacing 24 px and 3
                // columns, column 0 gets left 0 and right 16, column 1 gets 8 and 8, and column 2
                // gets 16 and 0, so each loses 16. Rows after the first also get spacing on top.
                val columnCount = goodsPhotoAdapter.getColumnCount().coerceAtLeast(1)
                val column = position % columnCount
                outRect.left = column * spacing / columnCount
                outRect.right = spacing - (column + 1) * spacing / columnCount
                if (position >= columnCount) {
                    outRect.top = spacing
                }
            }
        })
        viewBinding?.rvGoodsPhoto?.adapter = goodsPhotoAdapter
        goodsPhotoAdapter.setOnItemClickListener { _, _, position ->
            openPhotoGallery(position)
        }
        viewBinding?.imgBack?.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            finish()
        }
    }

    override fun isStatusBarTransparent(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        // Registered before loading so that scan-status events arriving during the load are
        // handled.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        presenter.order = extras2.getSerializable("order") as? Order
        presenter.orderId = presenter.order?.id ?: 0L
        // Views are bound and listeners set before loadScanInfo, so presenter callbacks find
        // viewBinding set.
        initView()
        bindClickListeners()
        AppLogSender.setRealTimeLog(
            "1006740",
            EventParams.factory.of(
                "orderId",
                presenter.orderId
            ).params
        )
        presenter.loadScanInfo()
    }

    /**
     * Unregisters from the bus, stops the spinner and detaches the presenter, so no later callback
     * or event touches the destroyed views.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
        refreshAnimator?.cancel()
        presenter.detachView()
        viewBinding = null
    }

    // 更新的主button的状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExpressOrderDeliveryScanCodeStatusEvent(event: ExpressOrderDeliveryScanCodeStatusEvent?) {
        // Ignores events with no positive orderId or for another order; scanStatus 1 counts as
        // scanned, and any other value clears the flag.
        if (event == null || event.orderId <= 0) return
        if (event.orderId == presenter.orderId) {
            presenter.scanned = event.scanStatus == 1
            updateMainButton(presenter.scanned)
        }
    }
}
