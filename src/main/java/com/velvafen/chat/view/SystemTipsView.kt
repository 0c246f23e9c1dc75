/*
 * Shows a tip banner whose text is the config's chatTitle. It starts hidden and is shown only when
 * that title is non-empty and ChatManager reports not logged in. Tapping the close icon records
 * the dismissal through setSystemTipsClosed(true) and hides the banner.
 */
package com.velvafen.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.chat.ChatManager
import com.velvafen.chat.R
import com.velvafen.chat.model.ChatConfig

class SystemTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.layout_system_tips, this)
        visibility = View.GONE
    }

    fun bindChatConfig(config: ChatConfig?) {
        val systemTips = config?.chatTitle
        // A null config gives a null title, so it takes the hidden branch just like an empty
        // title.
        if (systemTips.isNullOrEmpty() || ChatManager.getInstance().isLoggedIn()
        ) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            val tvSystemTips = findViewById<TextView>(R.id.tv_system_tips)
            tvSystemTips.text = config?.chatTitle

            // The listener is set again on every visible bind, and each new one replaces the last.
            findViewById<ImageView>(R.id.iv_system_tips_close)
                .setOnClickListener {
                    ChatManager.getInstance().setSystemTipsClosed(true)
                    visibility = View.GONE
                }
        }
    }

}
