/*
 * Builds a bottom dialog with two four-column grids, one for order types and one for statuses,
 * both filled from an OrderTypeStatus. Each tap on a grid records its position in the object's
 * shared fields and redraws that grid so the highlight moves. The OK button reads both positions,
 * turns the type entry into an Int and passes it, with the chosen status, to the listener before
 * closing. Every dismissal resets both positions to 0, so each new dialog starts from the first
 * entry of each list.
 */
package app.freight.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.click.ClickDebounceUtils
import com.velvafen.mobile.delivery.widget.decoration.SpaceItemDecoration
import app.util3.DisplayUtils
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.pojo.OrderTypeStatus
import freight.choice.FreightChoiceAdapter

object OrderTypeDialog{
    // Selected positions in the type and status lists; both reset when the dialog is dismissed.
    private var typeIndex = 0
    private var statusIndex = 0
    /**
     * JvmStatic lets Java callers call OrderTypeDialog.show without going through the INSTANCE
     * field; the dialog is rebuilt from the layout on every call.
     */
    @JvmStatic
    fun show(activity: Activity, typeData: OrderTypeStatus, listener: OnTypeSelectedListener?) {
        val dialog = Dialog(activity, R.style.FeightDialogTheme)
        val rootView = View.inflate(activity, R.layout.freight_dialog_bottom_choice, null)
        dialog.setContentView(rootView)
        val close = rootView.findViewById<ImageView>(R.id.freight_dialog_close_iv)
        val ok = rootView.findViewById<TextView>(R.id.freight_dialog_ok)
        val typeList = rootView.findViewById<RecyclerView>(R.id.recycler_order_type)
        val typeLabel = rootView.findViewById<TextView>(R.id.dialog_order_type)
        val statusLabel = rootView.findViewById<TextView>(R.id.dialog_order_status)
        val statusList = rootView.findViewById<RecyclerView>(R.id.recycler_order_status)
        typeList.layoutManager = GridLayoutManager(activity, 4)
        typeList.addItemDecoration(SpaceItemDecoration(4, DisplayUtils.dpToPx(activity, 8f), DisplayUtils.dpToPx(activity, 8f)))
        statusList.addItemDecoration(SpaceItemDecoration(4, DisplayUtils.dpToPx(activity, 8f), DisplayUtils.dpToPx(activity, 8f)))
        statusList.layoutManager = GridLayoutManager(activity, 4)
        // The type grid needs at least two entries to appear. With a single entry, for example
        // ["3"], the grid is hidden and typeIndex stays 0, so OK still reports onSelected(3, …).
        if (null != typeData.typeList && typeData.typeList!!.size > 1) {
            typeLabel.visibility = View.VISIBLE
            typeList.visibility = View.VISIBLE
            val orderTypeAdapter = FreightChoiceAdapter(activity, typeData.typeList)
            typeList.adapter = orderTypeAdapter
            orderTypeAdapter.setMyItemClickListener(object : FreightChoiceAdapter.OnChoiceClickListener {
                override fun onItemClick(type: String, status: String, position: Int) {
                    // Only the position argument is used. It drives both the adapter's highlight
                    // and the index that OK reads later.
                    orderTypeAdapter.selectedPosition = position
                    typeIndex = position
                    orderTypeAdapter.notifyDataSetChanged()
                }
            })
        } else {
            // Forcing 0 here means a hidden type grid always resolves to its first entry when OK
            // is pressed.
            typeIndex = 0
            typeLabel.visibility = View.GONE
            typeList.visibility = View.GONE
        }
        // The status grid differs from the type grid: it appears even when it has just one entry.
        if (null != typeData.statusList && typeData.statusList!!.size > 0) {
            statusLabel.visibility = View.VISIBLE
            statusList.visibility = View.VISIBLE
            val orderStatusAdapter = FreightChoiceAdapter(activity, typeData.statusList)
            statusList.adapter = orderStatusAdapter
            orderStatusAdapter.setMyItemClickListener(object : FreightChoiceAdapter.OnChoiceClickListener {
                override fun onItemClick(type: String, status: String, position: Int) {
                    orderStatusAdapter.selectedPosition = position
                    statusIndex = position
                    orderStatusAdapter.notifyDataSetChanged()
                }
            })
        } else {
            statusIndex = 0
            statusLabel.visibility = View.GONE
            statusList.visibility = View.GONE
        }

        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.feightDialogAnim)
        // Full width and a fixed 367dp height, converted to pixels for the current screen density.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(activity, 367f))
        dialog.show()
        window?.setGravity(Gravity.BOTTOM)
        // When isFastClick returns true the tap is dropped, which keeps the dialog from handling
        // repeated taps.
        close.setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            dialog.dismiss()
        }
        // The dismiss listener fires for the close button, for OK and for any other dismissal, so
        // the indexes never carry over to the next show.
        dialog.setOnDismissListener { _ ->
            typeIndex = 0
            statusIndex = 0
        }
        ok.setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            // Indexes are read only here; an empty or absent type list reports no selection, and an
            // empty or absent status list reports a null status. The type
            // entry is parsed with toInt, so it must hold digits.
            val type = typeData.typeList?.getOrNull(typeIndex)
            // For example, with types ["1","5"] and a tap at position 1, typeIndex is 1 and the
            // listener gets 5 together with the status at statusIndex. The dismiss call afterwards
            // resets both indexes.
            if (type != null) listener?.onSelected(type.toInt(), typeData.statusList?.getOrNull(statusIndex))
            dialog.dismiss()
        }
    }

    /**
     * Called only from OK, and only when a type entry exists at the recorded index.
     */
    interface OnTypeSelectedListener {
        fun onSelected(type: Int, status: String?)
    }
}
