/*
 * Renders task rows from taskList in a RecyclerView and styles each row's action text and arrow by
 * its operateWidgetStyle code. onBindViewHolder sets the three texts, applies the matching style
 * branch, then installs a click listener. That listener ignores rows with an empty URL or a style
 * in disabledStyles, sends one fixed URL to OrderNavigator.openIdCert and passes any other URL to
 * OrderNavigator.openRoute.
 */
package com.velvafen.mobile.delivery.home.guide

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.OrderNavigator
import com.velvafen.mobile.delivery.pojo.tiro.NewGuyChainBiz
import app.util3.DisplayUtils

class NewGuyTaskAdapter(private val taskList: List<NewGuyChainBiz.TaskChainBiz.TaskDetailsBiz>) :
    RecyclerView.Adapter<NewGuyTaskAdapter.TaskVH>() {

    // Widget styles whose clicks are ignored
    private val disabledStyles = setOf("2", "3", "6")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_guide, parent, false)
        return TaskVH(view)
    }

    override fun onBindViewHolder(holder: TaskVH, position: Int) {
        val guyHolder: TaskVH = holder
        guyHolder.actionView?.text = taskList.get(position).operateDesc
        guyHolder.titleView?.text = taskList.get(position).title
        guyHolder.subtitleView?.text = taskList.get(position).subTitle
        // The context is needed only to turn 8dp into pixels for the offsets below.
        var context = holder.itemView.context
        // Codes are compared as strings; null or a code outside "1" to "6" matches no branch, so a
        // recycled holder keeps the colors, background, arrow and offsets from its previous
        // binding.
        when (taskList.get(position).operateWidgetStyle) {
            "2" -> {
                guyHolder.actionView?.setTextColor(Color.parseColor("#FF8D0A"))
                guyHolder.actionView?.setBackgroundColor(Color.TRANSPARENT)
                // Resource 0 clears the arrow. The text shifts 8dp right, but the arrow's offset
                // is not set in styles 2 and 3.
                guyHolder.arrowView?.setImageResource(0)
                guyHolder.actionView?.translationX = DisplayUtils.dpToPx(context, 8f)
            }
            "3" -> {
                guyHolder.actionView?.setTextColor(Color.parseColor("#FF594E"))
                guyHolder.actionView?.setBackgroundColor(Color.TRANSPARENT)
                guyHolder.arrowView?.setImageResource(0)
                guyHolder.actionView?.translationX = DisplayUtils.dpToPx(context, 8f)
            }
            "1", "6" -> {
                guyHolder.actionView?.setTextColor(Color.WHITE)
                guyHolder.actionView?.setBackgroundResource(R.drawable.shape_round_4dp_bg_008cff)
                guyHolder.arrowView?.setImageResource(R.drawable.arrow_right_white)
                // Both offsets reset to zero, so a holder recycled from styles 2 to 5 loses its
                // 8dp shift.
                guyHolder.actionView?.translationX = 0f
                guyHolder.arrowView?.translationX = 0f
            }
            "4" -> {
                guyHolder.actionView?.setTextColor(Color.parseColor("#FF8D0A"))
                guyHolder.actionView?.setBackgroundColor(Color.TRANSPARENT)
                guyHolder.arrowView?.setImageResource(R.drawable.arrow_right_gray)
                guyHolder.actionView?.translationX = DisplayUtils.dpToPx(context, 8f)
                // Styles 4 and 5 differ only in text color; both shift the text and the gray arrow
                // 8dp right.
                guyHolder.arrowView?.translationX = DisplayUtils.dpToPx(context, 8f)
            }
            "5" -> {
                guyHolder.actionView?.setTextColor(Color.parseColor("#FF594E"))
                guyHolder.actionView?.setBackgroundColor(Color.TRANSPARENT)
                guyHolder.arrowView?.setImageResource(R.drawable.arrow_right_gray)
                guyHolder.actionView?.translationX = DisplayUtils.dpToPx(context, 8f)
                guyHolder.arrowView?.translationX = DisplayUtils.dpToPx(context, 8f)
            }
        }

        // Each tap reads taskList again at the position captured when the row was bound.
        guyHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A null or empty operateUrl makes the tap do nothing.
                if (TextUtils.isEmpty(taskList.get(position).operateUrl)) {
                } else {
                    // A row with a URL but with style 2, 3 or 6 also does nothing, even though
                    // style 6 is drawn like the active style 1.
                    if (disabledStyles.contains(taskList.get(position).operateWidgetStyle)) {
                        return
                    }
                    // Only this exact URL opens ID certification with two fixed string arguments,
                    // bypassing generic routing.
                    if ("app://app.example/IdCert/activity" == taskList.get(position).operateUrl) {
                        OrderNavigator.openIdCert("930818", "TiroDialog")
                    } else {
                        // Any exception from openRoute is caught and dropped, so a URL it cannot
                        // handle leaves the tap with no effect instead of crashing.
                        kotlin.runCatching {
                            OrderNavigator.openRoute(taskList.get(position).operateUrl)
                        }
                    }
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return taskList.size
    }

    /**
     * Views are found once per holder; any may be null if item_guide lacks the id, and binding
     * skips null ones through safe calls.
     */
    class TaskVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById<TextView>(R.id.tvTaskTitle)
        val subtitleView: TextView? = itemView.findViewById<TextView>(R.id.tvTaskSubtitle)
        val actionView: TextView? = itemView.findViewById<TextView>(R.id.btGoTask)
        val arrowView: ImageView? = itemView.findViewById<ImageView>(R.id.ivRightArrow)
    }
}
