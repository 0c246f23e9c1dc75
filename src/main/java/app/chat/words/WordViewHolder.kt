/*
 * Binds one phrase row, showing its content and an optional label, and reports taps on the whole
 * row area to the listener.
 */
package app.chat.words

import android.view.View
import app.adapter.BaseViewHolder2
import app.chat.callback.ItemClickListener
import com.velvafen.chat.R
import com.velvafen.chat.model.ChatConfig

class WordViewHolder(
    view: View,
    private val listener: ItemClickListener<ChatConfig.Words>?
) :
    BaseViewHolder2<ChatConfig.Words>(view) {
     override fun bind(item: ChatConfig.Words, position: Int) {
        item.run {
            setText(R.id.tv_word, phrasesContent)
            // A null or empty label hides the tag view, and any other label shows it.
            setVisible(R.id.tv_tag, phrasesLabel?.isNotEmpty() ?: false)
            setText(R.id.tv_tag, phrasesLabel)
        }

        // The listener is attached to the row container rather than the text, so a tap anywhere in
        // the row counts.
        setClickListener(R.id.cl_common_words, object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onItemClick(v, item)
            }
        })
    }
}
