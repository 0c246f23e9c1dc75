/*
 * Shows first-level feedback categories in a three-column grid and reports the user's choice to
 * the hosting activity. newInstance puts the category list into the fragment arguments as a
 * Serializable, and onViewCreated reads it back; if the list is missing, the host activity is
 * finished. onAttach picks up the host as the listener only when it implements
 * OnFeedbackOptionListener. Tapping an option sends its id, name, child categories and a reason
 * type derived from its children, and the close view sends onCloseClicked2.
 */
package com.velvafen.mobile.delivery.order.exception.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.CollectionUtils
import k.y.a.f.capture.subscribeThrottledClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.exception.adapter.OrderFeedbackAdapter
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory
import app.base.fragment.BaseFragment
import java.io.Serializable

class FragmentFeedbackOption : BaseFragment() {
    private lateinit var feedbackOptions: List<FeedbackFirstCategory>
    private var listener: OnFeedbackOptionListener? = null
    private lateinit var optionAdapter: OrderFeedbackAdapter

    companion object {
        private const val KEY_FEEDBACK_OPTION = "feedback_categories"
        fun newInstance(optionList: List<FeedbackFirstCategory>): FragmentFeedbackOption {
            return FragmentFeedbackOption().apply {
                arguments = Bundle().apply {
                    // The list passed in must be a Serializable implementation, or this cast
                    // throws ClassCastException.
                    putSerializable(KEY_FEEDBACK_OPTION, optionList as Serializable)
                }
            }
        }
    }

    override fun ifNeedEventBus() = false

    override fun createLayoutId() = R.layout.fragment_feedback_option

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the interface, listener stays null and every callback
        // below is skipped.
        if (context is OnFeedbackOptionListener) {
            listener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must have been set, normally by newInstance, or the !! throws.
        val options = arguments!!.getSerializable(KEY_FEEDBACK_OPTION) as List<FeedbackFirstCategory>?
        if (options == null) {
            activity!!.finish()
            return
        }
        feedbackOptions = options

        optionAdapter = OrderFeedbackAdapter(feedbackOptions)
        optionAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _, position: Int ->
            val selectedOption = feedbackOptions[position]
            val reasonTypeId = selectedOption.id
            val children = selectedOption.children.orEmpty()
            // Reason type depends on whether the option has sub-categories
            val reasonType =
                if (CollectionUtils.ListChecker.isNotEmpty(children)) 2 else 1
            listener?.onOptionSelected(
                reasonType,
                reasonTypeId,
                selectedOption.name,
                children
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rv_feedback_option).apply {
            layoutManager = GridLayoutManager(activity, 3)
            setHasFixedSize(true)
            adapter = optionAdapter
        }
        requireView().findViewById<View>(R.id.v_close)
            .subscribeThrottledClick {
                listener?.onCloseClicked2()
            }
        // Consume clicks on the root so they do not reach the views below
        requireView().findViewById<ConstraintLayout>(R.id.option_root)
            .subscribeThrottledClick {
            }
    }

    /**
     * The host activity implements this, since onAttach only accepts the Context.
     */
    interface OnFeedbackOptionListener {
        fun onCloseClicked2()
        fun onOptionSelected(
            reasonType: Int,
            reasonTypeId: Int,
            name: String?,
            children: List<FeedbackSecondCategory>
        )
    }
}
