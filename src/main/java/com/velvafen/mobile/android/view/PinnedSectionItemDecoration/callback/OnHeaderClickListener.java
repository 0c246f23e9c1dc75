/*
 * Callback interface with three header events: click, long click and double click. Each event
 * passes the header view, a position and a header id.
 */
package com.velvafen.mobile.android.view.PinnedSectionItemDecoration.callback;

import android.view.View;

public interface OnHeaderClickListener {
    void onHeaderClick(View header, int position, int headerId);

    void onHeaderLongClick(View header, int position, int headerId);

    void onHeaderDoubleClick(View header, int position, int headerId);
}
