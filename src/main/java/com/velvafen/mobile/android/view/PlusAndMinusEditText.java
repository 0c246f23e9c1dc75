/*
 * A numeric counter built from minus and plus image buttons around a text field, bounded by a
 * minimum and maximum read from XML attributes. The field is disabled and unfocusable, so values
 * change through the buttons. Each click writes the new text, which re-enters onTextChanged. That
 * watcher normalizes the text (empty to 0, digit limit, leading zero), switches each button
 * between dark and light icons by the bounds, and notifies the listener. Bounds are read in
 * initAttributes before initView inflates the layout.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velvafen.mobile.android.R;

/**
 * 加减输入框
 */
public class PlusAndMinusEditText extends LinearLayout implements TextWatcher, View.OnClickListener {

    private View rootView;
    private ImageView plusButton;
    private ImageView minusButton;
    private EditText numberEditText;
    // 输入的最大值
    private int maxCount;
    // 输入的最小值
    private int minCount;
    // 输入允许的位数
    private int maxDigits;

    public PlusAndMinusEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        // With attachToRoot true, inflate returns this layout itself, so rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.plus_minus_editext, this, true);
        plusButton = (ImageView) rootView.findViewById(R.id.iv_plus);
        plusButton.setOnClickListener(this);
        minusButton = (ImageView) rootView.findViewById(R.id.iv_minus);
        minusButton.setOnClickListener(this);
        numberEditText = (EditText) rootView.findViewById(R.id.et_num);
        numberEditText.addTextChangedListener(this);
        numberEditText.setFocusable(false);
        numberEditText.setEnabled(false);
        numberEditText.setTextColor(ContextCompat.getColor(context, R.color.text_black));

        // 将光标放在1的后面
        Selection.extendSelection(numberEditText.getText(), 1);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.PlusAndMinusEditText);
        // Defaults are 99 for the maximum and 0 for the minimum.
        maxCount = a.getInteger(0, 99);
        minCount = a.getInteger(1, 0);
        a.recycle();
        // The digit limit is the length of the maximum, e.g. 99 allows 2 digits and 100 allows 3.
        maxDigits = String.valueOf(maxCount).length();
        initView(context);
    }

    @Override
    public void onClick(View view) {
        String number = numberEditText.getText().toString();
        int value = Integer.parseInt(TextUtils.isEmpty(number) ? "0" : number);

        // A click that would pass a bound only darkens that button and leaves the text unchanged.
        // For example, with a maximum of 99 and a value of 99, plus computes 100 and returns.
        if (view.getId() == R.id.iv_plus) {
            value++;
            if (value > maxCount) {
                plusButton.setImageResource(R.drawable.icon_plus_dark);
                // 撞到顶无需处理
                return;
            } else {
                plusButton.setImageResource(R.drawable.icon_plus_light);
            }
        }
        if (view.getId() == R.id.iv_minus) {
            value--;
            if (value < minCount) {
                minusButton.setImageResource(R.drawable.icon_minus_dark);
                // 撞到底无需处理
                return;
            } else {
                minusButton.setImageResource(R.drawable.icon_minus_light);
            }
        }
        // Setting the text triggers onTextChanged, which updates both icons and notifies the
        // listener.
        numberEditText.setText(String.valueOf(value));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 用户删除后，应该显示0
        if (TextUtils.isEmpty(s)) {
            numberEditText.setText("0");
            return;
        }
        // 限定输入的字符串位数不能超过maxDigits
        if (s.length() > maxDigits) {
            // Extra characters are cut from the end, e.g. "123" with 2 digits allowed becomes
            // "12". Setting the text re-runs this method, so it returns here.
            CharSequence cs = s.subSequence(0, maxDigits);
            numberEditText.setText(cs);
            return;
        }
        // 根据最大最小值切换按钮状态
        if (Integer.parseInt(s.toString()) <= minCount) {
            minusButton.setImageResource(R.drawable.icon_minus_dark);
        } else {
            // A leading zero is removed only when the value is above the minimum, e.g. "05"
            // becomes "5". The nested call then finishes the checks.
            if (s.length() > 1 && s.toString().startsWith("0")) {
                // 删除第一个字符
                String text = s.toString().replaceFirst("0", "");
                numberEditText.setText(text);
                return;
            }
            minusButton.setImageResource(R.drawable.icon_minus_light);
        }

        if (Integer.parseInt(s.toString()) >= maxCount) {
            plusButton.setImageResource(R.drawable.icon_plus_dark);
        } else {
            plusButton.setImageResource(R.drawable.icon_plus_light);
        }
        // The listener is reached only by text that passed every normalizing branch above.
        notifyNumberChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This keeps the cursor after the last digit after every change.
        Selection.setSelection(s, s.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Returns the field's live Editable, not a copy of the text.
     */
    public Editable getNumber() {
        return numberEditText.getText();
    }


    private OnNumberChangedListener numberChangedListener;

    public void setOnNumberChangedListener(OnNumberChangedListener listener) {
        numberChangedListener = listener;
    }

    private void notifyNumberChanged(String number) {
        if (numberChangedListener != null) {
            this.numberChangedListener.onNumberChanged(number);
        }
    }

    public interface OnNumberChangedListener {
        void onNumberChanged(String number);
    }

    /**
     * The icons are not refreshed here; they change on the next text change.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        maxDigits = String.valueOf(maxCount).length();
    }

}
