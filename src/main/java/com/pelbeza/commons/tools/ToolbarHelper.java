/*
 * Puts an activity's content under a toolbar taken from a separately inflated layout. The
 * constructor inflates that layout, registers its Toolbar as the support action bar and reads the
 * theme's overlay flag and action bar size; setContentView then installs the content with a top
 * margin and adds the toolbar layout on top. hideToolbar and showToolbar later change that same
 * margin and the Toolbar's visibility, and do nothing until setContentView has stored a content
 * view.
 */
package com.pelbeza.commons.tools;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.InflateException;
import android.view.View;
import android.widget.FrameLayout;

import com.velvafen.res.ResourceIds;

public class ToolbarHelper {

    private AppCompatActivity activity;

    /**
     * Read by position: index 0 gives the overlay flag and index 1 the action bar size, matching
     * getBoolean(0) and getDimension(1) in the constructor.
     */
    private static int[] ATTRS = {
            android.R.attr.windowActionBarOverlay,
            android.R.attr.actionBarSize
    };
    private View contentView;
    private boolean overly;
    private int toolBarSize;
    private View toolbarView;
    private Toolbar toolbar;

    /**
     * When true, no status bar height is added to any top margin.
     */
    private boolean ifUseOwnStatusBar;

    @SuppressLint("ResourceType")
    public ToolbarHelper(AppCompatActivity activity, int layoutId, boolean ifUseOwnStatusBarNew) {

        this.activity = activity;
        toolbarView = View.inflate(activity, layoutId, null);
        toolbar = (Toolbar) toolbarView.findViewById(ResourceIds.ViewIds.lib_toolbar);

        activity.setSupportActionBar(toolbar);

        TypedArray typedArrary = activity.getTheme().obtainStyledAttributes(ATTRS);
        overly = typedArrary.getBoolean(0, false);
        // Falls back to the library's default action bar height when the theme sets no
        // actionBarSize; the result is truncated to whole pixels.
        toolBarSize = (int) typedArrary.getDimension(1,
                (int) activity.getResources()
                        .getDimension(ResourceIds.DimenIds.abc_action_bar_default_height_material));
        typedArrary.recycle();
        ifUseOwnStatusBar = ifUseOwnStatusBarNew;
    }

    public void setContentView(int layoutResID) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.MATCH_PARENT);
        // With an overlaying action bar only the status bar is cleared, otherwise the toolbar
        // height is added too. Example: toolBarSize 168 and status bar 72 give 240, or 72 with
        // overlay, and 168 or 0 when ifUseOwnStatusBar is set.
        params.topMargin = overly ? 0 + (ifUseOwnStatusBar ? 0 : StatusBarHelper.getStatusBarHeight(activity)) : toolBarSize + (ifUseOwnStatusBar ? 0 : StatusBarHelper.getStatusBarHeight(activity));

        // A layout id of 0 installs nothing and leaves contentView null.
        if (layoutResID != 0) {
            try {
                contentView = View.inflate(activity, layoutResID, null);
            } catch (InflateException e) {
                e.printStackTrace();
                // The layout is inflated again into a new FrameLayout parent; if that also fails,
                // the empty FrameLayout becomes the content.
                contentView = new FrameLayout(activity);
                try {
                    View.inflate(activity, layoutResID, (FrameLayout) contentView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            activity.setContentView(contentView, params);

            FrameLayout.LayoutParams toolbarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                    , FrameLayout.LayoutParams.WRAP_CONTENT);
            // Added after setContentView, which clears the content area, so the toolbar stays and
            // is drawn above the content, over the margin reserved for it.
            activity.addContentView(toolbarView, toolbarParams);
        }
    }

    public void setContentView(View contentView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = overly ? 0 + (ifUseOwnStatusBar ? 0 : StatusBarHelper.getStatusBarHeight(activity)) : toolBarSize + (ifUseOwnStatusBar ? 0 : StatusBarHelper.getStatusBarHeight(activity));
        try {
            this.contentView = contentView;
        } catch (InflateException e) {

        }
        activity.setContentView(this.contentView, params);
        FrameLayout.LayoutParams toolbarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.WRAP_CONTENT);
        activity.addContentView(toolbarView, toolbarParams);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void hideToolbar() {
        if (contentView != null) {
            // The cast relies on the FrameLayout.LayoutParams given in setContentView.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            lp.topMargin = 0 + (ifUseOwnStatusBar ? 0 : StatusBarHelper.getStatusBarHeight(activity));
            contentView.setLayoutParams(lp);
            // Only the Toolbar is hidden, not the rest of toolbarView; isToolbarVisible reads the
            // same Toolbar.
            toolbar.setVisibility(View.GONE);
        }
    }

    public boolean isToolbarVisible() {
        return toolbar.getVisibility() == View.VISIBLE;
    }

    public void showToolbar() {
        if (contentView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            lp.topMargin = overly ? 0 + (ifUseOwnStatusBar ? 0 : StatusBarHelper.getStatusBarHeight(activity)) : toolBarSize + (ifUseOwnStatusBar ? 0 : StatusBarHelper.getStatusBarHeight(activity));
            contentView.setLayoutParams(lp);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    public View getContentView() {
        return contentView;
    }
}
