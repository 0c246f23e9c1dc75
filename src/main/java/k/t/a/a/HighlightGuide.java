package k.t.a.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * A highlight guide: its pages (see {@link GuidePage}) are shown one after the other over the activity's
 * content, each dimming the screen except for its target view and showing its layout. Built with
 * {@link Builder}; {@link #show} shows it and reports each page and the end to a {@link Listener}.
 */
public class HighlightGuide {

    private final List<Integer> steps;
    private final List<GuidePage> pages;

    HighlightGuide(List<Integer> steps, List<GuidePage> pages) {
        this.steps = steps;
        this.pages = pages;
    }

    /** Shows the guide from its first page. */
    public void show(Listener listener) {
        showPage(0, listener);
    }

    private void showPage(final int index, final Listener listener) {
        if (index >= pages.size()) {
            listener.onFinish();
            return;
        }
        final GuidePage page = pages.get(index);
        if (page.activity == null || page.activity.isFinishing()) {
            listener.onFinish();
            return;
        }
        final ViewGroup content = page.activity.findViewById(android.R.id.content);
        final Overlay overlay = new Overlay(page.activity, page);
        if (page.layoutRes != 0) {
            LayoutInflater.from(page.activity).inflate(page.layoutRes, overlay, true);
        }
        final k.t.a.a.k.GuidePageController controller = new k.t.a.a.k.GuidePageController() {
            private boolean closed;

            @Override
            public View findViewById(int id) {
                return overlay.findViewById(id);
            }

            @Override
            public void close() {
                if (closed) return;
                closed = true;
                content.removeView(overlay);
                showPage(index + 1, listener);
            }
        };
        if (page.cancelable) {
            overlay.setOnClickListener(v -> controller.close());
        } else {
            // Taps on the dim do not reach the screen below.
            overlay.setClickable(true);
        }
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.animStyle != 0) {
            TypedArray anim = page.activity.obtainStyledAttributes(page.animStyle, new int[]{android.R.attr.windowEnterAnimation});
            int enter = anim.getResourceId(0, 0);
            anim.recycle();
            if (enter != 0) overlay.startAnimation(AnimationUtils.loadAnimation(page.activity, enter));
        }
        listener.onPageShown(steps.get(index), controller);
    }

    /** Dims the screen and cuts the page's highlight out of the dim. */
    @SuppressLint("ViewConstructor")
    static class Overlay extends FrameLayout {
        private final GuidePage page;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(page.dimColor != 0 ? page.dimColor : Color.parseColor("#B3000000"));
            if (page.target != null && page.drawer != null && page.target.isShown()) {
                int[] target = new int[2];
                int[] self = new int[2];
                page.target.getLocationInWindow(target);
                getLocationInWindow(self);
                int left = target[0] - self[0];
                int top = target[1] - self[1];
                Rect rect = new Rect(left, top, left + page.target.getWidth(), top + page.target.getHeight());
                page.drawer.draw(canvas, paint, new HighlightTarget(page.target, rect));
            }
            super.onDraw(canvas);
        }
    }

    /** Builds a guide from its pages, in the order of their step numbers. */
    public static class Builder {
        private final TreeMap<Integer, GuidePage> pages = new TreeMap<>();

        public Builder addPage(int step, GuidePage page) {
            pages.put(step, page);
            return this;
        }

        public HighlightGuide build() {
            return new HighlightGuide(new ArrayList<>(pages.keySet()), new ArrayList<>(pages.values()));
        }
    }

    /** Hears a guide: each page as it shows, with its controller, and the end of the guide. */
    public interface Listener {
        void onPageShown(int step, k.t.a.a.k.GuidePageController controller);

        void onFinish();
    }
}
