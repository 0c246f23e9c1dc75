/*
 * Vertical, centred LinearLayout that inflates its own voice layout and switches one icon between
 * the open and closed voice drawables according to a boolean.
 */
package com.velvafen.mobile.delivery.view.navi

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.velvafen.mobile.delivery.R

class NaviVoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    init {
        // Passing this as the root attaches the layout's views directly inside this LinearLayout.
        View.inflate(context, R.layout.layout_navi_voice_view, this)
        gravity = Gravity.CENTER;
        orientation = LinearLayout.VERTICAL;
    }

    //设置声音图标
    fun setVoiceIcon(openVoice: Boolean) {
        // The lookup of ivVoice runs on each call rather than being cached.
        if (openVoice) {
            findViewById<ImageView>(R.id.ivVoice).setImageResource(R.drawable.icon_voice_open);
        } else {
            findViewById<ImageView>(R.id.ivVoice).setImageResource(R.drawable.icon_voice_close);
        }
    }

}
