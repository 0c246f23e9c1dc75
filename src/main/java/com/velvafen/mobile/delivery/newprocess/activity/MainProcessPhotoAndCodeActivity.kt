/*
 * Runs a delivery step screen that pairs photo capture with a pick-up code popup, on top of the
 * shared photo activity. onCreate wires the code icon and submit button, showTemplate wires the
 * icon again and may open the code dialog at once, and onToggle lets the base decide when
 * submitting is allowed. Submitting passes through an optional confirmation popup, then reads
 * photo paths from the RecyclerView adapter, pairs each with scene ids and hands the request to
 * MainProcessManager. Views are looked up through findCachedView, which stores each one in
 * viewCache.
 */
package com.velvafen.mobile.delivery.newprocess.activity

import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.newprocess.view.ConditionTipView
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitContent
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitImageContent
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.DadaIconView
import com.velvafen.mobile.ui.DadaEditText
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout

import app.util3.AppContextHolder
import app.util3.DisplayUtils

import app.util3.StringUtils
import app.util3.ViewUtils
import app.util3.CollectionUtils
import app.dialog.callback.ConfirmCallback
import app.order.timer.qrcode.QrCodeUtil
import app.order.action.PopupDialogHandler
import app.delivery.exception.view.TakePhotoCommonExceptionAdapter2
import app.core.click.ClickDebounceUtils

/**
 * ARouter path under which this screen is opened.
 */
@Route(path = "/newProcess/action/photoAndCode")
class MainProcessPhotoAndCodeActivity : MainProcessPhotoBaseActivity() {

    /**
     * Created on first lookup. Because getOrPut treats a stored null as absent, an id whose view
     * was not found is looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Runs after the base has shown the template; the click listener set here replaces the one set
     * in onCreate. A missing moduleRequire, imageTextCode or popupCode counts as false, so the
     * dialog opens automatically only when popupCode is true.
     */
    override fun showTemplate(templateBean: ActionTemplateBean) {
        super.showTemplate(templateBean)
        ViewUtils.setVisible(findCachedView(R.id.iv_fetch_good_code) as DadaIconView, true)
        (findCachedView(R.id.iv_fetch_good_code) as DadaIconView).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            showFetchCodeDialog(pageInfo?.order)
        }
        val needPopupAfterReady = templateBean.moduleRequire?.imageTextCode?.popupCode ?: false

        if (needPopupAfterReady) //弹窗展示取货码
            showFetchCodeDialog(pageInfo?.order)
    }

    /**
     * The same flag drives both the submit button and the condition tip, so they always show the
     * same state.
     */
    override fun onToggle(enable: Boolean) {
        (findCachedView(R.id.tv_submit) as CommonButtonLinearLayout).setEnabled(enable)
        (findCachedView(R.id.fl_condition_content) as ConditionTipView).showResult(enable)
    }

    /**
     * Submission starts from the debounced submit button set in onCreate.
     */
    private fun onSubmitClicked() {


        //二次确认弹窗
        val popups = currentTemplate?.showTemplate?.confirmPopup
        // With a confirmation popup configured, photos are submitted only from its onConfirm
        // callback; without one they are submitted at once.
        if (popups != null) {
            PopupDialogHandler.showPopup(this, popups, pageInfo?.order, object : ConfirmCallback {
                override fun onConfirm() {
                    buildAndSubmitPhotos()
                }
            }
            )
        } else {
            buildAndSubmitPhotos()
        }
    }


    //============================== dialog ===============================

    private fun View.createKeepImmersiveListener(): View.OnSystemUiVisibilityChangeListener {
        // Whenever the system bars' visibility changes, the full set of flags is written back so
        // the navigation bar hides again. KitKat and later use IMMERSIVE_STICKY; older versions
        // use LOW_PROFILE instead.
        return View.OnSystemUiVisibilityChangeListener { visibility ->
            val uiOption = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
            }
            systemUiVisibility = uiOption
        }
    }

    /**
     * Does nothing without an order. The dialog is shown before its window is configured, so the
     * content view, gravity and attributes below are applied to a dialog that is already showing.
     */
    private fun showFetchCodeDialog(order: Order?) {
        if(order == null)return
        val dialog = AlertDialog.Builder(this).create()
        val window = dialog.window
        dialog.show()
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.popupAnimationShare)
            window.setContentView(createFetchCodeView(dialog, order))
            // Zero padding plus MATCH_PARENT width and no horizontal margin let the sheet span the
            // full screen width at the bottom.
            window.decorView.setPadding(0, 0, 0, 0)
            val wl = window.attributes
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT
            wl.horizontalMargin = 0.0f
            window.attributes = wl
            val decorView = window.decorView
            decorView.setBackgroundResource(R.drawable.shape_bg_ffffff_corner_lt_rt_12dp)
            // Hides the navigation bar; the listener set next restores this whenever the bars
            // reappear.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.setOnSystemUiVisibilityChangeListener(decorView.createKeepImmersiveListener())
        }
        // Outside touches do not close the sheet, but the back key still cancels it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
    }

    /**
     * Builds the sheet content. Tip text: a code with parseCode true shows a QR image and the
     * scan-or-input tip; a code without parsing shows the input tip; no code with shelf numbers
     * also shows the input tip; no code and no shelves hide the tip as INVISIBLE, so it keeps its
     * space.
     */
    private fun createFetchCodeView(dialog: AlertDialog, order: Order): View {
        val code = order.fetch_code ?: ""
        val shelfCodes = order.shelf_numbers ?: listOf()

        // Inflated with no parent, which is why layout params are set explicitly before returning.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.view_fetch_code_dialog, null)
        val tipView = dialogView.findViewById<TextView>(R.id.please_input_code)
        val iconView = dialogView.findViewById<ImageView>(R.id.iv_qrcode)

        if (StringUtils.isNotEmpty(code)) {
            //根据是否解析展示不同的tips
            val needParse = currentTemplate?.moduleRequire?.imageTextCode?.parseCode == true
            if (needParse) {
                val qrBitmap = createQrBitmap(code)
                iconView.setImageBitmap(qrBitmap)
                tipView.text = getString(R.string.please_scan_or_input_code)
            } else {
                tipView.text = getString(R.string.please_input_code)
            }
        } else if (CollectionUtils.isEmpty(shelfCodes)) {
            //无码不展示提示
            tipView.visibility = View.INVISIBLE
        } else {
            tipView.text = getString(R.string.please_input_code)
        }


        val shelfView = dialogView.findViewById<TextView>(R.id.tv_shelf_number)
        val hasShelfCodes = !CollectionUtils.isEmpty(shelfCodes)
        if (hasShelfCodes) {
            shelfView.visibility = View.VISIBLE
            var isFirst = true
            val builder = StringBuilder()
            // The loop variable shadows the outer code. Example: shelves ["A1", "B2"] give the
            // fetch_shelf_number text followed by "A1、B2".
            for (code in shelfCodes) {
                if (isFirst)
                    builder.append(AppContextHolder.getContext().getString(R.string.fetch_shelf_number))
                else builder.append("、")
                isFirst = false
                builder.append(code)
            }
            shelfView.text = builder.toString()
        }

        val fetchCodeLayout = dialogView.findViewById<LinearLayout>(R.id.ll_fetch_code_container)
        // Without a code the whole code row is GONE. With a code but no shelf numbers, its right
        // edge is tied to the parent.
        if (!TextUtils.isEmpty(code)) {
            val codeView = dialogView.findViewById<TextView>(R.id.tv_fetch_code)
            codeView.text = code
            if (!hasShelfCodes) {
                //无货架号时，取货码右侧约束到父布局
                val layout = dialogView.findViewById<ConstraintLayout>(R.id.cl_code_layout)
                ConstraintSet().apply {
                    clone(layout)
                    connect(R.id.ll_fetch_code_container, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                    applyTo(layout)
                }
            }
        } else {
            fetchCodeLayout.visibility = View.GONE
        }

        // Only when both the code and the shelf list are empty do the no-code title and
        // description appear.
        if (CollectionUtils.isEmpty(shelfCodes) && (TextUtils.isEmpty(code))) {
            dialogView.findViewById<View>(R.id.no_fetch_code_title).visibility = View.VISIBLE
            dialogView.findViewById<View>(R.id.no_fetch_code_desc).visibility = View.VISIBLE
        }

        // The close icon and the acknowledge button both just dismiss the dialog, each guarded
        // against fast repeat clicks.
        dialogView.findViewById<View>(R.id.iv_delete).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            dialog.dismiss()
        }
        dialogView.findViewById<View>(R.id.tv_i_known).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            dialog.dismiss()
        }

        dialogView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialogView
    }

    /**
     * If the RecyclerView adapter is not a TakePhotoCommonExceptionAdapter2, imagePaths stays null
     * and nothing is submitted.
     */
    private fun buildAndSubmitPhotos() {

        val typed = (findCachedView(R.id.rv_take_photo) as RecyclerView).adapter as? TakePhotoCommonExceptionAdapter2
        var imagePaths: List<String>? = typed?.let {

            // For photoType 0 the photos come from a map sorted by key. Example: {2: "b", 0: "a"}
            // gives ["a", "b"]. Any other type uses the adapter's ordered list.
            if (photoType == 0) {
                val map = it.getPhotoMap()
                //按 key 排序后的照片顺序提交
                map.toSortedMap().values.toList()
            } else {
                it.getOrderList()
            }
        }

        // Without photoScenes an empty scene list is used, so the photos are still set on the
        // request submitted below.
        val sceneList = currentTemplate?.moduleRequire?.imageTextCode?.photoScenes.orEmpty()

        // The request's actionContent is set, and the request submitted, only inside this block.
        imagePaths?.also {

            requestParam.actionContent = ActionSubmitContent(
                    imgs = it.mapIndexed { index, path ->
                        //photoType 为 0 时按下标取对应场景
                        val scenes = if (photoType == 0) {
                            // The photo at index i gets only scene i's id; a null id becomes 0. If
                            // there are fewer scenes than photos, the index throws, and
                            // runCatching turns that into an empty list. Example: three photos and
                            // two scenes give the third photo no scene.
                            runCatching { listOf(sceneList[index].id ?: 0) }.getOrDefault(listOf())
                        } else {
                            // For other photo types every photo carries the ids of all scenes, in
                            // scene order.
                            sceneList.map { scene -> scene.id ?: 0 }
                        }
                        ActionSubmitImageContent(url = path, photoType = photoType, photoScenes = scenes)
                    },
                    cancelReasonId = pageInfo?.cancelReasonId ?: 0
            )

            // The submit happens only when imagePaths is non-null.
            MainProcessManager.instance.submitAction(requestParam)
        }

    }

    /**
     * The QR image is a 208 dp square, converted to pixels for this activity's display.
     */
    private fun createQrBitmap(content: String): Bitmap {
        return DisplayUtils.run {
            QrCodeUtil.createDefaultQrBitmap(content, dp2px(this@MainProcessPhotoAndCodeActivity, 208f), dp2px(this@MainProcessPhotoAndCodeActivity, 208f))
        }
    }

    /**
     * The text input is hidden here, and submit clicks go through a fast-click guard before
     * onSubmitClicked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (findCachedView(R.id.iv_fetch_good_code) as DadaIconView).visibility = View.VISIBLE
        (findCachedView(R.id.iv_fetch_good_code) as DadaIconView).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            showFetchCodeDialog(pageInfo?.order)
        }

        (findCachedView(R.id.ddet_input) as DadaEditText).visibility = View.GONE

        (findCachedView(R.id.tv_submit) as CommonButtonLinearLayout).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            onSubmitClicked()
        }

    }

    /**
     * Every typed view lookup in this screen goes through here, so each id is searched in the
     * layout once and served from viewCache afterwards.
     */
    override fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id, { this.findViewById<View>(id) })
    }


}
