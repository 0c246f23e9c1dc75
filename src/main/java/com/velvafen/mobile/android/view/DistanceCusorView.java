/*
 * Draws a horizontal distance bar: one icon at the top-left, a line across the view, and, once
 * distances are set, a marker along the line with a second icon at the line's right end and the
 * two leg distances printed above their segments. The caller passes the rider-to-supplier distance
 * and the overall total to caculateLocationPoint, which turns their ratio into the marker's x. It
 * then calls notifyInvalidate so onDraw repaints. The static lineWidth is shared state: onMeasure
 * and onDraw write it and caculateLocationPoint reads it, so the marker's x depends on which of
 * these ran last.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.tools.DensityUtils;

/**
 *         短距离的光标视图
 */
public class DistanceCusorView extends View {

    private float disToSupplier = 0f;//骑手导致店主的距离
    private float disSupToReciver = 0f;//店主导致收货地址的距离
    private float disTotalLine = 0f;//光标在虚线中客观距离

    private MarkerLocation supplierMarkLocation;
    Context context;
    /**
     * Static, so every instance shares one width; onMeasure sets it to the measured width and each
     * onDraw sets it to the view width less a marker width.
     */
    private static float lineWidth;

    public DistanceCusorView(Context context) {
        super(context);
        this.context = context;
    }

    public DistanceCusorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.bg_cursor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dip2px(context, 3));

        // 缩放matrix
        Matrix matrix = new Matrix();
        // A scale of 1 by 1 leaves the matrix as identity, so each createBitmap copy below keeps
        // the decoded size.
        matrix.postScale(1f, 1f);

        // marker
        Bitmap markerBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_mapicon_fa);
        Bitmap resizedBitmap = Bitmap.createBitmap(markerBm, 0, 0, markerBm.getWidth(), markerBm.getHeight(), matrix, true);
        // The marker width insets the line. With a 500px view and a 40px marker, lineWidth is 460
        // and the line runs from x 20 to x 480.
        int markerWidth = resizedBitmap.getWidth();
        // Taken from this view's own width on every draw, so repeated redraws keep the same line.
        lineWidth = getWidth() - markerWidth;


        Bitmap spBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_mapicon_shou);
        Bitmap resizedSpBitmap = Bitmap.createBitmap(spBitmap, 0, 0, spBitmap.getWidth(), spBitmap.getHeight(), matrix, true);


        Bitmap dadaBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_mapicon_dada);
        Bitmap dadaResizedSpBitmap = Bitmap.createBitmap(dadaBitmap, 0, 0, dadaBitmap.getWidth(), dadaBitmap.getHeight(), matrix, true);
        Paint photoPaint = new Paint();
        canvas.drawBitmap(dadaResizedSpBitmap, 0.0f, 0.0f, photoPaint);


        // The line sits a fixed 23dp below the top whatever the view height, while all icons are
        // drawn from y 0.
        float lineY = DensityUtils.dip2px(context, 23);

        canvas.drawLine(markerWidth / 2, lineY, lineWidth + markerWidth / 2, lineY, paint);

        if (supplierMarkLocation != null) {


            // The clamp writes back into supplierMarkLocation, so the stored left stays clamped on
            // later draws. With lineWidth 400 the allowed range is 100 to 300, so a left of 50
            // becomes 100 and a left of 350 becomes 300.
            float markLeftPercent = 1f / 4f;//距离左右界限百分比
            //防止出图判断
            if (supplierMarkLocation.left < (lineWidth * markLeftPercent)) {
                supplierMarkLocation.left = lineWidth * markLeftPercent;
            }

            if (supplierMarkLocation.left > (lineWidth * (1 - markLeftPercent))) {
                supplierMarkLocation.left = lineWidth * (1 - markLeftPercent);
            }
            //标记点
            canvas.drawBitmap(resizedBitmap, supplierMarkLocation.left, supplierMarkLocation.top, new Paint());
            //所绘图标
            canvas.drawBitmap(resizedSpBitmap, lineWidth, 0, new Paint());
        }

        Paint distancePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        distancePaint.setTextSize(DensityUtils.dip2px(context, 12));
        distancePaint.setColor(Color.GRAY);

        // This first label is centred over the segment from 0 to the marker's left, then shifted
        // 10px right. With left 100 and a 40px text, x is 100/2 - 40/2 + 10 = 40.
        String disTatal = Order.formatDistance(disToSupplier);
        float disTatalwidth = distancePaint.measureText(disTatal);
        if (supplierMarkLocation != null) {
            canvas.drawText(disTatal, supplierMarkLocation.left / 2 - disTatalwidth / 2 + 10, DensityUtils.dip2px(context, 13), distancePaint);
        }

        if (supplierMarkLocation != null) {
            // The receiver leg is centred between the marker's left and lineWidth, with the same
            // 10px shift and the same 13dp baseline as the first label.
            String dis = Order.formatDistance(disSupToReciver);
            float receiverDisWidth = distancePaint.measureText(dis);
            canvas.drawText(dis, (lineWidth - supplierMarkLocation.left) / 2 + supplierMarkLocation.left - receiverDisWidth / 2 + 10, DensityUtils.dip2px(context, 13), distancePaint);
        }
    }

    /**
     * 计算中间地图光标位置及距离
     *
     * @param disToSupplier    骑手至商家距离
     * @param disSupToReciever 骑手经商家至收货人的总距离
     */
    public void caculateLocationPoint(float disToSupplier, float disSupToReciever) {
        this.disToSupplier = disToSupplier;
        // The second distance is stored as a leg: the total less the rider-to-supplier part. For
        // example, 2000 - 500 = 1500.
        disSupToReciver = disSupToReciever - this.disToSupplier;
        // The rate is the supplier's share of the whole route. With 500 of 2000 and lineWidth 400,
        // rate is 0.25 and the marker's left is 100, before onDraw clamps it.
        float rate = disToSupplier / disSupToReciever;
        disTotalLine = lineWidth * rate;
        float orgin_left = disTotalLine;
        System.err.println("disToSupplier:" + disToSupplier + ",disSupToReciver:" + disSupToReciver + ",rate:" + rate + "lineWidth:" + lineWidth + ",disTotalLine:" + disTotalLine);
        // A new MarkerLocation replaces any earlier one, which drops any clamping an earlier
        // onDraw applied.
        supplierMarkLocation = new MarkerLocation(orgin_left, 0);

    }

    public void notifyInvalidate() {
        // Nothing repaints by itself after caculateLocationPoint; this call schedules the onDraw
        // that shows the new marker.
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // This stores the full measured width, with no marker width taken off. A
        // caculateLocationPoint call made before the first onDraw therefore scales against a wider
        // line than the one onDraw draws.
        lineWidth = width;


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * The fields are mutable because onDraw clamps left in place. top is always 0 as constructed
     * here.
     */
    class MarkerLocation {
        float left, top;

        public MarkerLocation(float left, float top) {
            this.left = left;
            this.top = top;
        }
    }
}
