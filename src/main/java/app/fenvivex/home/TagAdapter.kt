/*
 * Builds one TextView per Tag for the TagFlowLayout in an order row, colored from the tag's own
 * border and font color strings. A new view is inflated on every call, with fixed margins and a
 * 20dp height.
 */
package app.fenvivex.home

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.VanOrder

import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import app.util3.AppContextHolder
import app.util3.DisplayUtils

class TagAdapter(
    list: List<Tag>?,
    private val adapter: OrderAcceptAdapter,
    private val order: VanOrder,
) : FlowItemAdapter<Tag>(list) {

    override fun getView(parent: FlowLayout?, viewType: Int, data: Tag?): View {
        val tagView = View.inflate(parent?.context, R.layout.view_tag_v3, null) as TextView
        tagView.setBackgroundResource(R.drawable.bg_round_blue_line_white)
        // mutate gives this tag its own drawable state, so setting the stroke does not change the
        // background shared by other views using the same resource.
        val background = tagView.background.mutate()
        if (background is GradientDrawable) {
            try {
                // parseColor throws on a string it cannot parse, and the catch keeps the
                // drawable's own stroke.
                background.setStroke(1, Color.parseColor(data?.borderColor))
            } catch (e: Exception) {
                // unparsable border color: keep the drawable's own stroke
            }
        }
        try {
            tagView.setTextColor(Color.parseColor(data?.fontColor))
        } catch (e: Exception) {
            // unparsable font color: keep the default text color
        }
        val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // The 4dp right margin and 5dp bottom margin space tags apart horizontally and between
        // wrapped lines.
        lp.setMargins(0, 0, TagFlowLayout.dpToPx(AppContextHolder.getContext(), 4f), TagFlowLayout.dpToPx(AppContextHolder.getContext(), 5f))
        tagView.layoutParams = lp
        // The height is set after the layout params and stays at 20dp whatever the text length.
        tagView.height = DisplayUtils.DensityConverter2.dpToPx(AppContextHolder.getContext(), 20f)
        tagView.text = data?.name
        return tagView
    }
}
