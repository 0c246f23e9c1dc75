/*
 * Screen with an icon, a warning, a title and an action button whose click is passed to an
 * optional ActionListener. The setters store values and push them to the views once those exist.
 * onCreateView copies the stored values in, so setters may be called before or after view
 * creation. applyLayout picks one of two fixed sets of design values by screen class, scaled
 * through BaseLayoutFragment's helpers.
 */
package risk.handle.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.mall.bundle.jdrhsdk.R;

import risk.handle.util.ScreenUtil;

public class VerifyFragment extends BaseLayoutFragment {

    /**
     * Receives button clicks; notifyListener calls it only when one is set.
     */
    public interface ActionListener {
        void onAction();
    }

    public ImageView iconView;
    public TextView titleView;
    public TextView warningView;
    public Button actionButton;
    public ActionListener listener = null;
    public LinearLayout buttonContainer;
    public String iconUrl;
    public String warning;
    public String title;
    public String buttonText;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        // The URL is stored even when the view is absent or the URL is empty. onCreateView later
        // loads it, or the default icon if it is empty.
        if (iconView != null && !TextUtils.isEmpty(iconUrl)) {
            ScreenUtil.loadImage(iconUrl, iconView);
        }
    }

    public void setWarning(String warning) {
        this.warning = warning;
        // Before the view exists only the field changes; setTitle behaves the same way.
        if (warningView != null) {
            warningView.setText(warning);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setButtonText(String buttonText) {
        // Empty text is ignored entirely, so the button keeps its previous or layout text, unlike
        // setTitle and setWarning.
        if (!TextUtils.isEmpty(buttonText)) {
            this.buttonText = buttonText;
            if (actionButton != null) {
                actionButton.setText(buttonText);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.jdrhsdk_fragment_verify_handle, null);
        iconView = layout.findViewById(R.id.jdrhsdk_fragment_verfify_main_icon);
        buttonContainer = layout.findViewById(R.id.jdrhsdk_fragment_verify_main_text_button);
        warningView = layout.findViewById(R.id.jdrhsdk_fragment_dangerous_text);
        titleView = layout.findViewById(R.id.jdrhsdk_fragement_please_text);
        actionButton = layout.findViewById(R.id.jdrhsdk_fragment_verify_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击去验证
                notifyListener();
            }
        });

        // Falls back to a fixed default icon URL when none was set.
        String url = TextUtils.isEmpty(iconUrl) ? "https://images.example/verify_icon.webp" : iconUrl;
        ScreenUtil.loadImage(url, iconView);
        // Only null is checked, so an empty warning or title still overwrites the layout's text.
        if (warning != null) {
            warningView.setText(warning);
        }
        if (title != null) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            actionButton.setText(buttonText);
        }
        // Applied once here; BaseLayoutFragment applies it again on configuration changes.
        applyLayout(this.getActivity());
        return layout;
    }

    @Override
    public void applyLayout(Activity activity) {
        boolean isSmallScreen = ScreenUtil.isSmallScreen(activity);
        if (isSmallScreen) {
            setViewWidthHeight(activity, iconView, 100, 100);
            setViewMargins(activity, iconView, 0, 24, 0, 0);
            setViewMargins(activity, buttonContainer, 0, 148, 0, 0);
            ScreenUtil.setBoldFont(warningView);
            setTextSize(activity, warningView, 18);
            ScreenUtil.setBoldFont(titleView);
            setTextSize(activity, titleView, 14);
            ScreenUtil.resetButtonStyle(actionButton);
            setButtonTextSize(activity, actionButton, 16);
            // The corner radius of 24 is half the button height of 48, and both go through scaleDp
            // on small screens, so the ends come out fully rounded.
            actionButton.setBackground(createButtonBackground(ScreenUtil.scaleDp(activity, 24)));
            setViewWidthHeight(activity, actionButton, 343, 48);
            setViewMargins(activity, actionButton, 0, 48, 0, 0);
        } else {
            setViewWidthHeight(activity, iconView, 280, 280);
            setViewMargins(activity, iconView, 0, 124, 0, 0);
            setViewMargins(activity, buttonContainer, 0, 444, 0, 0);
            ScreenUtil.setBoldFont(warningView);
            setTextSize(activity, warningView, 40);
            ScreenUtil.setBoldFont(titleView);
            setTextSize(activity, titleView, 32);
            ScreenUtil.resetButtonStyle(actionButton);
            // Unlike the other sizes on this branch, which go through scalePx, the radius is
            // converted with scaleDp.
            actionButton.setBackground(createButtonBackground(ScreenUtil.scaleDp(activity, 66)));
            setButtonTextSize(activity, actionButton, 40);
            setViewWidthHeight(activity, actionButton, 460, 120);
            setViewMargins(activity, actionButton, 0, 60, 0, 0);
        }
    }

    public final void notifyListener() {
        if (listener != null) {
            listener.onAction();
        }
    }

    public final GradientDrawable createButtonBackground(int size) {
        GradientDrawable gd = new GradientDrawable();
        // Gradient runs from the first colour at the bottom to the second at the top.
        gd.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        gd.setColors(new int[]{0xffff4d6a, 0xfffa2c19});
        // Eight values give an x and y radius for each of the four corners, so every corner gets
        // the same circular radius.
        gd.setCornerRadii(new float[]{size, size, size, size, size, size, size, size});
        // Zero-width stroke, so no border is drawn.
        gd.setStroke(0, Color.TRANSPARENT);
        return gd;
    }
}
