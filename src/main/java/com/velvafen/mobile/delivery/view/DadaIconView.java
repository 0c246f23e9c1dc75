/*
 * A FrameLayout that builds a centred vertical column of an icon and an optional caption from its
 * XML attributes, and can lay a BubbleView over the top of it. The constructor runs
 * parseAttributes, which creates the container (id 17), the image view and the text view, and a
 * bubble if the bubbleText attribute is set. setBubbleView waits until the image has a height, by
 * posting to it, before showBubbleView replaces any earlier bubble. That method then places the
 * new bubble from the container's top and half of iconWidth. setImageIconSize keeps that margin in
 * step when the icon is resized.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

public class DadaIconView extends FrameLayout {

    /**
     * Icon width in pixels; the bubble's left margin is half of it, so any change must also update
     * the bubble.
     */
    public int iconWidth;

    public ImageView imageView;
    public TextView textView;
    public BubbleView bubbleView;

    public DadaIconView(Context context) {
        // Null attributes make every attribute in parseAttributes fall back to its default.
        this(context, null);
    }

    public DadaIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
    }

    /**
     * Called from the posted Runnable, so it goes straight to showBubbleView without repeating the
     * height check.
     */
    public static void attachBubbleView(DadaIconView iconView, BubbleView bubbleView) {
        iconView.showBubbleView(bubbleView);
    }

    public void setBubbleStyle(int style) {
        setBubbleText("", style);
    }

    public void setBubbleText(CharSequence text) {
        setBubbleText(text, 16);
    }

    public void setBubbleText(CharSequence text, int style) {
        // A new instance is made on each call, so the identity check in setBubbleView never skips
        // it and the previous bubble is replaced.
        BubbleView bubbleView = new BubbleView(getContext());
        bubbleView.setText(text);
        bubbleView.setBubbleStyle(style);
        setBubbleView(bubbleView);
    }

    public void setBubbleView(final BubbleView bubbleView) {

        if (this.bubbleView == bubbleView) return;

        // A height of 0 means the image has not been laid out, so the container's top is not known
        // yet. During construction this is always the case, so a bubble from attributes is always
        // attached through this post.
        if (imageView.getHeight() == 0) {
            imageView.post(new Runnable() {
                @Override public void run() {
                    attachBubbleView(DadaIconView.this, bubbleView);
                }
            });
            return;
        }

        showBubbleView(bubbleView);
    }

    public final void showBubbleView(BubbleView bubbleView) {
        // Checked again because two posts made before either runs may carry the same bubble.
        if (this.bubbleView == bubbleView) return;

        removeView(this.bubbleView);
        this.bubbleView = bubbleView;

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        int style = bubbleView.getBubbleStyle();
        // 17 is the id given to the icon/text container in parseAttributes
        layoutParams.topMargin = findViewById(17).getTop() - dpToPx(style == 8 ? 3 : 0);

        // With CENTER_HORIZONTAL the bubble is centred and then moved right by this margin; a 72
        // px icon gives 36 px, which puts the bubble's centre over the right edge of a centred
        // icon.
        layoutParams.leftMargin = this.iconWidth / 2;

        addView(bubbleView, layoutParams);
    }

    private int getIconSize() {
        return dpToPx(36);
    }

    public final int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel, so 3 dp
        // at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }


    public final void parseAttributes(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DadaIconView);

        CharSequence titleText = typedArray.getText(R.styleable.DadaIconView_android_text);
        // The default of 36 is in raw pixels, not dp, because it is applied with COMPLEX_UNIT_PX.
        int titleTextSize = typedArray.getDimensionPixelSize(R.styleable.DadaIconView_android_textSize, 36);
        int textColor = typedArray.getColor(R.styleable.DadaIconView_android_textColor, -10066330);

        Drawable iconImg = typedArray.getDrawable(R.styleable.DadaIconView_android_src);
        // Read before the image view exists, because both the image's layout and the bubble margin
        // use it.
        iconWidth = typedArray.getDimensionPixelOffset(R.styleable.DadaIconView_iconWidth, getIconSize());
        int iconHeight = typedArray.getDimensionPixelOffset(R.styleable.DadaIconView_iconHeight, getIconSize());

        int titlePadding = typedArray.getDimensionPixelOffset(R.styleable.DadaIconView_android_drawablePadding, 0);

        CharSequence text_bubble = typedArray.getText(R.styleable.DadaIconView_bubbleText);
        int bubbleColor = typedArray.getColor(R.styleable.DadaIconView_bubbleColor, -39075);
        int bubbleTextColor = typedArray.getColor(R.styleable.DadaIconView_bubbleTextColor, Color.WHITE);
        // Every attribute must be read above this line; the array cannot be used after it is
        // recycled.
        typedArray.recycle();

        LinearLayout layout = new LinearLayout(getContext());
        // id used later to position the bubble relative to this container
        layout.setId(17);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(layout, layoutParams);

        this.imageView = new ImageView(getContext());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setImageDrawable(iconImg);
        layout.addView(imageView, iconParams);

        this.textView = new TextView(getContext());
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        textView.setText(titleText);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The drawablePadding attribute is reused as the gap between icon and caption.
        textParams.topMargin = titlePadding;

        // A null or empty caption is GONE, so it takes no space and the icon stays centred alone.
        if (TextUtils.isEmpty(titleText))
            textView.setVisibility(View.GONE);

        layout.addView(textView, textParams);

        // The bubble style is not set here, so BubbleView's own default style applies.
        if (!TextUtils.isEmpty(text_bubble)) {
            BubbleView bubbleView = new BubbleView(getContext());
            bubbleView.setBubbleColor(bubbleColor);
            bubbleView.setTextColor(bubbleTextColor);
            bubbleView.setText(text_bubble);
            setBubbleView(bubbleView);
        }

        requestLayout();

    }

    public ImageView getImageIcon() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setImageIcon(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * New params replace the old ones, so any other LinearLayout settings on the image, such as
     * margins, are lost; width and height are in pixels.
     */
    public void setImageIconSize(int width, int height) {
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(width, height);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(iconParams);
        imageView.requestLayout();
        iconWidth = width;
        // If a bubble is still waiting on its post, this field is still null, and the later attach
        // reads the new iconWidth.
        if (bubbleView != null) {
            ((FrameLayout.LayoutParams) bubbleView.getLayoutParams()).leftMargin = iconWidth / 2;
            bubbleView.requestLayout();
        }
    }

    public void setText(CharSequence text) {
        // Same rule as in parseAttributes: an empty caption hides the text view.
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        textView.setText(text);
    }

}
