/*
 * Shows a live countdown for an order that is being transferred and reports when that countdown
 * ends. bind stores the order, timer, prefix mode and listener. For a transferring order it also
 * sets up registration with the timer while the view is attached and works out the end time. Each
 * time the timer calls onAction, one of two branches runs: the hall-transfer branch counts down to
 * endTimeMillis, and the other branch counts down to the order's own remaining-transfer timestamp.
 * When fewer than one second remains, or the order has left the transfer state, the view
 * unregisters itself and notifies the listener.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.common.permission.DateUtils2;
import app.common.permission.TransferOrderTimer;

public class TransferOrderTimeTextView extends AppCompatTextView implements TransferOrderTimer.TransferActionListener {
    public TransferOrderTimer callback;

    public Order order;

    public OnCountdownListener listener;

    /**
     * Used only by the hall-transfer branch of onAction.
     */
    public long endTimeMillis;

    // 为0时在倒计时前显示“转单剩余”
    public int showPrefix;

    public void bind(Order order, TransferOrderTimer callback, int showPrefix, OnCountdownListener listener) {
        this.order = order;
        this.callback = callback;
        this.listener = listener;
        this.showPrefix = showPrefix;

        // The order counts as transferring if its own transfer status is 1, or if it has
        // hall-transfer info with type 1 and status 1.
        if (order.getOrderTransferStatus() == 1
                || (order.getTransferToHallOrderInfo() != null && order.getTransferToHallOrderInfo().getTransferOrderType() == 1 && order.getTransferToHallOrderInfo().getTransferStatusV2() == 1)) {
            bindCallbackOnAttach(this);
            // If the order has no hall-transfer info, this throws and is caught, and endTimeMillis
            // keeps its previous value.
            try {
                if(order.getTransferToHallOrderInfo().getTransferEndTime() != null) {
                    this.endTimeMillis = order.getTransferToHallOrderInfo().getTransferEndTime();
                }else {
                    // Converts a timeout in seconds to an absolute time; for example, 90 seconds
                    // gives now plus 90000 ms.
                    this.endTimeMillis = System.currentTimeMillis() + order.getTransferToHallOrderInfo().getTimeOutSecond() * 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public final void bindCallbackOnAttach(final TransferOrderTimer.TransferActionListener actionListener) {
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                if(callback != null) {
                    callback.addActionListener(actionListener);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // This listener removes itself on the first detach, so a later re-attach does not
                // register again unless bind is called again.
                removeOnAttachStateChangeListener(this);
                if(callback != null) {
                    callback.removeActionListener(actionListener);
                }
            }
        });
    }

    public TransferOrderTimeTextView(Context context) {
        super(context);
    }

    public TransferOrderTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferOrderTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAction() {
        if(order != null) {

            if(order.getTransferToHallOrderInfo() != null && order.getTransferToHallOrderInfo().getTransferOrderType() == 1 && order.getTransferToHallOrderInfo().getTransferStatusV2() == 1){

                // The test diff / 1000 > 0 needs at least one whole second left; for example, 999
                // ms gives 0, which counts as finished.
                long diff = endTimeMillis - System.currentTimeMillis();
                if (diff / 1000 > 0 && order.getTransferToHallOrderInfo().getTransferStatusV2() == 1) {
                    if (this.showPrefix == 0) {
                        setText("转单剩余 " + DateUtils2.formatDuration(diff));
                    } else {
                        setText(DateUtils2.formatDuration(diff));
                    }
                } else {
                    if (callback != null) {
                        // Removes this view, the same object that bindCallbackOnAttach registered.
                        callback.removeActionListener(this);
                    }

                    if (this.listener != null) {
                        this.listener.onCountdownFinished(order);
                    }
                }

            }else {
                // Treats getOrderRemainTransferTimes as an absolute end time in milliseconds.
                long diff = order.getOrderRemainTransferTimes() - System.currentTimeMillis();
                // An order whose transfer status is no longer 1 ends at once, even if time
                // remains.
                if (diff / 1000 > 0 && order.getOrderTransferStatus() == 1) {
                    if (this.showPrefix == 0) {
                        setText("转单剩余 " + DateUtils2.formatDuration(diff));
                    } else {
                        setText(DateUtils2.formatDuration(diff));
                    }
                } else {
                    if (callback != null) {
                        callback.removeActionListener(this);
                    }

                    if (this.listener != null) {
                        this.listener.onCountdownFinished(order);
                    }
                }
            }
        }

    }


    /**
     * Notified when a bound order's countdown ends, with that order passed back.
     */
    public interface OnCountdownListener {
        void onCountdownFinished(Order order);
    }
}
