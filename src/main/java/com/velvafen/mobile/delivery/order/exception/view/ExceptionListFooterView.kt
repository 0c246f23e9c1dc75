/*
 * Builds a footer for the exception list that shows a page of up to five FAQ questions fetched
 * from the delivery API. It has a refresh button that spins an icon and fetches the next page, and
 * a search icon that opens a web page. loadFaqs picks the endpoint by work mode. Its subscriber
 * stores the response in faqInfo, advances pageIndex, copies the questions into faqs and reports
 * the outcome to mView through onSecondaryAction or onPrimaryAction. The rotation animator is kept
 * in the refresh icon's tag, so clicks, stopRotation and detaching all work on the same one.
 */
package com.velvafen.mobile.delivery.order.exception.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.ExceptionFAQ
import com.velvafen.mobile.delivery.pojo.ExceptionFAQInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import app.delivery.exception.view.ActionCallback
import app.common.permission.WorkModeUtils
import app.navigation.RouteNavigator
import app.net.subscriber.DadaProgressSubscriber
import app.util3.CollectionUtils
import app.util3.EventParams
import app.core.click.ClickGuard
import app.net.api.ApiContainer
import app.mvp.BaseView

/**
 * 异常列表的footer
 * 展示常见问题列表
 *
 */
 open class ExceptionListFooterView(context: Context,
                               val order: Order?,
                               attributeSet: AttributeSet?,
                               val mView: ActionCallback)

    : LinearLayout(context, attributeSet) {

    /**
     * This is the list handed to the adapter in init, and setupContent refills it in place instead
     * of replacing it.
     */
    private val faqs = mutableListOf<ExceptionFAQ>()

    /**
     * This holds the last successful response and stays null until a non-empty page arrives. It
     * decides whether errors fall back to onPrimaryAction and whether search and item clicks do
     * anything.
     */
    private var faqInfo:ExceptionFAQInfo? = null
    /**
     * Zero-based page sent with the next request; it wraps back to 0 after the last page.
     */
    private var pageIndex = 0

    private val adapter = object : EasyQuickAdapter<ExceptionFAQ>(R.layout.view_faq_list_item) {
        override fun convert(helper: BaseViewHolder?, item: ExceptionFAQ?) {
            helper?.setText(R.id.tv_faq_title, item?.question)
        }
    }

    private var refreshIcon:ImageView? = null

    init {
        View.inflate(context, R.layout.view_exception_list_footer, this)
        val faqList = findViewById<RecyclerView>(R.id.ll_common_question)

        val layoutManager = LinearLayoutManager(context)
        faqList.layoutManager = layoutManager
        adapter.setNewData(faqs)
        faqList.adapter = adapter

        val refreshLayout = findViewById<LinearLayout>(R.id.ll_question_refresh)
        refreshIcon = refreshLayout.findViewById(R.id.iv_refresh)
        refreshLayout.setOnClickListener(object :OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick(v)) return

                // The animator lives in the icon's tag so it is built once and reused; while it is
                // running, the last refresh has not been answered yet.
                var animator = refreshIcon?.tag as? ObjectAnimator
                if (animator?.isRunning == true) { // 如果在旋转，忽略
                    return
                }

                if (animator == null) {
                    // Half a turn every 200 ms, repeated without end, so the icon spins until
                    // stopRotation cancels it.
                    animator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 180f)
                    animator?.interpolator = AccelerateDecelerateInterpolator()
                    animator?.duration = 200
                    animator?.repeatCount = Animation.INFINITE
                }
                animator?.start()
                refreshIcon?.tag = animator
                loadFaqs()
            }
        })

        findViewById<ImageView>(R.id.iv_search_question).setOnClickListener(object :OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick(v)) return

                AppLogSender.setRealTimeLog(
                    "1006329",
                    EventParams.factory.of("orderId", order?.id)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("orderStatus", order?.order_status)
                        .put("faqId", -1)
                        .params
                )
                // Without a loaded searchPage there is no page to open.
                val searchPage = faqInfo?.searchPage ?: return
                // Example: searchPage S, order id 7 and status 3 give S?orderId=7&orderStatus=3.
                val url = "$searchPage" + "?orderId=${order?.id}&orderStatus=${order?.order_status}"

                RouteNavigator.openWebViewSimple(url)
            }
        })

        // Indexes faqInfo.list, which holds the same items setupContent put into faqs, so the
        // adapter position matches; the faqId is logged before the FAQ's href opens.
        adapter.setOnItemClickListener { _, _, position ->
            faqInfo?.list?.let { list ->
                list[position]?.let { faq ->
                    AppLogSender.setRealTimeLog(
                        "1006329",
                        EventParams.factory.of("orderId", order?.id)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("orderStatus", order?.order_status)
                            .put("faqId", faq.id)
                            .params
                    )
                    RouteNavigator.openWebViewSimple(faq.href)
                }
            }
        }
    }

    /**
     * 显示
     * 为这个View设置数据
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setupContent(data: Collection<ExceptionFAQ>) {
        faqs.clear()
        faqs.addAll(data)
        adapter.notifyDataSetChanged()
    }

    /**
     * 停止动画
     */
    fun stopRotation() {
        val animator = refreshIcon?.tag as? ObjectAnimator
        // Only a running animator is cancelled and the icon reset to 0 degrees, so calling this
        // while idle has no effect.
        if (animator?.isRunning == true) {
            animator.cancel()
            refreshIcon?.rotation = 0f
        }
    }

    fun reload() {
        // Starts again from the first page.
        pageIndex = 0
        loadFaqs()
    }

    /**
     * 加载常见问题
     */
    fun loadFaqs() {
        // The subscriber needs a BaseView context; with any other context nothing is requested.
        val baseView = context as? BaseView
        if (baseView != null) {
            // 调用网络请求，加载可能要显示的数据
            val subscriber = object :
                DadaProgressSubscriber<ExceptionFAQInfo>(baseView) {
                override fun onDadaSuccess(info: ExceptionFAQInfo?) {
                    // The spinner is stopped on every outcome.
                    stopRotation()
                    if (info != null && CollectionUtils.isNotEmpty(info.list)) {

                        AppLogSender.setRealTimeLog(
                            "1006329",
                            EventParams.factory.of("orderId", order?.id)
                                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                .put("orderStatus", order?.order_status)
                                .params
                        )

                        faqInfo = info
                        // Example: a response with pageIndex 2 and last false makes the next
                        // refresh ask for page 3; last true makes it start again at 0.
                        pageIndex = if (faqInfo?.last == true) 0 else (faqInfo?.pageIndex ?: 0) + 1

                        setupContent(info.list!!)
                        // A non-empty page is shown and reported as onSecondaryAction, while an
                        // empty or null one goes to onPrimaryAction even if an earlier page is
                        // still showing.
                        mView.onSecondaryAction()
                    } else {
                        mView.onPrimaryAction()
                    }
                }

                override fun onDadaError(e: Throwable?) {
                    stopRotation()
                    // After an earlier success the old questions stay on screen and no callback
                    // fires.
                    if (faqInfo == null) {
                        mView.onPrimaryAction()
                    }
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    stopRotation()
                    if (faqInfo == null) {
                        mView.onPrimaryAction()
                    }
                }
            }

            // Freight mode queries with an empty status, otherwise with the order status (0 when
            // there is no order); both ask for 5 items of the exception_report category.
            if (WorkModeUtils.isFreightMode()){
                ApiContainer.getInstance().deliveryApi
                    .getFaqQuestionPageByStatus("exception_report", "", pageIndex, 5)
                    .subscribe(baseView, subscriber)
            }else {
                ApiContainer.getInstance().deliveryApi
                    .getFaqQuestionPage("exception_report", order?.order_status?:0, pageIndex, 5)
                    .subscribe(baseView, subscriber)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the endless rotation so it does not outlive the view.
        stopRotation()
    }
}
