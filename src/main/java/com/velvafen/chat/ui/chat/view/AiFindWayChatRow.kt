/*
 * A chat row that shows an AI find-way template card. bindContent pulls a key/value map out of the
 * message's TemplateCardBean and keeps it and its orderId in fields. It fills the title, subtitle
 * and button text from the map, falling back to string resources when a value is missing. The
 * distance is shown with the value itself coloured orange. The button listener, wired in
 * bindExtraViews, reads the fields, so a click passes the delegate the message, orderId and map
 * from the most recent bind.
 */
package com.velvafen.chat.ui.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velvafen.chat.R
import jd.jszt.chatmodel.bean.TemplateCardBean
import app.chat.callback.MessageEventListener
import app.chat.callback.MessageMenuListener
import app.chat.model.MessageInfo

@SuppressLint("ViewConstructor")
class AiFindWayChatRow(
    context: Context,
    itemListener: MessageMenuListener?,
    private val aiFindWayDelegate: MessageEventListener?
) : ChatRow(context, itemListener) {

    private var titleView: TextView? = null
    private var distanceView: TextView? = null
    private var aiIconView: ImageView? = null
    private var subTitleView: TextView? = null
    private var actionButton: TextView? = null

    /**
     * The map and orderId stay empty until bindContent runs, and each bind replaces them.
     */
    private var templateData: Map<String, Any> = emptyMap()
    private var orderId: String = ""

    override fun createContentView(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.item_ai_find_way_message, this)
    }

    override fun bindExtraViews(view: View) {
        super.bindExtraViews(view)
        timeStampView = findViewById(R.id.tv_timestamp)

        titleView = findViewById(R.id.tv_ai_find_way_title)
        distanceView = findViewById(R.id.tv_ai_find_way_distance)
        aiIconView = findViewById(R.id.iv_ai_find_way_ai)
        subTitleView = findViewById(R.id.tv_ai_find_way_sub_title)
        actionButton = findViewById(R.id.btn_ai_find_way)

        actionButton?.setOnClickListener {
            aiFindWayDelegate?.onMessageEvent(message, orderId, templateData)
        }
    }

    override fun bindContent(message: MessageInfo) {
        val templateCardBean = message.msg as? TemplateCardBean
        // The map is null when msg is not a TemplateCardBean, has no data, or has a tplData that
        // is neither a map nor absent; the empty map then makes every field use its fallback text.
        templateData = extractTemplateData(templateCardBean) ?: emptyMap()
        orderId = templateData["orderId"].toStringValue()

        // A missing, empty or non-string, non-number "title" shows the ai_find_way_title resource
        // instead.
        titleView?.text = templateData["title"].toStringValue().ifEmpty(context.getString(R.string.ai_find_way_title))
        subTitleView?.text = templateData["aiDesc"].toStringValue().ifEmpty(context.getString(R.string.ai_find_way_sub_title))
        actionButton?.text = templateData["buttonTitle"].toStringValue().ifEmpty(context.getString(R.string.ai_find_way_btn))

        val distanceValue = templateData["distance"].toStringValue()
        distanceView?.text = buildDistanceText(distanceValue)
    }

    /**
     * An empty distance shows a fixed resource text. Otherwise the value is put into a format
     * string and its first occurrence in the result is coloured orange.
     */
    private fun buildDistanceText(distanceValue: String): CharSequence {
        if (distanceValue.isEmpty()) {
            return context.getString(R.string.ai_find_way_distance_text)
        }
        val rawText = context.getString(R.string.ai_find_way_distance_format, distanceValue)
        // For example, if the formatted text were "About 3.2 km", start would be 6 and end would
        // be 9.
        val start = rawText.indexOf(distanceValue)
        // This branch is taken when the formatted text does not contain the value, so the text is
        // returned plain.
        if (start < 0) {
            return rawText
        }
        val end = start + distanceValue.length
        val spannable = SpannableStringBuilder(rawText)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange_fc5d08)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * A nested tplData map is used when present; with no tplData the top-level data is used as is.
     * The map cast is unchecked.
     */
    private fun extractTemplateData(templateCardBean: TemplateCardBean?): Map<String, Any>? {
        val data = templateCardBean?.data ?: return null
        return when (val tplData = data["tplData"]) {
            is Map<*, *> -> tplData as Map<String, Any>
            null -> data
            else -> null
        }
    }

    /**
     * This takes the default as a plain value rather than as a lambda, so getString runs even when
     * the text is not empty.
     */
    private fun String.ifEmpty(defaultValue: String): String {
        return if (this.isEmpty()) defaultValue else this
    }

    /**
     * Strings pass through and numbers use toString, so 12 becomes "12" and 1.5 becomes "1.5";
     * null, booleans and any other type become "".
     */
    private fun Any?.toStringValue(): String {
        return when (this) {
            is String -> this
            is Number -> this.toString()
            else -> ""
        }
    }
}
