/*
 * Binds one common-word row. A tap reports the word, and a long press either shows a toast (for
 * default words) or opens a delete popup (for custom words). Confirming the delete dismisses the
 * popup, tells the adapter to drop the row, and removes the word from the "custom_word" list kept
 * in the "common_word" preference file.
 */
package app.chat.words

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.adapter.BaseViewHolder2
import app.chat.callback.ItemClickListener
import app.chat.callback.ViewItemListener
import app.chat.model.CommonWord
import app.chat.util.PrefStore
import app.chat.util.ToastUtils
import com.velvafen.chat.R
import com.velvafen.chat.model.CommonWordType

class CommonWordViewHolder(
    view: View,
    private val listener: ItemClickListener<CommonWord?>?,
    private val deleteListener: ViewItemListener<Int>?
) :
    BaseViewHolder2<CommonWord>(view) {

    private var popup: PopupWindow? = null
    private var store: PrefStore? = null

     override fun bind(item: CommonWord, position: Int) {
        item?.run {
            setText(R.id.tv_word_string, item.word)
            setLongClickListener(R.id.tv_word_string, object : View.OnLongClickListener {
                // Returning true consumes the long press, so the click listener below does not
                // also fire.
                override fun onLongClick(v: View): Boolean {
                    when (type) {
                        CommonWordType.TYPE_DEFAULT -> ToastUtils.showCustomToast(
                            v.context,
                            v.context.resources.getString(R.string.default_cant_be_delete)
                        )
                        CommonWordType.TYPE_CUSTOM -> showPopup(word, position)
                        else -> {}
                    }
                    return true
                }
            })
        }
        setClickListener(R.id.tv_word_string, object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onItemClick(v, item)
            }
        })
    }

    /**
     * The row stays grey while the popup is open, and the dismiss listener turns it back to white.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun showPopup(word: String, position: Int) {
        val context = itemView.context
        itemView.setBackgroundColor(Color.parseColor("#E9E9EB"))
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_popuop_window_content, null)
        // The final true makes the popup focusable, so touches outside it dismiss it.
        popup = PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup?.apply {
            isOutsideTouchable = true
            isTouchable = true
        }
        popup?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                itemView.setBackgroundColor(Color.WHITE)
            }

        })
        // A measure pass with unspecified size gives the popup's natural width and height before
        // it is shown.
        inflate.measure(0, 0)
        val height = inflate.measuredHeight
        val width = inflate.measuredWidth
        popup?.apply {
            // x aligns the popup's right edge 60px left of the row's right edge. y shifts the
            // popup up by half of both heights to centre it on the row: for a 100px row and a 40px
            // popup, y is -70, which places the popup 30–70px from the row's top.
            showAsDropDown(
                itemView, itemView.width - width - 60, -(height + itemView.height) / 2
            )
        }
        inflate.findViewById<View>(R.id.tv_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popup?.apply {
                    // The delete only runs while the popup is showing, so a second tap after
                    // dismissal does nothing.
                    if (isShowing){
                        dismiss()
                        popup = null
                        deleteListener?.onViewItem(itemView, position)
                        removeCustomWord(context, word)
                    }
                }
            }

        })
    }

    /**
     * The preference store is created lazily and then reused by this holder.
     */
    fun removeCustomWord(context: Context, word: String) {
        if (store == null) store = PrefStore.create(context, "common_word")
        val words = store?.loadList("custom_word") ?: arrayListOf()
        // Only the first matching occurrence is removed before the list is saved back.
        words.remove(word)
        store?.saveList("custom_word", words)
    }
}
