/*
 * Runs a horizontal counter widget: a number field between a minus icon and a plus icon. Every
 * constructor calls readAttributes, which sets the limits and then builds the child views in
 * initView. Icon clicks compute the next value and write it to the field only when it stays within
 * minCount..maxCount. Every text change then passes through onTextChanged, which normalizes the
 * text, sets each icon light or dark and notifies the listener. Most normalizing steps call
 * setText again and return, so the nested call finishes the work.
 */
package com.velvafen.mobile.delivery.view;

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

import com.velvafen.mobile.delivery.R;

import app.core.click.ClickDebounceUtils;

public class PlusAndMinusEditText extends LinearLayout implements View.OnClickListener, TextWatcher {
    public interface OnNumberChangedListener{
        void onNumberChanged(String number);
    }

    public ImageView plusIcon;
    public ImageView minusIcon;
    public EditText numberEditText;
    public View rootView;
    public int maxCount;
    public int minCount;
    /**
     * Digit count of maxCount, for example 99 gives 2. onTextChanged cuts longer text to this many
     * characters.
     */
    public int maxDigits;
    public OnNumberChangedListener numberChangedListener;

    public PlusAndMinusEditText(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public void setOnNumberChangedListener(OnNumberChangedListener listener){
        this.numberChangedListener = listener;
    }

    /**
     * Does nothing when no listener is set. onTextChanged calls it only after the text has passed
     * every normalizing step.
     */
    public final void notifyNumberChanged(String number){
        if (numberChangedListener != null){
            numberChangedListener.onNumberChanged(number);
        }
    }

    public PlusAndMinusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    @Override
    public void afterTextChanged(Editable s) {
        //保持一直把光标放在文字末尾
        Selection.setSelection(s,s.length());
    }

    public final void initView(Context context) {
        setOrientation(HORIZONTAL);
        // With attachToRoot set to true, inflate returns this layout itself, so rootView is this
        // view and the lookups below search the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.plus_minus_editext, this, true);
        plusIcon = rootView.findViewById(R.id.iv_plus);
        plusIcon.setOnClickListener(this);
        minusIcon = rootView.findViewById(R.id.iv_minus);
        minusIcon.setOnClickListener(this);
        numberEditText = rootView.findViewById(R.id.et_num);
        numberEditText.addTextChangedListener(this);
        // The field can be neither focused nor edited, so its value changes only through icon
        // clicks or setText calls.
        numberEditText.setFocusable(false);
        numberEditText.setEnabled(false);
        numberEditText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.black_333333));
        Selection.extendSelection(numberEditText.getText(),1);
    }

    public PlusAndMinusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * With no attributes the limits default to 99 and 0. maxDigits is derived before initView
     * builds the children.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlusAndMinusEditText);
        maxCount = a.getInteger(R.styleable.PlusAndMinusEditText_maxCount, 99);
        minCount = a.getInteger(R.styleable.PlusAndMinusEditText_minCount, 0);
        a.recycle();
        maxDigits = String.valueOf(maxCount).length();
        initView(context);
    }

    public Editable getNumber() {
        return numberEditText.getText();
    }

    @Override
    public void onClick(View v) {
        // A click that the debounce helper reports as too fast is dropped with no change.
        if (ClickDebounceUtils.isFastClick(v)) {
            return;
        }
        String number = numberEditText.getText().toString();
        // An empty field counts as 0, so a plus click on empty text writes "1".
        number = TextUtils.isEmpty(number) ? "0" : number;
        int n = Integer.parseInt(number);
        if (v.getId() == R.id.iv_plus) {
            ++n;
            // With maxCount 99 and text "99", n becomes 100, so the plus icon turns dark and the
            // text is left unchanged.
            if (n > maxCount) {
                plusIcon.setImageResource(R.drawable.icon_plus_dark);
                return;
            }
            plusIcon.setImageResource(R.drawable.icon_plus_light);
        }
        if (v.getId() == R.id.iv_minus) {
            --n;
            if (n < minCount) {
                minusIcon.setImageResource(R.drawable.icon_minus_dark);
                return;
            }
            minusIcon.setImageResource(R.drawable.icon_minus_light);
        }
        // This setText re-enters onTextChanged, which refreshes both icons and notifies the
        // listener.
        numberEditText.setText(String.valueOf(n));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text becomes "0". The nested call then handles "0" like any other value.
        if (TextUtils.isEmpty(s)){
            numberEditText.setText("0");
            return;
        }
        int length = s.length();
        // With maxDigits 2, text "123" is replaced by "12", and the nested call checks "12".
        if (length > maxDigits){
            CharSequence css = s.subSequence(0, maxDigits);
            numberEditText.setText(css);
            return;
        }
        // The minus icon turns dark when the value is at or below minCount. Leading-zero stripping
        // runs only above minCount: with minCount 0, "05" parses as 5 and becomes "5".
        if (Integer.parseInt(s.toString()) > minCount){
            // strip a leading zero
            if (s.length() > 1 && s.toString().startsWith("0")){
                String ret = s.toString().replaceFirst("0", "");
                numberEditText.setText(ret);
                return;
            }
            minusIcon.setImageResource(R.drawable.icon_minus_light);
        } else {
            minusIcon.setImageResource(R.drawable.icon_minus_dark);
        }

        // The plus icon turns dark at or above maxCount, for example "99" with a limit of 99.
        if (Integer.parseInt(s.toString()) < maxCount){
            plusIcon.setImageResource(R.drawable.icon_plus_light);
        } else {
            plusIcon.setImageResource(R.drawable.icon_plus_dark);
        }
        notifyNumberChanged(s.toString());
    }

    /**
     * The current text and icons are not checked here. The new limit applies from the next click
     * or text change.
     */
    public void setMaxCount(int max){
        this.maxCount = max;
        maxDigits = String.valueOf(max).length();
    }
}
