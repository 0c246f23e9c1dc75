/*
 * Shows a one-page highlight guide over a target view, with a rounded highlight and an overlaid
 * tips layout. The guide is built in the constructor, and only when a target view is given. show
 * displays it and sets guideShown until the guide finishes, then notifies the caller. After
 * release drops the activity and the guide, show does nothing.
 */
package freight.guide;

import android.graphics.RectF;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velvafen.mobile.freight.R;

import app.util3.AppContextHolder;
import app.core.click.ClickGuard;
import k.t.a.a.GuidePage;
import k.t.a.a.HighlightGuide;

public class FreightGuideHelper {

    public FragmentActivity activity;
    public HighlightGuide guide;
    public boolean guideShown = false;


    public FreightGuideHelper(FragmentActivity activity, final View targetView){
        this.activity = activity;
        // With a null target no guide is built, so every later show call is a no-op.
        if(targetView != null){
            this.guide = new HighlightGuide.Builder().addPage(1, buildGuide(targetView)).build();
        }
    }

    /**
     * Clearing guide makes show a no-op, and the activity reference is dropped.
     */
    public void release(){
        this.activity = null;
        this.guide = null;
    }

    public final GuidePage buildGuide(View targetView) {

        // The highlight is drawn as a rounded rectangle with radius 100 on both axes over the
        // target's bounds.
        GuidePage guide = new GuidePage(this.activity)
                .setHighlight(targetView, (canvas, rectPaint, rectF) -> canvas
                        .drawRoundRect(new RectF(rectF.d.left, rectF.d.top, rectF.d.right, rectF.d.bottom),
                                100.0F, 100.0F, rectPaint))
                .setLayoutRes(R.layout.view_guide_freight)
                .setCancelable(false);
        return guide;
    }

    public void show(OnGuideFinishListener listener) {
        // guideShown blocks overlapping shows, and clearing it in onFinish lets the guide be shown
        // again after it closes.
        if(guide != null && !guideShown){
            guideShown = true;
            guide.show(new HighlightGuide.Listener() {

                @Override
                public void onPageShown(int i, k.t.a.a.k.GuidePageController controller) {
                    TextView tv = (TextView) controller.findViewById(R.id.tv_freight_guide_tips);
                    // Android N and later take the compact HTML mode flag; older versions use the
                    // single-argument fromHtml.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        tv.setText(Html.fromHtml(AppContextHolder.getContext().getString(R.string.freight_guide_tips), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tv.setText(Html.fromHtml(AppContextHolder.getContext().getString(R.string.freight_guide_tips)));
                    }
                    // The layout's button closes the guide and ignores rapid repeat taps.
                    controller.findViewById(R.id.tv_guide_freight).setOnClickListener(v -> {
                        if (ClickGuard.isFastClick(v)) return;
                        controller.close();
                    });
                }

                @Override
                public void onFinish() {
                    guideShown = false;
                    // The listener is called without a null check, so show must be given a
                    // non-null listener whenever a guide exists.
                    listener.onFinish();
                }
            });
        }
    }

    public interface OnGuideFinishListener{
        void onFinish();
    }

}
