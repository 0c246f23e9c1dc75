/*
 * Shows each ActiveModule as a fixed-width grid cell with an icon, a name and two optional badges,
 * and sends taps to handleModuleClick. onCreateViewHolder inflates the cell, and
 * HomeModuleViewHolder looks up its views once. onBindViewHolder then sizes the cell, loads the
 * icon and chooses which top badge to show. Every bind attaches a new HomeModuleClickListener that
 * holds the holder and the module bound at that moment. The "new module" badge depends on a
 * per-type boolean read from the app config preferences.
 */
package app.home.card

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.target.ImageRequestBuilder
import app.util3.DisplayUtils
import app.util3.SharedPrefs
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.ActiveModule
import delivery.dialog.handleModuleClick
import app.core.click.ClickGuard
class HomeModuleAdapter(
    val modules: List<ActiveModule>
) : RecyclerView.Adapter<HomeModuleAdapter.HomeModuleViewHolder>() {

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): HomeModuleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_land_horizontal_item, parent, false)
        return HomeModuleViewHolder(view);
    }

    override fun onBindViewHolder(
            holder: HomeModuleViewHolder,
            position: Int
    ) {
        val item = modules[position]
        val screenW = DisplayUtils.screenWidth(holder.itemView.context)
        // The cast assumes the cell's params come from a GridLayoutManager; any other layout
        // manager makes this throw ClassCastException.
        val itemParams = holder.contentLayout.layoutParams as GridLayoutManager.LayoutParams
        // Four cells share the screen width minus 16dp, for example (1080px − 48px at density 3) /
        // 4 = 258px; integer division drops any remainder.
        itemParams.width = (screenW - DisplayUtils.dpToPxInt(holder.itemView.context, 16f)) / 4
        holder.contentLayout.layoutParams = itemParams
        ImageRequestBuilder()
                .context(holder.itemView.context)
                .url(item.iconUrl)
                .placeholder(R.drawable.icon_land_delivery_home_hold_s)
                .into(holder.iconView)
        holder.nameView.text = item.name
        // Sets how far the top badge hangs past the cell's end edge; it stays 0 when no badge
        // shows, which resets the margin on recycled cells.
        var dp = 0f
        // The key is built from the module type and defaults to false, so a module marked new
        // keeps its badge until true is stored under that key.
        val firstOpen = SharedPrefs.getAppConfigInstance().getBoolean(
                "home_firstopenFetch${item.type}",
                false
        )
        // The "new" badge takes priority, so a new module never shows its rightTop count.
        if (item.isNewFunction && !firstOpen) {
            holder.topTipView.text = "${holder.itemView.context.getString(R.string.land_new_module)}"
            holder.topTipView.visibility = View.VISIBLE
            dp = 25f
        } else if (!TextUtils.isEmpty(item.rightTop)) {
            // Any text longer than two characters is capped, so "150" shows "99+" and "7" shows as
            // is.
            if (item.rightTop.length > 2) {
                holder.topTipView.text = "99+"
            } else {
                holder.topTipView.text = item.rightTop
            }
            holder.topTipView.visibility = View.VISIBLE
            // The overhang grows with the badge text: one character gives 8dp, two give 13dp and
            // the "99+" case gives 15dp.
            dp = if (item.rightTop.length == 1) {
                8f
            } else if (item.rightTop.length == 2) {
                13f
            } else {
                15f
            }
        } else {
            holder.topTipView.visibility = View.GONE
        }
        val topTipParams = holder.topTipView.layoutParams as RelativeLayout.LayoutParams
        // A negative end margin pushes the badge past the cell's edge.
        topTipParams.marginEnd =
            -DisplayUtils.dpToPxInt(holder.itemView.context, dp)
        holder.topTipView.layoutParams = topTipParams
        // The bottom badge is decided separately from the top one, so both can show together.
        if (!TextUtils.isEmpty(item.rightLow)) {
            holder.bottomTipView.text = item.rightLow
            holder.bottomTipView.visibility = View.VISIBLE
        } else {
            holder.bottomTipView.visibility = View.GONE
        }
        holder.contentLayout.setOnClickListener(HomeModuleClickListener(holder, item))
    }

    override fun getItemCount(): Int {
        return modules.size
    }

    class HomeModuleViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val contentLayout: ConstraintLayout = rootView.findViewById(R.id.cons_layout)
        val iconView: ImageView = rootView.findViewById(R.id.iv_land_home_module_icon)
        val nameView: TextView = rootView.findViewById(R.id.tv_land_home_module_name)
        val topTipView: TextView = rootView.findViewById(R.id.tv_land_home_module_top_tip)
        val bottomTipView: TextView = rootView.findViewById(R.id.tv_land_home_module_bottom_tip)
    }

    class HomeModuleClickListener(
        val holder: HomeModuleViewHolder,
        val module: ActiveModule
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // A tap that ClickGuard.isFastClick flags is dropped before any navigation.
            if (ClickGuard.isFastClick(v)) return
            handleModuleClick(holder.itemView.context, module, module.itemType)
        }

    }
}
