/*
 * Shows Bluetooth scan results in a RecyclerView, one row per result with a code line, a status
 * line and a status icon. The list lives in a nullable field. setItems replaces it and redraws
 * every row, while setItemsWithoutRefresh only replaces it. onCreateViewHolder inflates a row and
 * caches its three views in ScanRecordViewHolder, and onBindViewHolder fills and styles them for
 * each position.
 */
package land.bluetooth.scanrecord

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util3.AppContextHolder
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.fetch.BluetoothScanResult

/**
 * 展示蓝牙扫描记录：条码、状态文字和状态图标
 */
class BluetoothScanRecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    var items: List<BluetoothScanResult>? = null

    fun setItems(items: List<BluetoothScanResult>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder never reaches its !! on a null
        // list.
        return items?.size ?: 0
    }

    fun setItemsWithoutRefresh(items: MutableList<BluetoothScanResult>?) {
        // The RecyclerView is not notified here, so visible rows stay stale until the caller
        // triggers a notify.
        this.items = items;
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var holder = holder as ScanRecordViewHolder?
        val item: BluetoothScanResult = items!![position]
        // isEmpty is true for null too, so weight "2.5" with barCode "A1" shows "2.5  A1", and no
        // weight shows just "A1".
        holder!!.codeView?.text = (if (TextUtils.isEmpty(item.weight)) item.barCode else item.weight + "  " + item.barCode )
        // Only an explicit true counts as success, so a null success is styled as a failure.
        if (item.success == true) {
            holder.statusView?.text =
                AppContextHolder.getContext().getString(R.string.land_bluetooth_scan_success)
                holder.iconView?.setImageResource(R.drawable.ic_success_gray)
                holder.codeView?.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(),R.color.black_333333))
                // Both branches set both text colors because holders are recycled, and a branch
                // that skipped a color would keep the previous row's color.
                holder.statusView?.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(),R.color.gray_999999))
        } else {
            holder.statusView?.text =
                AppContextHolder.getContext().getString(R.string.land_bluetooth_scan_fail)
                holder.iconView?.setImageResource(R.drawable.ic_error_red)

            holder.codeView?.setTextColor(Color.parseColor("#FF3729"))
            holder.statusView?.setTextColor(Color.parseColor("#FF3729"))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches row views itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_land_bluetooth_scan_record, parent, false)
        return ScanRecordViewHolder(view)
    }

    class ScanRecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var codeView: TextView? = null
        var statusView: TextView? = null
        var iconView: ImageView? = null


        /**
         * The views are looked up once per holder instead of on every bind, and the nullable
         * fields let binding skip any view that is missing.
         */
        init {
            codeView = view.findViewById(R.id.tvLandBluetoothScanCode)
            statusView = view.findViewById(R.id.tvLandBluetoothScanStatus)
            iconView = view.findViewById(R.id.tvLandBluetoothScanIcon)
        }

    }
}
