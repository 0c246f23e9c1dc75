/*
 * Inflates a contact-row layout into this frame and exposes its contact-person text view and
 * contact-button text view for callers to fill and wire up. Both are found once at construction
 * through a lazily created map from id to child view.
 */
package com.velvafen.mobile.delivery.newprocess.view.contact

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.velvafen.mobile.delivery.R

class MainProcessContactItemView(ctx: Context, attrs: AttributeSet?) : FrameLayout(ctx, attrs) {
    val title: TextView
    val contactBtn: TextView

    init {
        View.inflate(ctx, R.layout.item_new_process_contact, this)
        title = getCachedView(R.id.tv_contact_person)
        contactBtn = getCachedView(R.id.tv_contact_btn)
    }

    /**
     * Kotlin runs this initializer after the init block above, so the map filled there is reset to
     * null.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a child view by id once and keeps it for later calls.
    private fun <T : View> getCachedView(id: Int): T {
        var cacheView: HashMap<Int, View?>? = viewCache
        if (cacheView == null) {
            cacheView = hashMapOf<Int, View?>()
            viewCache = cacheView
        }
        var view = cacheView?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T
    }
}
