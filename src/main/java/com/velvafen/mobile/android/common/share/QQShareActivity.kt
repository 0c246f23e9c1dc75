/*
 * Runs one QQ share through the Tencent SDK in an activity with no layout and reports the outcome
 * on EventBus as a ShareResult tagged "qq": 0 on completion, -1 on error, -2 on cancel. onCreate
 * first checks that QQ is installed. It then reads the QQShare extra that start() put under
 * "qqShare" and hands it to the SDK with this activity as listener. The SDK's answer comes back
 * through onActivityResult.
 */
package com.velvafen.mobile.android.common.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.share.bean.QQShare
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.pelbeza.commons.tools.ToastUtils
import org.greenrobot.eventbus.EventBus
import app.share.ShareResult

class QQShareActivity : ImdadaActivity(), IUiListener {
    override fun getLayoutId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val tencent = Tencent.createInstance("", applicationContext)

        if (!tencent.isQQInstalled(this)) {
            ToastUtils.show("")
            // Going through onCancel means listeners still receive a -2 result and the activity
            // finishes.
            onCancel()
        } else {
            // Without a QQShare extra, no share starts and no result is posted.
            getIntentExtras().getParcelable<QQShare>("qqShare")?.let {
                val title = it.title
                val summary = it.summary
                val imageUrl = it.imageUrl
                val targetUrl = it.targetUrl

                shareToQQ(title, summary, imageUrl, targetUrl, tencent)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passing this activity as listener lets the SDK route the returned data to onComplete,
        // onError or onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, this)
        finish()
    }

    private fun shareToQQ(title: String?, summary: String?, imageUrl: String?, targetUrl: String?, tencent: Tencent) {
        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", title)
        params.putString("summary", summary)
        params.putString("imageUrl", imageUrl)
        params.putString("targetUrl", targetUrl)
        params.putString("appName", "")
        params.putInt("cflag", 0)
        tencent.shareToQQ(this, params, this)
    }

    override fun onComplete(o: Any?) {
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

    companion object Launcher {
        fun start(context: Context, qqShare: QQShare) {
            val intent = Intent(context, QQShareActivity::class.java)
                    .putExtra("qqShare", qqShare)
            // A non-Activity context has no task to start into, so the new-task flag is required.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
