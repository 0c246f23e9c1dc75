/*
 * Measures a square-style input cell as one sixth of the screen width left after both horizontal
 * margins, with a fixed height from resources.
 */
package com.selroza.generalKeyboard.views;

import android.content.Context;
import android.util.AttributeSet;

import com.selroza.dns.R;
import com.weltetia.sdk.baseinfo.BaseInfo;

import security.keyboard.ui.widget.BaseInputItemView;

/**
 * 方框式六位密码item
 * width = (屏幕宽度 - 左右边距*2) / 6
 */

public class SixSquareInputItemView extends BaseInputItemView {

    public SixSquareInputItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored. For example, a 1080 px screen with 30 px margins gives (1080
        // - 60) / 6 = 170 px, and integer division drops any remainder.
        setMeasuredDimension((BaseInfo.getScreenWidth() - (int) context.getResources().getDimension(R.dimen.security_six_square_input_item_margin_horizontal) * 2)/6, (int) context.getResources().getDimension(R.dimen.security_six_square_input_item_height));
    }
}
