/*
 * Binds a grouped list of exception-report categories, where each row shows a category's icon,
 * name and HTML status text and then takes one of three layouts by how many reasons it holds. With
 * no reasons, the child list and tags are hidden; with exactly one, that reason's condition tags
 * and click handling sit on the group row itself; with more, the row toggles open a nested
 * ExceptionReportExpandableListChildAdapter. The reporting flag is set by updateData and read on
 * every bind, both to gray out rows and to pass into child adapters. Every condition countdown in
 * this adapter runs off one lazily started TransferOrderTimer and reports through
 * countDownCallBack.
 */
package com.velvafen.mobile.delivery.order.exception.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.exception.ExceptionListModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReasonCategory
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.ExceptionReportTimeTextView
import com.pelbeza.commons.view.DDToast
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout

import app.core.click.ClickGuard
import app.dialog.callback.ConfirmCallback
import app.common.permission.TransferOrderTimer
import app.common.permission.ImageUploadUtils
import app.exception.binding.order.OrderActionListener
import app.util3.ViewUtils
import app.image.target.ImageRequestBuilder

/**
 * Rows come from listData.reasonCategoryList at construction, and reporting stays false until
 * updateData is called.
 */
class ExceptionReportExpandableListAdapter(
    private val context: Context,
    private val listData: ExceptionListModel,
    private val order: Order,
    private val countDownCallBack: ConfirmCallback
) : EasyQuickAdapter<ExceptionReasonCategory>(R.layout.item_exception_group, listData.reasonCategoryList) {

    /**
     * Created and started on first access, so the timer only runs once some single-reason row
     * binds a condition tag; every tag in this adapter then shares it.
     */
    private val timer: TransferOrderTimer by lazy {
        TransferOrderTimer().apply { start() }
    }

    /**
     * Recomputed only in updateData; it decides the gray cover and whether click handling falls
     * back to the reporting tip.
     */
    private var reporting = false

    /**
     * Read at click time by single-reason rows, but copied into a child adapter only when an
     * expanded group binds, so a later assignment reaches children after the next rebind.
     */
    var onReasonClickListener: OrderActionListener? = null

    /**
     * Rebuilds the whole row on every bind, resetting background, cover, text, icon, tags, child
     * list and listeners, so the row does not carry state from the item it last showed.
     */
    override fun convert(helper: BaseViewHolder?, item: ExceptionReasonCategory?) {

        if (helper == null || item == null) {
            return
        }

        /*
            初始化分组列表的item背景
         */
        if (helper.layoutPosition == headerLayoutCount) {
            // The first data row sits at position headerLayoutCount; with no headers that is
            // position 0, and it alone gets the rounded-top background.
            helper.setBackgroundRes(R.id.ll_content, R.drawable.bg_round_12_top_ffffff)
            helper.setBackgroundRes(R.id.ll_title_content, R.drawable.bg_round_12_top_ffffff)
        } else {
            helper.setBackgroundRes(R.id.ll_content, R.color.white_ffffff)
            helper.setBackgroundRes(R.id.ll_title_content, R.color.white_ffffff)
        }

        // In this holder setGone(id, true) shows the view, so the cover appears only while
        // reporting and categoryStatus is not 0.
        helper.setGone(R.id.v_gray_cover, reporting && item.categoryStatus != 0)

        /*
            初始化上报状态文本
         */
        val statusTextView = helper.getView<TextView>(R.id.tv_report_status)
        // The flags overload of Html.fromHtml exists from API 24; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            statusTextView.text = Html.fromHtml(item.categoryAdditionalMsg, Html.FROM_HTML_MODE_COMPACT)
        } else {
            statusTextView.text = Html.fromHtml(item.categoryAdditionalMsg)
        }

        /*
            上报理由选项名称
         */
        val tvReasonTitle = helper.getView<TextView>(R.id.tv_reason_title)
        tvReasonTitle.text = item.categoryName

        val rvChildContent = helper.getView<RecyclerView>(R.id.rv_child_content)
        val flTagsContent = helper.getView<FlowLayout>(R.id.fl_tags_content)

        val llTitleContent = helper.getView<View>(R.id.ll_title_content)

        /*
            分组选项图标
         */
        val ivReasonIcon = helper.getView<ImageView>(R.id.iv_reason_icon)
        ImageRequestBuilder()
            .context(context)
            .url(item.categoryIcon)
            .into(ivReasonIcon)


        val reasonList = item.reasonList

        // True for both a null and an empty list, since null != false; for a list of 2 it is false
        // and falls to the later branches.
        if (reasonList?.isEmpty() != false) {
            rvChildContent.visibility = View.GONE
            flTagsContent.visibility = View.GONE
        } else if (reasonList.size == 1) {

            /*
                当前分组只有一个上报理由选项时，隐藏二级列表
             */
            helper.setImageBitmap(R.id.iv_expand_ic,
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_exception_child_arrow))

            // Size is exactly 1 here, so first() cannot throw.
            val reason = reasonList.first()

            /*
                移除二级列表条目
             */
            ViewUtils.hide(rvChildContent)

            /*
                显示满足/不满足条件Tag
             */
            if (reason.conditionList?.isEmpty() != false) {
                ViewUtils.hide(flTagsContent)
            } else {
                ViewUtils.show(flTagsContent)
                // Cleared before inflating so a recycled row does not keep tags from an earlier
                // item.
                flTagsContent.removeAllViews()
                reason.conditionList.forEach {
                    val itemView =
                        LayoutInflater.from(context).inflate(R.layout.item_exception_list_condition, flTagsContent, false)
                    // Each tag gets a countdown on the shared timer, and expiry is forwarded to
                    // the adapter's countDownCallBack.
                    itemView.findViewById<ExceptionReportTimeTextView>(R.id.tv_condition_desc).startCountdown(
                        timer, it,  object : ConfirmCallback {
                            override fun onConfirm() {
                                countDownCallBack.onConfirm()
                            }
                        })
                    itemView.findViewById<ImageView>(R.id.iv_condition_status)
                        .setImageDrawable(ContextCompat.getDrawable(context, if (it.status == 1) {
                            R.drawable.ic_exception_condition_right
                        } else {
                            R.drawable.ic_exception_condition_wrong
                        }))
                    flTagsContent.addView(itemView)
                }
            }

            // Same condition as the cover visibility above, so a tap on the visible cover shows
            // the reporting tip instead of acting on the reason.
            if (reporting && item.categoryStatus != 0) {
                helper.getView<View>(R.id.v_gray_cover)
                    .setOnClickListener(ReportingTipClickListener)
            } else {

                /*
                    点击条目：已有上报记录时查看上报结果，否则回调上报
                 */
                helper.getView<View>(R.id.ll_content).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.guard(v)) return
                        // A reason needs a positive id to react; a positive reportId opens the
                        // result screen with both ids and the order, otherwise the listener gets
                        // the reason with confirmDialog treated as false when null.
                        if (reason.reasonId != null && 0L < reason.reasonId) {
                            if (reason.reportId != null && 0L < reason.reportId) {
                                ARouter.getInstance().build("/exception_report_result/activity")
                                    .withLong("reason_id", reason.reasonId)
                                    .withLong("report_id", reason.reportId)
                                    .withSerializable("extra_order", order)
                                    .navigation()
                            } else {
                                onReasonClickListener?.onOrderAction(
                                    reason.confirmDialog == true, reason.reasonId, order)
                            }
                        }
                    }

                })
            }

        } else {

            /*
                处理箭头图标旋转角度
                当前展开项ic旋转至180度
             */
            val initDegree = if (item.isExpanded) 180 else 0
            // Expanded groups get the arrow rotated by 180 degrees and collapsed ones by 0, so the
            // arrow follows item.isExpanded after each toggle.
            val bitmap = ImageUploadUtils.rotateBitmap(
                initDegree, BitmapFactory.decodeResource(context.resources, R.drawable.ic_exception_group_arrow))
            helper.setImageBitmap(R.id.iv_expand_ic, bitmap)

            /*
                移除满足/不满足条件Tag
             */
            ViewUtils.hide(flTagsContent)

            /*
                判断当前项数据是否已展开并隐藏显示二级列表
             */
            if (item.isExpanded) {
                ViewUtils.show(rvChildContent)
                // A new child adapter is built on each bind of an expanded group, so it always
                // receives the current reporting flag and listener.
                rvChildContent.adapter = ExceptionReportExpandableListChildAdapter(
                    context, reasonList, reporting, order.id, order, countDownCallBack).apply {
                    onReasonClickListener = this@ExceptionReportExpandableListAdapter.onReasonClickListener
                }
                rvChildContent.layoutManager = LinearLayoutManager(context)
            } else {
                ViewUtils.hide(rvChildContent)
            }

            llTitleContent.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickGuard.guard(v)) return
                    // Flips the model flag and rebinds only this position, and that rebind shows
                    // or hides the child list.
                    item.isExpanded = !item.isExpanded
                    notifyItemChanged(helper.layoutPosition)
                }
            })
        }

        /*
            最后一条选项不显示分割线
         */
        helper.setGone(R.id.v_bottom_line, helper.layoutPosition != data.size - 1)
    }



    /**
     * Returns true when any category has categoryStatus 0, and false for a null model, a null list
     * or an empty list.
     */
    fun hasPendingCategory(listData: ExceptionListModel?): Boolean {
        if (listData?.reasonCategoryList?.any { it.categoryStatus == 0 } == true) {
            return true
        }
        return false
    }

    /**
     * reporting is set before setNewData so rows bound after the refresh read the new flag; a null
     * model gives an empty list and reporting false.
     */
    fun updateData(data: ExceptionListModel?) {
        reporting = hasPendingCategory(data)
        setNewData(data?.reasonCategoryList)
    }

    /**
     * One shared listener for all covered rows; ClickGuard drops repeated taps before the toast.
     */
    object ReportingTipClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.guard(v)) return
            DDToast.showToast(R.string.exception_have_reporting_tip)
        }
    }
}
