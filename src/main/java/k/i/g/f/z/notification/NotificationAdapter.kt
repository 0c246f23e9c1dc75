package k.i.g.f.z.notification

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.FetchDeductionsMessage
import app.core.click.ClickGuard
import app.location.request.DeductionNotifyHelper
import app.image.target.ImageRequestBuilder

class NotificationAdapter(private val messages: List<FetchDeductionsMessage>?, private val context: Context) :
    RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {
    /**
     * Only one listener is held, and setting a new one replaces it. While it is null, taps do
     * nothing.
     */
    var mOnItemClickListener: OnItemClickListener? = null
    override fun getItemCount(): Int {
        return messages?.size ?: 0
    }

    interface OnItemClickListener {
        fun onItemClick(message: FetchDeductionsMessage)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun getFoldView() {
        notifyDataSetChanged()
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val msg = messages?.get(position)
        holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.notify_list_anim))
        // When topIconUrl is null or empty, a local icon is chosen by businessType. With no
        // businessType the resource is 0, and the same placeholder is set in both branches.
        if (TextUtils.isEmpty(msg?.topIconUrl)) {

            val resource = msg?.businessType?.let { DeductionNotifyHelper.getIconByBusinessType(it) } ?: 0

            ImageRequestBuilder()
                    .context(context)
                    .resource(resource)
                    .placeholder(R.mipmap.land_notify_new_order)
                    .into(holder.iconView)
        } else {

            ImageRequestBuilder()
                    .context(context)
                    .url(msg?.topIconUrl)
                    .placeholder(R.mipmap.land_notify_new_order)
                    .into(holder.iconView)
        }
        // Without a topTitle the push title and the first content line are used. When that line is
        // missing, the content view is cleared.
        if (TextUtils.isEmpty(msg?.topTitle)) {
            holder.titleView.text = msg?.pushTitle
            holder.contentView.text = msg?.content?.firstOrNull()
        } else {
            holder.titleView.text = msg?.topTitle
            holder.contentView.text = msg?.topMsg
        }
        // Rows are recycled, so the folded state is reset on every bind and not only when the
        // holder is created.
        holder.foldView.visibility = View.GONE
        holder.arrowView.visibility = View.VISIBLE
        // The handler captures this bind's msg, so a recycled row reports the message it shows
        // now. A null msg sends no callback.
        holder.itemView.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            msg?.let { message -> mOnItemClickListener?.onItemClick(message) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_land_alert_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each id must exist in the inflated row. Otherwise the null from findViewById fails the
     * non-null property check and construction throws.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: AppCompatImageView = itemView.findViewById(R.id.land_notify_icon)
        val titleView: AppCompatTextView = itemView.findViewById(R.id.tv_notification_title)
        val contentView: AppCompatTextView = itemView.findViewById(R.id.land_notify_content)
        val foldView: AppCompatTextView = itemView.findViewById(R.id.land_notify_fold)
        val arrowView: AppCompatImageView = itemView.findViewById(R.id.land_notify_arrow)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }


}
