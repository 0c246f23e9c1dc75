/*
 * Confirm/cancel panel: initView inflates the dialog layout and caches its message, cancel and
 * confirm text views. setData fills them and wires both buttons to the stored ActionListener. Each
 * click returns early when ClickGuard.isFastClick reports true. Otherwise it reads the listener
 * field at click time, so a later setData call retargets both buttons.
 */
package com.velvafen.mobile.delivery.view.window;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

import app.core.click.ClickGuard;

/**
 * Desc 悬浮窗对话框
 */
public class WindowDialogLayout extends FrameLayout {

    /**
     * Read when a button is clicked rather than captured when it is wired; null makes both buttons
     * do nothing.
     */
    public ActionListener listener;

    public TextView msgTextView;
    public TextView cancelTextView;
    public TextView okTextView;

    public WindowDialogLayout(Context context) {
        this(context, null);
    }

    public WindowDialogLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowDialogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化视图
     *
     * @param context 上下文传值
     */
    public void initView(Context context) {
        // Views are looked up on the inflated view before it is attached, and the null parent
        // means its root layout attributes are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_windowview, null);
        msgTextView = (TextView) view.findViewById(R.id.dialog_window_msgtv);
        cancelTextView = (TextView) view.findViewById(R.id.dialog_window_canceltv);
        okTextView = (TextView) view.findViewById(R.id.dialog_window_oktv);
        addView(view);
    }

    /**
     * 设置 文案 已经 回调监听
     */
    public void setData(String msg, String cancel, String ok, ActionListener listener) {
        this.listener = listener;
        // Each text is parsed as HTML, so markup in msg, cancel or ok is rendered rather than
        // shown literally.
        msgTextView.setText(Html.fromHtml(msg));
        cancelTextView.setText(Html.fromHtml(cancel));
        okTextView.setText(Html.fromHtml(ok));

        // Click handlers are replaced, not added, on every setData call.
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isFastClick(v)) return;
                ActionListener current = WindowDialogLayout.this.listener;
                if(null != current){
                    current.onConfirm();
                }
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isFastClick(v)) return;
                ActionListener current = WindowDialogLayout.this.listener;
                if(null != current){
                    current.onCancel();
                }
            }
        });

    }

    public interface ActionListener {
        /**
         * 确定回调
         */
        void onConfirm();

        /**
         * 取消回调
         */
        void onCancel();
    }

}
