/*
 * Opens the device's SMS composer with the text given to create already filled in, leaving the
 * recipient empty for the user to choose.
 */
package app.share2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.share.BaseShareChannel
import com.velvafen.mobile.delivery.R

class SmsShare : BaseShareChannel() {

    override fun getIconRes(): Int {
        return R.drawable.icon_message_100x100
    }

    override fun getLabel(): String {
        return "短信"
    }

    private var content: String? = null

    override fun doShare(context: Context) {
        // A null or empty text opens nothing and gives no feedback.
        if (TextUtils.isEmpty(content)) return
        val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
        smsIntent.putExtra("sms_body", content)
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (context !is Activity) {
            smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(smsIntent)
    }

    companion object Factory {
        @JvmStatic fun create(content: String?): SmsShare {
            val share = SmsShare()
            share.content = content
            return share
        }
    }
}
