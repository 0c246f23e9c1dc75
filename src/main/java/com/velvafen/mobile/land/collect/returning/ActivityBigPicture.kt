/*
 * Displays one image over a transparent window and closes on the first finger lift. The route
 * fills imgUrl or imgSrc, onCreate picks which one to load into ivImg, and onTouchEvent finishes
 * the activity.
 */
package com.velvafen.mobile.land.collect.returning

import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.land.R
import app.image.target.ImageRequestBuilder
import app.util3.StatusBarUtil

@Route(path = "/land/bigPicture")
class ActivityBigPicture : ImdadaActivity() {
    @Autowired(name = "img_url")
    @JvmField
    var imgUrl = ""
    /**
     * Resource id of a drawable to show; 0, its default, means none was given.
     */
    @Autowired(name = "img_src")
    @JvmField
    var imgSrc = 0

    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_big_picture
    }

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColorForActivity(
            this,
            R.color.transparent
        )
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        // A resource id takes precedence over the URL. For example, with img_src absent and
        // img_url set, imgSrc stays at 0 and the URL branch runs.
        if (imgSrc != 0) {
            ImageRequestBuilder().context(this).resource(imgSrc).into(
                findViewById<View>(R.id.ivImg) as ImageView
            )
        } else {
            ImageRequestBuilder().context(this).url(imgUrl).into(
                findViewById<View>(R.id.ivImg) as ImageView
            )
        }
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed; any ACTION_UP here closes
     * the viewer while still returning the default result.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event != null && event.action == MotionEvent.ACTION_UP) {
            finish()
        }
        return super.onTouchEvent(event)
    }
}
