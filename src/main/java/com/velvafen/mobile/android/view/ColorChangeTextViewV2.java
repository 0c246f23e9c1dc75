/*
 * Cross-fades a single-line label between a default and a target colour. It stacks two TextViews
 * holding the same text in a FrameLayout and gives them complementary alpha from a 0–100
 * percentage. The default-colour view is added last, so it sits on top. At 0 the default layer is
 * fully opaque and the target layer invisible. setText, setTextSize and setEllipsize keep both
 * layers in step.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ColorChangeTextViewV2 extends FrameLayout {
	
	private TextView targetTextView,deufultTextView;
	
	private String mtext = "TEST";
	private int targetColor = Color.parseColor("#0078EF");
	private int defultColor = Color.BLACK;
	private int textSize = 12;
	private float mAlpha;
	
	
	public ColorChangeTextViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ColorChangeTextViewV2(Context context,AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ColorChangeTextViewV2(Context context) {
		super(context);
		init(context);
	}
	
	public void setText(String text){
		mtext = text;
		deufultTextView.setText(mtext);
		targetTextView.setText(mtext);
	}

	/**
	 * The int is cast to float before dividing, so 35 gives 0.35 rather than 0. The result is
	 * clamped to 0..1, so 150 becomes 1 and -20 becomes 0. At 35 the default layer gets alpha 0.65
	 * and the target layer 0.35, so the two always sum to 1.
	 */
	public void setChangeColorPercent(int progerss) {
		mAlpha = (float)progerss / 100;
		if(mAlpha < 0)
			mAlpha = 0;
		if(mAlpha > 1)
			mAlpha = 1;
		setTextAlpha();
	}

	private void setTextAlpha() {
		deufultTextView.setAlpha(1 - mAlpha);
		targetTextView.setAlpha(mAlpha);
	}
	
	/**
	 * Field initialisers have already run when a constructor calls this, so both layers pick up
	 * the current colours, size and text.
	 */
	private void init(Context context) {
        targetTextView = getTextView(context, targetColor);
        deufultTextView = getTextView(context, defultColor);
        
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);  
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);	
        addView(targetTextView,lp2);
        addView(deufultTextView,lp1);
        // Starting at 0 shows only the default-colour layer.
        setChangeColorPercent(0);
    }
	
	private TextView getTextView(Context context,int color){
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(textSize);
		tv.setTextColor(color);
		tv.setSingleLine();
		tv.setText(mtext);
		return tv;
	}

	public int getTargetColor() {
		return targetColor;
	}

	/**
	 * Only stores the value; each layer's colour is applied once in init, so the text already
	 * shown keeps its colour.
	 */
	public void setTargetColor(int targetColor) {
		this.targetColor = targetColor;
	}

	public int getDefultColor() {
		return defultColor;
	}

	/**
	 * Likewise only stored, without touching the layer created in init.
	 */
	public void setDefultColor(int defultColor) {
		this.defultColor = defultColor;
	}

	public int getTextSize() {
		return textSize;
	}

	/**
	 * Both layers get the same size. TextView.setTextSize(float) interprets the value in scaled
	 * pixels.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		deufultTextView.setTextSize(this.textSize);
		targetTextView.setTextSize(this.textSize);
	}

	/** Both colour layers cut their text the same way. */
	public void setEllipsize(android.text.TextUtils.TruncateAt where) {
		deufultTextView.setEllipsize(where);
		targetTextView.setEllipsize(where);
	}

	/** Bold for the text in the default colour and for the text in the target (selected) colour. */
	public void setTextBold(boolean bold, boolean selectedBold) {
		deufultTextView.getPaint().setFakeBoldText(bold);
		targetTextView.getPaint().setFakeBoldText(selectedBold);
		invalidate();
	}

	public String getText() {
		return mtext;
	}
	
}
