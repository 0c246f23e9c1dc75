/*
 * Runs the photo-and-text action step on top of the shared photo activity. It keeps three flags:
 * whether text is required, whether the typed text is valid, and whether the template toggle is
 * valid. Every setter stores its flag and then recomputes the submit button from all three. A
 * submit click may first show a confirmation popup. The photos from the list adapter and the typed
 * text are then packed into the request's action content and passed to MainProcessManager.
 */
package com.velvafen.mobile.delivery.newprocess.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.newprocess.view.ConditionTipView
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitContent
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitImageContent
import com.velvafen.mobile.ui.DadaEditText
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.view.DDToast
import app.delivery.exception.view.TakePhotoCommonExceptionAdapter2
import app.dialog.callback.ConfirmCallback
import app.order.action.PopupDialogHandler
import app.util3.ViewUtils
import app.core.click.ClickGuard

/**图文场景*/
@Route(path = "/newProcess/action/photoAndText")
class MainProcessPhotoAndTextActivity : MainProcessPhotoBaseActivity() {

    /**
     * Read from the template's imageTextCode.text flag; when false the input row is hidden and
     * contentValid no longer affects the button.
     */
    private var textRequired = false
    /**
     * Set by the input listener: true only for lengths 1 to 100.
     */
    private var contentValid = false
    /**
     * Mirrors the last value passed to onToggle.
     */
    private var templateValid = false

    override fun showTemplate(bean: ActionTemplateBean) {
        super.showTemplate(bean)
        // Runs before the next line so the visibility check reads the new flag; a null flag counts
        // as false.
        setTextRequired(bean.moduleRequire?.imageTextCode?.text == true)
        ViewUtils.setVisibleIf(findViewById<LinearLayout>(R.id.ll_et_input), textRequired)
        // The title is replaced only when non-null, while the description below is assigned even
        // when null.
        bean.showTemplate?.operatorRegion?.title?.let { findViewById<TextView>(R.id.tv_take_photo_title).text = it }
        findViewById<TextView>(R.id.tv_take_photo_desc).text = bean.showTemplate?.operatorRegion?.desc
    }

    override fun onToggle(toggle: Boolean) {
        setTemplateValid(toggle)
    }

    /**
     * With a confirmPopup in the template, submission happens only from the popup's confirm
     * callback; otherwise it submits at once.
     */
    private fun showConfirmPopupOrSubmit() {
        val bean = currentTemplate
        val popup = bean?.showTemplate?.confirmPopup
        if (popup != null) {
            PopupDialogHandler.showPopup(this, popup, pageInfo?.order, object : ConfirmCallback {
                override fun onConfirm() {
                    submitContent()
                }
            })
        } else {
            submitContent()
        }
    }

    private fun setContentValid(valid: Boolean) {
        contentValid = valid
        updateSubmitButton()
    }

    private fun setTextRequired(required: Boolean) {
        textRequired = required
        updateSubmitButton()
    }

    private fun updateSubmitButton() {
        // Example: text required, content invalid and template valid gives disabled; when text is
        // not required, the same state gives enabled.
        findViewById<CommonButtonLinearLayout>(R.id.tv_submit).isEnabled = (contentValid || !textRequired) && templateValid
        // The tip view reflects the button's enabled state just computed.
        findViewById<ConditionTipView>(R.id.fl_condition_content).showResult(findViewById<CommonButtonLinearLayout>(R.id.tv_submit).isEnabled)
    }

    private fun setTemplateValid(valid: Boolean) {
        templateValid = valid
        updateSubmitButton()
    }

    private fun submitContent() {
        if (textRequired) {
            val content = findViewById<DadaEditText>(R.id.ddet_input).content
            // The button enables from one character, so this 8-character minimum is enforced only
            // here; shorter text shows a toast and nothing is sent.
            if (content.length < 8) {
                DDToast.showToast("详细描述字数不满8个")
                return
            }
        }
        val adapter = findViewById<RecyclerView>(R.id.rv_take_photo).adapter
        // If the adapter is any other type, the click sends nothing.
        if (adapter is TakePhotoCommonExceptionAdapter2) {
            // Type 0 takes the photo map's values in ascending key order; other types use the
            // adapter's order list.
            val paths: List<String> = if (photoType == 0) {
                adapter.getPhotoMap().toSortedMap().values.toList()
            } else {
                adapter.getOrderList()
            }
            // When photoScenes is null, an empty scene list is used so the text and photos are
            // still set on the request submitted below.
            (currentTemplate?.moduleRequire?.imageTextCode?.photoScenes ?: emptyList()).let {
                requestParam.actionContent = ActionSubmitContent(
                        text = findViewById<DadaEditText>(R.id.ddet_input).content,
                        imgs = paths.mapIndexed { index, path ->
                            ActionSubmitImageContent(
                                    url = path,
                                    photoType = photoType,
                                    photoScenes = if (photoType == 0) {
                                        // Photo i gets only scene i's id, and a null id becomes 0;
                                        // with 3 photos and 2 scenes, the out-of-range index is
                                        // caught and the third photo gets an empty list.
                                        try {
                                            listOf(it[index].id ?: 0)
                                        } catch (t: Throwable) {
                                            emptyList()
                                        }
                                    } else it.map { sceneBean ->
                                        sceneBean.id ?: 0
                                    }
                            )
                        },
                        cancelReasonId = pageInfo?.cancelReasonId ?: 0L
                )
            }
            // Sent only after actionContent has been assigned on requestParam.
            MainProcessManager.instance.submitAction(requestParam)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<DadaEditText>(R.id.ddet_input).maxLen = 100
        // A null input leaves contentValid unchanged; the range check matches the 100-character
        // limit set above.
        findViewById<DadaEditText>(R.id.ddet_input).setInputListener { input -> input?.let { setContentValid(it.length in 1..100) } }
        findViewById<CommonButtonLinearLayout>(R.id.tv_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // ignore rapid repeated clicks
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                showConfirmPopupOrSubmit()
            }
        })
    }
}
