/*
 * Renders a list of rainbow-bar notices as colored rows, each with an optional countdown chip.
 * setNewData replaces the list, keeping only entries that have content, and triggers a full
 * rebind. updateCountdowns is meant to be called repeatedly: it posts the current
 * SystemClock.elapsedRealtime value as a payload, so the payload overload of onBindViewHolder
 * refreshes only the countdown text. Countdown end times are therefore read on the
 * elapsed-realtime clock, not on wall-clock time.
 */
package app.taskcard.rainbowbar

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.permission.DateUtils2
import app.ui.binding.RainbowBarHeaderBinding
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.rainbowbar.RainbowBarInfo

/**
 * The optional callback is invoked from updateCountdowns when an item's countdown is within one
 * second of ending.
 */
class RainbowBarAdapter(
    private val onCountdownFinished: (() -> Unit)? = null,
) : RecyclerView.Adapter<RainbowBarAdapter.RainbowBarViewHolder>() {

    /**
     * Holds only entries whose content is non-empty, as filtered by setNewData.
     */
    private val items: MutableList<RainbowBarInfo> = mutableListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RainbowBarViewHolder, position: Int) {
        if (position !in 0 until items.size) return
        
        val item = items[position]
        val binding = holder.binding
        if (!item.content.isNullOrEmpty()) {
            binding.contentLayout.visibility = View.VISIBLE
            binding.tvContent.text = item.content

            val primaryColor = ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_333333)
            // Any parse failure, including a missing or malformed color string, falls back to the
            // dark color resource loaded just above.
            val backgroundColor = runCatching { 
                Color.parseColor(item.backcolor) 
            }.getOrDefault(primaryColor)
            binding.contentLayout.setBackgroundColor(backgroundColor)

            bindCountdown(position, binding, SystemClock.elapsedRealtime())
        } else {
            binding.contentLayout.visibility = View.GONE
        }
    }

    override fun onBindViewHolder(holder: RainbowBarViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is examined; anything other than a Long falls through to a
            // full bind.
            val payload = payloads[0] as? Long
            if (payload != null) {
                // Update only countdown
                bindCountdown(position, holder.binding, payload)
                return
            }
        }
        // Fall back to full bind
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RainbowBarViewHolder {
        val binding = RainbowBarHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RainbowBarViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    fun bindCountdown(position: Int, binding: RainbowBarHeaderBinding, elapsedRealtime: Long) {
        if (position !in items.indices) return
        
        val item = items[position]
        // A null end time yields -1, which hides the chip. Example: an end of 65000 and a current
        // time of 5000 give 60000 ms remaining, so the chip shows the prefix followed by the
        // formatted duration; at or past the end the chip is hidden.
        val timeRemainingMs = item.countdownEndTime?.let { it - elapsedRealtime } ?: -1L
        if (timeRemainingMs > 0) {
            binding.cvTime.visibility = View.VISIBLE
            binding.tvTime.text = "${item.countdownPrefix}${DateUtils2.formatDuration(timeRemainingMs)}"
        } else {
            binding.cvTime.visibility = View.GONE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(list: List<RainbowBarInfo>?) {
        items.clear()
        list?.forEach { item ->
            if (item != null && !item.content.isNullOrEmpty()) {
                items.add(item)
            }
        }
        // A full refresh is used because both the number of rows and their contents may change.
        notifyDataSetChanged()
    }

    /**
     * Updates the countdown for all items which has a countdown timestamp.
     */
    fun updateCountdowns() {
        // One timestamp is shared across all items, so every row is computed against the same
        // instant.
        val currentTime = SystemClock.elapsedRealtime()
        var finishtriggered = false
        items.forEachIndexed { index, item ->
            item.countdownEndTime?.takeIf { it > 0 }?.let { endTime ->
                // Payload: current elapsed time, rebinds only the countdown
                notifyItemChanged(index, currentTime)

                // The callback fires at most once per call. It fires on every call while any item
                // is within a second of its end or past it, since negative remainders also pass
                // this check.
                if (!finishtriggered && (endTime - currentTime < 1000)) {
                    onCountdownFinished?.invoke()
                    finishtriggered = true
                }
            }
        }
    }

    class RainbowBarViewHolder(
        val binding: RainbowBarHeaderBinding,
    ) : RecyclerView.ViewHolder(binding.root)
}
