/*
 * Shows a price and its hint text, and opens an arrow bubble popup with the hint description when
 * the user taps either the info icon or the hint text. Both views share this binder as their click
 * listener. onClick drops fast repeat taps and then calls showPopup. showPopup toggles: it
 * dismisses a popup that is showing, and otherwise builds a new one anchored at the icon. The
 * popup field holds the last popup created, so the toggle can find it.
 */
package app.ui.binder.price

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickGuard
import app.exceptionreport.ArrowBubblePopup
import app.ui.binder.core.ViewBinder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.uibinder.price.IPriceBiz

/**
 * FileName: PriceBinder
 */

class PriceBinder : ViewBinder.Binder2<IPriceBiz>(), View.OnClickListener {

    companion object {

    }

    /**
     * The popup created last, or null after a toggle dismissal; used only to detect a showing
     * popup.
     */
    private var popup: ArrowBubblePopup? = null

    override fun onBind(view: View, biz: IPriceBiz) {
        findView<TextView>(R.id.tvPrice)?.text = biz.getPrice()
        findView<TextView>(R.id.tvPriceHintText)?.text = biz.getHintText()


        findView<ImageView>(R.id.ivPriceDesc)?.setOnClickListener(this)
        findView<TextView>(R.id.tvPriceHintText)?.setOnClickListener(this)
    }

    private fun showPopup(target: View?, content: String?) {
        // Empty content or a missing anchor returns early, leaving any showing popup as it is.
        if (TextUtils.isEmpty(content) || target == null) {
            return
        }
        // Acts as a toggle: while a popup is showing, the next tap dismisses it instead of opening
        // another.
        if (popup?.isShowing == true) {
            popup?.dismiss()
            popup = null
            return
        }

        val bubblePopup = ArrowBubblePopup(target.context)
        bubblePopup.isOutsideTouchable = true
        bubblePopup.isTouchable = true
        bubblePopup.isFocusable = true
        val contentView = View.inflate(target.context, R.layout.collect_real_pay_popup, null)
        val contentTextView = contentView.findViewById<TextView>(R.id.tvContent) as TextView
        contentTextView.text = content
        contentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Tapping the bubble content dismisses it; popup is not cleared here, but
                // isShowing is then false, so the next tap builds a new popup.
                if (ClickGuard.isFastClick(view)) {
                    return
                }
                bubblePopup.dismiss()
            }
        })

        bubblePopup.addContentView(contentView)
        bubblePopup.showAtArrow(target)
        popup = bubblePopup
    }

    override fun onClick(view: View?) {
        if (ClickGuard.isFastClick(view)) {
            return
        }
        // The popup is always anchored at ivPriceDesc, even when tvPriceHintText was tapped; its
        // content comes from the data stored by the latest bind.
        showPopup(findView(R.id.ivPriceDesc), data?.getHintDesc())
    }
}
