/*
 * Shows a bottom feedback dialog whose text survives closing. The close button stores the trimmed
 * text in SharedPrefs under SUGGESTION_HISTORY, and both this dialog and the appeal screen reload
 * it on open. Submitting posts the trimmed text, and the draft is cleared only in the success
 * callback.
 */
package com.velvafen.mobile.android.home.servicecenter

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.BaseDialogActivity
import com.velvafen.mobile.android.common.rxserver.ApiSubscriber
import com.velvafen.mobile.android.common.rxserver.ApiFactory.ApiContainer
import app.util3.SharedPrefs
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ext.click as setOnSingleClickListener
import kotlinx.android.synthetic.main.activity_feedback_bottom.*

/*
 * 意见反馈 弹窗
 * */

class ActivityFeedbackBottom : BaseDialogActivity() {

    override fun getLayoutId(): Int =
        R.layout.activity_feedback_bottom

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saves the draft before closing so the next open restores it; empty text is stored as an
        // empty string.
        iv_close.setOnSingleClickListener {
            SharedPrefs.getInstance().putString(
                SUGGESTION_HISTORY,
                et_suggestion_msg.text.trim().toString())

            fadeOutAndFinish()
        }

        et_suggestion_msg.filters = arrayOf<InputFilter>(
            FeedbackLengthFilter
        )
        et_suggestion_msg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                tv_suggestion_count.text = String.format(
                    getString(R.string.suggestion_count_format),
                    s.length,
                    MAX_LENGTH
                )
                // Unlike the appeal screen, this counts untrimmed length, so eight spaces enable
                // submit even though the content sent is trimmed.
                tv_submit.isEnabled = s.length >= 8
            }
        })
        tv_submit.setOnSingleClickListener { onCloseClicked2() }

        // setText runs after the watcher is added, so the counter and button reflect the restored
        // draft.
        et_suggestion_msg.setText(SharedPrefs.getInstance().getString(SUGGESTION_HISTORY, ""))
        et_suggestion_msg.setSelection(et_suggestion_msg.text.length)

    }

    private fun onCloseClicked2() {
        val requestMap = HashMap<String, Any>()
        // A fixed operType value and the trimmed message make up the request body for
        // submitFeedback.
        requestMap["operType"] = "2"
        requestMap["content"] = et_suggestion_msg.text.toString().trim()
        ApiContainer.getInstance().getServiceCenterApi().submitFeedback(requestMap)
            .execute(this, object : ApiSubscriber<String>() {
                public override fun onResult(msg: String) {
                    // Success removes the stored draft so the next open starts empty, then shows
                    // the server message and closes.
                    SharedPrefs.getInstance().remove(SUGGESTION_HISTORY)
                    ToastUtils.show(msg)
                    fadeOutAndFinish()
                }

            })
    }


    companion object {
        const val SUGGESTION_HISTORY = "service_center_feedback_content"
        /**
         * Cap shared by both length filters and both counters.
         */
        const val MAX_LENGTH = 240
        /**
         * Maximum number of photo slots on the appeal screen.
         */
        const val MAX_COUNT = 4
    }


}
