/*
 * Shows a countdown to the order's recommend-score deadline. Each tick of a shared timer calls
 * onAction. bind stores the order, the timer and a finish callback. For list use, the timer
 * subscription follows attach and detach; otherwise it starts at once. Each tick either writes the
 * formatted remaining time or, once the deadline has passed, unsubscribes and reports the order.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.common.permission.DateUtils2;
import app.common.permission.TransferOrderTimer;
import app.common.permission.TransferOrderTimer.TransferActionListener;

/**
 * 推单指数限时奖励倒计时
 */
public class RecommendIndexBonusTimeTextView extends AppCompatTextView implements TransferActionListener {

    public interface OnCountDownFinishListener {
        void onCountDownFinished(Order order);
    }

    public Order mOrder;
    /**
     * A timer that the view joins as an action listener. Every tick arrives through onAction.
     */
    public TransferOrderTimer mTransferOrderTimer;
    public OnCountDownFinishListener mOnCountDownFinishListener;
    private OnAttachStateChangeListener mAttachListener;

    public RecommendIndexBonusTimeTextView(Context context) {
        super(context);
    }

    public RecommendIndexBonusTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendIndexBonusTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When isList is true, nothing subscribes here; ticks start at the next attach and stop at
     * each detach. Otherwise the view subscribes now and leaves only when the countdown expires.
     */
    public void bind(Order order, TransferOrderTimer transferOrderTimer,OnCountDownFinishListener onCountDownFinishListener,boolean isList) {
        mOrder = order;
        mTransferOrderTimer = transferOrderTimer;
        mOnCountDownFinishListener = onCountDownFinishListener;
        if(isList){
            registerAttachListener(this);
        }else {
            if (mTransferOrderTimer != null) {
                mTransferOrderTimer.addActionListener(this);
            }
        }

    }

    /**
     * Any earlier attach listener is removed first, so repeated binds leave only one. The new
     * listener reads the timer through getCountDownTicker at attach time, so it uses the timer
     * from the latest bind.
     */
    public final void registerAttachListener(TransferActionListener listener){
        if (mAttachListener != null) {
            this.removeOnAttachStateChangeListener(mAttachListener);
        }
        mAttachListener = new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (getCountDownTicker()!= null){
                    getCountDownTicker().addActionListener(listener);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The attach listener stays registered, so a later re-attach adds the timer
                // listener again.
                if (getCountDownTicker()!= null){
                    getCountDownTicker().removeActionListener(listener);
                }
            }
        };
        this.addOnAttachStateChangeListener(mAttachListener);
    }

    private TransferOrderTimer getCountDownTicker(){
        return mTransferOrderTimer;
    }

    @Override
    public void onAction() {
        // A view that has no order ignores ticks.
        if (mOrder != null) {
            // Remaining milliseconds until the deadline. A deadline 5000 ms after now gives 5000,
            // which is formatted and shown; zero or less ends the countdown.
            long timeDelta = mOrder.getRecommendScoreCountDownMill() - System.currentTimeMillis();
            // Once time is up the view stops listening, also on later attaches, before reporting,
            // so the finish callback runs once per bind.
            if (timeDelta <= 0) {
                if (mTransferOrderTimer != null) {
                    mTransferOrderTimer.removeActionListener(this);
                }
                removeOnAttachStateChangeListener(mAttachListener);
                if (mOnCountDownFinishListener != null) {
                    mOnCountDownFinishListener.onCountDownFinished(mOrder);
                }
            } else {
                this.setText(DateUtils2.formatDuration(timeDelta));
            }
        }
    }
}
