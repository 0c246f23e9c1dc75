/*
 * Debug page that sets a simulated driving speed for SafeUploadCoordWorker. The confirm button
 * reads the number typed into the edit field, passes it on, confirms with a toast and closes the
 * page. Both views are found through a small per-activity id cache.
 */
package com.velvafen.mobile.delivery.home.debug

import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.blacktech.worker.SafeUploadCoordWorker
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.view.DDToast

import app.core.click.ClickGuard

class ActivityDebugSpeed : ImdadaActivity() {

    private var viewCache: HashMap<Int, View>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_debug_speed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "模拟行驶速度"
        (getViewCached(R.id.btn_speed_confirm) as CommonButtonLinearLayout).setOnClickListener {
            // Fast repeat taps are dropped, so a double tap does not call updateSpeed or finish
            // twice.
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }

            // Empty or non-numeric text shows a toast and keeps the page open. The success toast
            // and finish only happen after a value was parsed.
            val speed = (getViewCached(R.id.edt_speed) as EditText).text.toString().toFloatOrNull()
            if (speed == null) {
                DDToast.show("请输入有效速度")
                return@setOnClickListener
            }
            SafeUploadCoordWorker.updateSpeed(speed)
            DDToast.show("设置成功")
            finish()
        }
    }

    /**
     * On a miss, the findViewById result is cached even when null. A cached null reads back as a
     * miss, so it is searched again.
     */
    fun getViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
