/*
 * Closes the current guide page on click unless ClickGuard reports a fast click.
 */
package app.text.html

import android.view.View
import app.core.click.ClickGuard

class TabClickListener(val holder: k.t.a.a.k.GuidePageController) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickGuard.isFastClick(v)) return
        holder.close()
    }
}
