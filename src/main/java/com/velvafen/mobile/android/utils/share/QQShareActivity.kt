/*
 * Runs a QQ share inside a short-lived activity and reports the outcome on the default EventBus.
 * start puts a QQShare into the intent. onCreate checks that QQ is installed, builds a Bundle from
 * the share fields and calls shareToQQ with this activity as the listener. The result comes back
 * through onActivityResult, which passes it to Tencent.onActivityResultData so that onComplete,
 * onError or onCancel runs. Each callback posts a ShareResult with code 0, -1 or -2 and the tag
 * "qq", then finishes the activity.
 */
package com.velvafen.mobile.android.utils.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.utils.share.bean.QQShare
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.pelbeza.commons.tools.ToastUtils
import org.greenrobot.eventbus.EventBus
import app.share.ShareResult

class QQShareActivity : ImdadaActivity(), IUiListener {

    companion object {

        fun start(context: Context, qqShare: QQShare) {

            val intent = Intent(context, QQShareActivity::class.java).putExtra("qqShare", qqShare)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val tencent = Tencent.createInstance("YOUR_QQ_APP_ID", applicationContext)
        if (!tencent.isQQInstalled(this)) {

            ToastUtils.show("QQ未安装")
            // A missing QQ app is reported as a cancel, so subscribers still receive a -2 result
            // and the activity closes.
            onCancel()
            return
        }

        getIntentExtras().getParcelable<QQShare>("qqShare")?.apply {

            shareToQq(title, summary, imageUrl, targetUrl, tencent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This call has to come before finish so the SDK can dispatch the result to this
        // listener's callbacks.
        Tencent.onActivityResultData(requestCode, resultCode, data, this)
        finish()
    }

    override fun getLayoutId(): Int {
        return 0
    }

    private fun shareToQq(title: String?, summary: String?, imageUrl: String?, targetUrl: String?, tencent: Tencent) {
        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", title)
        params.putString("summary", summary)
        params.putString("imageUrl", imageUrl)
        params.putString("targetUrl", targetUrl)
        params.putString("appName", "配送助手")
        params.putInt("cflag", 0)
        tencent.shareToQQ(this, params, this)
    }

    override fun onComplete(response: Any?) {

        EventBus.getDefault().post(ShareResult(0, "qq"))
        finish()
    }

    override fun onError(error: UiError?) {

        EventBus.getDefault().post(ShareResult(-1, "qq"))
        finish()
    }

    override fun onCancel() {
        EventBus.getDefault().post(ShareResult(-2, "qq"))
        finish()
    }
}
