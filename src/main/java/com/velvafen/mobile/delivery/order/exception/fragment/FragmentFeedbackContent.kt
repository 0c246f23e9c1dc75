/*
 * Shows a feedback form for one order, either as a two-column grid of preset categories (type 1)
 * or as a free-text box capped at 240 characters (type 2). Arguments packed by newInstance are
 * read in onViewCreated, and setFeedbackData can later swap in new values on the same instance;
 * both paths end in refreshView, which picks the layout. The upload button routes by type to a
 * category or a text submission, and both post through postFeedback. The host activity receives
 * back, close and sent events only when it implements Callback2.
 */
package com.velvafen.mobile.delivery.order.exception.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.exception.adapter.OrderFeedbackContentAdapter
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.fragment_feedback_content.*
import app.net.api.ApiContainer
import app.base.fragment.BaseFragment
import app.util3.KeyboardUtil
import app.util3.EventParams
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick
import app.net.subscriber.DadaProgressSubscriber
import java.io.Serializable

/**
 * 反馈内容选择及填写
 */
class FragmentFeedbackContent : BaseFragment() {

    /**
     * Any value other than 1 or 2 makes refreshView finish the host activity.
     */
    private var type: Int = 0
    private var orderId: Long = 0L
    /**
     * Used as the feedback id only for free-text submissions; category submissions send the
     * selected item's id instead.
     */
    private var optionId: Int = 0
    private var title: String? = ""
    private var feedbackContents: List<FeedbackSecondCategory>? = null
    /**
     * Only assigned in setupListAdapter, which runs when type is 1, and submitCategoryFeedback
     * reads it.
     */
    private lateinit var contentAdapter: OrderFeedbackContentAdapter
    /**
     * Stays null unless the attaching context implements Callback2, in which case every callback
     * is skipped.
     */
    private var listener: Callback2? = null

    companion object {

        /**
         * The bundle keys here must match the ones read back in onViewCreated. The Serializable
         * cast throws if the given list does not implement Serializable.
         */
        fun newInstance(orderId: Long, type: Int, feedbackOptionId: Int, feedbackTitle: String?,
                        feedbackContents: List<FeedbackSecondCategory>): FragmentFeedbackContent =
                FragmentFeedbackContent().apply {
                    val args = Bundle()
                    args.putLong("order_id", orderId)
                    args.putInt("extra_type", type)
                    args.putInt("feedbackOptionId", feedbackOptionId)
                    args.putString("feedbackTitle", feedbackTitle)
                    args.putSerializable("feedback_content_categories", feedbackContents as Serializable)
                    arguments = args
                }
    }

    interface Callback2 {
        fun onCloseClicked()
        fun onBackClicked()
        fun onFeedbackSent()
    }

    override fun createLayoutId(): Int {
        return R.layout.fragment_feedback_content
    }

    override fun ifNeedEventBus(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback2) {
            listener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertions throw if the fragment was created without newInstance's
        // arguments.
        type = arguments!!.getInt("extra_type", 0)
        optionId = arguments!!.getInt("feedbackOptionId", 0)
        orderId = arguments!!.getLong("order_id", 0L)
        title = arguments!!.getString("feedbackTitle", "")
        feedbackContents = arguments!!.getSerializable("feedback_content_categories") as List<FeedbackSecondCategory>?
        refreshView()
        v_back.subscribeThrottledClick {
            listener?.onBackClicked()
        }
        v_close.subscribeThrottledClick {
            listener?.onCloseClicked()
        }
        tv_feedback_upload.subscribeThrottledClick {
            submitFeedback()
        }
        // Registering an empty handler makes the root clickable, so taps are consumed here and do
        // not fall through to views behind the fragment.
        content_root.subscribeThrottledClick { }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reuses this instance for another option without recreating it; orderId is kept from the
     * original arguments.
     */
    fun setFeedbackData(type: Int, optionId: Int, title: String?, feedbackContents: List<FeedbackSecondCategory>) {
        this.type = type
        this.optionId = optionId
        this.title = title
        this.feedbackContents = feedbackContents
        refreshView()
    }

    private fun refreshView() {
        tv_feedback_title.text = title ?: ""
        // Clears any text left from a previous option, because a reused fragment would otherwise
        // keep it.
        et_feedback_msg.setText("")
        // 1：从分类中选择；2：手动填写
        when (type) {
            1 -> {
                showListLayout()
                setupListAdapter()
            }
            2 -> {
                showTextInputLayout()
                setupTextInput()
            }
            else -> {
                // Unknown types close the whole host activity rather than showing an empty form.
                activity!!.finish()
            }
        }
    }

    private fun setupTextInput() {
        et_feedback_msg.filters = arrayOf(LengthFilter)
        et_feedback_msg.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Shows the current length against the fixed limit of 240 that LengthFilter
                // enforces.
                tv_feedback_msg_count.text = String.format(getString(R.string.suggestion_count_format), s.length, 240)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * 输入内容最多 240 字，超出部分截掉
     */
    object LengthFilter : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            dest?.run {
                // The replaced span (dstart..dend) is not counted, as it leaves the text.
                val kept = length - (dend - dstart)
                // Example: with 235 characters kept and an 8-character insertion, 243 is at least
                // 240, so the insertion is cut to 5 characters and the text ends at exactly 240.
                if (kept + (end - start) >= 240 && source != null && source.isNotEmpty()) {
                    return source.subSequence(start, 240 - kept + start)
                }
            }
            // Null tells the framework to accept the source unchanged.
            return null
        }
    }

    private fun showTextInputLayout() {
        ViewUtils.hide(rv_feedback_content)
        ViewUtils.show(et_feedback_msg)
        ViewUtils.show(tv_feedback_msg_count)
        ViewUtils.show(v_divider_bottom)
    }

    private fun setupListAdapter() {
        contentAdapter = OrderFeedbackContentAdapter(feedbackContents)
        // A tap only records the position; submitCategoryFeedback later reads the adapter's
        // selectedPosition and selectedItem.
        contentAdapter.setOnItemClickListener { adapter, view, position ->
            if (contentAdapter.selectedPosition != position) {
                contentAdapter.selectedPosition = position
            }
        }
        rv_feedback_content.layoutManager = GridLayoutManager(activity, 2)
        rv_feedback_content.setHasFixedSize(true)
        rv_feedback_content.adapter = contentAdapter
    }

    private fun showListLayout() {
        ViewUtils.show(rv_feedback_content)
        ViewUtils.hide(et_feedback_msg)
        ViewUtils.hide(tv_feedback_msg_count)
        ViewUtils.hide(v_divider_bottom)
    }

    private fun submitFeedback() {
        val transporterId = Transporter.getUserId()
        // A user id of 0 is treated as missing login data, so nothing is sent.
        if (transporterId == 0) {
            DDToast.showToast(R.string.login_information_loss_prompt)
            return
        }
        when (type) {
            1 -> {
                submitCategoryFeedback(transporterId)
            }
            2 -> {
                submitTextFeedback(transporterId)
            }
            else -> {
            }
        }
    }

    private fun submitTextFeedback(transporterId: Int) {
        // Trimming makes input made only of whitespace count as empty.
        val feedbackMsg = et_feedback_msg.text.trim().toString()
        if (TextUtils.isEmpty(feedbackMsg)) {
            DDToast.showToast("请填写反馈问题内容")
            return
        }
        postFeedback(transporterId, optionId, feedbackMsg)
    }

    private fun submitCategoryFeedback(transporterId: Int) {
        // A selectedPosition of -1 means no category has been chosen yet.
        if (contentAdapter.selectedPosition != -1) {
            contentAdapter.selectedItem.apply {
                // The selected category's id and name are sent as the feedback id and text.
                postFeedback(transporterId, id, name)
            }
        } else {
            DDToast.showToast("请选择反馈问题内容")
        }
    }

    /**
     * Sends transporter, order, feedback id and text in one request; the keyboard is hidden and
     * the host is notified only when the call succeeds.
     */
    private fun postFeedback(transporterId: Int, feedbackId: Int, feedbackMsg: String) {
        val params = EventParams.factory
                .of("transporterId", transporterId)
                .put("orderId", orderId)
                .put("feedbackId", feedbackId)
                .put("feedbackInfo", feedbackMsg)
                .params
        ApiContainer.getInstance().apiService().addTransporterFeedback(params)
                .execute(this@FragmentFeedbackContent, object : DadaProgressSubscriber<String>(this@FragmentFeedbackContent) {
                    override fun onDadaSuccess(t: String?) {
                        KeyboardUtil.hideSoftInput(et_feedback_msg)
                        listener?.onFeedbackSent()
                    }
                })
    }

    override fun onDestroy() {
        // Hides the keyboard before teardown so it does not stay open once the form is gone.
        KeyboardUtil.hideSoftInput(et_feedback_msg)
        super.onDestroy()
    }
}
