package com.velvafen.mobile.android.view.faceUI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.megvii.idcardquality.bean.IDCardAttr;

/**
 * The ID-card scan's frame over the camera preview: a card-shaped box (85.6 x 54 mm) in the middle of the view,
 * 80% of the view's width in portrait or of its height in landscape, with the rest of the preview dimmed. The box is
 * filled with the back colour that the scan sets while it sees a clear card, and a line above it says which side
 * of the card to show.
 */
public class IDCardIndicator extends View {
    private static final float CARD_RATIO = 85.6f / 54f;
    private static final float FRAME_SCALE = 0.8f;

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private boolean isVertical;
    private IDCardAttr.IDCardSide side = IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT;
    private volatile int backColor;

    public IDCardIndicator(Context context) {
        this(context, null);
    }

    public IDCardIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IDCardIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void init(boolean isVertical, IDCardAttr.IDCardSide side) {
        this.isVertical = isVertical;
        if (side != null) {
            this.side = side;
        }
        updateFrame(getWidth(), getHeight());
        invalidate();
    }

    /** The box's distances from the view's left, top, right and bottom edges. */
    public Rect getMargin() {
        updateFrame(getWidth(), getHeight());
        return new Rect(frame.left, frame.top, getWidth() - frame.right, getHeight() - frame.bottom);
    }

    /** The box as fractions of the view's width and height (0 to 1). */
    public RectF getPosition() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return defaultPosition();
        }
        updateFrame(width, height);
        return new RectF((float) frame.left / width, (float) frame.top / height,
                (float) frame.right / width, (float) frame.bottom / height);
    }

    private RectF defaultPosition() {
        float margin = (1 - FRAME_SCALE) / 2;
        return new RectF(margin, margin, 1 - margin, 1 - margin);
    }

    /** Sets the box's fill; may be called from any thread, the view redraws on the activity's UI thread. */
    public void updateBackColor(Activity activity, int color) {
        if (backColor == color) {
            return;
        }
        backColor = color;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFrame(w, h);
    }

    private void updateFrame(int width, int height) {
        int frameWidth;
        int frameHeight;
        if (isVertical) {
            frameWidth = (int) (width * FRAME_SCALE);
            frameHeight = (int) (frameWidth / CARD_RATIO);
        } else {
            frameHeight = (int) (height * FRAME_SCALE);
            frameWidth = (int) (frameHeight * CARD_RATIO);
            if (frameWidth > width) {
                frameWidth = (int) (width * FRAME_SCALE);
                frameHeight = (int) (frameWidth / CARD_RATIO);
            }
        }
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        frame.set(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        if (backColor != 0) {
            backPaint.setColor(backColor);
            canvas.drawRect(frame, backPaint);
        }
        canvas.drawRect(frame, framePaint);
        String tip = side == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT ? "请将身份证人像面放入框内" : "请将身份证国徽面放入框内";
        canvas.drawText(tip, width / 2f, frame.top - textPaint.getTextSize(), textPaint);
    }
}
