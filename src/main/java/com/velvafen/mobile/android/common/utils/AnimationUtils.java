package com.velvafen.mobile.android.common.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * View animations of the older task lists.
 */
public class AnimationUtils {

    /**
     * Shakes a red packet icon twice about its centre, to draw the eye to an order with a bonus.
     * A packet that is already shaking is left alone.
     */
    public static void playRedPacketAnimation(View redPacket) {
        Object running = redPacket.getTag(redPacket.getId());
        if (running instanceof ObjectAnimator && ((ObjectAnimator) running).isRunning()) {
            return;
        }
        ObjectAnimator shake = ObjectAnimator.ofFloat(redPacket, "rotation", 0f, -15f, 15f, -15f, 15f, 0f);
        shake.setDuration(800);
        redPacket.setTag(redPacket.getId(), shake);
        shake.start();
    }
}
