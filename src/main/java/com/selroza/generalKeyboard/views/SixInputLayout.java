/*
 * Fills a FrameLayout with one of two six-item input layouts, chosen by a styleable item style: 0
 * inflates the square layout and any other value inflates the underline layout. The chosen binding
 * is passed to ThemeUtil.bindTheme. Its root becomes contentLayout, the only child this class
 * adds.
 */
package com.selroza.generalKeyboard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selroza.dns.R;

import security.keyboard.core.databinding.SecuritySixSqaureInputLayoutBinding;
import security.keyboard.core.databinding.SecuritySixUnderlineInputLayoutBinding;
import security.keyboard.ui.util.ThemeUtil;

/**
 * 6位密码item的装载布局
 */

public class SixInputLayout extends FrameLayout {

    public LinearLayout contentLayout;


    public SixInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SixInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs, defStyleAttr);
    }

    public final void initLayout(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SecureSixInputLayout, defStyle, 0);
        // Defaults to 0, so a view without the attribute gets the square layout.
        int itemType = a.getInteger(R.styleable.SecureSixInputLayout_security_sixInputLayoutItemStyle, 0);

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (itemType == 0) {
            // Inflated without a parent, so the root's XML layout_ attributes are not applied, and
            // addView later gives it this FrameLayout's default layout params.
            SecuritySixSqaureInputLayoutBinding sqaureContent = SecuritySixSqaureInputLayoutBinding.inflate(inflater, null, false);
            contentLayout = sqaureContent.getRoot();
            ThemeUtil.bindTheme(sqaureContent);
        } else {
            SecuritySixUnderlineInputLayoutBinding lineContent = SecuritySixUnderlineInputLayoutBinding.inflate(inflater, null, false);
            contentLayout = lineContent.getRoot();
            ThemeUtil.bindTheme(lineContent);
        }

        LinearLayout inputEndit = (LinearLayout) contentLayout.findViewById(R.id.six_input_endit);

        addView(contentLayout);
        // Recycled only after the style value has been read.
        a.recycle();
    }
}
