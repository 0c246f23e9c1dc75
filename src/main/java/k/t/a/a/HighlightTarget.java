package k.t.a.a;

import android.graphics.Rect;
import android.view.View;

/** The highlighted view of a guide page, with its bounds {@link #d} in the overlay's coordinates. */
public class HighlightTarget {

    public final View view;
    public final Rect d;

    public HighlightTarget(View view, Rect d) {
        this.view = view;
        this.d = d;
    }
}
