/*
 * Shows a check list in which each item is either a group row (type 0) or a child row (any other
 * type), bound to ParentViewHolder or ChildViewHolder. Both row kinds take their name, status
 * label and description from SegmentAndDetail, colour the status by whether status is 0, and hide
 * an empty description. Child rows carry an action button that opens the item's URL through
 * ARouter when it uses the custom scheme tested in the click handler, and through RouteNavigator's
 * web view otherwise. Replacing items redraws the whole list at once.
 */
package com.velvafen.mobile.land.track.fragments.check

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
import app.navigation.RouteNavigator
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.SegmentAndDetail
import app.util3.AppContextHolder as ContextHolder

class TrackCheckAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object

    /**
     * Assigning a different list empties the one held before the swap, so a caller still keeping
     * the old reference sees it cleared; assigning the same instance skips the clear and only
     * redraws.
     */
    var items = mutableListOf<SegmentAndDetail>()
        set(value) {
            if (field !== value) field.clear()
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The item's own type value picks the row kind, and onCreateViewHolder and onBindViewHolder
     * both test it against 0, so the cast in binding matches the holder that was created.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            ParentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_track_check_type, parent, false))
        } else {
            ChildViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_track_check_type_child, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch sets every view it touches in both outcomes, because holders are recycled
        // and a value left by an earlier row would otherwise stay visible.
        if (getItemViewType(position) == 0) {
            (holder as ParentViewHolder).nameView?.text = items[position].name
            holder.stateView?.text = items[position].statusName
            if (TextUtils.isEmpty(items[position].desc)) {
                holder.descView?.visibility = View.GONE
            } else {
                holder.descView?.text = items[position].desc
                holder.descView?.visibility = View.VISIBLE
            }

            // a status of 0 marks a failed check; anything else (or none) counts as passed
            if (items[position].status != 0) {
                holder.stateView?.setTextColor(ContextCompat.getColor(ContextHolder.context(), R.color.G_3))
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its intrinsic size first; without this the icon would have empty bounds and
                // not appear.
                var drawable = ContextHolder.context().resources.getDrawable(R.drawable.ic_track_check_pass)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                holder.stateView?.setCompoundDrawables(drawable, null, null, null)
            } else {
                holder.stateView?.setTextColor(ContextCompat.getColor(ContextHolder.context(), R.color.R_1))
                var drawable = ContextHolder.context().resources.getDrawable(R.drawable.ic_track_check_warn)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                holder.stateView?.setCompoundDrawables(drawable, null, null, null)
            }

            // A group with children shows the divider and gives its description the H_3 colour,
            // while a group without children shows the description in the R_1 colour.
            if (items[position].hasChild) {
                holder.dividerLayout?.visibility = View.VISIBLE
                holder.descView?.setTextColor(ContextCompat.getColor(ContextHolder.context(), R.color.H_3))
            } else {
                holder.dividerLayout?.visibility = View.GONE
                holder.descView?.setTextColor(ContextCompat.getColor(ContextHolder.context(), R.color.R_1))
            }
        } else {
            (holder as ChildViewHolder).nameView?.text = items[position].name
            holder.stateView?.text = items[position].statusName
            holder.descView?.text = items[position].desc
            holder.actionView?.text = items[position].btnName
            if (TextUtils.isEmpty(items[position].desc)) {
                holder.descView?.visibility = View.GONE
            } else {
                holder.descView?.text = items[position].desc
                holder.descView?.visibility = View.VISIBLE
            }

            // A child's non-zero status uses H_3 rather than the parent's G_3, and status 0 uses
            // R_1; no icon is set on child rows.
            if (items[position].status != 0) {
                holder.stateView?.setTextColor(ContextCompat.getColor(ContextHolder.context(), R.color.H_3))
            } else {
                holder.stateView?.setTextColor(ContextCompat.getColor(ContextHolder.context(), R.color.R_1))
            }

            // The listener reads the position when tapped, so it follows the list as last notified.
            holder.actionView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val pos = holder.adapterPosition
                    // NO_POSITION comes back once the row has been removed or is waiting for
                    // layout, and the size check covers a list that shrank before the tap; both
                    // end the click without action.
                    if (pos == RecyclerView.NO_POSITION || pos >= items.size) return
                    if (TextUtils.isEmpty(items[pos].url)) return
                    items[pos].url?.let {
                        // URLs with this scheme are parsed to a Uri and handed to ARouter; any
                        // other non-empty URL is opened in a web view.
                        if (it.startsWith("dadaknight://")) {
                            ARouter.getInstance().build(Uri.parse(it)).navigation()
                        } else {
                            var url = it
                            // The _target marker is removed before opening, for example
                            // "page?_target=_blank" becomes "page", while any parameters that
                            // follow it keep the "?" that begins the query.
                            if (it.contains("?_target=_blank&")) {
                                url = it.replace("?_target=_blank&", "?")
                            } else if (it.contains("?_target=_blank")) {
                                url = it.replace("?_target=_blank", "")
                            }
                            RouteNavigator.openWebViewSimple(url)
                        }
                    }
                }
            })
            // Only the group's last child gets the rounded bottom background, and other children
            // use plain white so consecutive rows join.
            if (items[position].lastChild) {
                holder.containerLayout?.setBackgroundResource(R.drawable.bg_white_round_bottom_8dp)
            } else {
                holder.containerLayout?.setBackgroundResource(R.color.white)
            }
        }
    }

    /**
     * Looks up the group row's views once at creation; each may be null if the inflated layout
     * lacks that id, which is why binding uses safe calls.
     */
    class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView? = null
        var stateView: TextView? = null
        var descView: TextView? = null
        var dividerLayout: LinearLayout? = null

        init {
            nameView = itemView.findViewById(R.id.tv_track_check_type_name)
            stateView = itemView.findViewById(R.id.tv_track_check_type_state)
            descView = itemView.findViewById(R.id.tv_track_check_type_desc)
            dividerLayout = itemView.findViewById(R.id.ll_track_check_type_divider)
        }
    }

    /**
     * Holds the child row's views, including the container whose background changes for the last
     * child and the action button that gets the click listener.
     */
    class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var containerLayout: LinearLayout? = null
        var nameView: TextView? = null
        var stateView: TextView? = null
        var descView: TextView? = null
        var actionView: TextView? = null

        init {
            containerLayout = itemView.findViewById(R.id.ll_track_check_child_container)
            nameView = itemView.findViewById(R.id.tv_track_check_child_name)
            stateView = itemView.findViewById(R.id.tv_track_check_child_state)
            descView = itemView.findViewById(R.id.tv_track_check_child_desc)
            actionView = itemView.findViewById(R.id.tv_track_check_child_action)
        }
    }
}
