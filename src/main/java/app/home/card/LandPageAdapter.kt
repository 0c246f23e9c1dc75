/*
 * Shows at most two ActiveModule cards, each with a title, an optional button and an icon sized to
 * the card's height, and sends taps to handleModuleClick. Binding sets the text and button
 * visibility right away but puts off the icon. A global-layout listener on the item view waits
 * until the item has been measured. It then makes the icon a square as tall as the item and only
 * after that loads its image.
 */
package app.home.card

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.target.ImageRequestBuilder
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.ActiveModule
import delivery.dialog.handleModuleClick
import app.core.click.ClickGuard
class LandPageAdapter(val modules: List<ActiveModule>) :
    RecyclerView.Adapter<LandPageAdapter.LandPageViewHolder>() {
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): LandPageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_land_page_item, parent, false)
        return LandPageViewHolder(view);
    }

    override fun onBindViewHolder(
            holder: LandPageViewHolder,
            position: Int
    ) {
        val item = modules[position]
        holder.titleView.text = item.name
        // An empty or null btnName hides the whole button container.
        if (TextUtils.isEmpty(item.btnName)) {
            holder.buttonLayout.visibility = View.GONE
        } else {
            holder.buttonLayout.visibility = View.VISIBLE
            holder.buttonNameView.text = item.btnName
        }
        // The item's height is not known at bind time, so sizing waits for the next layout pass.
        // Each bind registers a new listener, and each listener runs only once.
        holder.itemView.viewTreeObserver.addOnGlobalLayoutListener(
            SquareLayoutListener(
                holder,
                item
            )
        )
        holder.contentLayout.setOnClickListener(ItemClickListener(holder, item))
    }

    override fun getItemCount(): Int {
        // The count is capped at two, so five modules give 2, one gives 1 and none gives 0.
        return if (modules.size <= 2) modules.size else 2
    }

    class LandPageViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val titleView: TextView = rootView.findViewById(R.id.tv_name)
        val buttonLayout: LinearLayout = rootView.findViewById(R.id.ll_btn)
        val buttonNameView: TextView = rootView.findViewById(R.id.tv_btn_name)
        val iconView: ImageView = rootView.findViewById(R.id.iv_bg_icon)
        val contentLayout: RelativeLayout = rootView.findViewById(R.id.rl_land_act)
    }

    class SquareLayoutListener(
        val holder: LandPageViewHolder,
        val module: ActiveModule
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // The listener removes itself first so later layout passes do not resize the icon or
            // request the image again.
            holder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // make the icon a square as tall as the item
            val height = holder.itemView.measuredHeight
            val params = holder.iconView.layoutParams
            // A measured height of 300px, for example, gives a 300×300px icon.
            params.width = height
            params.height = height
            holder.iconView.layoutParams = params
            // The image request starts only after the new size is set.
            ImageRequestBuilder()
                .context(holder.itemView.context)
                .url(module.iconUrl)
                .into(holder.iconView)
        }

    }

    class ItemClickListener(
        val holder: LandPageViewHolder,
        val module: ActiveModule
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // A tap that ClickGuard.isFastClick flags is ignored.
            if (ClickGuard.isFastClick(v)) return
            handleModuleClick(holder.itemView.context, module, module.itemType)
        }

    }
}
