package k.t.a.a.l;

import android.graphics.Canvas;
import android.graphics.Paint;

import k.t.a.a.HighlightTarget;

/** Draws a guide page's highlight: whatever it paints with the given paint is cut out of the dim. */
public interface HighlightDrawer {
    void draw(Canvas canvas, Paint paint, HighlightTarget holder);
}
