/*
 * Binds the three required children of a LinearLayout-rooted hint view, ll_images, ll_steps and
 * tv_ai_hint, into final fields. Only bind is offered, so the caller supplies an already inflated
 * root. Lookups run in that order, and the first null ends the chain with a NullPointerException
 * naming its id; a root that is not a LinearLayout fails the cast when the binding is built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

public final class ImageStepsHintBinding {
    public final LinearLayout llImages;
    public final LinearLayout llSteps;
    public final TextView tvAiHint;
    public final LinearLayout rootView;

    public ImageStepsHintBinding(LinearLayout rootView, LinearLayout llImages, LinearLayout llSteps, TextView tvAiHint) {
        this.rootView = rootView;
        this.llImages = llImages;
        this.llSteps = llSteps;
        this.tvAiHint = tvAiHint;
    }

    public static ImageStepsHintBinding bind(View rootView) {
        int id = R.id.ll_images;
        LinearLayout llImages = rootView.findViewById(id);
        if (llImages != null) {
            id = R.id.ll_steps;
            LinearLayout llSteps = rootView.findViewById(id);
            if (llSteps != null) {
                id = R.id.tv_ai_hint;
                TextView tvAiHint = rootView.findViewById(id);
                if (tvAiHint != null) {
                    return new ImageStepsHintBinding((LinearLayout) rootView, llImages, llSteps, tvAiHint);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
