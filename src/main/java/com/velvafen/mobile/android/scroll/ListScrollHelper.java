package com.velvafen.mobile.android.scroll;

import android.widget.AbsListView;
import android.widget.ListView;

import com.velvafen.mobile.android.adapter.HolderAdapter;

/**
 * A task list and its adapter while the list scrolls: rows are bound lightly during a fling (the
 * adapter's scrolling flag) and in full once it stops; refresh brings the list back to its top.
 */
public class ListScrollHelper {
    private final ListView listView;
    private final HolderAdapter adapter;

    public ListScrollHelper(ListView listView, HolderAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    public void onScrollStateChanged(int scrollState) {
        adapter.setScrolling(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
    }

    public void refresh() {
        listView.setSelection(0);
        adapter.notifyDataSetChanged();
    }
}
