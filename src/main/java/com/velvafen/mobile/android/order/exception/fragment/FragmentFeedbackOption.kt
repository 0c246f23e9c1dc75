/*
 * Shows the first step of the order feedback flow as a three-column grid of first-level categories
 * read from the arguments bundle. Tapping a category tells the host activity, through
 * FeedbackOptionListener, which mode the next step needs: free text (2) when the category has no
 * children, or a sub-category choice (1) otherwise. The category's id, name and child list go
 * along with that mode.
 */
package com.velvafen.mobile.android.order.exception.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.order.exception.adapter.OrderFeedbackAdapter
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.ext.click as clickWithTrigger
import kotlinx.android.synthetic.main.fragment_feedback_option.*
import java.io.Serializable
import java.util.ArrayList

/**
 * The host activity must implement FeedbackOptionListener, or taps and close clicks are silently
 * ignored.
 */
class FragmentFeedbackOption : BaseMvpFragment() {
    /**
     * 监听器
     */
    private var listener: FeedbackOptionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FeedbackOptionListener) {
            listener = context
        }
    }

    private lateinit var optionAdapter: OrderFeedbackAdapter
    /**
     * Set from the bundle in onViewCreated before the adapter and the click handler read it.
     */
    private lateinit var feedbackOptions: List<FeedbackFirstCategory>

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        arguments!!.apply {
            @Suppress("UNCHECKED_CAST")
            val options = getSerializable("feedback_categories") as List<FeedbackFirstCategory>?
            if (options == null) {//选项数据为空，关闭页面
                // This return leaves onViewCreated itself, because apply is inline, so the close
                // and root click handlers are never set up.
                activity!!.finish()
                return
            }

            this@FragmentFeedbackOption.feedbackOptions = options
            //设置适配器
            optionAdapter = OrderFeedbackAdapter(feedbackOptions)

            //设置点击
            optionAdapter.setOnItemClickListener { _, _, position ->
                val category = feedbackOptions[position]
                val feedbackOptionId = category.id
                // A null child list becomes an empty one, so the listener never receives null.
                val subCategories = category.children ?: ArrayList<FeedbackSecondCategory>()
                //没有二级分类时填写自定义文本(2)，否则选择分类内容(1)
                val feedbackType = if (CollectionUtils.isEmpty(subCategories)) {
                    2
                } else {
                    1
                }
                // The category name is passed as the title that the content step shows.
                listener?.onCategorySelected(
                    feedbackType, feedbackOptionId,
                    category.name, subCategories
                )
            }

            //recyclerView
            rv_feedback_option.run {
                // Three columns, against two on the content page.
                this.layoutManager = GridLayoutManager(activity, 3)
                this.setHasFixedSize(true)
                this.adapter = optionAdapter
            }

        }

        //关闭界面
        v_close.clickWithTrigger {
            // A separate callback name from the content page's onCloseClicked, so one host can
            // implement both listener interfaces.
            listener?.onCloseClicked2()
        }

        //拦截内容区域的点击，不做处理
        option_root.clickWithTrigger { }
    }

    interface FeedbackOptionListener {
        fun onCategorySelected(
            type: Int, optionId: Int, optionTitle: String?,
            categories: List<FeedbackSecondCategory>
        )

        fun onCloseClicked2()
    }

    override val layoutId: Int
        get() = R.layout.fragment_feedback_option

    companion object {
        /**
         * The cast throws ClassCastException if the given list implementation is not Serializable.
         */
        fun newInstance(feedbackOptions: List<FeedbackFirstCategory>): FragmentFeedbackOption {
            return FragmentFeedbackOption().apply {
                val args = Bundle().apply {
                    putSerializable("feedback_categories", feedbackOptions as Serializable)
                }
                this.arguments = args
            }
        }
    }
}
