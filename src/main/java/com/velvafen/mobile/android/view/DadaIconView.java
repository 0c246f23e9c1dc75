/*
 * Frame layout that builds, from XML attributes, a centred vertical column (id 17) holding an icon
 * image above an optional title, and overlays a BubbleView near the column's top. Bubble placement
 * depends on where that column is laid out, so setBubbleView defers itself by posting to the icon
 * until the icon has a height. showBubble, setBubbleText and setBubbleStyle all pass a newly built
 * bubble to setBubbleView.
 */
package com.velvafen.mobile.android.view;

import com.velvafen.mobile.delivery.view.BubbleView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.android.R;

public class DadaIconView extends FrameLayout {
    private int iconSize;
    private ImageView icon;
    private TextView textView;
    private BubbleView bubbleView;


    public DadaIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public void setText(CharSequence text) {
        // Empty or null text hides the title with GONE so it takes no space in the column, and any
        // other text makes it visible.
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE: VISIBLE);
        textView.setText(text);
    }

    public void setBubbleStyle(int style){
        showBubble("", style);
    }

    public void setBubbleText(CharSequence text){
        // Setting text always builds a new bubble with style 16, which replaces any earlier bubble
        // and its style.
        showBubble(text, 16);
    }

    public void showBubble(CharSequence text, int style) {
        BubbleView bubble = new BubbleView(getContext());
        bubble.setText(text);
        bubble.setBubbleStyle(style);
        setBubbleView(bubble);
    }


    public void setBubbleView(final BubbleView bubble) {
        // Passing the bubble already shown does nothing, and the same check stops a repeated
        // deferred retry from adding one bubble twice.
        if (bubbleView == bubble) return;
        // wait until the icon has been laid out so the bubble can be positioned
        if (icon.getHeight() == 0) {
            icon.post(new Runnable() {
                @Override
                public void run() {
                    // The retry reruns the whole method and reposts itself until the icon reports
                    // a non-zero height.
                    setBubbleView(bubble);
                }
            });
            return;
        }
        removeView(bubbleView);
        bubbleView = bubble;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        int style = bubble.getBubbleStyle();
        // Raises the bubble above the column's top by 3dp for style 8 and 9dp otherwise. With
        // density 2 and a column top of 40px, style 8 gives 40 - 6 = 34px.
        params.topMargin = findViewById(17).getTop() - dpToPx(style == 8 ? 3: 9) ;
        // Shifts the horizontally centred bubble right by half the icon width, so its centre sits
        // over the icon's right edge.
        params.leftMargin = iconSize / 2;
        addView(bubble, params);
    }

    public ImageView getImageIcon(){
        return icon;
    }

    public TextView getTextView(){
        return textView;
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DadaIconView);
        CharSequence title = typedArray.getText(3);
        int titleSize = typedArray.getDimensionPixelSize(0, 36);
        int titleColor = typedArray.getColor(1, 0xff666666);
        Drawable icon = typedArray.getDrawable(2);
        // The local icon holds the drawable, while this.icon becomes the ImageView. Icon width and
        // height both default to 36dp, but the title size default of 36 is in pixels.
        iconSize = typedArray.getDimensionPixelOffset(9, getIconSize());
        int iconHeight = typedArray.getDimensionPixelOffset(8, getIconSize());
        int titleMargin = typedArray.getDimensionPixelOffset(4, 0);
        CharSequence bubble = typedArray.getText(6);
        int bubbleColor = typedArray.getColor(5, 0xFFFF675D);
        int bubbleTextColor = typedArray.getColor(7, 0xFFFFFFFF);
        typedArray.recycle();

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setId(17);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(linearLayout, layoutParams);

        this.icon = new ImageView(getContext());
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(iconSize, iconHeight);
        iconParam.gravity = Gravity.CENTER_HORIZONTAL;
        this.icon.setImageDrawable(icon);
        linearLayout.addView(this.icon, iconParam);


        textView = new TextView(getContext());
        textView.setTextColor(titleColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        textView.setText(title);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.gravity = Gravity.CENTER_HORIZONTAL;
        titleParam.topMargin = titleMargin;
        if (TextUtils.isEmpty(title)) textView.setVisibility(GONE);
        linearLayout.addView(textView, titleParam);

        // A bubble declared in XML goes through setBubbleView, which defers it because the icon
        // has no height yet during construction.
        if (!TextUtils.isEmpty(bubble)) {
            BubbleView bubbleView = new BubbleView(getContext());
            bubbleView.setBubbleColor(bubbleColor);
            bubbleView.setTextColor(bubbleTextColor);
            bubbleView.setText(bubble);
            setBubbleView(bubbleView);
        }

        requestLayout();
    }

    private int getIconSize() {
        return dpToPx(36);
    }

    private int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 36dp at density 2.625 is 94.5
        // and becomes 95px.
        return (int) (dpValue * scale + 0.5f);
    }
}
