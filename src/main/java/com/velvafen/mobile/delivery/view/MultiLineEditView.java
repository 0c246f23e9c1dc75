/*
 * Wraps an inflated text field with a counter that shows the current length and "/max". The
 * counter's colour marks whether the text is empty, within the limit or over it. Input beyond the
 * limit is not cut off, only coloured. The limit comes from the mne_max_font_size attribute, with
 * a default of 240, or from setMax_count_num.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

/**
 * 带字符数显示的EditText
 */
public class MultiLineEditView extends LinearLayout {
    public int max_count_num = 240;

    public int getMax_count_num() {
        return max_count_num;
    }

    /**
     * The "/max" label only shows the new value on the next text change.
     */
    public void setMax_count_num(int max_count_num) {
        this.max_count_num = max_count_num;
    }

    public MultiLineEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_multi_line_edit, this, true);
        TextView et_problem_content = (TextView) findViewById(R.id.et_problem_content);
        TextView tv_problem_content_length = (TextView) findViewById(R.id.tv_problem_content_length);
        TextView tv_problem_content_count = (TextView) findViewById(R.id.tv_problem_content_count);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiLineEditView);
        if (a != null) {
            max_count_num = a.getInt(R.styleable.MultiLineEditView_mne_max_font_size, 240);
            a.recycle();
            // Shows the limit before any text has been typed.
            tv_problem_content_count.setText("/" + max_count_num);
        }

        et_problem_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    tv_problem_content_length.setTextColor(Color.parseColor("#999999"));
                } else if (s.length() > max_count_num) {
                    tv_problem_content_length.setTextColor(Color.parseColor("#FF3729"));
                } else {
                    tv_problem_content_length.setTextColor(Color.parseColor("#008CFF"));
                }

                tv_problem_content_length.setText(String.valueOf(s.length()));
                // Rewritten on each change, so a limit set through setMax_count_num shows up.
                tv_problem_content_count.setText("/" + max_count_num);

            }
        });

    }
}
