/*
 * Runs a QQ link share as its own activity: start() puts a QQShare into the intent, onCreate
 * checks that QQ is installed and passes the share fields to shareLinkToQQ, and the Tencent SDK
 * reports back through this class's IUiListener methods. Each of onComplete, onError and onCancel
 * posts a ShareResult tagged "qq" on the default EventBus and then finishes, so callers learn the
 * outcome by subscribing.
 */
package com.velvafen.mobile.delivery.utils.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.utils.share.bean.QQShare
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus
import app.share.ShareResult

class QQShareActivity : ImdadaActivity(), IUiListener {
    override fun getLayoutId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", applicationContext)
        if (!mTencent.isQQInstalled(this)) {
            DDToast.show("QQ未安装")
            // Reuses the cancel path, so a missing QQ still posts the -2 result and closes the
            // activity.
            onCancel()
        } else {
            // Reads the QQShare that start() stored under "qqShare"; the key must match on both
            // sides.
            val share: QQShare? = getIntentExtras().getParcelable("qqShare")
            share?.run {
                shareLinkToQQ(title, desc, imageUrl, url, mTencent)
            }
        }

    }

    fun shareLinkToQQ(title: String?, contentDesc: String?, logoUrl: String?, url: String?, mTencent: Tencent) {
        val bundle = Bundle()

        bundle.putInt("req_type", 1)
        bundle.putString("title", title)
        bundle.putString("summary", contentDesc)
        bundle.putString("imageUrl", logoUrl)
        bundle.putString("targetUrl", url)
        bundle.putString("appName", "示例配送")
        bundle.putInt("cflag", 0)

        // Passes this activity as the listener, so the SDK's result lands in onComplete, onError
        // or onCancel.
        mTencent.shareToQQ(this, bundle, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Hands the returned data to the SDK so it can call this listener before the activity
        // closes.
        Tencent.onActivityResultData(requestCode, resultCode, data, this)
        finish()
    }

    override fun onComplete(response: Any?) {
        EventBus.getDefault().post(ShareResult(0, "qq"))
        finish()
    }

    override fun onError(uiError: UiError?) {
        EventBus.getDefault().post(ShareResult(-1, "qq"))
        finish()
    }

    override fun onCancel() {
        EventBus.getDefault().post(ShareResult(-2, "qq"))
        finish()
    }

    companion object {
        fun start(context: Context, share: QQShare) {
            val intent = Intent(context, QQShareActivity::class.java).putExtra("qqShare", share)
            // A non-activity context has no task to launch into, so the new-task flag is added.
            if (context !is Activity) with(intent) { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            context.startActivity(intent)
        }
    }
}
