/*
 * Lets the courier type a barcode by hand, submits it as the action's content and then routes on
 * the answer. The submit button and the keyboard's Done action both go through onSubmit. onSubmit
 * writes the barcode and an exception code into the inherited requestParam and passes it to the
 * submit presenter. When the answer comes back through refreshAction, a passed result opens the
 * goods list screen with the result, this screen's template and the same request; otherwise the
 * result message is shown as a toast.
 */
package com.velvafen.mobile.delivery.newprocess.activity

import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.newprocess.ActionRefreshBean
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitContent
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.pelbeza.commons.view.DDToast

import kotlinx.android.synthetic.main.activity_main_process_manual_enter_barcode.*

import app.core.click.ClickGuard
import app.process.view.RefreshView
import app.util3.KeyboardUtil

/**
 * 手动输入条码
 */
@Route(path = "/newProcess/action/manualEnterBarcode")
class MainProcessManualEnterBarcodeActivity : MainProcessActionBaseActivity(), RefreshView {

    /**
     * Read from extras2 in onCreate and forwarded as "templateData" to the goods list, whose
     * template fields drive its button and ice-bag tip.
     */
    private var templateBean: ActionTemplateBean? = null

    override fun getLayoutId(): Int = R.layout.activity_main_process_manual_enter_barcode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the soft keyboard shown on entry so typing can start at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        setTitle("输入条码")

        // 输入条形码单独配置了模板, 这里需要保存以便跳转下一个页面时展示数据
        this.templateBean = extras2.getSerializable("templateBean") as? ActionTemplateBean

        submit_btn.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            submitFromActivity(this@MainProcessManualEnterBarcodeActivity)
        }
        bindEditorAction()

    }

    fun bindEditorAction() {
        // Only IME_ACTION_DONE submits and consumes the event; other actions return false and keep
        // their default handling.
        qr_code_input_et.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitFromActivity(this@MainProcessManualEnterBarcodeActivity)
                true
            } else false
        }
    }

    companion object {
        @JvmStatic
        fun submitFromActivity(activity: MainProcessManualEnterBarcodeActivity) = activity.onSubmit()
    }

    fun onSubmit() {
        // With no presenter nothing is submitted, but the keyboard is still hidden below.
        submitPresenter?.let { presenter ->
            presenter.submitAction(requestParam.apply {
                // Overwrites any earlier actionContent on the shared requestParam; exceptionCode
                // falls back to 0 when pageInfo or its cancelReasonId is null.
                actionContent = ActionSubmitContent(
                    exceptionCode = pageInfo?.cancelReasonId ?: 0L,
                    barCode = qr_code_input_et.text.toString()
                )
            })
        }
        KeyboardUtil.hideSoftInput(qr_code_input_et)
    }

    override fun refreshAction(refreshBean: ActionRefreshBean) {
        // Only an explicit true counts as passed, while false or null goes to the toast. The three
        // extras use the keys that MainProcessCargoListActivity reads in its onCreate.
        if (refreshBean.passed == true) {
            // 展示 物品清单 页面
            ARouter.getInstance().build("/newProcess/action/cargoList")
                .withSerializable("refreshData", refreshBean)
                .withSerializable("templateData", templateBean)
                .withSerializable("requestParam", requestParam)
                .navigation()
        } else {
            // The message is null when actionResult is missing.
            DDToast.showMessage(refreshBean.actionResult?.msg)
        }
    }

    override fun clearRefresh() {

    }
}
