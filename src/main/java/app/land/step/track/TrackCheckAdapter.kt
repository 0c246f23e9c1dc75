/*
 * Shows a flat list of SegmentAndDetail items in a RecyclerView, where each item's type picks the
 * layout: 0 binds a group header and any other value binds a child row. Headers show their state
 * in red with a warning icon when status is 0, and in green with a pass icon otherwise. Child rows
 * show a red or gray state and an action button that opens the item's url. setItems replaces the
 * whole list and rebinds every row, and a tap reads its position again so it follows the latest
 * list.
 */
package app.land.step.track

import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.SegmentAndDetail
import app.navigation.RouteNavigator
import app.util3.AppContextHolder
import app.core.click.ClickGuard
class TrackCheckAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setItems stores the caller's list by reference rather than copying it. Later edits the
     * caller makes to that list show up on screen only after a notify.
     */
    private var items: MutableList<SegmentAndDetail> = ArrayList()
    fun getItems(): List<SegmentAndDetail> {
        return items
    }

    fun setItems(items: MutableList<SegmentAndDetail>) {
        // A different list causes the old one to be emptied before it is replaced. Passing the
        // same instance skips the clear, so its data is not wiped before it is assigned.
        if (this.items !== items) {
            this.items.clear()
        }
        this.items = items
        // There is no diffing here, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val inflater: LayoutInflater
        // Any type other than 0 gets the child layout and ChildViewHolder. onBindViewHolder casts
        // using the same rule, so the two must stay in step.
        if (type == 0) {
            inflater = LayoutInflater.from(viewGroup.context)
            val itemView: View = inflater.inflate(R.layout.item_track_check_type, viewGroup, false)
            holder = TypeViewHolder(itemView)
        } else {
            inflater = LayoutInflater.from(viewGroup.context)
            val itemView: View =
                inflater.inflate(R.layout.item_track_check_type_child, viewGroup, false)
            holder = ChildViewHolder(itemView)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type: Int = getItemViewType(position)
        if (type == 0) {
            val headerViewHolder = holder as TypeViewHolder
            headerViewHolder.nameView?.setText(items[position].name)
            headerViewHolder.stateView?.setText(items[position].statusName)
            // Empty or null desc hides the line; GONE also removes the space it would take.
            if (TextUtils.isEmpty(items[position].desc)) {
                headerViewHolder.descView?.setVisibility(View.GONE)
            } else {
                headerViewHolder.descView?.setText(items[position].desc)
                headerViewHolder.descView?.setVisibility(View.VISIBLE)
            }
            // Only status 0 gives red with the warning icon. Every other value, including
            // unexpected ones, gives green with the pass icon.
            if (items[position].status == 0) {
                headerViewHolder.stateView?.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.instance.getContext(),
                        R.color.red_ff594e
                    )
                )
                val wrongDrawable: Drawable =
                    AppContextHolder.instance.getContext().getResources().getDrawable(R.drawable.ic_track_check_warn)
                // setCompoundDrawables draws nothing for a drawable without bounds, so the
                // drawable is given its intrinsic size first.
                wrongDrawable.setBounds(
                    0, 0, wrongDrawable.getIntrinsicWidth(), wrongDrawable.getIntrinsicHeight()
                )
                headerViewHolder.stateView?.setCompoundDrawables(wrongDrawable, null, null, null)
            } else {
                headerViewHolder.stateView?.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.instance.getContext(),
                        R.color.green_11ab49
                    )
                )
                val correctDrawable: Drawable =
                    AppContextHolder.instance.getContext().getResources().getDrawable(R.drawable.ic_track_check_pass)
                correctDrawable.setBounds(
                    0, 0, correctDrawable.getIntrinsicWidth(), correctDrawable.getIntrinsicHeight()
                )
                headerViewHolder.stateView?.setCompoundDrawables(correctDrawable, null, null, null)
            }
            // A header with children shows the divider and a gray desc. A header without children
            // hides the divider and shows its desc in red.
            if (items[position].hasChild) {
                headerViewHolder.dividerLayout?.setVisibility(View.VISIBLE)
                headerViewHolder.descView?.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.instance.getContext(), R.color.gray_999999
                    )
                )
            } else {
                headerViewHolder.dividerLayout?.setVisibility(View.GONE)
                headerViewHolder.descView?.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.instance.getContext(), R.color.red_ff594e
                    )
                )
            }
        } else {
            val childViewHolder = holder as ChildViewHolder
            childViewHolder.nameView?.setText(items[position].name)
            childViewHolder.stateView?.setText(items[position].statusName)
            childViewHolder.descView?.setText(items[position].desc)
            childViewHolder.actionView?.setText(items[position].btnName)
            if (TextUtils.isEmpty(items[position].desc)) {
                childViewHolder.descView?.setVisibility(View.GONE)
            } else {
                childViewHolder.descView?.setText(items[position].desc)
                childViewHolder.descView?.setVisibility(View.VISIBLE)
            }
            if (items[position].status == 0) {
                childViewHolder.stateView?.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.instance.getContext(), R.color.red_ff594e
                    )
                )
            } else {
                childViewHolder.stateView?.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.instance.getContext(), R.color.gray_999999
                    )
                )
            }
            // A new listener is set on every bind, which replaces the one left on a recycled row.
            childViewHolder.actionView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickGuard.isFastClick(v)) {
                        return
                    }
                    val pos = holder.adapterPosition
                    // NO_POSITION appears while a row is being removed or a layout is pending
                    // after a data change. The size check covers a list that was shortened since
                    // the last bind.
                    if (pos == RecyclerView.NO_POSITION || pos >= items.size) {
                        return
                    }
                    if (TextUtils.isEmpty(items[pos].url)) {
                        return
                    }
                    // The position is read when the row is tapped, so it follows the list as last
                    // notified.
                    val url = items[pos].url ?: return

                    // URLs with this scheme prefix are routed through ARouter, and all others open
                    // in a web view.
                    if (url.startsWith("dadaknight://")) {
                        ARouter.getInstance().build(Uri.parse(url)).navigation()
                    } else {
                        var formatUrl = url
                        if (formatUrl.contains("?_target=_blank")) {
                            formatUrl = formatUrl.replace("?_target=_blank", "")
                        }
                        RouteNavigator.openWebViewSimple(formatUrl)
                    }
                }
            })
            // The last child in a group gets rounded bottom corners. Other children get plain
            // white, which also resets a recycled holder.
            if (items[position].lastChild) {
                childViewHolder.containerLayout?.setBackgroundResource(R.drawable.shape_bg_ffffff_corner_lb_rb_8dp)
            } else {
                childViewHolder.containerLayout?.setBackgroundResource(R.color.white_ffffff)
            }
        }
    }

    /**
     * Fields are nullable because findViewById returns null when the layout lacks the id. Binding
     * uses ?. so a missing view is simply skipped.
     */
    class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val containerLayout: LinearLayout? =
            itemView.findViewById(R.id.ll_track_check_child_container)
        val nameView: TextView? = itemView.findViewById(R.id.tv_track_check_child_name)
        val stateView: TextView? = itemView.findViewById(R.id.tv_track_check_child_state)

        val descView: TextView? = itemView.findViewById(R.id.tv_track_check_child_desc)
        val actionView: TextView? = itemView.findViewById(R.id.tv_track_check_child_action)
    }

    class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameView: TextView? = itemView.findViewById(R.id.tv_track_check_type_name)
        val stateView: TextView? = itemView.findViewById(R.id.tv_track_check_type_state)

        val descView: TextView? = itemView.findViewById(R.id.tv_track_check_type_desc)

        val dividerLayout: LinearLayout? =
            itemView.findViewById(R.id.ll_track_check_type_divider)
    }

    companion object
}
