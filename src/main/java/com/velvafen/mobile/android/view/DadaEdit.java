/*
 * A FrameLayout combining an editable field with an overlaid TextView that shows either the hint
 * or a preset value, configured from DadaEdit styled attributes. Tapping the overlay hides it and
 * focuses the field when it shows the hint, or copies a preset value into the field when it shows
 * anything else. Focus changes show the overlay while the trimmed field is blank and hide it once
 * the field has text. getText reads whichever view is visible, so a value put in through setText
 * is returned while the overlay is showing.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.tools.ScreenUtil;
import com.pelbeza.commons.tools.SoftInputUtil;

public class DadaEdit extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {
    String hint;
    int hintColor;
    DadaExposeSelectionEditText editText;
    TextView hintView;
    private int editTextSize;
    private int hintTextSize;
    private int textColor;
    private int editGravity;
    private int hintGravity;

    public DadaEdit(Context context) {
        super(context);
        initAttributes(null, context);
    }

    public DadaEdit(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, context);
    }

    public DadaEdit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, context);
    }

    private void initAttributes(@Nullable AttributeSet attrs, Context context) {
        // Indices 0 to 6 read below follow the order of the DadaEdit styleable entries; when attrs
        // is null, every default applies.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DadaEdit);
        hint = typedArray.getString(0);
        textColor = typedArray.getColor(2, ContextCompat.getColor(context, R.color.text_black));
        // Sizes are read in pixels and applied as pixel text sizes.
        hintTextSize = typedArray.getDimensionPixelSize(3, ScreenUtil.dip2px(context, 14));
        editTextSize = typedArray.getDimensionPixelSize(4, ScreenUtil.dip2px(context, 14));
        hintColor = typedArray.getColor(1, ContextCompat.getColor(context, R.color.text_black));
        // Gravity codes are 1 centre, 2 left, 3 right and 4 right with vertical centring; the hint
        // defaults to 1 and the field to 3.
        hintGravity = typedArray.getInteger(6, 1);
        editGravity = typedArray.getInteger(5, 3);
        typedArray.recycle();

        View view = LayoutInflater.from(context).inflate(R.layout.layout_dada_edittext, this);
        editText = (DadaExposeSelectionEditText) view.findViewById(R.id.et_edittext);
        hintView = (TextView) view.findViewById(R.id.tv_hint_text);

        hintView.setText(hint);
        hintView.setTextColor(hintColor);

        // When both views are right-aligned (codes 3 or 4), the hint gets a 3dp right padding.
        if (editGravity >= 3 && hintGravity >= 3) hintView.setPadding(0, 0, ScreenUtil.dip2px(context, 3f), 0);

        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);

        if (editGravity == 1) editText.setGravity(Gravity.CENTER);
        if (editGravity == 2) editText.setGravity(Gravity.LEFT);
        if (editGravity == 3) editText.setGravity(Gravity.RIGHT);
        if (editGravity == 4) editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        editText.setTextColor(textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);

        if (hintGravity == 1) hintView.setGravity(Gravity.CENTER);
        if (hintGravity == 2) hintView.setGravity(Gravity.LEFT);
        if (hintGravity == 3) hintView.setGravity(Gravity.RIGHT);
        if (hintGravity == 4) hintView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        hintView.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        // On API 24 and above the field starts holding a single space with the cursor at 0; the
        // trimmed checks elsewhere still treat it as blank.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            editText.setText(" ");
            editText.setSelection(0);
        }

        editText.setOnSelectionChangedListener(new SelectionChangeListener(this));
        editText.addTextChangedListener(new TextChangeWatcher(this));
    }

    @Override
    public void onClick(View view) {
        // Applies only when the overlay shows exactly the hint and the field does not already have
        // focus.
        if (hintView.getVisibility() == View.VISIBLE && TextUtils.equals(hint, hintView.getText().toString().trim()) && !editText.hasFocus()) {
            hintView.setVisibility(View.GONE);
            editText.requestFocus();
            SoftInputUtil.showSoftInput(editText);
        }

        // Non-empty overlay text that differs from the hint counts as a preset value and is copied
        // into the field for editing.
        if (!TextUtils.isEmpty(hintView.getText().toString().trim()) && !TextUtils.equals(hint, hintView.getText().toString().trim())) {
            editText.setText(hintView.getText().toString());
            editText.requestFocus();
            SoftInputUtil.showSoftInput(editText);
            // Puts the cursor before the last character: for "abc" the selection goes to index 2.
            editText.setSelection(editText.getText().length() - 1);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Taken together, the branches keep the overlay visible whenever the trimmed field is
        // empty, whether focus was gained or lost, and hide it whenever the field has text.
        if (b && TextUtils.isEmpty(editText.getText().toString().trim())) {
            hintView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
        }
    }

    public String getText() {
        // While the overlay is visible its text is returned, which may be the hint itself.
        if (hintView.getVisibility() == View.VISIBLE) {
            return hintView.getText().toString().trim();
        } else {
            return editText.getText().toString().trim();
        }
    }

    /**
     * Writes to the overlay rather than the field, using the main text colour so the value reads
     * as content rather than a hint.
     */
    public void setText(String text) {
        hintView.setText(text);
        hintView.setTextColor(textColor);
    }
}
