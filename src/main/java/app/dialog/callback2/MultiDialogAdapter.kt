/*
 * Supplies the button rows of a multi-button dialog to a list view. Each Item becomes one row. The
 * row's background, text color, button style and parent padding depend on its position, the item's
 * flags and the adapter-wide cancelable, sheetStyle and layoutMode settings. When no recycled view
 * is given, getView inflates a sheet or alert row layout and stores a Holder in the view's tag. It
 * reuses that Holder for recycled views and calls bind in both cases. Because bind compares the
 * position with count, the last row gets a different background from all earlier rows.
 */
package app.dialog.callback2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout

class MultiDialogAdapter(
    val items: List<Item>,
    val cancelable: Boolean,
    val sheetStyle: Boolean,
    val layoutMode: Int
) : BaseAdapter() {

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Item? {
        // An out-of-range position throws IndexOutOfBoundsException instead of returning null.
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // The position is used as the id, so an id only identifies the same item while the list is
        // unchanged.
        return position.toLong()
    }

    inner class Holder(val rootView: View) {
        val button: CommonButtonLinearLayout = rootView.findViewById(R.id.tv_Alert)

        fun bind(context: Context, text: String, enabled: Boolean, destructive: Boolean, position: Int) {
            button.setText(text)
            button.isEnabled = enabled
            // For the last row, a single item in a cancelable dialog gets the cancel background.
            // For example, with count 3, row 2 gets the bottom background and rows 0 and 1 get the
            // none background.
            if (position == count - 1) {
                if (cancelable && count == 1) {
                    rootView.setBackgroundResource(R.drawable.bg_actionsheet_cancel)
                } else {
                    if (sheetStyle) {
                        rootView.setBackgroundResource(R.drawable.bg_button_bottom_sheet)
                    } else {
                        rootView.setBackgroundResource(R.drawable.bg_button_bottom_alert)
                    }
                }
            } else {
                if (sheetStyle) {
                    rootView.setBackgroundResource(R.drawable.bg_button_none_sheet)
                } else {
                    rootView.setBackgroundResource(R.drawable.bg_button_none_alert)
                }
            }

            // Sheet rows only change text color. Alert rows also adjust the parent's padding and
            // the button style below.
            if (sheetStyle) {
                if (destructive) {
                    button.setTextColor(context.resources.getColor(R.color.red_f8422d))
                } else {
                    button.setTextColor(context.resources.getColor(R.color.btn_primary_bg))
                }
            } else {
                // The parent's top padding copies its left padding when cancelable and becomes 0
                // otherwise, while its bottom padding copies its right padding.
                if (position == 0) {
                    //button的position为0即是第一个button，cancellable是true才是有cancel,false没有cancel
                    (button.parent as ViewGroup).setPadding(
                        (button.parent as ViewGroup).paddingLeft,
                        if (cancelable) (button.parent as ViewGroup).paddingLeft else 0,
                        (button.parent as ViewGroup).paddingRight,
                        (button.parent as ViewGroup).paddingRight)
                }

                if (destructive) {
                    button.setTextColor(context.resources.getColor(R.color.red_ff3729))
                    // This runs after the row-0 padding step. A destructive first row therefore
                    // ends with zero top and bottom padding whatever cancelable is.
                    button.setButtonStyle(0)
                    (button.parent as ViewGroup).setPadding(
                        (button.parent as ViewGroup).paddingLeft,
                        0,
                        (button.parent as ViewGroup).paddingRight,
                        0)
                } else {
                    // Maps layoutMode to a button style: 1 gives 7, 2 gives 6, and any other value
                    // gives 1.
                    when (layoutMode) {
                        1 -> {
                            button.setButtonStyle(7)
                        }
                        2 -> {
                            button.setButtonStyle(6)
                        }
                        else -> {
                            button.setButtonStyle(1)
                        }
                    }
                }
            }
        }
    }

    fun createHolder(view: View): Holder {
        return Holder(view)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val text = items[position].text
        val enabled = items[position].enabled
        val holder: Holder

        val view: View
        // A row is inflated only when nothing is recycled. Its Holder goes into the tag, so later
        // reuse skips the findViewById lookup.
        if (convertView == null) {
            val inflater = LayoutInflater.from(parent!!.context)
            view = if (sheetStyle) {
                inflater.inflate(R.layout.multi_dialog_item_sheetbutton, null)
            } else {
                inflater.inflate(R.layout.multi_dialog_item_alertbutton, null)
            }
            holder = createHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // This cast requires every recycled view to come from this adapter and carry a Holder
            // tag.
            holder = convertView.tag as Holder
        }

        // bind runs for new and recycled rows alike, so a reused view is restyled for its current
        // position and item. The parent must be non-null here.
        holder.bind(parent!!.context, text, enabled, items[position].destructive, position)

        return view
    }

    /**
     * text and enabled can be changed, but a row shows the new values only after getView runs for
     * it again.
     */
    class Item(var text: String, var enabled: Boolean, val destructive: Boolean)
}
