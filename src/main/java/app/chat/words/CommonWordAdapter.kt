/*
 * Adapts an editable list of common words, with optional header and footer, and lets each row
 * delete itself from the shared list.
 */
package app.chat.words

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.BaseViewHolder2
import app.adapter.HeaderFooterAdapter
import app.chat.callback.ItemClickListener
import app.chat.callback.ViewItemListener
import app.chat.model.CommonWord
import com.velvafen.chat.R

/**
 * The same list is handed to the base adapter, so removals made here change what it displays.
 */
class CommonWordAdapter(
    var words: ArrayList<CommonWord>,
    headerView: View?,
    footerView: View?,
    private val listener: ItemClickListener<CommonWord?>?
) : HeaderFooterAdapter<CommonWord>(
    words,
    headerView,
    footerView
) {
    override fun createItemViewHolder(group: ViewGroup): BaseViewHolder2<CommonWord> {
        return CommonWordViewHolder(
            LayoutInflater.from(group.context)
                .inflate(R.layout.item_view_common_words, group, false),
            object : ItemClickListener<CommonWord?> {
                override fun onItemClick(view: View, data: CommonWord?) {
                    // Taps are forwarded to the outer listener, which may be null.
                    listener?.onItemClick(view, data)
                }
            },
            object : ViewItemListener<Int> {
                // The holder passes its bind-time position. The item is removed at that index, and
                // the whole list is then rebound so the later rows pick up their new positions.
                override fun onViewItem(view: View, data: Int) {
                    words.removeAt(data)
                    notifyDataSetChanged()
                }

            }
        )
    }
}
