package com.velvafen.mobile.android.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.android.R;

/**
 * The land delivery home's station list: a popup built from the given layout, whose list shows the
 * adapter that the screen sets, dropped below the anchor and hidden when a station is picked.
 */
public class AreaInfoDialog extends PopupWindow {

    private final RecyclerView recyclerView;

    public AreaInfoDialog(Context context, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        recyclerView = getContentView().findViewById(R.id.rv_area_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void showAt(View anchor) {
        show(anchor);
    }

    public void hide() {
        dismiss();
    }
}
