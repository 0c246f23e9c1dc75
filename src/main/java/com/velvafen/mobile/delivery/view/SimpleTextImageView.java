/*
 * A TextView that gives its left, top, right and bottom compound drawables fixed pixel sizes read
 * from XML attributes. The constructors read the eight sizes once through initAttributes. On every
 * measure pass, onMeasure copies the measured size into public fields and applies the stored sizes
 * as bounds on whatever drawables are set at that moment. A size whose attribute is missing stays
 * 0, so that drawable gets empty bounds.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

/**
 *  文本控件，在xml中指定drawableleft、top、right等图片的大小
 *
 */
public class SimpleTextImageView extends AppCompatTextView {
	/**
	 * Sizes in pixels, set only from XML attributes; each is 0 when its attribute is absent or the
	 * view is built without an AttributeSet.
	 */
	public int drawableLeftWidth;
	public int drawableLeftHeight;
	public int drawableTopWidth;
	public int drawableTopHeight;
	public int drawableRightWidth;
	public int drawableRightHeight;
	public int drawableBottomWidth;
	public int drawableBottomHeight;

	/**
	 * Copies of getMeasuredWidth and getMeasuredHeight, refreshed after every onMeasure.
	 */
	public int measuredWidth;
	public int measuredHeight;

	public SimpleTextImageView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public SimpleTextImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public SimpleTextImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}


	private void setDrawableSize(Context context) {

		// 获取所有leftDrawable，TopDrawable等
		Drawable[] drawables = getCompoundDrawables();
		// getCompoundDrawables returns the slots in the order left, top, right, bottom, which
		// matches the order of the size pairs.
		setDrawableBounds(drawables[0], drawableLeftWidth, drawableLeftHeight);
		setDrawableBounds(drawables[1], drawableTopWidth, drawableTopHeight);
		setDrawableBounds(drawables[2], drawableRightWidth, drawableRightHeight);
		setDrawableBounds(drawables[3], drawableBottomWidth, drawableBottomHeight);
		// 将新的Drawables设置回TextView
		this.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
	}


	public final void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null ){
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleTextImageView);

			// getDimensionPixelOffset converts dp or sp to pixels and drops any fractional part.
			drawableLeftWidth = ta.getDimensionPixelOffset(R.styleable.SimpleTextImageView_drawableLeftWidth, 0);
			drawableLeftHeight = ta.getDimensionPixelOffset(R.styleable.SimpleTextImageView_drawableLeftHeight, 0);

			drawableTopWidth = ta.getDimensionPixelOffset(R.styleable.SimpleTextImageView_drawableTopWidth, 0);
			drawableTopHeight = ta.getDimensionPixelOffset(R.styleable.SimpleTextImageView_drawableTopHeight, 0);

			drawableRightWidth = ta.getDimensionPixelOffset(R.styleable.SimpleTextImageView_drawableRightWidth, 0);
			drawableRightHeight = ta.getDimensionPixelOffset(R.styleable.SimpleTextImageView_drawableRightHeight, 0);

			drawableBottomWidth = ta.getDimensionPixelOffset(R.styleable.SimpleTextImageView_drawableBottomWidth, 0);
			drawableBottomHeight = ta.getDimensionPixelOffset(R.styleable.SimpleTextImageView_drawableBottomHeight, 0);
			// The TypedArray must not be read after recycle.
			ta.recycle();
		}
	}

	public final void setDrawableBounds(Drawable d, int width, int height) {
		if (d != null) {
			// Bounds start at the origin, and empty slots are skipped.
			d.setBounds(0, 0, width, height);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		this.measuredHeight = getMeasuredHeight();
		this.measuredWidth = getMeasuredWidth();

		// Drawables set in code after construction are also resized on the next measure.
		setDrawableSize(getContext());
	}


}
