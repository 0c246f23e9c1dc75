package k.t.a.a;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * One page of a highlight guide (see {@link b}): the view it points at, how its highlight is drawn,
 * the layout shown over the dimmed screen, and whether a tap anywhere closes it.
 */
public class a {

    public final FragmentActivity activity;
    public View target;
    public k.t.a.a.l.HighlightDrawer drawer;
    public int layoutRes;
    public boolean cancelable;
    public int dimColor;
    public int animStyle;

    public a(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The view to highlight, and the drawer of its highlight. */
    public a h(View target, k.t.a.a.l.HighlightDrawer drawer) {
        this.target = target;
        this.drawer = drawer;
        return this;
    }

    /** The view to highlight. */
    public a f(View target) {
        this.target = target;
        return this;
    }

    /** The colour of the dim (0: the default). */
    public a d(int dimColor) {
        this.dimColor = dimColor;
        return this;
    }

    /** The style whose window enter animation the page comes in with. */
    public a b(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /** The layout shown over the dimmed screen. */
    public a e(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /** Whether a tap anywhere on the dimmed screen closes the page. */
    public a c(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
}
