/*
 * A chat row that shows a contact card for a template message: a fixed title, a description from
 * the template or a default, and a contact area. During bind, the row asks the delegate's
 * onTextLongPress whether contact is allowed for the template's orderId. It then enables or
 * disables the area and colours its text and icon to match. Clicks on the area forward
 * onTextAction only when that bind-time answer was true, because the listener reads the orderId
 * and contactAllowed fields set by the latest bindContent.
 */
package com.velvafen.chat.ui.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velvafen.chat.R
import jd.jszt.chatmodel.bean.TemplateCardBean
import app.chat.callback.MessageMenuListener
import app.chat.callback.TextActionListener
import app.chat.model.MessageInfo

@SuppressLint("ViewConstructor")
class NoCallPhoneContactChatRow @JvmOverloads constructor(
    context: Context,
    itemListener: MessageMenuListener?,
    private val noCallPhoneContactDelegate: TextActionListener?
) : ChatRow(context, itemListener) {

    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var contactButton: TextView? = null
    private var contactIcon: ImageView? = null
    private var contactLayout: LinearLayout? = null

    private var orderId: String = ""
    /**
     * This stays false until a bind gets a true answer, so an unbound row ignores clicks.
     */
    private var contactAllowed: Boolean = false

    override fun createContentView(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.item_no_call_phone_contact_message, this)
    }

    override fun bindExtraViews(view: View) {
        super.bindExtraViews(view)
        timeStampView = findViewById(R.id.tv_timestamp)

        titleView = findViewById(R.id.tv_no_call_title)
        descView = findViewById(R.id.tv_no_call_desc)
        contactIcon = findViewById(R.id.iv_contact_phone)
        contactButton = findViewById(R.id.btn_contact_phone)
        contactLayout = findViewById(R.id.ll_contact)

        contactLayout?.setOnClickListener {
            // The click re-checks the bind-time answer and the delegate, so a click is ignored
            // whenever contact was not allowed.
            if (contactAllowed && noCallPhoneContactDelegate != null) {
                noCallPhoneContactDelegate.onTextAction(message, orderId)
            }
        }
    }

    override fun bindContent(message: MessageInfo) {
        val templateCardBean = message.msg as? TemplateCardBean
        // Each of the two helpers parses the template again through extractTemplateData.
        orderId = templateCardBean.getOrderIdFromTemplate()
        contactAllowed = checkContactAllowed(message, orderId)

        titleView?.text = context.getString(R.string.no_call_phone_contact_title)
        descView?.text = templateCardBean.getDescription().takeIf { it.isNotEmpty() }
            ?: context.getString(R.string.no_call_phone_contact_default_desc)

        updateContactState(contactAllowed)
    }

    private fun checkContactAllowed(message: MessageInfo, orderId: String): Boolean {
        // An empty orderId never reaches the delegate; a null delegate gives null, and "== true"
        // turns that into false.
        return orderId.isNotEmpty() && noCallPhoneContactDelegate?.onTextLongPress(message, orderId) == true
    }

    /**
     * The text and the icon share one colour: orange when enabled, gray when disabled.
     */
    private fun updateContactState(enabled: Boolean) {
        contactLayout?.isEnabled = enabled
        contactButton?.setTextColor(
            ContextCompat.getColor(
                context,
                if (enabled) R.color.orange_fc5d08 else R.color.gray_C2C4CC
            )
        )
        contactIcon?.setColorFilter(
            ContextCompat.getColor(
                context,
                if (enabled) R.color.orange_fc5d08 else R.color.gray_C2C4CC
            )
        )
    }

    private fun TemplateCardBean?.getOrderIdFromTemplate(): String {
        val templateData = extractTemplateData(this) ?: return ""
        return templateData["orderId"].toStringValue()
    }

    private fun TemplateCardBean?.getDescription(): String {
        val templateData = extractTemplateData(this) ?: return ""
        return templateData["desc"].toStringValue()
    }

    /**
     * Unlike the find-way row, top-level data is used only when it has a non-null orderId. For
     * example, {orderId: 42} gives orderId "42", while {desc: "x"} gives null, so the row uses the
     * default description and disables contact.
     */
    private fun extractTemplateData(templateCardBean: TemplateCardBean?): Map<String, Any?>? {
        val data = templateCardBean?.data ?: return null
        return when (val tplData = data["tplData"]) {
            is Map<*, *> -> tplData as Map<String, Any?>
            null -> if (data["orderId"] == null) null else data
            else -> null
        }
    }

    /**
     * Only strings and numbers yield text; null or any other type gives "", and an empty orderId
     * disables contact.
     */
    private fun Any?.toStringValue(): String {
        return when (this) {
            is String -> this
            is Number -> this.toString()
            else -> ""
        }
    }
}
