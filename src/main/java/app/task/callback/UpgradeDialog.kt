/*
 * Custom upgrade reminder dialog used by the upgrade SDK. createView inflates the layout and keeps
 * it in contentView, and each onResume rebinds the title, version hint, description and both
 * buttons from RemindDialog's data. The confirm button calls remind() and the later button hides
 * the dialog. A force_update value of "1" in the first object of the remindTag JSON array hides
 * the later button.
 */
package app.task.callback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.velvafen.mobile.delivery.R
import app.upgrade.RemindDialog
import com.pelbeza.commons.pojo.PhoneInfo
import app.core.click.ClickGuard
import org.json.JSONArray

/**
 * 更新弹窗
 */

public class UpgradeDialog : RemindDialog() {

    var contentView : View ? = null

    /**
     * The view is stored so bindViews can look up its children later; bindViews does nothing while
     * it is null.
     */
    override fun createView(ctx: Context): View = LayoutInflater.from(ctx).inflate(R.layout.dailog_upgrade, null).also {
        contentView = it
    }!!

    override fun onResume() {
        super.onResume()
        // Binding on every resume refreshes texts and listeners from the current dialog data.
        bindViews()
    }

    /**
     * 获取自定义参数
     * @param key
     * @return
     */
    fun getCustomValue(key: String): String {

        // Parses remindTag as a JSON array and reads key from its first object; invalid JSON, an
        // empty array or a missing key all end in the empty-string result.
        try {
            val jsonArray = JSONArray(remindTag)

            if (jsonArray.length() >= 0) {
                if (jsonArray.getJSONObject(0).has(key)) {
                    return jsonArray.getJSONObject(0).optString(key)
                }
            }


        } catch (e: Exception) {

        }

        return ""

    }


    fun bindViews () {
        //是否强更
        var isForceUpdate = getCustomValue("force_update")=="1"

        contentView?.apply {

            findViewById<TextView>( R.id.tvTitle)?.setText(title)
            // Example: local versionName 5.1.0 and an extra version of 5.2.0 give a hint that
            // names both versions.
            findViewById<TextView> (R.id.tvHintFromTo)?.setText("当前版本"+PhoneInfo.versionName+"，可升级至版本"+extraJson.optString("version"))
            findViewById<TextView> ( R.id.tvUpdateDesc)?.setText(content)

            findViewById<TextView>(R.id.btConfirm)?.setText(getConfirmText())
            findViewById<TextView>(R.id.btConfirm)?.setOnClickListener(object :  View.OnClickListener{
                override fun onClick(v: View?) {
                    // ClickGuard drops rapid repeat taps, so remind() is not started twice.
                    if (ClickGuard.isFastClick(v)) return
                    remind()
                }
            })

            val latterView = findViewById<TextView>(R.id.btLatter)?.apply {
                text = getCancelText()
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) return
                        setDialogVisible(false)
                    }
                })

            }

            // With a forced update the later button is removed, leaving no button that hides the
            // dialog.
            if (isForceUpdate){
                latterView?.visibility=View.GONE
            }
        }


    }



}
