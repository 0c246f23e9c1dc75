/*
 * Builds a dialog from a fixed layout, sets its title and description text once at construction,
 * and shows it full-width and pinned to the screen top.
 */
package app.common.toggle

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.velvafen.mobile.ui.R

class PermissionSyncDialog(context: Context, title: String, desc: String) : Dialog(context, R.style.NoBgDialog) {

    init {
        setContentView(R.layout.dialog_permission_sync)

        // The layout must contain both text views, or this throws.
        findViewById<TextView>(R.id.tv_title).text = title

        findViewById<TextView>(R.id.tv_desc).text = desc

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        window?.attributes?.gravity = Gravity.TOP
    }
}
