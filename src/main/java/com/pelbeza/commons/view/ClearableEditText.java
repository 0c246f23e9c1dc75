/*
 * An EditText that shows a clear icon at its right edge only while it has focus and holds text,
 * and empties itself when a touch is released over that icon. Icon visibility is recomputed from
 * onFocusChanged and onTextChanged. Because the tap handler calls setText(""), onTextChanged runs
 * again and hides the icon. Input connections are also wrapped in a proxy that turns a null text
 * argument to the two-argument commitText into an empty string before forwarding to the real
 * connection.
 */
package com.pelbeza.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import com.velvafen.mobile.common.R;
import com.velvafen.mobile.ui.SafeEditText;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ClearableEditText extends AppCompatEditText {

    /**
     * Read only by the two- and three-argument constructors; stays null when the attribute is
     * absent or the one-argument constructor is used, and then the right slot is simply cleared
     * instead of showing an icon.
     */
    public Drawable clearDrawable;
    /**
     * Raw pixels, not scaled by density, added on both sides of the icon's horizontal hit zone.
     */
    public int touchSlop = 10;

    public ClearableEditText(Context context) {
        super(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context,  AttributeSet as) {
        TypedArray a = context.obtainStyledAttributes(as, R.styleable.ClearableEditText);
        clearDrawable = a.getDrawable(R.styleable.ClearableEditText_ClearDrawableRes);
        // The TypedArray must be recycled once the drawable has been read out of it.
        a.recycle();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        final InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
        if (inputConnection == null) {
            return null;
        }

        try {
            // The proxy implements whatever interfaces SafeEditText.NullInputConnection
            // implements, and every call on it is forwarded to the connection built by the
            // superclass.
            InputConnection inputConnectionProxy = (InputConnection) Proxy.newProxyInstance(
                    InputConnection.class.getClassLoader(),
                    SafeEditText.NullInputConnection.class.getInterfaces(),
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object o, Method method, final Object[] objects) throws Throwable {
                            try {
                                // commitText(CharSequence, int) has exactly two arguments, so this
                                // only patches that overload and only when its text is null.
                                if (TextUtils.equals(method.getName(), "commitText") && objects != null) {
                                    if (objects.length == 2 && objects[0] == null) {
                                        objects[0] = "";
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Exceptions thrown by the real connection arrive wrapped by
                            // reflection; they are not unwrapped here.
                            return method.invoke(inputConnection, objects);
                        }
                    }
            );
            return inputConnectionProxy;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the proxy throws, and then the view has no input connection
        // at all.
        return null;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining focus on an empty field keeps the icon hidden; losing focus always hides it.
        setClearIconVisible(focused && length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Indexes 0, 1 and 3 are the left, top and bottom drawables, which are kept so only the
        // right slot changes.
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // s is the new text, so its length decides visibility after each edit.
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the right slot, which is non-null only while the clear icon is shown.
            Drawable drawable = getCompoundDrawables()[2];
            //如果右边没有图片，不再处理
            if (drawable != null) {
                //计算clearDrawable的左边缘
                if (event.getX() <= (getWidth() - getPaddingRight()) + touchSlop
                        && event.getX() >= (getWidth() - getPaddingRight() - drawable.getBounds().width()) - touchSlop) {
                    // Example: width 300, right padding 16, icon 40 px wide gives a zone from 234
                    // to 294 px. Only the release position is tested, and the event still reaches
                    // the superclass below.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }


}
