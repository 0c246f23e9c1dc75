package k.t.a.a;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * One page of a highlight guide (see {@link HighlightGuide}): the view it points at, how its highlight is drawn,
 * the layout shown over the dimmed screen, and whether a tap anywhere closes it.
 */
public class GuidePage {

    public final FragmentActivity activity;
    public View target;
    public k.t.a.a.l.HighlightDrawer drawer;
    public int layoutRes;
    public boolean cancelable;
    public int dimColor;
    public int animStyle;

    public GuidePage(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The view to highlight, and the drawer of its highlight. */
    public GuidePage setHighlight(View target, k.t.a.a.l.HighlightDrawer drawer) {
        this.target = target;
        this.drawer = drawer;
        return this;
    }

    /** The view to highlight. */
    public GuidePage setTarget(View target) {
        this.target = target;
        return this;
    }

    /** The colour of the dim (0: the default). */
    public GuidePage setDimColor(int dimColor) {
        this.dimColor = dimColor;
        return this;
    }

    /** The style whose window enter animation the page comes in with. */
    public GuidePage setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /** The layout shown over the dimmed screen. */
    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /** Whether a tap anywhere on the dimmed screen closes the page. */
    public GuidePage setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
}
