/*
 * Two stacked child views slide vertically. The first child sits on top and the second sits
 * directly below it, and dragging up reveals the second one. The whole arrangement hangs on
 * mSlideOffset: 0 when CLOSE and -(measured height - mCoverOffset) when OPEN.
 * onInterceptTouchEvent and onTouchEvent feed drag distances into processTouchEvent, which moves
 * the offset and requests layout. On release, finishTouchEvent picks OPEN or CLOSE from a distance
 * threshold or the fling velocity, and animatorSwitch animates the offset to that end, calling
 * requestLayout on each frame. smoothExpand runs a separate expand/shrink mode, tracked in
 * operationType, which resizes the first child and pauses drag handling while it is nonzero.
 */
package com.velvafen.mobile.library.uistandardlib.view;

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
import android.widget.AbsListView;

import com.velvafen.mobile.library.uistandardlib.R;

/**
 * 主要功能
 * 1、加载更多
 * 2、列表上下切换
 */

public class SlideLoadMoreView extends ViewGroup {

    private final static String TAG = "SlideLoadMoreView";

    private View mFrontView;//前页
    private View mBehindView;//后页

    /**
     * Values stored in operationType; 0 means no expand/shrink is running, and onLayout resets
     * SHRINK to 0 once the offset returns to 0.
     */
    private final static int SHRINK = 0x002;
    private static final int EXPAND = 0x001;

    /**
     * Updated before any settle animation starts, so getCurrentStatus reports the target state
     * while the animation is still running.
     */
    Status mStatus = Status.CLOSE;
    private boolean isFirstShowBehindView = true;//前页拉起之前后页是不会显示的

    private float mPercent = 0.2f;//拉开页面的滑动阈值
    private long mDuration = 300;//完全展现或关闭页面所需的时间

    private int mDefaultPanel = 0;//0:关闭 1:打开

    /**
     * Subtracted from the measured height to get the full travel; with height 2000 and cover 200
     * the OPEN offset is -1800.
     */
    int mCoverOffset = 0;//露出的偏移量
    /**
     * -2000 marks "not yet laid out"; onLayout fixes mTop at the first layout, and mBottom follows
     * the computed bottom only at the first layout or while operationType is nonzero.
     */
    private int mTop = -2000;
    private int mBottom = -2000;


    /**
     * Vertical shift applied to both children in onLayout; it runs from 0 (CLOSE) toward negative
     * values, and processTouchEvent can clamp it one pixel beyond the OPEN position.
     */
    float mSlideOffset = 0.0f;

    private float mInitMotionX;
    private float mInitMotionY;

    /**
     * Set in processTouchEvent to the raw-screen drag distance of a downward pull while CLOSE, and
     * to 0 for upward drags.
     */
    float activityStart;
    /**
     * 下拉以及上提时候的速率阈值
     */
    private static final float DEFAULT_MAX_VELOCITY = 2500;
    private static final float DEFAULT_PERCENT = 0.2f;
    private static final int DEFAULT_DURATION = 300;

    private View mTarget;

    private float mTouchSlop;//控件能处理滑动事件的最小移动距离

    /**
     * Y of the previous touch event, used in onTouchEvent to tell the direction of each single
     * step apart from the total drag in yDiff.
     */
    private float mLastMontionY;

    private VelocityTracker mVelocityTracker;//计算滑动的速率

    /**
     * 处理背景变化
     */
    OnSlideDetailsListener mOnSlideDetailsListener;

    private int statusBarHeight;
    private int topViewHeight;
    boolean animating = false;
    private ValueAnimator mValueAnimator;
    /**
     * One-shot flag set by changeStateWhenMove; the next ACTION_MOVE seen by onInterceptTouchEvent
     * intercepts unconditionally and clears it.
     */
    private boolean maybeShouldIntercept;
    /**
     * Distance between the synthetic DOWN and MOVE events built in changeStateWhenMove and
     * moveUpOnStateClose; it is 10 px more than the touch slop, so the synthetic move always
     * passes the slop check.
     */
    private float moveOffset;
    private float mInitMotionRawY;

    /**
     * Reset to true on every DOWN and set to false once a synthetic gesture has been dispatched.
     * While it is false, processTouchEvent also subtracts topViewHeight and statusBarHeight from
     * an OPEN drag.
     */
    private boolean canStateWhenMove = true;

    /**
     * Lets onBringBottomShowOrDismiss fire at most once per smoothExpand animation; the update
     * listener clears it after the first call.
     */
    boolean mBottomAnimationEnable;

    /*0：默认值
    1：EXPAND
    2：SHRINK */
    int operationType;


    /**
     * Threshold compared against the animated offset to decide when the bottom-bar callback fires
     * during expand or shrink.
     */
    int mBottomLayoutHeight;

    public void setOnSlideDetailsListener(OnSlideDetailsListener onSlideDetailsListener) {
        this.mOnSlideDetailsListener = onSlideDetailsListener;
    }

    /**
     * 以动画形式打开
     */
    public void smoothOpen(boolean smooth) {
        // The animation always starts from offset 0, not from the current offset, and runs to the
        // full OPEN offset. With smooth false the duration is 0.
        if (mStatus != Status.OPEN) {
            mStatus = Status.OPEN;
            animatorSwitch(0, -(getMeasuredHeight() - mCoverOffset), true, smooth ? mDuration : 0);
        }
    }

    /**
     * 以动画形式关闭
     */
    public void smoothClose(boolean smooth) {
        // Mirror of smoothOpen: it animates from the full OPEN offset back to 0 and does nothing
        // if already CLOSE.
        if (mStatus != Status.CLOSE) {
            mStatus = Status.CLOSE;
            animatorSwitch(-(getMeasuredHeight() - mCoverOffset), 0, true, smooth ? mDuration : 0);
        }
    }

    /**
     * Ignored while any animation runs. Each call flips between EXPAND and SHRINK, animating
     * between 0 and mCoverOffset - statusBarHeight. The argument is passed to animatorSwitch as
     * the animation duration.
     */
    public void smoothExpand(final int coverOffset) {
        if (!animating) {
            mBottomAnimationEnable = true;
            if (operationType == EXPAND) {
                operationType = SHRINK;
                animatorSwitch(mCoverOffset - statusBarHeight, 0, false, coverOffset);
            } else {
                operationType = EXPAND;
                animatorSwitch(0, mCoverOffset - statusBarHeight, false, coverOffset);
            }
        }

    }

    public void setPercent(float percent) {
        this.mPercent = percent;
    }


    public SlideLoadMoreView(Context context) {
        this(context, null);
    }

    public SlideLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The percent, duration and default_panel XML attributes fall back to 0.2, 300 ms and 0
        // (closed) when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideLoadMoreView, defStyle, 0);
        mPercent = typedArray.getFloat(R.styleable.SlideLoadMoreView_percent, DEFAULT_PERCENT);
        mDuration = typedArray.getInt(R.styleable.SlideLoadMoreView_duration, DEFAULT_DURATION);
        mDefaultPanel = typedArray.getInt(R.styleable.SlideLoadMoreView_default_panel, 0);
        typedArray.recycle();

        //得到用户滑动的触发的距离阈值
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        moveOffset = mTouchSlop + 10;
        statusBarHeight = getStatusBarHeight(context);
    }


    /**
     * 控件的一些自定义的属性还有一些额外信息的设置
     */

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // At least two children are required; children beyond the second are measured and laid out
        // like the second.
        if (getChildCount() <= 1) {
            throw new RuntimeException("SlideDetailsLayout only accept childs more than 1!!");
        }

        //这里设置前后View ，即有设置顺序xml中的排列顺序，前一个为FrontView ，第二个为behindView
        mFrontView = getChildAt(0);
        mBehindView = getChildAt(1);

        // Posted rather than called directly because smoothOpen computes its target from
        // getMeasuredHeight, which is still 0 during inflation.
        if (mDefaultPanel == 1) {
            /**
             * 默认初始化完成后打开组件,post到消息队列
             */
            this.post(new Runnable() {
                @Override
                public void run() {
                    smoothOpen(false);
                }
            });
        }


    }

    /**
     * 主要功能是为了找到合适的大小并设置成你的宽度和高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        /*测量View宽高*/

        //得到测量的宽和高
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        //子元素可使用全部空间
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // measureChild combines these specs with each child's layout params, so only children
        // declared match_parent get exactly this size.
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        // 展开或收起动画过程中，前页高度随偏移量变化
        int mSlideOffsetInt = (operationType != 0) ? (int) mSlideOffset : 0;

        // The first child's height is the parent height minus the cover offset plus the status bar
        // height, e.g. 2000 - 200 + 60 = 1860. The offset is added only while expand/shrink runs.
        int heightSpecFrontView
                = MeasureSpec.makeMeasureSpec(height + mSlideOffsetInt - mCoverOffset + statusBarHeight, MeasureSpec.EXACTLY);

        for (int i = 0; i < getChildCount(); i++) {

            final View child = getChildAt(i);

            if ((child.getVisibility() != GONE)) {
                //注意，这里指定宽高的方式可能有些问题！！！
                if (child == mFrontView) {
                    measureChild(child, widthSpec, heightSpecFrontView);
                } else {
                    measureChild(child, widthSpec, heightSpec);
                }
            }
        }


        //测量自身尺寸
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        /**
         * 测量背景变化情况
         */

        r -= l;
        b -= t;
        l = 0;
        t = 0;
        // Coordinates are made relative to this view, so b is now the view's height.
        int mSlideOffsetInt = (int) mSlideOffset;

        if (mOnSlideDetailsListener != null) {
            // Maps the offset to 1 when CLOSE and 0 when OPEN: with height 2000 and cover 200,
            // offset -900 gives 1 - (-900 / -1800) = 0.5.
            float offsetPercent = 1.0f - mSlideOffset / (-(b - mCoverOffset));
            mOnSlideDetailsListener.onCurrentAlphaPercent(offsetPercent);
        }


        //因为onLayout在onMeasure方法之后
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                if (child == mFrontView) {
                    //父view的上下宽

                    int top = t + mSlideOffsetInt;
                    int bottom = b + mSlideOffsetInt - mCoverOffset + statusBarHeight;

                    // After the first layout the first child's top stays where it was first
                    // placed; only its bottom can change, and only during expand/shrink.
                    if (mTop == -2000) {
                        mTop = top;
                    }

                    if (mBottom == -2000 || operationType != 0) {
                        mBottom = bottom;
                    }

                    child.layout(l, mTop, r, mBottom);

                    // A shrink counts as finished when the offset reaches 0, which returns the
                    // view to normal drag handling.
                    if (operationType == SHRINK && mSlideOffsetInt == 0) {// 只更新一次缩小后的宽高

                        operationType = 0;
                    }
                } else {
                    // The second child starts exactly at the first child's computed bottom and is
                    // as tall as this view, so it moves in step with the offset.
                    int add = b + mSlideOffsetInt - mCoverOffset + statusBarHeight;
                    child.layout(l, add, r, b - t + add);
                }
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        /**
         * 返回值为true事件传递给自己的onTouchEvent()
         */
        boolean shouldIntercept = false;


        // The target must be resolved first because the interception rules below depend on whether
        // the touch is on the first or the second child.
        ensureTarget(ev);

        /**
         * 控件不可用或触摸目标为前页时不拦截
         */
        if (mFrontView != mTarget && isEnabled()) {

            Log.e("yyyyyyyy", "11111111");

            // Interception only happens for touches on the second child while the view is enabled;
            // otherwise false is returned without tracking.
            final int action = MotionEventCompat.getActionMasked(ev);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    //处理用户手势
                    if (mVelocityTracker == null) {
                        // The tracker is reused between gestures and released in onTouchEvent
                        // after the gesture settles.
                        mVelocityTracker = VelocityTracker.obtain();
                        //help to handle user gesture
                    } else {
                        mVelocityTracker.clear();//清除现有的速度跟踪数据，使其像新的一样
                    }

                    mVelocityTracker.addMovement(ev);//Add a user's movement to the tracker.

                    mInitMotionX = ev.getX();
                    mInitMotionY = ev.getY();
                    mInitMotionRawY = ev.getRawY();

                    Log.e("ggggggg", "   mInitMotionY   :    " + mInitMotionY);

                    Log.e("yyyyyyyy", "22222222");

                    // Each new gesture re-allows one synthetic redispatch through
                    // changeStateWhenMove or moveUpOnStateClose.
                    canStateWhenMove = true;
                    break;

                //当手指松开的时候，则触发
                case MotionEvent.ACTION_UP://ACTION_UP
                case MotionEvent.ACTION_CANCEL:
                    Log.e("yyyyyyyy", "5555555");

                    break;

                case MotionEvent.ACTION_MOVE:
                    float x = ev.getX();
                    float y = ev.getY();
                    float xDiff = x - mInitMotionX;
                    float yDiff = y - mInitMotionY;

                    //这边涉及到处理事件冲突的逻辑处理
                    Log.e("yyyyyyyy", "yDiff   :   " + yDiff+"   mStatus  :    "+mStatus +"  canChildScrollVertically((int) yDiff)  :   "+canChildScrollVertically((int) yDiff));
                    // When OPEN, a downward drag the inner list can still scroll is left to the
                    // list. Every move is left to the children during expand/shrink.
                    if ((yDiff > 0 && mStatus == Status.OPEN && canChildScrollVertically((int) yDiff)) || operationType != 0) {

                        /**
                         * yDiff>0意味着向下滑动，此时mStatus为open，canChildScrollVertically为true，因为列表还可以继续下拉，所以此时不做处理，把事件继续传给子view处理
                         */

                        Log.e("yyyyyyyy", "333333");
                        shouldIntercept = false;

                    } else {
                        float xDiffabs = Math.abs(xDiff);
                        float yDiffabs = Math.abs(yDiff);
                        Log.e("yyyyyyyy" ,"yDiffabs   :   "+yDiffabs+"   mTouchSlop  :    "+mTouchSlop+"  xDiffabs  :   "+xDiffabs);

                        // Only a predominantly vertical move beyond the touch slop is considered;
                        // shorter or mostly horizontal moves are never intercepted here.
                        if (yDiffabs > mTouchSlop && yDiffabs >= xDiffabs) {

                            // Intercepting therefore happens only when CLOSE with an upward drag,
                            // or OPEN with a downward drag.
                            if ((mStatus == Status.CLOSE && yDiff > 0) ||// touch to open
                                    (mStatus == Status.OPEN && yDiff < 0)) {// touch to close
                                shouldIntercept = false;


                            } else {
                                Log.e("yyyyyyyy","444444444");
                                shouldIntercept = true;

                            }

                        }
                    }
                    // A pending forced interception overrides every decision above, including the
                    // case where the children would otherwise scroll.
                    if (maybeShouldIntercept) {
                        maybeShouldIntercept = false;
                        shouldIntercept = true;
                    }
                    break;
            }
            Log.e("yyyyyyyy", "shouldIntercept   :   " + shouldIntercept);
        }
        return shouldIntercept;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
         //如果子View没有处理down事件 ，则该父view调用onTouchEvent

        boolean unConsumed = false;
        // Re-enables parent interception each time, undoing any earlier request by a child to keep
        // the gesture.
        requestDisallowInterceptTouchEvent(false);
        ensureTarget(event);

        if (isEnabled()) {
            final int action = MotionEventCompat.getActionMasked(event);

            //触摸目标为前页时的down事件不处理
            if (mFrontView != mTarget || action != MotionEvent.ACTION_DOWN) {

                // A DOWN on the first child is excluded above and returns false, so such gestures
                // are never handled here.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        if (mTarget != mBehindView) {//前面的点击事件或者点击区域为前页，需触发onTouchEvent后需要yOpen/Close

                            unConsumed = true;
                        }

                        canStateWhenMove = true;

                        mLastMontionY = event.getY();

                        break;

                    case MotionEvent.ACTION_CANCEL://手指滑出屏幕会触发到这里
                    case MotionEvent.ACTION_UP:

                        // Releasing during expand/shrink does not settle the panel, and the
                        // tracker and target are kept.
                        if (operationType == 0) {

                            finishTouchEvent();
                            recycleVelocityTracker();
                            mTarget = null;
                        } else {
                            unConsumed = true;
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:


                        // The tracker is normally obtained on ACTION_DOWN in
                        // onInterceptTouchEvent.
                        if (mVelocityTracker == null) {
                            // Covers gestures whose DOWN never passed through
                            // onInterceptTouchEvent; velocity is then in pixels per second.
                            mVelocityTracker = VelocityTracker.obtain();
                        }
                        mVelocityTracker.addMovement(event);
                        mVelocityTracker.computeCurrentVelocity(1000);//每秒移动了多少个像素值

                        float y = event.getY();

                        // Measured from the DOWN recorded in onInterceptTouchEvent, so it is the
                        // total drag of the gesture.
                        float yDiff = y - mInitMotionY;

                        float yDiffRaw = event.getRawY() - mInitMotionRawY;


                        Log.d(TAG,"onTouchEvent: mBehindView.getTop()="+mBehindView.getTop());

                        //当第一第一页的列表完全出现的时候,会进入此处,代表列表继续向上切换,此时 canChildScrollVertically()==true
                        //这里主要是继续触发List的滚动，注意，此时需要扭转到OPEN状态，然后在dispatch一个down事件
                        if (y-mLastMontionY<0 && mBehindView.getTop()<statusBarHeight && canChildScrollVertically((int) (y-mLastMontionY))){
                            mStatus=Status.OPEN;
                            if (mOnSlideDetailsListener != null)
                                mOnSlideDetailsListener.onStatusChanged(mStatus, OnSlideDetailsListener.FROM_MOVE);
                            canStateWhenMove = true;

                            Log.w(TAG,"onTouchEvent: 重新dispatch一次down事件，使得列表可以继续滚动");

                            // The same event object is re-sent as a DOWN so the inner list starts
                            // a fresh gesture, then its original action is restored for the
                            // caller.
                            int action1 = event.getAction();
                            event.setAction(MotionEvent.ACTION_DOWN);
                            dispatchTouchEvent(event);
                            event.setAction(action1);

                            break;
                        }

                        // While OPEN, any drag the list can still scroll is left to the list and
                        // does not move the panel.
                        if ((mStatus == Status.OPEN && canChildScrollVertically((int) yDiff)) || operationType != 0) {
                            //mStatus=OPEN 这种情况只有上拉操作，这里对列表的已经到尽头，则进入下一if
                            unConsumed = false;
                        }else {
                            processTouchEvent(yDiff,yDiffRaw);
                            unConsumed = true;
                        }

                        // Stored on every processed move so the next step's direction compares
                        // against this event.
                        mLastMontionY = y;

                        break;

                    default:
                        unConsumed = true;
                        break;
                }

                return unConsumed;
            }
        }

        return unConsumed;
    }


    private void processTouchEvent(float xDiff,float yDiffRaw) {
        // Moves within the touch slop of the DOWN position change nothing.
        if ((Math.abs(xDiff) < mTouchSlop))
            return;
        boolean change = false;

        //监听到滑动后，有变化,遍历两个View
        float oldSlideOffset = mSlideOffset;

        Log.d(TAG,"processTouchEvent: offset="+xDiff+",sSlideOffset="+mSlideOffset);

        // While CLOSE, a downward drag pins the offset at 0 and only records activityStart.
        if (mStatus == Status.CLOSE) { //offset 为负数
            if (xDiff >= 0) { //下拉: 1、列表已到顶端；2、列表未充满屏幕且已到顶部
                Log.w(TAG, "满足下拉条件，计算偏移量传递给Activity做动画==" + xDiff);

                mSlideOffset = 0;
                activityStart = yDiffRaw;

            } else {
                //表示关闭状态，即列表在最上面的状态下才能继续做动画
                activityStart = 0;
                // With height 2000 and cover 200, an upward drag of 500 gives offset -500. A drag
                // past -1800 clamps to -1801 and asks the listener to show the status bar.
                int startOffset = -getMeasuredHeight() + mCoverOffset; //关闭状态下的初始位置
                if (xDiff < startOffset) {// 向上拉加载更多时的位置
                    mSlideOffset = startOffset - 1;
                    if (mOnSlideDetailsListener != null)
                        mOnSlideDetailsListener.showStatusBar();

                } else {// 否则下拉先关闭
                    mSlideOffset = xDiff;
                }
            }

            // Layout is requested only when the offset actually moved, avoiding a relayout on
            // every repeated value.
            if (mSlideOffset != oldSlideOffset)
                change = true;

        } else if (mStatus == Status.OPEN) {
            // While OPEN the offset starts at the full OPEN position and rises as the finger moves
            // down; with startOffset -1800, a 300 px downward drag gives -1500.
            int startOffset = -getMeasuredHeight() + mCoverOffset;

            if (xDiff <= 0) {// 向上拉
                mSlideOffset = startOffset;
            } else if (xDiff >= getMeasuredHeight() - mCoverOffset+topViewHeight+statusBarHeight) { //完全关闭状态
                mSlideOffset = 0;
            } else {
                // Drags longer than the travel plus topViewHeight and statusBarHeight snap
                // straight to 0 above; other distances are offset from the OPEN position here.
                float offset;
                if (canStateWhenMove) {
                    offset = startOffset + xDiff;
                } else {
                    offset = startOffset + xDiff-topViewHeight-statusBarHeight;
                }
                Log.d(TAG,"processTouchEvent: canStateWhenMove="+canStateWhenMove+",offset="+xDiff+",newOffset="+offset);
                // The offset cannot rise above the OPEN position by more than a pixel below it, so
                // overshoot is clamped to startOffset - 1.
                if (offset < startOffset) {
                    mSlideOffset = startOffset - 1;
                } else {
                    mSlideOffset = offset;
                }

            }

            if (mSlideOffset != oldSlideOffset)
                change = true;

        }

        if (change) {
            requestLayout();
        }
    }

    public void finishTouchEvent() {

        // top is the full travel between the two states, e.g. 2000 - 200 = 1800.
        int top = getMeasuredHeight() - mCoverOffset;

        // With the default percent of 0.2 and a travel of 1800, the settle threshold is 360 px.
        int threadHole = (int) (top * mPercent);

        float oldSlideOffset = mSlideOffset;

        // Velocity is read as last computed in onTouchEvent; with no tracker it counts as 0, so
        // only distance decides.
        float yVelocity = mVelocityTracker == null ? 0 : mVelocityTracker.getYVelocity();

        boolean changed = false;//刷新标志

        if (Status.CLOSE == mStatus) {
            //下面两个条件有一个满足都将进入上拉效果
            //1、达到阈值
            //2、y方向速度达到2500

            if ((-oldSlideOffset >= threadHole) || (yVelocity <= -DEFAULT_MAX_VELOCITY)) {
                //从关闭到打开
                mSlideOffset = -top;
                mStatus = Status.OPEN;
                changed = true;
            } else {//否则恢复原来状态
                mSlideOffset = 0;
            }

        } else if (Status.OPEN == mStatus) { //下拉达到阈值 或 滑行速度大于2500
            // offset is how far the panel was pulled down from OPEN: an old offset of -1500 gives
            // 300, below a 360 threshold, so unless the fling reaches 2500 px/s down it stays
            // OPEN.
            float offset = top - (-oldSlideOffset);
            if (offset < threadHole && yVelocity < DEFAULT_MAX_VELOCITY) {
                //仍保持打开状态
                mSlideOffset = -top;
            } else { //否则状态转为关闭
                mSlideOffset = 0;
                mStatus = Status.CLOSE;
                changed = true;
            }
        }


        Log.w(TAG,"animation start the start value is="+oldSlideOffset+",and ths end value is="+mSlideOffset);


        // changed is true only when the status flipped, which makes the animation end notify the
        // listener.
        animatorSwitch(oldSlideOffset, mSlideOffset, changed);
    }

    /**
     * 动画切换控制
     *
     * @param from
     * @param to
     */
    private void animatorSwitch(final float from, final float to) {
        animatorSwitch(from, to, true, mDuration);
    }


    /**
     * 动画切换控制
     *
     * @param from
     * @param to
     */
    private void animatorSwitch(final float from, final float to, final long duration) {
        animatorSwitch(from, to, true, duration);
    }

    /**
     * 动画切换控制
     *
     * @param from
     * @param to
     */
    private void animatorSwitch(final float from, final float to, final boolean changed) {
        animatorSwitch(from, to, changed, mDuration);
    }

    /**
     * 动画控制
     *
     * @param from
     * @param to
     * @param changed
     */
    private void animatorSwitch(final float from, final float to, final boolean changed, long duration) {

        // A new animator is made on every call, and any earlier one is cancelled first.
        // animating stays true from start until that animator ends.
        if (mValueAnimator != null) {
            // Listeners are removed before cancel so the old animator's onAnimationEnd cannot
            // reset animating or send a status callback for an animation that was replaced.
            mValueAnimator.removeAllListeners();
            mValueAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        mValueAnimator = valueAnimator;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the offset and requests layout; onMeasure and onLayout then
                // position the children from it.
                mSlideOffset = (Float) animation.getAnimatedValue();


                if (mOnSlideDetailsListener != null && mBottomAnimationEnable) {

                    // The remaining time passed to the listener is the duration minus the elapsed
                    // play time, so the bottom bar can animate in step with the rest of this
                    // animation.
                    if (operationType==EXPAND && mSlideOffset> mCoverOffset - mBottomLayoutHeight){
                        mOnSlideDetailsListener.onBringBottomShowOrDismiss(false,animation.getDuration() - animation.getCurrentPlayTime());
                        mBottomAnimationEnable = false;
                    }else if (operationType==SHRINK && mSlideOffset<mBottomLayoutHeight){
                        mOnSlideDetailsListener.onBringBottomShowOrDismiss(true,animation.getDuration() - animation.getCurrentPlayTime());
                        mBottomAnimationEnable = false;
                    }
                }

                requestLayout();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A settle that keeps the panel OPEN while moving upward (to ≤ from) still
                // notifies, e.g. returning from -1500 to -1800.
                if (changed || (mStatus == Status.OPEN && to - from <= 0)) {//如果是打开的，滑动距离还是>0的话，也不用再更新状态bar
                    if (mOnSlideDetailsListener != null)
                        mOnSlideDetailsListener.onStatusChanged(mStatus, OnSlideDetailsListener.FROM_AUTO);
                }

                animating = false;
            }
        });

        valueAnimator.setDuration(duration);

        valueAnimator.start();

        // Set after start(), so the flag is true once this method returns and stays true until the
        // end listener clears it.
        animating = true;
    }

    /**
     * 检验并初始化第一次打开
     */
    private void checkAndFirstOpenPanel() {
        // Makes the second child visible once; later calls do nothing.
        if (isFirstShowBehindView) {
            isFirstShowBehindView = false;
            mBehindView.setVisibility(VISIBLE);
        }
    }


    private void calculatePullScaledValue(float y, float mHeaderHeight) {
        if (y < 0) {
            return;
        }

        float mScaleX = 0.8f;
        float mScaleY = 0.8f;

        // The scale falls linearly from 1 at y = 0 to 0.8 at the header height and stays 0.8
        // beyond it. With header 400 and y 200 it is 0.9. A listener must be set before this runs.
        if (y < mHeaderHeight) {
            mScaleX = 1 - y / mHeaderHeight * 0.2f;
            mScaleY = 1 - y / mHeaderHeight * 0.2f;
        }

        mOnSlideDetailsListener.onPullDownScaled(mScaleX, mScaleY);

    }

    /**
     * 根据触摸位置确定目标View（前页或后页）
     *
     * @param event
     */
    private void ensureTarget(MotionEvent event) {

        // While OPEN every touch targets the second child; only while CLOSE does the touch
        // position decide.
        if (Status.CLOSE == mStatus) {
            //得到弹窗的范围
            RectF rectF = new RectF(0, 0, getWidth(), getHeight() + mSlideOffset - mCoverOffset+statusBarHeight);
            // The rectangle spans from the top to the first child's bottom edge, e.g. 2000 - 200 +
            // 60 = 1860 at offset 0. A touch at y 1900 therefore targets the second child.
            if (rectF.contains(event.getX(), event.getY())) { //判定点击Front区域
                mTarget = mFrontView;
            } else {
                mTarget = mBehindView;
            }
        } else {
            mTarget = mBehindView;
        }
    }

    /**
     * 处理内部列表滚动的问题
     *
     * @param direction
     * @return
     */
    protected boolean canChildScrollVertically(int direction) {
        if (mTarget == mBehindView) {
            // Expects a fixed hierarchy inside the second child; if those positions are not
            // ViewGroups the casts throw. The direction is negated, so a downward drag asks
            // whether the list can scroll back toward its top.
            View listView = ((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) mTarget).getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(0);
            return ViewCompat.canScrollVertically(listView, -direction);
        } else {
            return true;
        }
    }

    /**
     * 处理父子view滚动的问题
     *
     * @param direction
     * @return
     */
    private boolean innerCanChildScrollVertically(View target, int direction) {
        // Returns true at the first direct child that can scroll in the direction, otherwise
        // reports whether the target itself can.
        if (target instanceof ViewGroup) {
            ViewGroup newTarget = (ViewGroup) target;

            for (int i = 0; i < newTarget.getChildCount(); i++) {
                View child = newTarget.getChildAt(i);

                if (child instanceof View) {
                    boolean isScrollDown = ViewCompat.canScrollVertically(child, direction);

                    if (isScrollDown) {
                        return true;
                    }
                } else {
                    if (innerCanChildScrollVertically(child, direction)) {
                        return true;
                    }
                }
            }
        }

        return ViewCompat.canScrollVertically(target, direction);
    }


    /**
     * 处理ListView
     *
     * @param listView
     * @return
     */
    protected boolean canListViewSroll(AbsListView listView) {
        // When OPEN, true only if the list has scrolled away from its top, i.e. the first visible
        // item is past position 0 or the first child is above the top padding.
        if (mStatus == Status.OPEN) {
            if (listView.getChildCount() > 0
                    && (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < listView
                    .getPaddingTop())) {
                return true;
            }
            return false;
        } else {
            // When CLOSE, true if more items lie below or the last child extends past the list's
            // bottom; an empty list returns false.
            if (listView.getChildCount() > 0) {
                return (listView.getLastVisiblePosition() < listView.getCount() - 1
                        || listView.getChildAt(listView.getChildCount() - 1).getBottom() > listView.getMeasuredHeight());
            } else {
                return false;
            }
        }
    }

    //========event===//


    /**
     * 视图页面运行状态
     */
    public enum Status {
        CLOSE,

        OPEN;

        /**
         * Inverse of ordinal() as written by onSaveInstanceState; any value other than 1 restores
         * CLOSE.
         */
        public static Status valueOf(int i) {
            switch (i) {
                case 0: {
                    return CLOSE;
                }
                case 1: {
                    return OPEN;
                }

                default: {
                    return CLOSE;
                }
            }
        }
    }

    /**
     * 状态保存
     */

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the offset and status are saved; expand/shrink mode and the animation state are not
        // restored.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.offset = mSlideOffset;
        // The status is stored by ordinal, so reordering the enum constants would change what
        // saved states restore to.
        ss.status = mStatus.ordinal();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mSlideOffset = ss.offset;
        mStatus = Status.valueOf(ss.status);
        // The second child is forced visible because the restored offset may already reveal it.
        if (mStatus == Status.OPEN) {
            mBehindView.setVisibility(VISIBLE);
        }

        requestLayout();
    }

    static class SavedState extends BaseSavedState {
        private float offset;
        private int status;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields must be read in the order writeToParcel writes them: float offset first, then int
         * status.
         */
        public SavedState(Parcel in) {
            super(in);
            offset = in.readFloat();
            status = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(offset);
            dest.writeInt(status);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Takes effect at the next measure and layout.
     */
    public void setCoverOffset(int coverOffset) {
        this.mCoverOffset = coverOffset;
    }

    /**
     * 获取设备的statusbar高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the system dimension by name and yields 0 when it is not found; the result is
        // added to the first child's height and bottom.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }


        return result;
    }

    /**
     * 获取当前View在屏幕中的位置区域
     *
     * @param view
     * @return
     */
    public static RectF calcViewScreenLocation(View view) {
        // The rectangle is in screen coordinates, so it can be compared with raw touch positions
        // but not with view-local ones.
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);

        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    /**
     * Callbacks driven by the offset, status and expand/shrink animations; onStatusChanged reports
     * FROM_MOVE from the drag paths and FROM_AUTO when an animation ends.
     */
    public interface OnSlideDetailsListener {
        /**
         * 当前位置百分比
         * 前页完全关闭时为1，完全打开时为0
         *
         * @param percent
         */
        void onCurrentAlphaPercent(float percent);

        void showStatusBar();


        /**
         * 打开或关闭时回调
         * <p/>
         * 当前展开的状态
         *
         * @param status
         */
        void onStatusChanged(Status status, int FROMWHICH);

        /**
         * 通知底部导航栏显示或关闭
         */
        void onBringBottomShowOrDismiss(boolean isShowBottom,long duration);

        int FROM_MOVE = 0x001;
        int FROM_AUTO = 0x002;

        /**
         * 视图上下关闭完毕后，定制手势时间。
         *
         * @param from true->close标志处  false->open标志处
         */
        void onPullDownFinished(boolean from);

        public void onPullDownScaled(float scaleX, float scaleY);

    }

    public void setmBottomLayoutHeight(int mBottomLayoutHeight) {
        this.mBottomLayoutHeight = mBottomLayoutHeight;
    }


    /**
     * Acts only when OPEN, and only once per gesture. It reports CLOSE to the listener without
     * changing mStatus, then replays the event as a DOWN followed by a move moveOffset lower.
     */
    public void changeStateWhenMove(MotionEvent event) {
        if (mStatus == Status.OPEN && canStateWhenMove) {
            if (mOnSlideDetailsListener != null)
                mOnSlideDetailsListener.onStatusChanged(Status.CLOSE, OnSlideDetailsListener.FROM_MOVE);
            int action = event.getAction();
            float y = event.getY();
            event.setAction(MotionEvent.ACTION_DOWN);
            event.setLocation(event.getX(), y);
            dispatchTouchEvent(event);
            // Set between the two dispatches so the synthetic move is intercepted even if the
            // children could still scroll.
            maybeShouldIntercept = true;
            event.setAction(action);
            // The action is restored afterwards, but the event's location is left at the shifted
            // y.
            event.setLocation(event.getX(), y + moveOffset);
            dispatchTouchEvent(event);
            canStateWhenMove = false;
        }
    }


    /**
     * Acts only when CLOSE, once per gesture. It replays the event as a DOWN shifted into the
     * second child's area, then a move moveOffset above it, so it reads as an upward drag past the
     * slop.
     */
    public void moveUpOnStateClose(MotionEvent event) {
        if (mStatus == Status.CLOSE && canStateWhenMove) {
            int action = event.getAction();
            event.setAction(MotionEvent.ACTION_DOWN);
            // With height 2000 and cover 200, an event at y 50 becomes a DOWN at 1850; if the
            // touch slop is 24, moveOffset is 34 and the move lands at 1816.
            float y = event.getY() + getHeight() - mCoverOffset;
            event.setLocation(event.getX(), y);
            dispatchTouchEvent(event);
            event.setAction(action);
            event.setLocation(event.getX(), y - moveOffset);
            dispatchTouchEvent(event);
            canStateWhenMove = false;
        }
    }

    /**
     * Used only by processTouchEvent while OPEN, to lengthen the drag needed to snap to CLOSE and,
     * after a synthetic redispatch, to shift the offset.
     */
    public void setTopViewHeight(int topViewHeight) {
        this.topViewHeight = topViewHeight;
    }

    public Status getCurrentStatus() {
        return mStatus;
    }
}
