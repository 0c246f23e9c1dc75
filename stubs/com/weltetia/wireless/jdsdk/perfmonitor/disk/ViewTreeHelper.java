package com.weltetia.wireless.jdsdk.perfmonitor.disk;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the performance monitor's view-tree helper (not in the first commit, served by no registry), as
 * `LcpMonitor` calls it: a root is ready once laid out with a size; the views under a root, depth first; and a
 * view's LCP marker, the tag "apm_valid_view" or "apm_invalid_view" that a page sets on its views (null if none).
 */
public final class ViewTreeHelper {
    public static boolean isViewReady(View view) {
        return view != null && view.getWidth() > 0 && view.getHeight() > 0;
    }

    public static List<View> getAllChildren(View root) {
        List<View> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            out.add(c);
            collect(c, out);
        }
    }

    public static String getViewValidity(View v) {
        Object tag = v == null ? null : v.getTag();
        if ("apm_valid_view".equals(tag) || "apm_invalid_view".equals(tag)) return (String) tag;
        return null;
    }
}
