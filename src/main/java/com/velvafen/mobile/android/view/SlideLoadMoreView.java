/*
 * Stacks two children as a sliding panel: the first child sits at the top, other children are laid
 * out just below its bottom, and slideOffset moves them up, from 0 when CLOSE to coverOffset minus
 * height when OPEN. chooseTouchTarget routes touches, dragBy turns finger travel since the press
 * into slideOffset, and on release settle picks OPEN or CLOSE by distance or fling velocity before
 * animateSlide interpolates slideOffset frame by frame. A downward pull while closed only reports
 * scale values, toggle runs a positive-offset animation tracked by settleState, and the forward
 * methods re-dispatch synthetic events so one gesture passes between panel and list.
 */
package com.velvafen.mobile.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.velvafen.mobile.android.R;

@SuppressWarnings("unused") public class SlideLoadMoreView extends ViewGroup {

    /**
     * The callbacks come from three places. Layout calls onSlide on each pass. Touch handling
     * calls onStatusChanged with flag 1, onDetailsVisible, onSlideOverflow and onPullScale.
     * Animation calls onStatusChanged with flag 2 at its end and onDetailsVisibleAfter during a
     * toggle.
     */
    public interface OnSlideDetailsListener {
        /**
         * 在SlidingLayoutView滑动过程一直被调用
         */
        void onSlide(float percent);

        /**
         * SlidingLayoutView的状态改变时调用
         */
        void onStatusChanged(Status status, int flag);

        /**
         * @param isOpenTvc 面板开关
         */
        void onDetailsVisible(boolean isOpenTvc);

        /**
         * 附带动画剩余时长
         */
        void onDetailsVisibleAfter(boolean isOpenTvc, long delayTime);

        void onSlideOverflow();

        /**
         * 下拉过程中根据下拉距离计算缩放比例
         */
        void onPullScale(float primaryScale, float secondary);
    }

    public enum Status {
        CLOSE, OPEN;

        /**
         * Any ordinal other than 1, including out-of-range values read from a restored state, maps
         * to CLOSE.
         */
        public static Status valueOf(int ordinal) {
            return ordinal == 0 ? CLOSE : (1 == ordinal ? OPEN : CLOSE);
        }
    }

    /**
     * 松手时判定为快速滑动的速度阈值
     */
    private static final int FLING_INTERCEPT_VELOCITY = 2500;

    /**
     * Raw-screen vertical travel of the current downward pull while closed, set in dragBy; settle
     * compares it with coverOffset / 3 and clears it when the panel snaps shut.
     */
    private float pullOffset;

    /**
     * 第一个childView.
     */
    private View frontView;

    /**
     * 第二个childView,位于底部.
     */
    private View behindView;

    /**
     * Child hit by the latest event as picked by chooseTouchTarget; interception, onTouchEvent and
     * canChildScrollVertically2 all branch on it, and it is cleared after a settled release.
     */
    private View touchTarget;
    /**
     * OnSlideDetailsListener.
     */
    private OnSlideDetailsListener listener;

    /**
     * 面板偏移量.
     */
    private float slideOffset;

    /**
     * 面板状态定义.
     */
    private Status status = Status.CLOSE;

    /**
     * Velocity of panel sliding.
     */

    private VelocityTracker velocityTracker;

    private float lastY;

    /**
     * Drag enabled.
     */
    private boolean slideEnabled = true;

    /**
     * Fraction of the height minus coverOffset that decides settling: with 0.2 and 1720 px, the
     * panel opens or closes after 344 px of travel.
     */
    private float openThreshold   = 0.2f;
    private long  animDuration    = 300;
    /**
     * 初始状态
     * 1 - 展开
     */
    private int   initialState    = 0;
    /**
     * Subtracted from the height to size the first child and to place the others. With
     * statusBarHeight added back, the second child's top sits coverOffset - statusBarHeight above
     * the bottom when closed.
     */
    private int   coverOffset     = 0;
    private float touchSlop;
    // 补发移动事件时使用的位移距离，比touchSlop稍大
    private float dispatchOffset;

    /*toggle动画状态，0表示没有toggle动画*/
    private int settleState;

    private int bottomLayoutHeight;
    /**
     * Armed by toggle and cleared once onDetailsVisibleAfter has fired, so that callback runs at
     * most once per toggle.
     */
    private boolean notifyPending;
    // frontView的布局位置缓存，-2000表示尚未记录
    private int    frontTop         = -2000;
    private int    frontBottom      = -2000;
    /**
     * Used with statusBarHeight in dragBy to shift and cap the open-state drag once a gesture has
     * been forwarded.
     */
    private int    topViewHeight;
    private int    statusBarHeight;
    private float  downX;
    private float  downY;
    private boolean animating = false;
    private float downRawY;
    /**
     * Allows one forward per gesture. The forward methods clear it, and a press, prepareSlide or
     * the re-dispatch in onTouchEvent set it again; dragBy uses it to pick its open-state formula.
     */
    private boolean canStateWhenMove = true;
    /**
     * One-shot flag set by forwardTouchWhenOpen so that the next move seen by
     * onInterceptTouchEvent is claimed whatever the direction checks say.
     */
    private boolean forceIntercept;

    public SlideLoadMoreView(Context context) {
        this(context, null);
    }

    public SlideLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by raw index 0, 1 and 2 of the styleable array rather than by named
     * index constants. dispatchOffset is kept 10 px above the scaled touch slop so that synthetic
     * moves exceed it.
     */
    public SlideLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlideLoadMoreView, defStyle, 0);
        openThreshold = ta.getFloat(0, openThreshold);
        animDuration = ta.getInt(1, (int) animDuration);
        initialState = ta.getInt(2, initialState);

        ta.recycle();

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        dispatchOffset = touchSlop + 10;
        statusBarHeight = getStatusBarHeight(context);
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    /**
     * Sets OPEN before animating so the end callback reports OPEN. The target offset is
     * coverOffset minus the measured height, e.g. 200 - 1920 = -1720; with smoothScroll false it
     * is reached at duration 0.
     */
    public void open(boolean smoothScroll) {
        if (status != Status.OPEN) {
            status = Status.OPEN;
            int start = 0;
            int end = coverOffset - getMeasuredHeight();
            boolean notifyOnEnd = true;
            animateSlide(start, end, notifyOnEnd, smoothScroll ? animDuration : 0);
        }
    }

    /**
     * Animates a positive offset between 0 and coverOffset - statusBarHeight, alternating
     * direction through settleState (1 expanding, 2 collapsing, reset to 0 in onLayout). The
     * argument is used as the duration, and the call is ignored while any animation runs. A
     * nonzero settleState also grows the first child in onMeasure and blocks interception and
     * drags.
     */
    public void toggle(int delay) {
        if (!animating) {
            notifyPending = true;
            if (1 == settleState) {
                // 收起
                settleState = 2;
                int start = coverOffset - statusBarHeight;
                int end = 0;
                animateSlide(start, end, false, delay);
            } else {
                settleState = 1;
                int start = 0;
                int end = coverOffset - statusBarHeight;
                animateSlide(start, end, false, delay);
            }
        }
    }

    public void setPercent(float percent) {
        openThreshold = percent;
    }

    @Override protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override protected LayoutParams generateLayoutParams(LayoutParams lp) {
        return new MarginLayoutParams(lp);
    }

    /**
     * At least two children are required. An initial open state is posted so that open runs after
     * measuring, since its target offset depends on getMeasuredHeight.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() <= 1) {
            throw new RuntimeException("SlideDetailsLayout only accept childs more than 1!!");
        }
        frontView = getChildAt(0);
        behindView = getChildAt(1);

        if (1 == initialState) {
            this.post(new Runnable() {
                @Override public void run() {
                    open(false);
                }
            });
        }
    }

    /**
     * Every child gets the exact width. The first child's height is the full height minus
     * coverOffset plus statusBarHeight, grown by slideOffset during a toggle; with 1920, 200 and
     * 60 that is 1780 px, or 1920 px at a toggle offset of 140.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int widthLockdown = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        final int heightLockdown = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        final int frontHeightLockdown = MeasureSpec.makeMeasureSpec(
                (0 != settleState ? (int) slideOffset : 0) + heightSize - coverOffset + statusBarHeight,
                MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                if (childView == frontView) {
                    measureChild(childView, widthLockdown, frontHeightLockdown);
                } else {
                    measureChild(childView, widthLockdown, heightLockdown);
                }
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * The first child's top is cached on the first layout, and its bottom follows slideOffset only
     * while a toggle runs, so ordinary drags move only the other children over it. Each other
     * child is full height with its top at b + offset - coverOffset + statusBarHeight: with b
     * 1920, coverOffset 200 and statusBarHeight 60 that is 1780 closed and 60 at offset -1720.
     */
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int offset = (int) slideOffset;
        if (null != listener) {
            // Percent is 1 at offset 0 and falls to 0 at the open offset -(b - coverOffset).
            float percent = 1 - (slideOffset / -(b - coverOffset));
            listener.onSlide(percent);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                if (childView == frontView) {
                    int top = t + offset;
                    // 重新设置childView底部偏移至状态栏
                    int bottom = b + offset - coverOffset + statusBarHeight;
                    if (frontTop == -2000) {
                        frontTop = top;
                    }
                    if (frontBottom == -2000 || 0 != settleState) {
                        frontBottom = bottom;
                    }

                    childView.layout(l, frontTop, r, frontBottom);
                    if (2 == settleState && 0 == offset) {
                        // 重置状态
                        settleState = 0;
                    }
                } else {
                    int top = b + offset - coverOffset + statusBarHeight;
                    childView.layout(l, top, r, top + (b - t));
                }
            }
        }
    }

    /**
     * Never intercepts when the event falls on the first child or the view is disabled.
     * ACTION_DOWN starts fresh velocity tracking and records the press that dragBy later measures
     * from, and ACTION_MOVE decides by direction, state and whether the list can still scroll.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean shouldIntercept = false;
        chooseTouchTarget(ev);
        if (frontView == touchTarget || !isEnabled()) {
        } else {
            Log.e("yyyyyyyy", "11111111");

            switch (MotionEventCompat.getActionMasked(ev)) {
                case MotionEvent.ACTION_DOWN:

                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(ev);
                    downX = ev.getX();
                    downY = ev.getY();
                    downRawY = ev.getRawY();

                    Log.e("ggggggg", "   mInitMotionY   :    " + downY);

                    Log.e("yyyyyyyy", "22222222");
                    // 每次按下新作用点时均允许fontView根据偏移量转变状态
                    canStateWhenMove = true;
                    break;

                case MotionEvent.ACTION_MOVE:

                    float x = ev.getX();
                    float y = ev.getY();

                    float yDiff = y - downY;
                    float xDiff = x - downX;

                    Log.e("yyyyyyyy",
                            "yDiff   :   " + yDiff + "   mStatus  :    " + status + "  canChildScrollVertically((int) yDiff)  :   "
                                    + canChildScrollVertically2((int) yDiff));

                    // 当组件处于滑动展开面板后，向下滑动事件优先由子组件消费，故不拦截
                    if (yDiff > 0 && status == Status.OPEN && canChildScrollVertically2((int) yDiff) || 0 != settleState) {
                        // Any nonzero settleState also lands here, so moves during a toggle
                        // animation are never intercepted.
                        Log.e("yyyyyyyy", "333333");
                        shouldIntercept = false;
                    } else if (yDiff > 0 && status == Status.CLOSE && 0 == slideOffset) {
                        // 满足下拉的条件，拦截自身，响应此事件
                        float xDiffAbs = Math.abs(xDiff);
                        // The pull must pass the slop and be at least as vertical as it is
                        // horizontal, e.g. yDiff 20 against xDiff 15 with slop 8.
                        if (Math.abs(yDiff) > touchSlop && yDiff >= xDiffAbs) {
                            Log.w("SlideLoadMoreView", "满足PUll DOWN条件先拦截");
                            shouldIntercept = true;
                        } else {
                            shouldIntercept = false;
                        }
                    } else {
                        // Other vertical drags past the slop are intercepted unless they pull down
                        // while closed or push up while open.
                        float xDiffAbs = Math.abs(xDiff);
                        float yDiffAbs = Math.abs(yDiff);

                        Log.e("yyyyyyyy", "yDiffabs   :   " + yDiffAbs + "   mTouchSlop  :    " + touchSlop + "  xDiffabs  :   " + xDiffAbs);

                        if ((yDiffAbs > touchSlop && yDiffAbs >= xDiffAbs)
                                && !(status == Status.CLOSE && yDiff > 0)
                                && !(status == Status.OPEN && yDiff < 0)) {
                            Log.e("yyyyyyyy", "444444444");
                            shouldIntercept = true;
                        } else {
                            shouldIntercept = false;
                        }
                    }

                    if (forceIntercept) {
                        forceIntercept = false;
                        shouldIntercept = true;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    Log.e("yyyyyyyy", "5555555");
                    break;

                default:
                    break;
            }
            Log.e("yyyyyyyy", "shouldIntercept   :   " + shouldIntercept);
        }
        return shouldIntercept;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * First clears any disallow-intercept request from this view upward, then re-targets the
     * event. A press on the first child is ignored, moves drag the panel unless the list can still
     * scroll, and a release settles only when no toggle is running.
     */
    @Override public boolean onTouchEvent(MotionEvent ev) {
        boolean shouldHandle = true;
        boolean handled = false;
        requestDisallowInterceptTouchEvent(false);
        chooseTouchTarget(ev);
        if (isEnabled()) {
            int finishAction = MotionEventCompat.getActionMasked(ev);
            // 顶部详情页的按下事件不处理
            if (frontView != touchTarget || finishAction != MotionEvent.ACTION_DOWN) {
                switch (finishAction) {
                    case MotionEvent.ACTION_DOWN:
                        if (touchTarget != behindView) {
                            handled = true;
                        }
                        canStateWhenMove = true;
                        lastY = ev.getY();
                        return handled;

                    case MotionEvent.ACTION_MOVE:
                        // velocityTracker is normally obtained in onInterceptTouchEvent on
                        // ACTION_DOWN, and velocities are in pixels per second.
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        }
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);

                        float y = ev.getY();
                        float diffY = y - downY;
                        float rawDiffY = ev.getRawY() - downRawY;

                        Log.d("SlideLoadMoreView", "onTouchEvent: mBehindView.getTop()=" + behindView.getTop());
                        // An upward step while the lower panel's top is above the status bar and
                        // the list can still scroll marks the panel OPEN. The event is then
                        // replayed as ACTION_DOWN with its action restored afterwards, so the list
                        // takes over the scrolling.
                        if (y - lastY < 0 && behindView.getTop() < statusBarHeight && canChildScrollVertically2((int) (y - lastY))) {
                            status = Status.OPEN;
                            listener.onStatusChanged(status, 1);
                            listener.onDetailsVisible(false);
                            canStateWhenMove = true;
                            Log.w("SlideLoadMoreView", "onTouchEvent: 重新dispatch一次down事件，使得列表可以继续滚动");
                            int action = ev.getAction();
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            dispatchTouchEvent(ev);
                            ev.setAction(action);
                            return handled;
                        }

                        // When the panel is open and the list can scroll in the finger's
                        // direction, or while a toggle runs, the move is left to the children.
                        // Otherwise the total travel since the press drives dragBy.
                        if (status == Status.OPEN && canChildScrollVertically2((int) diffY) || 0 != settleState) {
                            shouldHandle = false;
                        } else {
                            dragBy(diffY, rawDiffY);
                        }
                        lastY = y;
                        return shouldHandle;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // During a toggle, a release neither settles nor ends tracking; it falls
                        // through and returns true.
                        if (0 == settleState) {
                            settle();
                            releaseVelocityTracker();
                            touchTarget = null;
                            return handled;
                        }
                        break;

                    default:
                        break;
                }
                handled = true;
            }
        }
        return handled;
    }

    /**
     * diffY is travel since the press, and moves within the slop are ignored. While closed, a
     * downward pull keeps offset 0 and only reports scale, and an upward drag follows the finger
     * to one pixel past the open offset: with height 1920 and coverOffset 200, min is -1720, and
     * diffY -1800 gives -1721 plus onSlideOverflow.
     */
    private void dragBy(float diffY, float rawDiffY) {
        if (Math.abs(diffY) < touchSlop) {
            //如果移动距离太短，不处理
            return;
        }
        float preSlideOffset = slideOffset;
        Log.d("SlideLoadMoreView", "processTouchEvent: offset=" + diffY + ",sSlideOffset=" + slideOffset);
        if (status == Status.CLOSE) {
            if (diffY >= 0) {
                Log.w("SlideLoadMoreView", "满足下拉条件，计算偏移量传递给Activity做动画==" + diffY);
                slideOffset = 0.0F;
                pullOffset = rawDiffY;
                // The slop is subtracted so scaling starts near 0, and coverOffset / 3 is integer
                // division, e.g. 200 gives 66.
                dispatchPullScale(pullOffset - touchSlop, coverOffset / 3);
            } else {
                pullOffset = 0;
                float min = -getMeasuredHeight() + coverOffset;
                if (diffY < min) {
                    slideOffset = min - 1.0f;
                    listener.onSlideOverflow();
                } else {
                    slideOffset = diffY;
                }
            }
            if (slideOffset == preSlideOffset) {
                //偏移量没有变化，不处理
                return;
            }
        } else if (status == Status.OPEN) {
            // While open, an upward drag pins the offset at min, and a downward drag past height -
            // coverOffset + topViewHeight + statusBarHeight pins it at 0. Between them it is min +
            // diffY, less topViewHeight + statusBarHeight once a forward cleared canStateWhenMove,
            // e.g. -1720 + 500 - 100 - 60 = -1380.
            float min = -getMeasuredHeight() + coverOffset;
            if (diffY <= 0) {
                slideOffset = min;
            } else if (diffY >= getMeasuredHeight() - coverOffset + topViewHeight + statusBarHeight) {
                float max = 0;
                slideOffset = max;
            } else {
                float newPos;
                if (canStateWhenMove) {
                    newPos = min + diffY;
                } else {
                    newPos = min + diffY - topViewHeight - statusBarHeight;
                }

                Log.d("SlideLoadMoreView", "processTouchEvent: canStateWhenMove="
                        + canStateWhenMove
                        + ",offset="
                        + diffY
                        + ",newOffset="
                        + newPos);
                if (newPos < min) {
                    slideOffset = min - 1.0f;
                } else {
                    slideOffset = newPos;
                }
            }
            if (slideOffset == preSlideOffset) {
                //偏移量没有变化，不处理
                return;
            }
        }
        requestLayout();
    }

    /**
     * Snaps to OPEN or CLOSE from the current offset and from the vertical velocity in px/s
     * computed in onTouchEvent. With height 1920, coverOffset 200 and threshold 0.2, childHeight
     * is 1720 and absCacheOffsetY is 344. The animation starts from the offset the finger left.
     */
    public void settle() {
        int childHeight = getMeasuredHeight() - coverOffset;
        int absCacheOffsetY = (int) (childHeight * openThreshold);
        float start = slideOffset;
        boolean notifyOnEnd = false;
        float velocityY = velocityTracker == null ? 0 : velocityTracker.getYVelocity();

        // 底部详情页 方式: 展开后 close ,else open
        if (Status.CLOSE == status) {
            // While closed, the panel opens when dragged up to -344 or beyond, or when flung
            // upward at 2500 px/s or faster.
            if ((start <= -absCacheOffsetY) || velocityY <= -FLING_INTERCEPT_VELOCITY) {
                //初始位置开始下落速度足够快或者偏移量超过临界点
                slideOffset = -childHeight;
                status = Status.OPEN;
                listener.onDetailsVisible(false);
                notifyOnEnd = true;
            } else if (slideOffset < 0f && slideOffset > -absCacheOffsetY) {
                listener.onDetailsVisible(false);
                pullOffset = 0;
                Log.w("SlideLoadMoreView", "keep panel closed");
                //初始位置开始下落速度不够快或者偏移量未超过临界点
                slideOffset = 0.0f;
            } else {
                // Offset 0 means the gesture was a downward pull. A fast downward fling, or a pull
                // past coverOffset / 3, reports true.
                slideOffset = 0;

                if (velocityY >= FLING_INTERCEPT_VELOCITY) {
                    Log.w("SlideLoadMoreView", "finishTouchEvent: 加速度关闭");
                    listener.onDetailsVisible(true);
                } else {
                    Log.w("SlideLoadMoreView", "finishTouchEvent: 自己判断");
                    listener.onDetailsVisible(pullOffset > coverOffset / 3);
                }
            }
        } else if (Status.OPEN == status) {
            // While open, the panel closes once dragged down at least 344 px from the open
            // position (offset -1300 gives 1720 - 1300 = 420), or on a downward fling of 2500
            // px/s. Otherwise it returns to -1720.
            if ((childHeight + slideOffset >= absCacheOffsetY) || velocityY >= FLING_INTERCEPT_VELOCITY) {
                //上升高度已超过临界值或上升速度已达标
                slideOffset = 0;
                status = Status.CLOSE;
                notifyOnEnd = true;
            } else {
                slideOffset = -childHeight;
            }
        }
        Log.w("SlideLoadMoreView", "animation start the start value is=" + start + ",and ths end value is=" + slideOffset);
        animateSlide(start, slideOffset, notifyOnEnd);
    }

    private void animateSlide(float start, final float end, boolean notifyOnEnd) {
        animateSlide(start, end, notifyOnEnd, animDuration);
    }

    /**
     * Each frame writes slideOffset and requests layout, so onMeasure and onLayout render the
     * motion. The end callback reports the status with flag 2 when asked to, or when the panel is
     * open and the animation did not move downward.
     */
    private void animateSlide(final float start, final float end, final boolean notifyOnEnd, long duration) {
        ValueAnimator va = ValueAnimator.ofFloat(start, end);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                slideOffset = (Float) animation.getAnimatedValue();
                if (null != listener && notifyPending) {
                    // During a toggle, onDetailsVisibleAfter fires once with the remaining
                    // milliseconds: when expanding past coverOffset - bottomLayoutHeight, or when
                    // collapsing below bottomLayoutHeight.
                    if (1 == settleState && slideOffset > coverOffset - bottomLayoutHeight) {
                        listener.onDetailsVisibleAfter(false, animation.getDuration() - animation.getCurrentPlayTime());
                        notifyPending = false;
                    } else if (2 == settleState && slideOffset < bottomLayoutHeight) {
                        listener.onDetailsVisibleAfter(true, animation.getDuration() - animation.getCurrentPlayTime());
                        notifyPending = false;
                    }
                }
                requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if ((notifyOnEnd || (status == Status.OPEN && end - start <= 0)) && null != listener) {
                    listener.onStatusChanged(status, 2);
                }
                animating = false;
            }
        });
        va.setDuration(duration);
        va.start();
        animating = true;
    }

    /**
     * 选择触摸事件的目标View（仅在关闭状态下区分前后两个View）
     */
    private void chooseTouchTarget(MotionEvent ev) {
        // While closed, the hit area is the first child's visible part, ending where the other
        // children start. While open, every event targets the lower panel.
        if (status == Status.CLOSE) {
            RectF rectF = new RectF(0f, 0f, getWidth(), getHeight() + slideOffset - coverOffset + statusBarHeight);
            if (rectF.contains(ev.getX(), ev.getY())) {
                touchTarget = frontView;
            } else {
                touchTarget = behindView;
            }
        } else {
            touchTarget = behindView;
        }
    }

    /**
     * Passing -dy checks the direction opposite to the finger, so a finger moving down (dy > 0)
     * asks whether the list can scroll up. The list is reached through a fixed path: child 0,
     * child 0, child 2, child 0 of the lower panel.
     */
    private boolean canChildScrollVertically2(int dy) {
        // 仅当触摸目标为底部View时，检查其内部的列表能否继续滚动
        return touchTarget == behindView ? ViewCompat.canScrollVertically(((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) touchTarget).getChildAt(0))
                .getChildAt(0)).getChildAt(2)).getChildAt(0), -dy) : true;
    }

    /**
     * Only the offset and the status ordinal are saved; settleState, pullOffset and the cached
     * first-child bounds start fresh.
     */
    @Override protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.slideOffset = slideOffset;
        ss.statusOrdinal = status.ordinal();

        return ss;
    }

    @Override protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        slideOffset = ss.slideOffset;
        status = Status.valueOf(ss.statusOrdinal);
        if (status == Status.OPEN) {
            behindView.setVisibility(VISIBLE);
        }

        requestLayout();
    }

    /**
     * The parcel holds the superclass state, then the offset as a float, then the ordinal as an
     * int. writeToParcel and the Parcel constructor must keep that order.
     */
    static class SavedState extends BaseSavedState {

        private float slideOffset;
        private int   statusOrdinal;

        @Override public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(slideOffset);
            out.writeInt(statusOrdinal);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            slideOffset = in.readFloat();
            statusOrdinal = in.readInt();
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public void setCoverOffset(int coverOffset) {
        this.coverOffset = coverOffset;
    }

    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setmBottomLayoutHeight(int mBottomLayoutHeight) {
        this.bottomLayoutHeight = mBottomLayoutHeight;
    }

    /**
     * Reports CLOSE with flag 1 without changing status, then replays the event as ACTION_DOWN at
     * its own y and as its original action dispatchOffset lower. forceIntercept is set between the
     * two dispatches so the replayed move is claimed. Clearing canStateWhenMove limits this to
     * once per gesture and switches dragBy to its shifted formula.
     */
    public void forwardTouchWhenOpen(MotionEvent event) {
        if (status == Status.OPEN) {
            if (canStateWhenMove) {
                listener.onStatusChanged(Status.CLOSE, 1);
                // 通知状态变为关闭，并补发一次按下事件和一次移动事件
                int beforeAction = event.getAction();
                float recordY = event.getY();

                event.setAction(MotionEvent.ACTION_DOWN);
                event.setLocation(event.getX(), recordY);

                dispatchTouchEvent(event);
                forceIntercept = true;
                event.setAction(beforeAction);
                event.setLocation(event.getX(), recordY + dispatchOffset);
                dispatchTouchEvent(event);

                // 拒绝更改状态
                canStateWhenMove = false;
            }
        }
    }

    /**
     * Shifts the event down by height - coverOffset and replays it there as ACTION_DOWN, then as
     * its original action dispatchOffset higher, so the pair reads as an upward move past the
     * slop. For example, height 1920, coverOffset 200, slop 8 and y 50 give 1770, then 1752. Runs
     * at most once per gesture.
     */
    public void forwardTouchWhenClosed(MotionEvent ev) {
        if (status == Status.CLOSE && canStateWhenMove) {
            // 平移到底部View的位置后，补发一次按下事件和一次移动事件
            int beforeAction = ev.getAction();
            ev.setAction(MotionEvent.ACTION_DOWN);
            float recordThisY = ev.getY() + getHeight() - coverOffset;
            ev.setLocation(ev.getX(), recordThisY);
            dispatchTouchEvent(ev);

            ev.setAction(beforeAction);
            ev.setLocation(ev.getX(), recordThisY - dispatchOffset);
            dispatchTouchEvent(ev);
            canStateWhenMove = false;
        }
    }

    /** Lets the current gesture forward one more drag (see canStateWhenMove). */
    public void prepareSlide() {
        canStateWhenMove = true;
    }

    /**
     * 设置topView的高度
     */
    public void setTopViewHeight(int topViewHeight) {
        this.topViewHeight = topViewHeight;
    }

    /**
     * 获取当前面板的状态（关闭/开启）
     */
    public Status getCurrentStatus() {
        return status;
    }

    /**
     * Both scales fall linearly from 1.0 to 0.8 across the threshold and stay at 0.8 beyond it;
     * with threshold 66, a pull of 33 gives 0.9. Negative pulls report nothing.
     */
    private void dispatchPullScale(float pull, float threshold) {
        if (pull < 0) {
            return;
        }
        float primaryScale;
        float secondaryScale;
        if (pull < threshold) {
            primaryScale = 1.0f - pull / threshold * 0.2f;
            secondaryScale = 1.0f - pull / threshold * 0.2f;
        } else {
            primaryScale = 0.8f;
            secondaryScale = 0.8f;
        }
        listener.onPullScale(primaryScale, secondaryScale);
    }
}
