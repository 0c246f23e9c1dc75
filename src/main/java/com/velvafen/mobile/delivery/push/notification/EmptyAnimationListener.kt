/*
 * No-op animation listener, placed where an animation needs a listener but no reaction.
 */
package com.velvafen.mobile.delivery.push.notification

import android.view.animation.Animation

class EmptyAnimationListener : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {}
}
