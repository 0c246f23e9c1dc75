/** Stand-in for the PinnedSectionListView library (com.hb.views), which no registry serves: a plain ListView; section rows scroll away instead of staying pinned. */
package com.hb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    /** The library's PinnedSectionListAdapter: which view types are section rows. */
    public interface b_2 extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
