/*
 * Shows a minutes:seconds countdown under a description label, using a layout inflated into this
 * LinearLayout. Styling is read from XML attributes at construction and applied in
 * onFinishInflate, which also finds the two TextViews that setLeftTime and setTimeDesc use.
 * setLeftTime seeds remainingSeconds and posts tickRunnable on the shared app handler. Each tick
 * decrements the count, redraws it and reports to the listener, then reposts itself until zero.
 * Detaching removes any pending tick.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.pelbeza.commons.tools.DevUtil;

import app.util3.AppContextHolder;

public class CountDownTimeView extends LinearLayout {


    public TextView timeLeftView;
    public TextView timeDescView;

    public CountDownListener countDownListener;
    public String desText;
    public float desTextSize;
    public Drawable desLeftDrawable;
    public int desLeftDrawableWidth;
    public int desLeftDrawableHeight;
    public int desTextColor;
    public int numberTextColor;
    public float numberTextSize;
    public float numberTextPaddingTop;
    public String numberTextFontPath;
    /**
     * Delay between ticks, in milliseconds. Defaults to 1000 when attributes are given.
     */
    public int timeInterval; //ms
    /**
     * Whole seconds left. Only setLeftTime and tickRunnable change it.
     */
    public int remainingSeconds;
    public int layoutId;


    public CountDownTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public CountDownTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CountDownTimeView(Context context) {
        super(context);
        init(context, null);
    }

    public final float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public final void init(Context context, AttributeSet attrs) {

        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // With no attributes, every styling field keeps its Java default (zero or null), including
        // layoutId.
        if (attrs != null) {
            int defaultTextColor = context.getResources().getColor(R.color.orange_ff7d00);
            float density = getDensity(getContext());

            final TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CountDownTimeView);
            desText = t.getString(R.styleable.CountDownTimeView_desText);

            desTextSize = t.getDimension(R.styleable.CountDownTimeView_desTextSize, 56);
            // getDimension returns pixels, and dividing by density gives the value later passed to
            // setTextSize. For example, the 56px default at density 2 becomes 28.
            desTextSize = desTextSize / density;

            desLeftDrawable = t.getDrawable(R.styleable.CountDownTimeView_desLeftDrawable);
            desLeftDrawableWidth = t.getDimensionPixelSize(R.styleable.CountDownTimeView_desLeftDrawableWidth, 56);
            desLeftDrawableHeight = t.getDimensionPixelSize(R.styleable.CountDownTimeView_desLeftDrawableHeight,56);

            desTextColor = t.getColor(R.styleable.CountDownTimeView_desTextColor, defaultTextColor);
            numberTextColor = t.getColor(R.styleable.CountDownTimeView_numberTextColor, defaultTextColor);

            numberTextSize = t.getDimension(R.styleable.CountDownTimeView_numberTextSize, 56.0F);
            numberTextSize = numberTextSize / density;

            numberTextFontPath = t.getString(R.styleable.CountDownTimeView_numberTextCustomFontPath);
            numberTextPaddingTop = t.getDimension(R.styleable.CountDownTimeView_numberTextPaddingTop, 0.0F);
            timeInterval = t.getInt(R.styleable.CountDownTimeView_timeInterval, 1000);
            layoutId = t.getResourceId(R.styleable.CountDownTimeView_layoutId, R.layout.layout_time_count_down);

            t.recycle();
        }

    }

    public void cancelTick () {
        if (tickRunnable != null) {
            AppContextHolder.getHandler().removeCallbacks(tickRunnable);
        }
    }

    public final String formatSeconds(int seconds) {
        // Negative input shows a string resource instead of a formatted time.
        if (seconds < 0) return getContext().getString(R.string.time_count_down_zero);

        StringBuilder timeBuilder = new StringBuilder();

        // minutes
        int m = seconds / 60;
        // Minutes are not capped at 59 and each part is zero-padded to two digits, so 3725 gives
        // "62:05" and 0 gives "00:00".
        if (m <= 9) {
            timeBuilder.append(0);
        }
        timeBuilder.append(m);

        timeBuilder.append(":");

        // seconds
        int s = seconds % 60;
        if (s <= 9) {
            timeBuilder.append(0);
        }
        timeBuilder.append(s);

        return timeBuilder.toString();
    }

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before drawing, so after setLeftTime(3) the view shows 00:03, then 00:02,
            // 00:01 and 00:00, with onFinish called on the last tick.
            remainingSeconds--;
            timeLeftView.setText(formatSeconds(remainingSeconds));
            if (countDownListener != null) {
                // The value passed here is the remaining seconds.
                countDownListener.onTick(CountDownTimeView.this, remainingSeconds);
            }
            if (remainingSeconds <= 0) {
                if (countDownListener != null) {
                    countDownListener.onFinish(CountDownTimeView.this);
                }
            } else {
                // Reposting only while time remains ends the chain after onFinish without a
                // separate cancel.
                AppContextHolder.getHandler().postDelayed(tickRunnable, timeInterval);
            }
        }
    };

    public final void scheduleTick() {
        // Removing any pending tick first keeps a single chain running, so calling setLeftTime
        // repeatedly does not speed up the countdown.
        AppContextHolder.getHandler().removeCallbacks(tickRunnable);
        AppContextHolder.getHandler().postDelayed(tickRunnable, timeInterval);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this removal the shared handler would keep ticking and calling the listener
        // after the view leaves the window.
        if (tickRunnable != null) {
            AppContextHolder.getHandler().removeCallbacks(tickRunnable);
        }
        DevUtil.d("CountDownView","onDetachedFromWindow");
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater inflater   = LayoutInflater.from(getContext());
        // Inflates into this view, so the layout must contain the time_left_des and time_left ids.
        // setLeftTime and setTimeDesc fail to find their views until this has run.
        View           timeLayout = inflater.inflate(layoutId, this);
        timeDescView = (TextView) timeLayout.findViewById(R.id.time_left_des);
        timeLeftView = (TextView) timeLayout.findViewById(R.id.time_left);
        if (!TextUtils.isEmpty(desText)) {
            timeDescView.setText(desText);
        }
        timeDescView.setTextSize(desTextSize);
        timeDescView.setTextColor(desTextColor);
        if (desLeftDrawable != null) {
            // Bounds are set explicitly because setCompoundDrawables draws with the drawable's
            // existing bounds.
            desLeftDrawable.setBounds(0, 0, desLeftDrawableWidth, desLeftDrawableHeight);
            timeDescView.setCompoundDrawables(desLeftDrawable, null, null , null);
        }

        if (!TextUtils.isEmpty(numberTextFontPath)) {
            // The path is looked up in the app's assets folder.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), numberTextFontPath);
            timeLeftView.setTypeface(typeface);
        }
        timeLeftView.setTextSize(numberTextSize);
        timeLeftView.setTextColor(numberTextColor);
        // The top padding is truncated to whole pixels.
        timeLeftView.setPadding(0, (int)numberTextPaddingTop, 0, 0);
        timeLeftView.setGravity(Gravity.CENTER);

    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void setLeftTime(int leftSeconds) {
        // Zero or a negative value hides the number and stops any pending tick, and the listener
        // gets no finish callback.
        if (leftSeconds > 0) {
            timeLeftView.setVisibility(VISIBLE);
            remainingSeconds = leftSeconds;
            timeLeftView.setText(formatSeconds(leftSeconds));
            scheduleTick();
        } else {
            timeLeftView.setVisibility(GONE);
            cancelTick();
        }
    }

    public void setTimeDesc(String desc) {
        timeDescView.setText(desc);
    }

    public interface CountDownListener {
        void onTick(View div, int millisUntilFinished);

        void onFinish(View div);
    }
}
