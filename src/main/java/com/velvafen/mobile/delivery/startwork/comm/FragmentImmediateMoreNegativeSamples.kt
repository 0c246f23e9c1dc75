/*
 * A full-screen fragment that lists negative-sample photos from an UnqualifiedSetting passed in
 * the arguments. onViewCreated pulls the root up when the host's hi_tabs view is visible.
 * onActivityCreated then sets the back tab icon, routes the close button to the activity's back
 * press, and calls initSamples to fill the title, message and a two-column grid with a "no more"
 * footer. If the argument is missing, the title and message are empty and the adapter gets null
 * data.
 */
package com.velvafen.mobile.delivery.startwork.comm

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.UnqualifiedSetting
import app.base.fragment.BaseFragment
import app.fragment.nav.NavPresenterView
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.drawable.SpaceItemDecoration
import k.y.a.f.capture.subscribeThrottledClick
import kotlinx.android.synthetic.main.dialog_check_task_photo_negative_samples.*

class FragmentImmediateMoreNegativeSamples : BaseFragment() {

    // Filled only in initSamples; it stays null if the argument is missing or of another type.
    private var unqualifiedSetting: UnqualifiedSetting? = null

    override fun createLayoutId() = R.layout.dialog_check_task_photo_negative_samples

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? NavPresenterView)?.setCurrentTab(R.drawable.icon_back_v2)
        // Closing delegates to the activity's back handling instead of removing the fragment
        // directly.
        ivCheckTaskPhotoNegativeSampleClose.subscribeThrottledClick {
            activity?.onBackPressed()
        }
        initSamples()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = activity?.findViewById<View>(R.id.hi_tabs)
        if (tabs != null && tabs.visibility == View.VISIBLE) {
            // The margin is the tab height in pixels plus one, negated. For example, if dip2px
            // returns 198 for 66dp, topMargin becomes -199, so the root moves up over the visible
            // tabs.
            val margin = -1 * (DisplayUtils.dip2px(activity!!, 66f) + 1)
            val root = llCheckTaskPhotoNegativeSampleRoot
            (root.layoutParams as ViewGroup.MarginLayoutParams).run {
                topMargin = margin
            }
        }
    }


    private fun initSamples() {
        // The safe cast yields null instead of throwing when the key is absent or holds another
        // type.
        unqualifiedSetting =
            arguments?.getSerializable("random_check_unqualified_setting") as? UnqualifiedSetting
        tvCheckTaskPhotoNegativeSampleTitle.text = unqualifiedSetting?.unqualifiedTitle.orEmpty()
        tvCheckTaskPhotoNegativeSampleMsg.text = unqualifiedSetting?.unqualifiedMessage.orEmpty()

        rvCheckTaskPhotoNegativeSamples.run {
            // The span count of 2 matches the column count given to SpaceItemDecoration below. The
            // two spacing values are converted from dp to pixels with the application context.
            layoutManager = GridLayoutManager(activity, 2)
            addItemDecoration(
                SpaceItemDecoration(
                    2,
                    DisplayUtils.dip2px(AppContextHolder.getContext(), 28f),
                    DisplayUtils.dip2px(AppContextHolder.getContext(), 12f)
                )
            )
            // The list from the setting is passed as is, so a null setting gives the adapter null
            // data.
            val adapter = CheckTaskNegativeSampleListAdapter(
                R.layout.item_check_task_photo_negative_samples,
                unqualifiedSetting?.unqualifiedImages
            )
            // The footer is a plain TextView built in code, styled as 14sp gray text centered
            // horizontally.
            val tvFooter = TextView(this@FragmentImmediateMoreNegativeSamples.context)
            tvFooter.setTextColor(
                ContextCompat.getColor(
                    AppContextHolder.getContext(),
                    R.color.gray_999999
                )
            )
            tvFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tvFooter.text = AppContextHolder.getContext().getString(R.string.no_more)
            tvFooter.gravity = Gravity.CENTER_HORIZONTAL
            // The footer is added before the adapter is attached to the RecyclerView.
            adapter.addFooterView(tvFooter)
            this.adapter = adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }
}
