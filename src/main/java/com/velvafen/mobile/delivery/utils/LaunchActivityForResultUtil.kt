/*
 * Starts an Activity for a result through a fragment with no view, added to the given activity
 * under a tag, and hands the returned Intent to a listener. launch finds or adds that fragment,
 * sets the listener and stores the request code under "req" in its arguments. It then starts the
 * activity from the fragment, so the result comes back to that fragment's onActivityResult.
 */
package com.velvafen.mobile.delivery.utils

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * 用于启动带返回结果的Activity的工具类。
 */
class LaunchActivityForResultUtil : Fragment() {

    private var listener: OnResultListener? = null

    fun setListener(listener: OnResultListener?) {
        this.listener = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val args = arguments
        if (args != null) {
            // A missing "req" reads as -1. The resultCode is never checked, and a result with no
            // Intent never reaches the listener.
            if (requestCode == args.getInt("req", -1)) {
                if (data != null) {
                    listener?.onGetResult(data)
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun launch(activity: AppCompatActivity, tag: String,
                            intent:Intent, requestCode: Int,
                            listener: OnResultListener) {
            val fm = activity.supportFragmentManager
            var fragment = fm.findFragmentByTag(tag)
            // The listener is set on every launch, so a fragment found under the same tag uses
            // the latest listener.
            if (fragment == null) {
                fragment = LaunchActivityForResultUtil()
                // The synchronous commit attaches the fragment before startActivityForResult is
                // called on it below.
                fm.beginTransaction()
                        .add(fragment, tag)
                        .commitNowAllowingStateLoss()
            }
            (fragment as? LaunchActivityForResultUtil)?.setListener(listener)
            val bundle = Bundle()
            bundle.putInt("req", requestCode)
            // The arguments are replaced on each launch, so only the latest request code is
            // matched.
            fragment.arguments = bundle
            fragment.startActivityForResult(intent, requestCode)

        }
    }
}
