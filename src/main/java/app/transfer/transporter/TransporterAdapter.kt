/*
 * Shows candidate transporters as a single-choice list whose first row starts selected.
 * setTransporters replaces the list and resets the selection to index 0. Each click moves
 * selectedPosition, rebinds all rows and passes the new index to the listener. selectedTransporter
 * returns the item at that index, or null when the list is empty.
 */
package app.transfer.transporter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.target.ImageRequestBuilder
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.transfer.TransporterTransferBiz
import app.core.click.ClickGuard

class TransporterAdapter(private val listener: OnTransporterSelectedListener?) : RecyclerView.Adapter<TransporterAdapter.TransporterViewHolder>() {

    private val transporters = arrayListOf<TransporterTransferBiz>()
    /**
     * Stays 0 even for an empty list; getOrNull in selectedTransporter turns that into null.
     */
    private var selectedPosition: Int = 0

    val selectedTransporter: TransporterTransferBiz?
        get() = transporters.getOrNull(selectedPosition)

    override fun getItemCount(): Int {
        return transporters.size
    }

    override fun onBindViewHolder(holder: TransporterViewHolder, position: Int) {
        if (position == selectedPosition) {
            holder.showChecked()
        } else {
            holder.showUnchecked()
        }
        // Loads each avatar from its URL and allows the memory cache.
        ImageRequestBuilder()
                .context(holder.itemView.context)
                .url(transporters[position].avatarUrl)
                .skipMemoryCache(false)
                .into(holder.avatar)
        holder.nameText?.text = transporters[position].realName
        holder.phoneText?.text = transporters[position].desensitizePhone
        // Clicking the row already selected still rebinds everything and notifies the listener
        // again.
        holder.itemView.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            selectedPosition = position
            notifyDataSetChanged()
            listener?.onTransporterSelected(selectedPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransporterViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_transfer_order_photo, parent, false)
        return TransporterViewHolder(v)
    }

    fun setTransporters(transporters: MutableList<TransporterTransferBiz>?) {
        // The selection resets before the new items arrive, so a fresh list always starts with its
        // first transporter chosen.
        selectedPosition = 0
        this.transporters.clear()
        transporters?.let { this@TransporterAdapter.transporters.addAll(it) }
        notifyDataSetChanged()
    }

    interface OnTransporterSelectedListener {
        fun onTransporterSelected(position: Int)
    }

    class TransporterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val uncheckBg: View? = itemView.findViewById(R.id.vBgUncheck)
        private val checkedBg1: View? = itemView.findViewById(R.id.vBgChecked1)
        private val checkedBg2: View? = itemView.findViewById(R.id.vBgChecked2)
        val avatar: ImageView? = itemView.findViewById(R.id.ivAvatar)
        val nameText: TextView? = itemView.findViewById(R.id.tvName)
        val phoneText: TextView? = itemView.findViewById(R.id.tv_phone_num)

        /**
         * Both checked backgrounds are asserted non-null, so the item layout must contain
         * vBgChecked1 and vBgChecked2.
         */
        fun showChecked() {
            ViewUtils.setVisible(true, checkedBg1!!, checkedBg2!!)
            uncheckBg?.visibility = View.GONE
        }

        fun showUnchecked() {
            ViewUtils.setVisible(false, checkedBg1!!, checkedBg2!!)
            uncheckBg?.visibility = View.VISIBLE
        }
    }
}
