/*
 * Gives RecyclerView holders a per-holder cache of child views found by id, plus helpers that set
 * a click or long-click listener, text or visibility on a child and return the item's root view;
 * subclasses supply bind for one data item.
 */
package app.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder2<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views: SparseArray<View> = SparseArray()
    /**
     * Reads the cache first and falls back to findViewById; a null result is stored too, so that
     * id is searched again on the next call.
     */
    fun getView(viewId: Int): View? {
        var view: View? = views[viewId]
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view
    }

    fun setClickListener(viewId: Int, listener: View.OnClickListener): View {
        // Each helper applies !! to the lookup, so an id not found under itemView throws
        // NullPointerException.
        val view: View = getView(viewId)!!
        view.setOnClickListener(listener)
        return itemView
    }

    fun setLongClickListener(viewId: Int, listener: View.OnLongClickListener): View {
        val view: View = getView(viewId)!!
        view.setOnLongClickListener(listener)
        return itemView
    }


    fun setText(viewId: Int, text: String?): View {
        val view = getView(viewId) as TextView?
        view!!.text = text
        return itemView
    }

    fun setVisible(viewId: Int, isVisible: Boolean): View {
        val view: View = getView(viewId)!!
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
        return itemView

    }

    abstract fun bind(data: T, position: Int)
}
