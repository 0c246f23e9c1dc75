/*
 * Binds a data object to a View through a Binder2 subclass, which is chosen by its class and keeps
 * one instance per class. bind creates the binder by reflection, or reuses the cached one when the
 * view's tagKey tag holds a ViewBinder. Binder2.bind stores the view, data and callback, merges
 * the flag bits into its BitFlags, and then calls onBind. bind returns this, so calls can be
 * chained.
 */
package app.ui.binder.core

import android.util.SparseArray
import android.view.View

class ViewBinder {
    private val tagKey = 123456789
    private val binders: MutableMap<Class<out Binder2<out Any>>, Binder2<out Any>> = mutableMapOf()

    fun <Data : Any> bind(
        view: View?,
        clz: Class<out Binder2<Data>>,
        data: Data?,
        flag: Int = 0,
        callback: ((Any) -> Unit)? = null
    ): ViewBinder {
        // A null view or null data binds nothing, and the chained ViewBinder is still returned.
        if (view != null && data != null) {
            // A view tagged with a ViewBinder reuses the cached binder instead of creating a new one
            if (view.getTag(tagKey) is ViewBinder) {
                val binder = binders[clz] as? Binder2<Data>
                // If no binder of this class is cached yet, the safe calls mean nothing is bound
                // on this path.
                binder?.bind(view, data, flag, callback)
            } else {
                // newInstance needs a public no-argument constructor on the binder class.
                val binder = clz.newInstance().apply {
                    bind(view, data, flag, callback)
                }
                // Replaces any earlier binder of the same class, so the map holds at most one
                // binder per class.
                binders[clz as Class<Binder2<Data>>] = binder
            }
        }
        return this
    }

    abstract class Binder2<Data : Any> {
        private var view: View? = null
        var data: Data? = null
        var callback: ((Any) -> Unit)? = null
            private set

        /**
         * Bits only accumulate across bind calls on the same instance, so a reused binder keeps
         * the flags from earlier binds.
         */
        val flags = BitFlags()
        private val viewCache = SparseArray<View>()

        fun bind(view: View, data: Data, flag: Int, callback: ((Any) -> Unit)?) {
            this.view = view
            this.data = data
            this.callback = callback
            // Must run before onBind, because onBind implementations read flags to decide what to
            // show.
            this.flags.addFlag(flag)
            onBind(view, data)
        }

        fun <T : View?> findView(id: Int): T? {
            return if (view != null) {
                (viewCache[id] ?: view!!.findViewById<View>(id).apply {
                    viewCache.put(id, this)
                }) as T?
            } else null
        }

        abstract fun onBind(view: View, data: Data)
    }
}
