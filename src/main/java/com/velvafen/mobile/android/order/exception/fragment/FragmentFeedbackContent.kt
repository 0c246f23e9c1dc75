/*
 * Shows the second step of an order feedback flow, where the user either picks one sub-category
 * from a two-column grid (type 1) or types free text of up to 240 characters (type 2). Its setup
 * comes from the arguments bundle written by newInstance, and updateArguments can replace it
 * later. refreshViews then switches the visible widgets and wires the list or the text box.
 * Submitting needs a non-zero user id, builds one parameter map for the order API and, on success,
 * hides the keyboard and reports to the host activity through FeedbackContentListener.
 */
package com.velvafen.mobile.android.order.exception.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.rxserver.RxCallback
import com.velvafen.mobile.android.common.rxserver.ApiFactory
import com.velvafen.mobile.android.order.exception.adapter.OrderFeedbackContentAdapter
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.KeyboardUtils
import com.pelbeza.commons.tools.MapBuilder
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.ext.click as clickWithTrigger
import kotlinx.android.synthetic.main.fragment_feedback_content.*
import java.io.Serializable

/**
 * Back, close and sent events go only to a host activity that implements FeedbackContentListener;
 * with any other host they are silently dropped.
 */
class FragmentFeedbackContent : BaseMvpFragment() {
    /**
     * 监听器
     */
    private var listener: FeedbackContentListener? = null

    /**
     * 一级分类id
     */
    private var feedbackOptionId: Int = 0

    /**
     * 界面传入数据
     */
    private var orderId: Long = 0
    /**
     * Only 1 (pick a category) and 2 (free text) are handled; refreshViews finishes the activity
     * for any other value.
     */
    private var feedbackType: Int = 0
    private var feedbackTitle: String? = ""
    /**
     * May be null when the bundle holds no list; it is handed to the adapter as is.
     */
    private var categories: List<FeedbackSecondCategory>? = null

    /**
     * Initialised only by setupContentList, so it may be read only while feedbackType is 1, which
     * submit guarantees.
     */
    private lateinit var contentAdapter: OrderFeedbackContentAdapter

    /**
     * The listener is taken from the host context, not from a parent fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FeedbackContentListener) {
            listener = context
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Requires arguments set by newInstance, since the keys read here are the ones written
        // there; a fragment created without them throws at this point.
        arguments!!.apply {
            feedbackType = getInt("extra_type", 0)
            feedbackOptionId = getInt("feedbackOptionId", 0)
            orderId = getLong("order_id", 0)
            feedbackTitle = getString("feedbackTitle", "")
            @Suppress("UNCHECKED_CAST")
            categories =
                getSerializable("feedback_content_categories") as List<FeedbackSecondCategory>?
        }
        refreshViews()


        //返回上一层
        v_back.clickWithTrigger {
            listener?.onBackClicked()
        }
        //关闭整个界面
        v_close.clickWithTrigger {
            listener?.onCloseClicked()
        }
        //提交数据
        tv_feedback_upload.clickWithTrigger {
            submit()
        }

        //拦截内容区域的点击，不做处理
        content_root.clickWithTrigger { }
    }

    /**
     * Replaces type, option id, title and categories but keeps the orderId from the original
     * arguments. It touches views through refreshViews, so call it only after onViewCreated.
     */
    fun updateArguments(
        feedbackType: Int, feedbackOptionId: Int, title: String?,
        categories: List<FeedbackSecondCategory>
    ) {
        this.feedbackType = feedbackType
        this.feedbackOptionId = feedbackOptionId
        this.feedbackTitle = title
        this.categories = categories
        refreshViews()
    }

    /**
     * Clears the message box on every refresh, so text typed for an earlier option never carries
     * over.
     */
    private fun refreshViews() {
        //设置标题
        tv_feedback_title.text = feedbackTitle ?: ""

        //清空文本
        et_feedback_msg.setText("")

        when (feedbackType) {
            1 -> {//选择分类内容
                showContentListMode()
                setupContentList()
            }
            2 -> {//自定义文本
                showMessageMode()
                setupMsgInput()
            }
            else -> {//未知类型，关闭页面
                // Finishes the whole host activity, not just this fragment.
                activity!!.finish()
            }
        }
    }

    /**
     * 设置自定义消息输入框
     */
    private fun setupMsgInput() {
        //最大长度过滤
        et_feedback_msg.filters = arrayOf<InputFilter>(LengthLimitFilter)
        //监听文本变化
        et_feedback_msg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Shows the current length against the fixed cap of 240, which matches
                // LengthLimitFilter.
                tv_feedback_msg_count.text =
                    String.format(getString(R.string.suggestion_count_format), s.length, 240)
            }
        })

    }




    /**
     * 设置反馈内容列表
     */
    private fun setupContentList() {
        //设置适配器
        contentAdapter = OrderFeedbackContentAdapter(categories)

        // Re-tapping the selected item leaves the selection as it is; there is no deselect.
        contentAdapter.setOnItemClickListener { _, _, position ->
            if (contentAdapter.selectedPosition != position) {
                contentAdapter.selectedPosition = position
            }
        }

        //recyclerView
        rv_feedback_content.run {
            // Two columns here, against three on the option page.
            this.layoutManager = GridLayoutManager(activity, 2)
            this.setHasFixedSize(true)
            this.adapter = contentAdapter
        }
    }

    /**
     * 显示分类内容模式
     */
    private fun showContentListMode() {
        ViewUtils.show(rv_feedback_content)
        ViewUtils.hide(et_feedback_msg)
        ViewUtils.hide(tv_feedback_msg_count)
        ViewUtils.hide(v_divider_bottom)
    }

    /**
     * 显示纯文本自定义消息模式
     */
    private fun showMessageMode() {
        ViewUtils.hide(rv_feedback_content)
        ViewUtils.show(et_feedback_msg)
        ViewUtils.show(tv_feedback_msg_count)
        ViewUtils.show(v_divider_bottom)
    }



    /**
     * 提交数据
     */
    private fun submit() {
        val transporterId = Transporter.getUserId()

        //登录信息丢失
        if (transporterId == 0) {
            // An id of 0 means no logged-in user, so nothing is sent.
            ToastUtils.show(R.string.login_information_loss_prompt)
            return
        }

        // Any other type sends nothing and shows no message.
        when (feedbackType) {
            1 -> {//选择反馈内容
                submitSelectedCategory(transporterId)
            }
            2 -> {//自定义文本
                submitCustomFeedback(transporterId)
            }
        }
    }

    /**
     * 提交自定义反馈的数据
     */
    private fun submitCustomFeedback(transporterId: Int) {
        // Trimmed, so input made only of whitespace counts as empty and is rejected.
        val msg = et_feedback_msg.text.trim().toString()
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show("请填写反馈问题内容")
            return
        }

        submitFeedback(transporterId, feedbackOptionId, msg)
    }

    /**
     * 提交选择的分类
     */
    private fun submitSelectedCategory(transporterId: Int) {
        // -1 means no grid item has been tapped yet.
        if (contentAdapter.selectedPosition != -1) {
            val cate = contentAdapter.getSelectedCategory()
            submitFeedback(transporterId, cate.id, cate.name)
        } else {
            ToastUtils.show("请选择反馈问题内容")
        }
    }

    /**
     * 提交反馈的数据
     */
    private fun submitFeedback(transporterId: Int, feedbackId: Int, feedbackInfo: String) {
        // Both modes send the same four fields. For a category, feedbackId and feedbackInfo are
        // its id and name; for free text, they are the first-level option id and the typed
        // message.
        val params = MapBuilder.newParams("transporterId", transporterId)
            .add("orderId", orderId).add("feedbackId", feedbackId)
            .add("feedbackInfo", feedbackInfo).create()

        // The RxCallback is bound to this fragment, and only the success path is handled here.
        ApiFactory.ApiContainer.getInstance().getOrderApi().submitOrderFeedback(params)
            .execute(this, object : RxCallback<String>(this@FragmentFeedbackContent) {
                override fun onSuccess(t: String) {
                    handleSuccess(t)
                }

                fun handleSuccess(t: String) {
                    //隐藏键盘
                    KeyboardUtils.hideSoftInput(et_feedback_msg)

                    // The host decides what happens after a successful send; this fragment does
                    // not close itself.
                    listener?.onFeedbackSent()
                }
            })
    }


    /**
     * Hides the keyboard before super.onDestroy, while the synthetic view reference is still used.
     */
    override fun onDestroy() {
        //隐藏键盘
        KeyboardUtils.hideSoftInput(et_feedback_msg)
        super.onDestroy()
    }

    interface FeedbackContentListener {
        fun onBackClicked()
        fun onCloseClicked()
        fun onFeedbackSent()
    }

    override val layoutId: Int
        get() = R.layout.fragment_feedback_content

    companion object {
        /**
         * Every value goes into the arguments bundle, so onViewCreated can read it back after the
         * fragment is recreated.
         */
        fun newInstance(
            orderId: Long, feedbackType: Int, feedbackOptionId: Int,
            feedbackTitle: String?, categories: List<FeedbackSecondCategory>
        ): FragmentFeedbackContent {
            return FragmentFeedbackContent().apply {
                val args = Bundle().apply {
                    putLong("order_id", orderId)
                    putInt("extra_type", feedbackType)
                    putInt("feedbackOptionId", feedbackOptionId)
                    putString("feedbackTitle", feedbackTitle)
                    // The cast throws ClassCastException if the passed list implementation is not
                    // Serializable.
                    putSerializable("feedback_content_categories", categories as Serializable)
                }
                this.arguments = args
            }
        }
    }

    /**
     * 输入内容最多240个字符，超出部分截断
     */
    private object LengthLimitFilter : InputFilter {
        /**
         * Returning null keeps the typed text unchanged. A returned sequence is inserted in place
         * of source[start, end).
         */
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Truncates at 240 characters. Example: with 230 already present and 15 pasted, it
            // keeps source[start, start+10). Dropped characters are replaced silently. When the
            // edit is a replacement (dstart < dend), the replaced span is not counted.
            return if (dest != null
                && (dest.length - (dend - dstart) + (end - start)) >= 240
                && source != null
                && source.isNotEmpty()
            ) {
                // Example: dest holds 230 characters and 5 of them are being replaced by 20 pasted
                // ones, so 225 remain and 225 + 20 = 245 ≥ 240, and the first 240 - 225 = 15
                // pasted characters are kept.
                source.subSequence(start, 240 - (dest.length - (dend - dstart)) + start)
            } else {
                null
            }
        }

    }
}
