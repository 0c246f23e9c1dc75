/*
 * A transparent AlertDialog holding a message and an animated LoadingDrawable, driven through
 * ProgressOperation. showProgress shows the dialog and starts the animation, while showContent and
 * showFailed stop the animation and dismiss it. Numeric progress is forwarded to an optional
 * ProgressBarOperator set with setProgressBar; without one the setters do nothing and the getters
 * return 0. finishDismiss shows a final message and dismisses later on Container's main-thread
 * handler.
 */
package com.pelbeza.commons.progress;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.delivery.common.widget.LoadingDrawable;
import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.Container;

public class TranProgress implements ProgressBarOperator, ProgressOperation {
    private TextView messageTv;
    private AlertDialog pd;
    private FrameLayout progressView;
    private String message;
    private LoadingDrawable waveDrawable;
    private ProgressBarOperator progressBar;

    public TranProgress(Context context) {
        View v = View.inflate(context, R.layout.tran_progress, null);
        messageTv = (TextView) v.findViewById(R.id.progress_message);
        progressView = (FrameLayout) v.findViewById(R.id.progress_view);

        ImageView progressImage = (ImageView) v.findViewById(R.id.iv_progress);
        waveDrawable = new LoadingDrawable(4);
        // The drawable is given a fixed 100 by 100 pixel area.
        waveDrawable.setBounds(0, 0, 100, 100);
        int color = context.getResources().getColor(R.color.white);
        waveDrawable.setColor(color);
        progressImage.setImageDrawable(waveDrawable);
        // Built here but not shown until showProgress.
        pd = new AlertDialog.Builder(context,R.style.TransparentProgress).setView(v).create();
    }

    public void setCannable(boolean cannable) {
        // Controls whether the back key can close the dialog.
        if (pd != null)
            pd.setCancelable(cannable);
    }

    public void setMessage(String message) {
        if (messageTv != null) {
            // The message is kept only when the layout provided the text view.
            this.message = message;
            messageTv.setText(message);
        }
    }

    public void addProgressView(View view) {
        if (progressView != null) {
            // Clearing first keeps at most one custom view in the slot.
            if (progressView.getChildCount() > 0) {
                progressView.removeAllViews();
            }
            progressView.addView(view);
        }
    }

    public void finishDismiss(String message, View view, Runnable runnable) {
        setMessage(message);
        // The new message stays on screen for 700 ms; then the dialog is dismissed and the
        // runnable, if any, runs on the main thread.
        Container.getHandler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        showFailed();
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }, 700L);
    }

    @Override
    public void showFailed() {
        try {
            // A dialog with no window is not dismissed, and the catch keeps an exception from
            // dismissing a dialog whose window is gone from reaching the caller.
            if (pd != null && pd.getWindow() != null) {
                waveDrawable.stop();
                pd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showContent() {
        try {
            if (pd != null && pd.getWindow() != null) {
                if (waveDrawable != null) {
                    waveDrawable.stop();
                }
                pd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgress() {
        try {
            if (pd != null) {
                pd.show();
                if (waveDrawable != null) {
                    waveDrawable.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // The listener also fires when showContent or showFailed dismiss the dialog, not only when
        // the user cancels it.
        if (pd != null)
            pd.setOnDismissListener(listener);
    }

    public void setProgressBar(ProgressBarOperator progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void setProgress(int progress) {
        if (progressBar != null)
            progressBar.setProgress(progress);
    }

    @Override
    public void setMax(int max) {
        if (progressBar != null)
            progressBar.setMax(max);
    }

    @Override
    public int getProgress() {
        // With no delegate set, progress reads as 0, as does the maximum below.
        return progressBar != null ? progressBar.getProgress() : 0;
    }

    @Override
    public int getMax() {
        return progressBar != null ? progressBar.getMax() : 0;
    }

}
