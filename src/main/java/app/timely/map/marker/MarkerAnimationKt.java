/*
 * Scales map markers in and out using the AMap animation API. hideMarker and showMarker delegate
 * to the out and in variants; only the out variant reports completion, through a callback.
 */
package app.timely.map.marker;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * Marker 缩放出现/消失动画
 */

public final class MarkerAnimationKt {

  public static final void hideMarker(@NotNull Marker imark, final Function0 onEnd) {
    animateMarkerOut(imark, onEnd);
  }

  public static final void showMarker(@NotNull Marker imark) {
    animateMarkerIn(imark);
  }

  public static final void animateMarkerOut(@NotNull Marker marker, final Function0<Unit> onEnd) {
    // Shrinks both axes from full size to zero.
    Animation animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart() {
      }

      @Override
      public void onAnimationEnd() {
        // Runs once the scale-out finishes, so callers act only after the marker has shrunk away.
        onEnd.invoke();
      }
    });
    marker.setAnimation(animation);
    marker.startAnimation();
  }

  public static final void animateMarkerIn(@NotNull Marker marker) {
    // Grows both axes from zero to full size; no listener is attached, so completion is not
    // reported.
    Animation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
    marker.setAnimation(animation);
    marker.startAnimation();
  }
}
