package com.velvafen.mobile.android.view.multidialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvafen.mobile.android.R;

import java.util.List;

/**
 * The button rows of a MultiDialogView list: one row a button title, destructive titles in red, a
 * disabled row greyed out. Sheet rows and alert rows get their own backgrounds; the last row is
 * rounded at the bottom, and the first too when the dialog has no title or message above it.
 */
public class ButtonAdapter extends BaseAdapter {

    public static class AdapterItem {
        private final String title;
        private boolean enabled;

        public AdapterItem(String title, boolean enabled) {
            this.title = title;
            this.enabled = enabled;
        }

        public String getTitle() {
            return title;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final List<AdapterItem> items;
    private final List<String> destructiveTitles;
    private final boolean noHeader;
    private final boolean sheetStyle;
    private final int itemTextColor;

    public ButtonAdapter(List<AdapterItem> items, List<String> destructiveTitles, boolean noHeader,
                         boolean sheetStyle, int itemTextColor) {
        this.items = items;
        this.destructiveTitles = destructiveTitles;
        this.noHeader = noHeader;
        this.sheetStyle = sheetStyle;
        this.itemTextColor = itemTextColor;
    }

    public AdapterItem getButtonItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        TextView row;
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (48 * context.getResources().getDisplayMetrics().density)));
        }
        AdapterItem item = items.get(position);
        row.setText(item.getTitle());
        row.setEnabled(item.isEnabled());
        if (!item.isEnabled()) {
            row.setTextColor(context.getResources().getColor(R.color.brand_text_gray));
        } else if (destructiveTitles != null && destructiveTitles.contains(item.getTitle())) {
            row.setTextColor(context.getResources().getColor(R.color.common_red));
        } else if (itemTextColor != 0) {
            row.setTextColor(itemTextColor);
        } else {
            row.setTextColor(context.getResources().getColor(R.color.btn_primary_bg));
        }
        boolean last = position == items.size() - 1;
        if (last && noHeader && items.size() == 1) {
            row.setBackgroundResource(R.drawable.bg_actionsheet_cancel);
        } else if (last) {
            row.setBackgroundResource(sheetStyle ? R.drawable.bg_button_bottom_sheet : R.drawable.bg_button_bottom_alert);
        } else {
            row.setBackgroundResource(sheetStyle ? R.drawable.bg_button_none_sheet : R.drawable.bg_button_none_alert);
        }
        return row;
    }
}
