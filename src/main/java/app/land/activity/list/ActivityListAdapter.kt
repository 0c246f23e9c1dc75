/*
 * Lists ActivityListBean entries as rows showing a name, a time range, an attended mark, a
 * coloured tag and, on the first row only, a header view. setItems replaces the contents and
 * redraws every row. Tapping a row logs an event with the activity id, opens the activity link in
 * a web view and then notifies onItemClickListener. createTagDrawable builds each tag's tinted
 * rounded background, and attendedIds collects the acId of every row attached to the window.
 */
package app.land.activity.list

import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouteNavigator
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.ViewUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.ActivityDialogResult.ActivityListBean
import app.core.click.ClickGuard
class ActivityListAdapter() : RecyclerView.Adapter<ActivityViewHolder>() {

    /**
     * Being a set, it stores a row's id only once however often that row scrolls back into view.
     */
    val attendedIds = mutableSetOf<Long>()
    var data: MutableList<ActivityListBean> = arrayListOf()
    var onItemClickListener: ActivityItemClickListener? = null

    /**
     * Builds a rounded rectangle with no inner cut-out, tinted with the given colour. A colour
     * string that cannot be parsed falls back to #EEEEEE.
     */
    fun createTagDrawable(backgroundColor: String): ShapeDrawable {
        val outerR = DisplayUtils.dpToPxFloat(AppContextHolder.getContext(), 6f)
        // Radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only top-left and bottom-right are rounded by 6dp.
        val outerRadius = floatArrayOf(outerR, outerR, 0F, 0F, outerR, outerR, 0F, 0F)
        val insets = RectF(0.0F, 0.0F, 0.0F, 0.0F)
        val drawableTag = ShapeDrawable(RoundRectShape(outerRadius, insets, floatArrayOf(0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F)))
        drawableTag.paint.color = try {
            Color.parseColor(backgroundColor)
        } catch (ignore: Exception) {
            Color.parseColor("#EEEEEE")
        }
        drawableTag.bounds = Rect().apply {
            top = 0
            left = 0
            bottom = 50
            right = 50
        }
        // 255 × 0.2 = 51, so the tag background is drawn at about 20% opacity.
        drawableTag.alpha = (255 * 0.2).toInt()
        return drawableTag
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        return ActivityViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.start_work_bonus_activity_item, parent, false))
    }

    override fun onViewAttachedToWindow(holder: ActivityViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Looks up the bean at the holder's current position when its view is attached.
        attendedIds.add(data[holder.absoluteAdapterPosition].acId)
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        // The listener captures the position at bind time and reads data[position] only when
        // tapped.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick(v))
                    return
                AppLogSender.setRealTimeLog("1006112", EventParams.create().put("activityId", data[position].acId).params)
                RouteNavigator.openWebViewSimple(data[position].link)
                onItemClickListener?.onItemClick()
            }

        })
        ViewUtils.helper.setVisibilityByValue(data[position].isAttend, holder.itemView.findViewById<ImageView>(R.id.ivAttend))
        holder.itemView.findViewById<TextView>(R.id.tvName).text = data[position].title
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = data[position].timeRange
        holder.itemView.findViewById<TextView>(R.id.tvTag).text = data[position].tag?.tagName
        // Without a background colour the tag's background is cleared.
        data[position].tag?.tagBackGroundColor?.let {
            holder.itemView.findViewById<TextView>(R.id.tvTag).background = createTagDrawable(it)
        } ?: run {
            holder.itemView.findViewById<TextView>(R.id.tvTag).background = null
        }
        // Only the first row shows the header view.
        ViewUtils.helper.setVisibilityByValue(position == 0, holder.itemView.findViewById(R.id.vHeader))
        try {
            // A null tag throws at !!, and a colour that cannot be parsed throws too; both end up
            // with the #EEEEEE text colour.
            holder.itemView.findViewById<TextView>(R.id.tvTag).setTextColor(Color.parseColor(data[position].tag!!.tagNameColor))
        } catch (ignore: Exception) {
            holder.itemView.findViewById<TextView>(R.id.tvTag).setTextColor(Color.parseColor("#EEEEEE"))
        }
    }

    fun setItems(array: List<ActivityListBean>) {
        // The adapter's own list is cleared and refilled in place, and notifyDataSetChanged then
        // rebinds every visible row.
        this.data.clear()
        this.data.addAll(array)
        notifyDataSetChanged()
    }


    /**
     * Called after a row's tap has been logged and its link opened.
     */
    interface ActivityItemClickListener {
        fun onItemClick()
    }

}
