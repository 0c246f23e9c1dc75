/*
 * Static helpers that build and start property animations on views: fades, rotations, a shake, and
 * a fly-out that moves a bitmap up and off the right edge while it shrinks and fades. The alpha,
 * rotation and shake helpers start their animator before returning it, so callers receive an
 * animator that is already running and can cancel it or add listeners.
 */
package app.common.permission;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.util3.DisplayUtils;
import app.util3.ViewUtils;

/**
 * 视图动画工具类
 */
public class ViewAnimations {
    
    /**
     * 透明度动画
     * @param view 目标视图
     * @param start 起始透明度
     * @param end 结束透明度
     * @return 创建的动画对象
     */
    public static ObjectAnimator animateAlpha(View view, float start, float end) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", start, end);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Runs 800 ms with ease-in-out; because an explicit start value is given, any current
        // alpha is overwritten at once.
        anim.setDuration(800).start();
        return anim;
    }
    
    /**
     * 图片飞出动画
     * @param activity 上下文
     * @param bitmap 要显示的图片
     * @param x X坐标
     * @param y Y坐标
     * @param targetView 目标视图
     */
    public static void animateImageFlyOut(Activity activity, Bitmap bitmap, int x, int y, ImageView targetView) {
        targetView.setImageBitmap(bitmap);
        targetView.setX(x);
        // setX and setY place the view through its translation values, and the translation
        // animators below start from those values.
        targetView.setY(y);
        
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        
        // The pivot sits at the top-left corner, so scaling to 0 shrinks the image toward that
        // corner rather than toward its centre.
        targetView.setPivotX(0);
        targetView.setPivotY(0);
        
        // 向上移动
        float moveUpDistance = y < 0 ? -(y + bitmap.getHeight()) : -y;
        // Target translationY: for y = 300 it is -300; for y = -40 with a 100 px tall bitmap it is
        // -60.
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(targetView, "translationY", moveUpDistance);
        
        // 向右移动到屏幕外
        ObjectAnimator moveRight = ObjectAnimator.ofFloat(targetView, "translationX", screenWidth);
        
        // 缩小
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(targetView, "scaleX", 0);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(targetView, "scaleY", 0);
        
        // 透明化
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(targetView, "alpha", 1, 0);
        
        // 组合动画
        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveRight, moveUp, scaleDown, scaleDownY, alphaOut);
        set.setDuration(500);
        
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The view becomes visible only when the set starts, so it is not shown sitting at
                // its start position beforehand.
                targetView.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationEnd(Animator animator) {
                // If the activity is gone, nothing is reset and the bitmap is not recycled.
                if (ViewUtils.isActivityGone(activity)) {
                    return;
                }
                
                targetView.setVisibility(View.GONE);
                targetView.animate().cancel();
                // Brings the scale back to 1 over 10 ms.
                targetView.animate().scaleX(1).scaleY(1).setDuration(10).start();
                
                // 回收位图
                if (targetView.getDrawable() instanceof BitmapDrawable) {
                    ((BitmapDrawable) targetView.getDrawable()).getBitmap().recycle();
                    // The bitmap shown is the one passed in, so it is recycled here and callers
                    // must not draw it afterwards. Clearing the drawable keeps the view from
                    // drawing a recycled bitmap.
                    targetView.setImageDrawable(null);
                }
            }
            
            @Override
            public void onAnimationCancel(Animator animator) {}
            
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        
        set.start();
    }
    
    /**
     * 左右晃动动画
     * @param view 目标视图
     * @return 创建的动画对象
     */
    public static ObjectAnimator animateShake(View view) {
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, "rotation", 0, -15, 0, 15, 0);
        shake.setRepeatMode(ObjectAnimator.RESTART);
        // Three repeats give four 200 ms swings, about 800 ms in all.
        shake.setRepeatCount(3);
        shake.setInterpolator(new LinearInterpolator());
        shake.setDuration(200).start();
        return shake;
    }
    
    /**
     * 旋转动画
     * @param view 目标视图
     * @param start 起始角度
     * @param end 结束角度
     * @return 创建的动画对象
     */
    public static ObjectAnimator animateRotation(View view, float start, float end) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", start, end);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(800).start();
        return anim;
    }

    /**
     * Stops a view animation running on the view and puts it back upright.
     * @param view 目标视图
     */
    public static void cancelAnimation(View view) {
        view.clearAnimation();
        view.animate().cancel();
        // Resets the angle that animateShake and animateRotation change.
        view.setRotation(0);
    }
}
