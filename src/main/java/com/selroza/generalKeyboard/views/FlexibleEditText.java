/*
 * Builds a one-row numeric input from an inflated layout: a left icon or an eye button, a middle
 * EditText and a delete-all button, with a styleable category choosing between the icon and the
 * eye. The constructor looks up every child, wires touch and click handling, applies the light or
 * dark theme and then sets visibility and padding by category. A click on delete-all clears the
 * text, and a click on the eye updates its accessibility text. Both clicks then report to the
 * Callback given to setCallback, which onClick calls directly, so it has to be set before either
 * button can be clicked.
 */
package com.selroza.generalKeyboard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selroza.dns.R;

import security.keyboard.ui.util.ThemeUtil;

/**
 * 整行输入组件：左侧图标或眼睛按钮 / 输入框 / 删除按钮
 * editTextCategory 0：显示左侧图标；1：显示眼睛按钮
 */

public class FlexibleEditText extends RelativeLayout implements View.OnClickListener {

    /**
     * Because the layout is inflated with attachToRoot true, inflate returns this view itself, so
     * rootLayout is this FlexibleEditText. flexContainer is the inner container whose background
     * follows the theme.
     */
    public RelativeLayout rootLayout, flexContainer;


    public ImageView leftIcon;

    public Button eyeButton;

    public EditText editText;

    public Button deleteButton;

    public View splitLine;

    /**
     * 0 shows the left icon with no text padding, and 1 shows the eye button and pads the text on
     * the left. Any other value keeps the layout's default visibility. It is read once, in the
     * constructor.
     */
    public int editTextCategory;

    /**
     * Receives the results of the delete-all and eye buttons from onClick. onEyeToggle gets the
     * eye button's selected state as it is at the moment of the click.
     */
    public interface Callback {
        void onDeleteAllClick(View view);

        void onEyeToggle(View view, boolean isVisible);
    }

    public Context context;
    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public FlexibleEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Category defaults to 0 when the attribute is absent. The TypedArray stays open until the
        // end of the constructor, where it is recycled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SecureFlexibleEditText, defStyleAttr, 0);
        editTextCategory = a.getInteger(R.styleable.SecureFlexibleEditText_security_editTextCategory, 0);

        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.security_compoment_flexible_edittext, this, true);



        flexContainer = (RelativeLayout) rootLayout.findViewById(R.id.rl_flex_container);

        leftIcon = (ImageView) rootLayout.findViewById(R.id.iv_left);

        splitLine = rootLayout.findViewById(R.id.v_middle_split_line);

        deleteButton = (Button) rootLayout.findViewById(R.id.btn_delete_all);

        eyeButton = (Button) rootLayout.findViewById(R.id.btn_eye);
        eyeButton.setContentDescription(getResources().getString(R.string.security_eye_closed));

        editText = (EditText) rootLayout.findViewById(R.id.et_middle);
        editText.requestFocus();
        editText.findFocus();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Returning true consumes the touch, so the EditText's own touch handling does not run.
        // Focus is kept and the caret is forced to the end: for text 1234 the selection becomes 4,
        // and for empty text it becomes 0.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText.requestFocus();
                editText.findFocus();
                editText.setSelection(TextUtils.isEmpty(editText.getText())?0: editText.getText().length());
                return true;
            }
        });
        deleteButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);

        editText.setTextSize(18);
        editText.setTypeface(Typeface.DEFAULT_BOLD);
        // The theme is applied only after all children are found, since applyTheme writes to
        // flexContainer, leftIcon, editText, eyeButton and deleteButton.
        applyTheme();

        if (editTextCategory == 0) {
            leftIcon.setVisibility(VISIBLE);
            eyeButton.setVisibility(GONE);
            editText.setPadding(0, 0, 0, 0);
        } else if (editTextCategory == 1) {
            eyeButton.setVisibility(VISIBLE);
            leftIcon.setVisibility(GONE);
            editText.setPadding((int) context.getResources().getDimension(R.dimen.security_total_long_input_padding_left), 0, 0, 0);
        }

        a.recycle();
    }

    /**
     * A null or empty hint is ignored, which leaves any earlier hint in place.
     */
    public void setHint(CharSequence hint) {
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
    }

    public static EditText getEditText(FlexibleEditText flexibleEditText) {
        return flexibleEditText.editText;
    }

    /**
     * Picks dark or light drawables and text colors from ThemeUtil.isDarkMode(), with hint and
     * text sharing one color. It can be called again after a theme change to refresh every child.
     */
    public void applyTheme() {
        if (ThemeUtil.isDarkMode()) {
            flexContainer.setBackgroundResource(R.drawable.security_flexible_edittext_bg_dark);
            leftIcon.setBackgroundResource(R.drawable.security_money_left_icon_dark);
            editText.setTextColor(getResources().getColor(R.color.keyboard_color_input_text_dark));
            editText.setHintTextColor(getResources().getColor(R.color.keyboard_color_input_text_dark));
            eyeButton.setBackgroundResource(R.drawable.security_pwd_visibility_selector_dark);
            deleteButton.setBackgroundResource(R.drawable.security_input_delete_right_icon_dark);
        } else {
            flexContainer.setBackgroundResource(R.drawable.security_flexible_edittext_bg);
            leftIcon.setBackgroundResource(R.drawable.security_money_left_icon);
            editText.setTextColor(getResources().getColor(R.color.keyboard_color_input_text));
            editText.setHintTextColor(getResources().getColor(R.color.keyboard_color_input_text));
            eyeButton.setBackgroundResource(R.drawable.security_pwd_visibility_selector);
            deleteButton.setBackgroundResource(R.drawable.security_input_delete_right_icon);
        }
    }

    private void setDeleteIconShow(int visibility) {

        if (editTextCategory == 0) {
            deleteButton.setVisibility(visibility);
        } else {
            deleteButton.setVisibility(visibility);
            splitLine.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete_all) {
            // The text is cleared before the callback runs, so the listener sees an empty field.
            editText.setText("");
            callback.onDeleteAllClick(v);
        } else if (v.getId() == R.id.btn_eye) {
            // A selected eye gets the closed description and an unselected one gets the opened
            // description. The button's current selected state is then passed to onEyeToggle.
            if (v.isSelected()) {
                v.setContentDescription(getResources().getString(R.string.security_eye_closed));
            } else {
                v.setContentDescription(getResources().getString(R.string.security_eye_opened));
            }
            callback.onEyeToggle(v, v.isSelected());
        }
    }
}
