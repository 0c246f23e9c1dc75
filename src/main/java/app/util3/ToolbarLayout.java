package app.util3;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velvafen.mobile.common.R;

/**
 * Reads the theme's action bar height; as an instance, puts a toolbar layout over an activity's
 * content (ToolbarActivity). The content gets a top margin so the toolbar does not cover it,
 * unless the theme overlays the action bar.
 */
public final class ToolbarLayout {

    private static final int[] ATTRS = {
            android.R.attr.windowActionBarOverlay,
            android.R.attr.actionBarSize
    };

    private AppCompatActivity activity;
    private View contentView;
    private boolean overlay;
    private int toolBarSize;
    private View toolbarView;
    private Toolbar toolbar;
    private boolean ownStatusBar;

    private ToolbarLayout() {
    }

    public ToolbarLayout(AppCompatActivity activity, int layoutId, boolean ownStatusBar) {
        this.activity = activity;
        toolbarView = View.inflate(activity, layoutId, null);
        toolbar = toolbarView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
        }
        // The indices 0 and 1 below must stay in the same order as ATTRS.
        TypedArray typedArray = activity.getTheme().obtainStyledAttributes(ATTRS);
        overlay = typedArray.getBoolean(0, false);
        toolBarSize = (int) typedArray.getDimension(1, readActionBarHeight(activity));
        typedArray.recycle();
        this.ownStatusBar = ownStatusBar;
    }

    private int topMargin(boolean withToolbar) {
        int statusBar = ownStatusBar ? 0 : readStatusBarHeight(activity);
        return (withToolbar && !overlay ? toolBarSize : 0) + statusBar;
    }

    /**
     * A layout id of 0 leaves contentView null and attaches nothing, so later show and hide calls
     * do nothing.
     */
    public void setContentLayout(int layoutResID) {
        if (layoutResID == 0) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = topMargin(true);
        try {
            contentView = View.inflate(activity, layoutResID, null);
        } catch (InflateException e) {
            e.printStackTrace();
            contentView = new FrameLayout(activity);
            try {
                View.inflate(activity, layoutResID, (FrameLayout) contentView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        activity.setContentView(contentView, params);
        // Added after the content so the toolbar is drawn on top of it.
        activity.addContentView(toolbarView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public View getContentView() {
        return contentView;
    }

    public boolean isVisible() {
        return toolbar != null && toolbar.getVisibility() == View.VISIBLE;
    }

    public void show() {
        setToolbarShown(true);
    }

    /** Only the status bar margin is kept when the toolbar is hidden. */
    public void hide() {
        setToolbarShown(false);
    }

    private void setToolbarShown(boolean shown) {
        if (contentView == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.topMargin = topMargin(shown);
        contentView.setLayoutParams(lp);
        if (toolbar != null) {
            toolbar.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /** The theme's actionBarSize in pixels, or 0 when the theme gives none. */
    public static int readActionBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** The system status bar height in pixels, or 0 when the system gives none. */
    public static int readStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int readActionBarHeight(View view) {
        return view == null ? 0 : readActionBarHeight(view.getContext());
    }
}
