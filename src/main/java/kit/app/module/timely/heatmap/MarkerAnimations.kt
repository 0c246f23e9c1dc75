package kit.app.module.timely.heatmap

import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.ScaleAnimation

/**
 * The heat map's order tags grow in when they are drawn and shrink out before they are removed.
 */
fun Marker.showMarker() {
    val anim = ScaleAnimation(0f, 1f, 0f, 1f)
    anim.setDuration(200L)
    setAnimation(anim)
    startAnimation()
}

/** [onEnd] runs once the tag has shrunk away (the caller removes the marker there). */
fun Marker.hideMarker(onEnd: () -> Unit) {
    val anim = ScaleAnimation(1f, 0f, 1f, 0f)
    anim.setDuration(200L)
    anim.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart() {
        }

        override fun onAnimationEnd() {
            onEnd()
        }
    })
    setAnimation(anim)
    if (!startAnimation()) {
        onEnd()
    }
}
