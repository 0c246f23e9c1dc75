/*
 * Measures an underline-style input cell as one sixth of the screen width left after two side
 * margins and five gaps between the six cells, with a fixed height from resources.
 */
package com.selroza.generalKeyboard.views;

import android.content.Context;
import android.util.AttributeSet;

import com.selroza.dns.R;
import com.weltetia.sdk.baseinfo.BaseInfo;

import security.keyboard.ui.widget.BaseInputItemView;

/**
 * 下划线式六位密码item
 */

public class SixUnderlineInputItemView extends BaseInputItemView {

    public SixUnderlineInputItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure specs are ignored. With a 1080 px screen, 30 px margins and 12 px gaps the width
        // is (1080 - 60 - 60) / 6 = 160 px. Each dimension is truncated to int before the
        // subtraction.
        setMeasuredDimension((BaseInfo.getScreenWidth() - (int) context.getResources().getDimension(R.dimen.security_six_underline_input_item_margin_horizontal) * 2 - (int) context.getResources().getDimension(R.dimen.security_six_underline_input_item_margin_between) * 5) / 6, (int) context.getResources().getDimension(R.dimen.security_six_underline_input_item_height));
    }

}
