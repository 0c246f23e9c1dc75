/*
 * Shows a list of BizModule entries as equal-width tiles, each a quarter of the screen width minus
 * 24dp. Each bind loads the icon with a placeholder and sets the name. It picks one top-right
 * badge: a "new" label, a short count capped at "99+", or none. The badge is then pushed outward
 * by a negative end margin sized to it, and an optional bottom tip is shown. A SharedPrefs flag
 * keyed by module type decides whether the "new" label may appear, and taps pass through
 * ClickGuard before handleModuleClick gets the module and its itemType.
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

import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.BizModule

import app.core.click.ClickGuard
import app.image.target.ImageRequestBuilder
import app.util3.DisplayUtils
import app.util3.SharedPrefs

import delivery.dialog.handleModuleClick

class HorizontalModuleAdapter(val modules: List<BizModule>) : RecyclerView.Adapter<HorizontalModuleAdapter.ModuleViewHolder>() {
    class ModuleViewHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        /**
         * Its layout params are cast to GridLayoutManager.LayoutParams on every bind, so this view
         * must be the item root inside a GridLayoutManager or the cast throws.
         */
        val contentLayout = rootView.findViewById<ConstraintLayout>(R.id.cons_layout)

        val iconView = rootView.findViewById<ImageView>(R.id.iv_land_home_module_icon)

        val nameView = rootView.findViewById<TextView>(R.id.tv_land_home_module_name)

        val topTipView = rootView.findViewById<TextView>(R.id.tv_land_home_module_top_tip)
        val bottomTipView = rootView.findViewById<TextView>(R.id.tv_land_home_module_bottom_tip)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.home_land_horizontal_item, parent, false)
        return ModuleViewHolder(view)
    }

    override fun getItemCount(): Int {
        return modules.size
    }

    override fun onBindViewHolder(holder: ModuleViewHolder, position: Int) {
        val module = modules[position]
        // Example: a 1080px screen at density 3 gives 1080 - 72 = 1008px, so each tile is 252px;
        // integer division drops any remainder.
        val availableWidth = DisplayUtils.getScreenWidth(holder.itemView.context) - DisplayUtils.dp2px(holder.itemView.context, 24f)
        val contentLayoutParams = holder.contentLayout.layoutParams as GridLayoutManager.LayoutParams
        contentLayoutParams.width = availableWidth / 4
        holder.contentLayout.layoutParams = contentLayoutParams

        ImageRequestBuilder().context(holder.itemView.context)
            .url(module.iconUrl)
            .placeholder(R.drawable.icon_land_delivery_home_hold_s)
            .into(holder.iconView)

        val entranceTitle = module.name
        holder.nameView.text = entranceTitle
        // The flag reads false when the key was never written, so a new-function module shows the
        // "new" label until this key holds true.
        val isFirstOpen = SharedPrefs.getInstance().getBoolean("home_firstopenFetch${module.type}", false)

        //保证距离右上角距离对齐
        var marginEnd = 0f
        // The "new" label takes priority over rightTop; rightTop is only used when that label does
        // not apply.
        if (module.isNewFunction && !isFirstOpen) {
            holder.topTipView.text = holder.rootView.context.getString(R.string.land_new_module)
            holder.topTipView.visibility = View.VISIBLE
            marginEnd = 25f

        } else if (!TextUtils.isEmpty(module.rightTop)) {
            holder.topTipView.visibility = View.VISIBLE
            // Text longer than two characters is capped: "123" shows "99+", while "7" or "42" show
            // as given.
            if (module.rightTop.length > 2) {
                holder.topTipView.text = "99+"
            } else {
                holder.topTipView.text = module.rightTop
            }
            // The offset grows with the badge width: one character 9dp, two characters 11dp, and
            // 14dp for the wider "99+".
            marginEnd = when {
                module.rightTop.length == 1 -> 9f
                module.rightTop.length == 2 -> 11f
                else -> 14f
            }
        } else {
            // Resetting to zero matters because holders are recycled and would otherwise keep the
            // previous row's offset.
            marginEnd = 0f
            holder.topTipView.visibility = View.GONE
        }
        val tipLayoutParams = holder.topTipView.layoutParams as RelativeLayout.LayoutParams
        // The negated value lets the badge overhang the end edge; 11dp at density 3 becomes a
        // margin of -33px.
        tipLayoutParams.marginEnd = -DisplayUtils.dp2px(holder.itemView.context, marginEnd)
        holder.topTipView.layoutParams = tipLayoutParams

        // Both branches set visibility, so a recycled holder never keeps the tip from an earlier
        // module.
        if (!TextUtils.isEmpty(module.rightLow)) {
            holder.bottomTipView.text = module.rightLow
            holder.bottomTipView.visibility = View.VISIBLE
        } else {
            holder.bottomTipView.visibility = View.GONE
        }



        holder.contentLayout.setOnClickListener {
            // Taps that ClickGuard treats as too fast are dropped, so one tap does not trigger the
            // module action twice.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            handleModuleClick(holder.itemView.context, module, module.itemType)
            }
    }
}
