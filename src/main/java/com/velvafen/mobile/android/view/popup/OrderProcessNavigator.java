package com.velvafen.mobile.android.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvafen.mobile.delivery.pojo.resident.ResidentStatus;
import com.pelbeza.commons.tools.DensityUtils;

/**
 * The resident home's work-status popup: a list of status entries under the title bar; tapping
 * one closes the popup and hands the entry to the listener.
 */
public class OrderProcessNavigator {

    public interface OnStatusClickListener {
        void onStatusClick(ResidentStatus status);
    }

    private final Activity activity;
    private final ViewGroup content;
    private final PopupWindow popup;
    private OnStatusClickListener listener;

    public OrderProcessNavigator(Activity activity, int layoutId) {
        this.activity = activity;
        content = (ViewGroup) LayoutInflater.from(activity).inflate(layoutId, null);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popup.setOnDismissListener(dismissListener);
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.listener = listener;
    }

    public PopupWindow getPopupWindow() {
        return popup;
    }

    public void dismiss() {
        popup.dismiss();
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    /** Replaces the entries with these two, in this order. */
    public void setStatuses(ResidentStatus first, ResidentStatus second) {
        content.removeAllViews();
        addEntry(first);
        addEntry(second);
    }

    private void addEntry(final ResidentStatus status) {
        TextView item = new TextView(activity);
        int padding = DensityUtils.dip2px(activity, 12);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setGravity(Gravity.CENTER);
        item.setText(status.getName());
        item.setOnClickListener(v -> {
            popup.dismiss();
            if (listener != null) {
                listener.onStatusClick(status);
            }
        });
        content.addView(item);
    }
}
