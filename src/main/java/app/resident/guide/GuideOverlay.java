/*
 * Shows a one-page highlight guide over an anchor view of an activity. getInstance lazily creates
 * one process-wide instance; its constructor stores the activity and anchor and then builds the
 * guide controller, and releaseInstance drops the instance so the next getInstance builds a fresh
 * one. show displays the guide only while it is not already up: the guideShown flag blocks repeat
 * calls until the guide reports finish, and a tap on the guide layout's root closes it.
 */
package app.resident.guide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velvafen.mobile.resident.R;

import app.core.click.ClickGuard;
import k.t.a.a.HighlightGuide;
import k.t.a.a.HighlightTarget;

public class GuideOverlay {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile GuideOverlay instance;
    public FragmentActivity activity;
    public View anchorView;
    /**
     * Builds the page: the anchor is highlighted by a rounded rectangle grown by a margin on every
     * side, the guide layout is drawn over it, and the page is marked cancelable.
     */
    public final k.t.a.a.GuidePage buildGuide(View anchorView) {

        return new k.t.a.a.GuidePage(activity)
                .setHighlight(anchorView, new k.t.a.a.l.HighlightDrawer() {
                    @Override
                    public void draw(Canvas canvas, Paint paint, HighlightTarget holderView) {
                        final int DISTANCE = 16;
                        final float RADIUS = 100; // 高亮圆角
                        // 获取holderView的边界矩形
                        Rect rect = holderView.d;
                        // Example: an anchor rect of (100, 200, 300, 260) becomes (84, 184, 316,
                        // 276), leaving a margin of 16 around the view.
                        RectF rectF = new RectF(rect.left - DISTANCE, rect.top - DISTANCE, rect.right + DISTANCE, rect.bottom + DISTANCE);
                        canvas.drawRoundRect(rectF, RADIUS, RADIUS, paint);
                    }
                })
                .setLayoutRes(R.layout.view_resident_guide_flow1)
                .setCancelable(true);
    }

    /**
     * 初始化指引
     */
    public final void initGuide() {
        // Needs activity and anchorView already set, because buildGuide uses both; the constructor
        // assigns them before calling this.
        HighlightGuide.Builder builder = new HighlightGuide.Builder();
        guideController = builder
                .addPage(1, buildGuide(anchorView))
                .build();
    }

    public HighlightGuide guideController;

    /**
     * True from show until the guide's onFinish, so a second display cannot be stacked on the
     * first.
     */
    public boolean guideShown = false;

    public GuideOverlay() {
    }

    public static void releaseInstance() {
        GuideOverlay.instance = null;
    }

    /**
     * The arguments matter only on first creation; later calls return the existing instance even
     * with another activity or anchor, until releaseInstance clears it.
     */
    public static GuideOverlay getInstance(FragmentActivity activity, View anchorView) {
        if (GuideOverlay.instance == null) {
            synchronized (GuideOverlay.class) {
                // The second check under the class lock keeps two threads that both passed the
                // first check from each creating an instance.
                if (GuideOverlay.instance == null) {
                    GuideOverlay.instance = new GuideOverlay(activity, anchorView);
                }
            }
        }
        return GuideOverlay.instance;
    }

    /**
     * 显示指引
     *
     */
    public void show(OnGuideFinishListener listener) {
        if (guideShown) {
            return;
        }
        // Set before showing, so a call made while the guide is up returns at once.
        guideShown = true;

        guideController.show(new HighlightGuide.Listener() {
            @Override
            public void onPageShown(int step, k.t.a.a.k.GuidePageController controller) {
                View rootView = controller.findViewById(R.id.ll_resident_guide_flow1_root);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps that ClickGuard reports as fast clicks are ignored, so a burst of
                        // taps closes the page only once.
                        if (ClickGuard.isFastClick(view)) return;

                        controller.close();
                    }
                });
            }

            @Override
            public void onFinish() {
                // Clearing the flag lets show display the guide again later.
                guideShown = false;
                listener.onFinish();
            }
        });

    }

    public GuideOverlay(FragmentActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        initGuide();
    }

    public interface OnGuideFinishListener {
        void onFinish();
    }
}
