package lib.core.biz.delivery.view.widget.navi

import android.view.View
import java.lang.ref.WeakReference

/**
 * Keeps the order-detail route toggle view and its expanded state together: the view is held
 * weakly, and its activated state follows the expanded flag so selectors can show it.
 */
class KingNaviViewHelper {

    private var viewRef: WeakReference<View>? = null

    var isExpanded = false
        private set

    fun attach(view: View) {
        viewRef = WeakReference(view)
        view.isActivated = isExpanded
    }

    fun updateState(expanded: Boolean) {
        isExpanded = expanded
        viewRef?.get()?.isActivated = expanded
    }
}
