/*
 * Adapts a read-only list of configured phrases, with optional header and footer. Each row is
 * built as a WordViewHolder, and that row's taps are forwarded to an optional outer listener.
 */
package app.chat.words

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.BaseViewHolder2
import app.adapter.HeaderFooterAdapter
import app.chat.callback.ItemClickListener
import com.velvafen.chat.R
import com.velvafen.chat.model.ChatConfig

class WordListAdapter(
    var words: List<ChatConfig.Words>,
    headerView: View?,
    footerView: View?,
    private val listener: ItemClickListener<ChatConfig.Words>?
) : HeaderFooterAdapter<ChatConfig.Words>(
    words,
    headerView,
    footerView
) {
    override fun createItemViewHolder(group: ViewGroup): BaseViewHolder2<ChatConfig.Words> {
        // Rows inflate the layout without attaching it to the parent; the RecyclerView attaches
        // each row itself.
        return WordViewHolder(
            LayoutInflater.from(group.context)
                .inflate(R.layout.item_view_new_common_words, group, false),
            object : ItemClickListener<ChatConfig.Words> {
                override fun onItemClick(view: View, data: ChatConfig.Words) {
                    // Taps are forwarded only when an outer listener was given; otherwise they are
                    // ignored.
                    listener?.onItemClick(view, data)
                }
            }
        )
    }
}
