/*
 * Draws curved routes with arrowheads under a set of marker views and pins each marker view at a
 * pixel position inside this group. setArcRoutes swaps the route list and requests a redraw.
 * setPoints swaps the markers, re-adds their views and requests layout; onMeasure then measures
 * the views and onLayout places them. dispatchDraw paints the routes before the children, so the
 * markers sit on top. Each ArcRoute works out its control point, midpoint and arrowhead once, in
 * its constructor, and all routes share one Paint whose colour and style are reset for each route.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.util3.AppContextHolder;
import app.util3.DisplayUtils;

public class MapCanvasView extends ViewGroup {
    public int strokeWidth;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public List<ArcRoute> arcRoutes = new ArrayList<>();

    public final void drawArcRoute(Canvas canvas, ArcRoute arcRoute) {
        if (arcRoute.start == null || arcRoute.end == null || arcRoute.control == null) {
            return;
        }

        // The route colour is the stroke colour.
        paint.setColor(arcRoute.color);
        // The style is reset to stroke because the previous route's arrowhead left the paint in
        // fill style.
        paint.setStyle(Paint.Style.STROKE);
        // When start and end are equal, nothing is drawn.
        if (arcRoute.isDegenerate()) {
            return;
        }

        Path path = new Path();
        path.moveTo(arcRoute.start[0], arcRoute.start[1]);
        // A quadratic Bézier that bends toward the control point worked out in the constructor.
        path.quadTo(arcRoute.control[0], arcRoute.control[1], arcRoute.end[0], arcRoute.end[1]);
        canvas.drawPath(path, paint);

        // The arrow is built pointing along +x around its centre, and then the canvas is turned by
        // rotation degrees about that centre. save and restore keep the turn from reaching later
        // routes.
        if (arcRoute.arrow != null) {
            paint.setStyle(Paint.Style.FILL);
            Path arrowPath = new Path();
            arrowPath.moveTo(arcRoute.arrow.topVertex[0], arcRoute.arrow.topVertex[1]);
            arrowPath.lineTo(arcRoute.arrow.bottomVertex[0], arcRoute.arrow.bottomVertex[1]);
            arrowPath.lineTo(arcRoute.arrow.tip[0], arcRoute.arrow.tip[1]);
            arrowPath.close();

            canvas.save();
            canvas.rotate((float) arcRoute.arrow.rotation, arcRoute.arrow.center[0], arcRoute.arrow.center[1]);
            canvas.drawPath(arrowPath, paint);
            canvas.restore();

        }
    }

    public final void drawRoutes(Canvas canvas) {
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Walks the list backwards, so the first route is drawn last and ends up on top.
        for (int i = arcRoutes.size(); i > 0; i--) {
            drawArcRoute(canvas, arcRoutes.get(i - 1));
        }
    }

    public MapCanvasView(Context context) {
        this(context, null);
    }

    public MapCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = DisplayUtils.dp2px(context, 4.0F);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Routes are drawn first so the child marker views are painted over them.
        drawRoutes(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Used by addView(view) in setPoints, so the markers get wrap-content params.
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public List<PointMarker> points;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measures every child with this group's own specs so that onLayout can read their
        // measured sizes.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        if (points == null) {
            return;
        }

        for (int i = points.size(); i > 0; i--) {
            PointMarker pointMarker = points.get(i - 1);
            int x = pointMarker.position[0];
            int y = pointMarker.position[1];

            int width = pointMarker.view.getMeasuredWidth();
            int height = pointMarker.view.getMeasuredHeight();

            // A centred marker sits centred on its point. Any other marker stands on the point
            // with its bottom centre there: point (100, 200) and a 40 by 60 view give left 80, top
            // 140, right 120, bottom 200. Odd sizes lose a pixel, since 41 / 2 is 20.
            if (pointMarker.centered) {
                pointMarker.view.layout(
                        x - width / 2,
                        y - height / 2,
                        x + width / 2,
                        y + height / 2
                );
            } else {
                pointMarker.view.layout(
                        x - width / 2,
                        y - height,
                        x + width / 2,
                        y
                );
            }
        }
    }

    public List<PointMarker> getPoints() {
        return points;
    }

    public void setPoints(List<PointMarker> points) {
        this.points = points;

        // A null list lays nothing out and keeps the current children where they were last placed.
        if (points == null) {
            return;
        }

        removeAllViews();

        for (PointMarker point : points) {
            // A view that is already in another parent is not added. A view listed twice is added
            // once, because its second entry finds this group as its parent.
            if (point.view.getParent() != null) {
                continue;
            }
            addView(point.view);
        }
        requestLayout();
    }

    public void setArcRoutes(List<ArcRoute> arcRoutes) {
        this.arcRoutes = arcRoutes;
        postInvalidate();
    }

    public static class ArcRoute {
        public int[] start;
        public int[] end;
        public int[] control;
        public int[] midpoint;
        public int color;
        public ArrowHead arrow;

        /**
         * The order of these steps matters. The control point needs start and end, the midpoint
         * needs the control point, and the arrow needs the midpoint and also reads start and end.
         * Changing the public fields later does not recompute the others.
         */
        public ArcRoute(int[] start, int[] end) {
            color = 0xffff7043;
            this.start = start;
            this.end = end;
            this.control = controlPoint(start, end);
            this.midpoint = curveMidpoint(start, end, control);
            this.arrow = createArrow(midpoint);
        }

        /**
         * The point on the Bézier at t = 0.5, with weights 1/4, 1/2 and 1/4, truncated: start (0,
         * 0), control (100, 57) and end (200, 0) give (100, 28).
         */
        public final int[] curveMidpoint(int[] start, int[] end, int[] control) {
            return new int[]{
                    (int) (start[0] * 0.25 + control[0] * 0.5 + end[0] * 0.25),
                    (int) (start[1] * 0.25 + control[1] * 0.5 + end[1] * 0.25)
            };
        }

        public final double distance(double[] start, double[] end) {
            double ac = end[0] - start[0];
            double bc = end[1] - start[1];

            return Math.sqrt(ac * ac + bc * bc);
        }

        /**
         * Rotates point about pivot by angle radians. Because y points down on screen, a positive
         * angle turns clockwise: (10, 0) about (0, 0) by π/2 gives about (0, 10).
         */
        public final double[] rotatePoint(double[] point, double[] pivot, double angle) {
            return new double[]{
                    (point[0] - pivot[0]) * Math.cos(angle) - (point[1] - pivot[1]) * Math.sin(angle) + pivot[0],

                    (point[0] - pivot[0]) * Math.sin(angle) + (point[1] - pivot[1]) * Math.cos(angle) + pivot[1]
            };
        }

        /**
         * Returns the direction from point to pivot in screen radians, from -π to π. It takes the
         * angle to a horizontal vector and makes it negative when pivot is above point: (0, 0) to
         * (0, 10) gives π/2, and (0, 10) to (0, 0) gives -π/2. Equal points divide zero by zero
         * and give NaN.
         */
        public final double angleBetween(double[] point, double[] pivot) {
            double[] horizontalPoint = new double[]{point[0] + 100, point[1]};
            double aX = pivot[0] - point[0];
            double aY = pivot[1] - point[1];
            double bX = horizontalPoint[0] - point[0];
            double bY = horizontalPoint[1] - point[1];

            double cosTheta = (aX * bX + aY * bY) / (Math.sqrt(aX * aX + aY * aY) * Math.sqrt(bX * bX + bY * bY));

            double theta = Math.acos(cosTheta);

            if (point[1] > pivot[1]) {
                theta = -theta;
            }
            return theta;
        }

        public boolean isDegenerate() {
            return start[0] == end[0] && start[1] == end[1];
        }

        /**
         * Places the control point off the chord's midpoint, perpendicular to the chord, at tan
         * 30° times half the chord, so the curve leaves each end at 30° to the chord. For start
         * (0, 0) and end (200, 0), mid is (100, 0), the offset is about 57.7 along +x, and turning
         * it by π/2 gives (100, 57).
         */
        public final int[] controlPoint(int[] point, int[] pivot) {
            // input coordinates
            double[] start = new double[]{point[0], point[1]};
            double[] end = new double[]{pivot[0], pivot[1]};

            // output array
            int[] result = new int[2];

            double t = Math.tan(Math.PI / 6);
            double distance = distance(start, end);
            double[] mid = new double[]{(start[0] + end[0]) / 2, (start[1] + end[1]) / 2};

            // temp control point
            double[] control = new double[]{mid[0] + (t * (distance / 2)), mid[1]};

            // rotate control point
            control = rotatePoint(control, mid, Math.PI / 2 - (angleBetween(start, end) * -1.0));
            result[0] = (int) (control[0]);
            result[1] = (int) (control[1]);
            return result;
        }

        public final ArrowHead createArrow(int[] center) {
            // The arrow is 16 dp high. Its width is height × √3 / 2, so a height of 16 px gives a
            // width of 13.
            int height = DisplayUtils.dp2px(AppContextHolder.requireContext(), 16.0F);

            int width = (int) (Math.sqrt(3) * height / 2);

            // The back edge is vertical, height long, and half a width behind the centre. The tip
            // is one width ahead, so the arrow points along +x before rotation.
            int[] topVertex = new int[]{
                    center[0] - width / 2,
                    center[1] - height / 2
            };
            int[] bottomVertex = new int[]{
                    center[0] - width / 2,
                    center[1] + height / 2
            };

            int[] tip = new int[]{
                    center[0] + width,
                    center[1]
            };

            ArrowHead arrowHead = new ArrowHead();
            arrowHead.center = center;
            arrowHead.topVertex = topVertex;
            arrowHead.bottomVertex = bottomVertex;
            arrowHead.tip = tip;
            // The 90 and the -π/2 cancel, leaving the chord direction in degrees: a chord pointing
            // straight down gives 90.
            arrowHead.rotation = 90 + (angleBetween(new double[]{start[0], start[1]}, new double[]{end[0], end[1]}) - Math.PI / 2) * 180 / Math.PI;
            return arrowHead;
        }

        /**
         * Pixel vertices of the unrotated arrow, plus its turn in degrees about center.
         */
        public static class ArrowHead {
            public int[] center;
            public int[] topVertex;
            public int[] bottomVertex;
            public int[] tip;

            public double rotation = 0;
        }
    }

    /**
     * position is in this group's pixel coordinates. With centered false, the view's bottom centre
     * is placed there.
     */
    public static class PointMarker {
        public PointMarker(int[] position, View view) {
            this(position, view, false);
        }

        public PointMarker(int[] position, View view, boolean centered) {
            this.position = position;
            this.view = view;
            this.centered = centered;
        }

        public int[] position;
        public View view;
        public boolean centered;
    }
}
