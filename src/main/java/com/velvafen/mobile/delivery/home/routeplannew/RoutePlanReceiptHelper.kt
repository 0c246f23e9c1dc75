/*
 * Turns a route plan node's orders into receipt groups keyed by receipt name, binds them into a
 * receipt row of views, and can show a dialog listing every receipt number. bindReceiptInfo writes
 * the text at once, then sets up clicks later through a posted callback and, when needed, one
 * global layout pass, because ellipsis can only be checked once the TextView has a layout. Each
 * binding stores a fresh token in the container's tag, and every deferred step compares it by
 * identity and stops if a newer binding or hideReceiptArea has replaced it. An ellipsized row
 * opens the dialog, while a fully shown row forwards clicks to the given target view.
 */
package com.velvafen.mobile.delivery.home.routeplannew

import android.graphics.Rect
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.routeplan.RoutePlanNodeList
import com.velvafen.mobile.delivery.view.MaxHeightScrollView
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout

object RoutePlanReceiptHelper {

    /**
     * Separators are runs of whitespace, ASCII or full-width commas, the ideographic comma, or
     * ASCII or full-width semicolons, so "A1, A2；A3" splits into A1, A2 and A3.
     */
    private val RECEIPT_SPLIT_REGEX = Regex("""[\s,，、;；]+""")

    /**
     * Orders with a null or empty receipt name are skipped. The linked map keeps groups in the
     * order their names first appear, and a repeated name appends to the existing group without
     * removing duplicate numbers. For example, orders A["1"," 2 "], B(receiptNo "3") and A["4"]
     * give A:[1,2,4] and B:[3].
     */
    fun RoutePlanNodeList.RoutePlanNode.buildReceiptInfo(): ReceiptInfo {
        val receiptGroups = linkedMapOf<String, MutableList<String>>()
        orderList?.forEach { order ->
            val receiptName = order?.receiptName?.takeIf { it.isNotEmpty() } ?: return@forEach
            // Prefers the trimmed, non-empty entries of receiptNos and falls back to the single
            // receiptNo only when that list is null or has no usable entries. An order with
            // neither contributes nothing.
            val receiptNos = (order.receiptNos
                ?.mapNotNull { it?.trim()?.takeIf(String::isNotEmpty) }
                ?.takeIf { it.isNotEmpty() }
                ?: listOfNotNull(order.receiptNo?.trim()?.takeIf(String::isNotEmpty)))
                .takeIf { it.isNotEmpty() }
                ?: return@forEach
            receiptGroups.getOrPut(receiptName) { mutableListOf() }.addAll(receiptNos)
        }
        return ReceiptInfo(receiptGroups.map { ReceiptGroup(it.key, it.value) })
    }

    fun bindReceiptInfo(
        receiptInfoContainer: View,
        tvtReceiptInfo: TextView,
        tvReceiptInfo: TextView,
        receiptInfo: ReceiptInfo,
        receiptClickTarget: View
    ) {
        // No groups means the row is hidden and its tag cleared, which also cancels any callbacks
        // still pending from an earlier binding.
        if (!receiptInfo.hasGroups()) {
            hideReceiptArea(receiptInfoContainer, tvReceiptInfo)
            return
        }
        // A fresh token marks the current binding so that stale posted callbacks are ignored
        val receiptInfoToken = Any()
        receiptInfoContainer.visibility = View.VISIBLE
        // A single group puts its name in the separate title view, while several groups hide the
        // title and use the spanned text that carries each name inline.
        if (receiptInfo.groups.size == 1) {
            val group = receiptInfo.groups[0]
            tvtReceiptInfo.visibility = View.VISIBLE
            tvtReceiptInfo.text = group.receiptName
            tvReceiptInfo.text = group.receiptNos.joinToString("、")
        } else {
            tvtReceiptInfo.visibility = View.GONE
            tvReceiptInfo.text = receiptInfo.displayText()
        }
        // Clears the listeners and touch delegate of the previous binding before the new token is
        // stored, so nothing from the old state stays active until the deferred step runs.
        tvReceiptInfo.setOnClickListener(null)
        tvReceiptInfo.isClickable = false
        receiptInfoContainer.setOnClickListener(null)
        receiptInfoContainer.isClickable = false
        receiptInfoContainer.touchDelegate = null
        receiptInfoContainer.tag = receiptInfoToken
        receiptInfoContainer.post {
            bindReceiptInfoOnLayout(
                receiptInfoContainer,
                tvReceiptInfo,
                receiptInfoToken,
                receiptInfo,
                receiptClickTarget
            )
        }
    }

    /**
     * Null, empty or all-blank input gives an empty list, and empty pieces between separators are
     * dropped.
     */
    fun splitReceiptNos(text: String?): List<String> {
        if (text.isNullOrEmpty()) {
            return emptyList()
        }
        return text.trim()
            .takeIf { it.isNotEmpty() }
            ?.split(RECEIPT_SPLIT_REGEX)
            ?.mapNotNull { it.trim().takeIf(String::isNotEmpty) }
            ?: emptyList()
    }

    fun resetReceiptArea(receiptInfoContainer: View, tvReceiptInfo: TextView) {
        hideReceiptArea(receiptInfoContainer, tvReceiptInfo)
    }

    /**
     * Before the first layout the TextView has no Layout, so ellipsis cannot be checked yet. The
     * listener removes itself first, so it runs only once per binding.
     */
    private fun bindReceiptInfoOnLayout(
        receiptInfoContainer: View,
        tvReceiptInfo: TextView,
        receiptInfoToken: Any?,
        receiptInfo: ReceiptInfo,
        receiptClickTarget: View
    ) {
        // The posted callback may run after another bind or hide, and the identity check on the
        // token makes a stale callback do nothing.
        if (receiptInfoContainer.tag !== receiptInfoToken) {
            return
        }
        if (tvReceiptInfo.layout == null) {
            tvReceiptInfo.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    tvReceiptInfo.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    bindReceiptInfoClickListeners(
                        receiptInfoContainer,
                        tvReceiptInfo,
                        receiptInfoToken,
                        receiptInfo,
                        receiptClickTarget
                    )
                }
            })
        } else {
            bindReceiptInfoClickListeners(
                receiptInfoContainer,
                tvReceiptInfo,
                receiptInfoToken,
                receiptInfo,
                receiptClickTarget
            )
        }
    }

    private fun bindReceiptInfoClickListeners(
        receiptInfoContainer: View,
        tvReceiptInfo: TextView,
        receiptInfoToken: Any?,
        receiptInfo: ReceiptInfo,
        receiptClickTarget: View
    ) {
        // Checked again because the global layout callback can arrive after the tag has changed.
        if (receiptInfoContainer.tag !== receiptInfoToken) {
            return
        }
        // When the text is cut off, only the text view reacts, opening the full list, and the
        // container is made unclickable. When the whole text fits, both views forward to
        // receiptClickTarget and any old touch delegate is dropped.
        if (isReceiptInfoEllipsized(tvReceiptInfo)) {
            receiptInfoContainer.setOnClickListener(null)
            receiptInfoContainer.isClickable = false
            tvReceiptInfo.isClickable = true
            tvReceiptInfo.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                showAllReceiptNosDialog(receiptInfo)
            }
            postReceiptInfoTouchDelegate(receiptInfoContainer, tvReceiptInfo, receiptInfoToken)
        } else {
            tvReceiptInfo.isClickable = true
            tvReceiptInfo.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                receiptClickTarget.performClick()
            }
            receiptInfoContainer.touchDelegate = null
            receiptInfoContainer.isClickable = true
            receiptInfoContainer.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                receiptClickTarget.performClick()
            }
        }
    }

    /**
     * Setting the tag to null makes every pending token check fail, so deferred binding steps
     * stop.
     */
    fun hideReceiptArea(receiptInfoContainer: View, tvReceiptInfo: TextView) {
        receiptInfoContainer.visibility = View.GONE
        receiptInfoContainer.tag = null
        tvReceiptInfo.setOnClickListener(null)
        tvReceiptInfo.isClickable = false
        receiptInfoContainer.setOnClickListener(null)
        receiptInfoContainer.isClickable = false
        receiptInfoContainer.touchDelegate = null
    }

    /**
     * Only the last line is checked for ellipsis, and a missing layout counts as not ellipsized.
     */
    private fun isReceiptInfoEllipsized(tvReceiptInfo: TextView): Boolean {
        val layout = tvReceiptInfo.layout ?: return false
        val lineCount = layout.lineCount
        return lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0
    }

    private fun postReceiptInfoTouchDelegate(
        receiptInfoContainer: View,
        tvReceiptInfo: TextView,
        receiptInfoToken: Any?
    ) {
        // Posted again so the hit rect is read after layout. The token check is repeated because
        // the row may have been rebound in the meantime.
        receiptInfoContainer.post {
            if (receiptInfoContainer.tag !== receiptInfoToken) {
                return@post
            }
            val verticalInset = DisplayUtils.dpToPx(receiptInfoContainer.context, 10f)
            val horizontalInset = DisplayUtils.dpToPx(receiptInfoContainer.context, 8f)
            val rect = Rect()
            // getHitRect gives the text view's bounds in its parent's coordinates. The rect is
            // then widened by 10 dp top and bottom and 8 dp left and right. With insets of 20 and
            // 16 px, for example, (0,0,200,40) becomes (-16,-20,216,60).
            tvReceiptInfo.getHitRect(rect)
            rect.top -= verticalInset
            rect.bottom += verticalInset
            rect.left -= horizontalInset
            rect.right += horizontalInset
            receiptInfoContainer.touchDelegate = TouchDelegate(rect, tvReceiptInfo)
        }
    }

    fun showAllReceiptNosDialog(receiptInfo: ReceiptInfo) {
        if (!receiptInfo.hasGroups()) {
            return
        }
        // Needs a live top activity; without one, or when it is finishing or destroyed, no dialog
        // is built.
        val context = MultiDialogView.getTopActivity() ?: return
        if (context.isDestroyed || context.isFinishing) {
            return
        }
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_receipt_no_list_tip, null)
        val dialog = MultiDialogView.Builder(context)
            .setTag("receiptNosDialog")
            .setStyle(MultiDialogView.Style.Alert)
            .setIconType(0)
            .setCustomView(contentView)
            .create()
        try {
            val tfl: TagFlowLayout? = contentView.findViewById(R.id.tfl_receipt_no_list_dialog)
            val btnKnow: CommonButtonLinearLayout? = contentView.findViewById(R.id.cbl_receipt_no_list_dialog_i_known)
            val tvTitle = contentView.findViewById<TextView>(R.id.tv_receipt_no_list_dialog_name)
            val tvSize = contentView.findViewById<TextView>(R.id.tv_receipt_no_list_dialog_size)
            val maxHeightScrollView = contentView.findViewById<MaxHeightScrollView>(R.id.msv_receipt_no_list_dialog)
            maxHeightScrollView?.setMaxHeight(DisplayUtils.dpToPx(context, 300f))
            // Numbers from all groups are flattened in group order for the flow layout, and the
            // title joins the group names with a full-width comma.
            val allReceiptNos = ArrayList<String>()
            receiptInfo.groups.forEach { allReceiptNos.addAll(it.receiptNos) }
            tvTitle?.text = receiptInfo.groups.joinToString("，") { it.receiptName }
            // The count comes from countReceiptNos, which splits each stored entry again, so it
            // can exceed the number of chips shown.
            tvSize?.text = "共${receiptInfo.countReceiptNos()}件"
            tfl?.adapter = object : FlowItemAdapter<String>(allReceiptNos) {
                override fun getView(parent: FlowLayout?, position: Int, vo: String?): View {
                    val view = LayoutInflater.from(parent?.context)
                        .inflate(R.layout.item_receipt_no_list, parent, false)
                    // Each chip takes its text from the flattened list at its position, and a
                    // layout whose root is not a TextView is returned without text.
                    if (view is TextView) {
                        view.text = allReceiptNos[position]
                    }
                    return view
                }
            }
            btnKnow?.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                dialog?.dismiss()
            }
            // The activity is checked again before showing, because inflating and building the
            // dialog happen in between. Any exception during this setup is caught, and the dialog
            // is then not shown.
            if (!context.isDestroyed && !context.isFinishing) {
                dialog?.show()
            }
        } catch (ignore: Exception) {
        }
    }

    data class ReceiptInfo(
        val groups: List<ReceiptGroup>
    ) {
        fun hasGroups(): Boolean = groups.isNotEmpty()

        /**
         * Each stored number is split again with splitReceiptNos, so an entry "A1,A2" counts as
         * two. For example, groups [["A1,A2","B"]] give 3.
         */
        fun countReceiptNos(): Int = groups.sumOf { group ->
            group.receiptNos.sumOf { splitReceiptNos(it).size }
        }

        /**
         * Builds text like "A 1、2，B 3" for groups A:[1,2] and B:[3]. Only each name gets a 14 dip
         * size span and a normal-style span, while the separators and numbers keep the TextView's
         * own style.
         */
        fun displayText(): CharSequence {
            if (!hasGroups()) {
                return ""
            }
            val builder = SpannableStringBuilder()
            groups.forEachIndexed { index, group ->
                if (index > 0) {
                    builder.append("，")
                }
                val nameStart = builder.length
                builder.append(group.receiptName)
                val nameEnd = builder.length
                builder.setSpan(
                    AbsoluteSizeSpan(14, true),
                    nameStart,
                    nameEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    nameStart,
                    nameEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.append(" ")
                builder.append(group.receiptNos.joinToString("、"))
            }
            return builder
        }
    }

    data class ReceiptGroup(
        val receiptName: String,
        val receiptNos: List<String>
    ) {
        /**
         * Requires both a non-empty name and at least one number, and displayText returns an empty
         * string when either is missing.
         */
        fun hasReceiptNos(): Boolean = receiptName.isNotEmpty() && receiptNos.isNotEmpty()

        fun displayText(): String =
            if (!hasReceiptNos()) "" else "$receiptName ${receiptNos.joinToString("、")}"
    }
}
