/*
 * Draws eight filled dots that travel around a circle fitted to the view's shorter side, each
 * starting a little later than the one before. Each dot has a start angle in dotStartAngle and a
 * current offset in dotAngleChanges. A repeating ValueAnimator for each dot writes the offset
 * through its listener and invalidates, and onDraw turns start plus offset into a point on the
 * circle. Animators are created once, started on attach or startLoading, and stopped on detach or
 * stopLoading.
 */
package com.syvotro.android.loading_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

public class DotRotateLoadingView extends View implements LoadingView {

    private static final long DEFAULT_DURATION = 1200;

    /**
     * Milliseconds of start delay per dot index: dot i waits 36 * (i + 1) ms, so dot 0 waits 36 ms
     * and dot 7 waits 288 ms.
     */
    public static final double DELAY_STEP = 36.0;
    
    private Paint paint;

    /**
     * Eight angles in degrees, spaced evenly by 90/7 (about 12.857) from 135 to 225, so the dots
     * begin bunched along a quarter of the circle.
     */
    private double[] dotStartAngle = {
        135.0,147.85714285714286,160.71428571428572,173.57142857142856,186.42857142857144,199.28571428571428,212.14285714285714, 225.0
    };
    /**
     * One animator per dot; the onDraw loop bound of 8 and the length of dotStartAngle must match
     * this length.
     */
    private ValueAnimator[] dotAnimators = new ValueAnimator[8];

    /**
     * Angle offset in degrees for dot i, written by its animator; onDraw reads only the first
     * eight entries.
     */
    private float[] dotAngleChanges = {
        0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f
    };

    private float dotWidthRatio = 0.078125f;

    public DotRotateLoadingView(Context context) {
        super(context);
        init(context);
    }

    public DotRotateLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotRotateLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DotRotateLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();

        paint.setColor(ContextCompat.getColor(context, R.color.loading_view_default_color));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                System.out.println("onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                System.out.println("onViewDetachedFromWindow");
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoadingAnimation();

        System.out.println("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        System.out.println("onDetachedFromWindow");
        stopLoadingAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();

        float borderLength = Math.min(width, height);

        float halfOfWidth = width / 2f;
        float halfOfHeight = height / 2f;

        //用外中径减去圆点的直径得到中径
        float diameter = borderLength - (dotWidthRatio * borderLength);
        // For a 100x100 view, the dot diameter is 7.8125, the track diameter 92.1875 and the
        // radius 46.094, so dot centers stay at least half a dot away from the edge.
        float radius = diameter / 2f;

        //获得动画的起始点x值
        float animationStartX = halfOfWidth - (diameter / 2f);
        // Top-left of the track's bounding square, centered in the view; 50 - 46.094 = 3.906 in
        // the example.
        float animationStartY = halfOfHeight - (diameter / 2f);

        //原始的圆点的直径
        float originDiameter = dotWidthRatio * borderLength;
        float originRadius = originDiameter / 2f;

        float originDotCircleCenterX;
        float originDotCircleCenterY;

        float cxOfOriginDotCircle;
        float cyOfOriginDotCircle;

        float dotCenterX;
        float dotCenterY;

        for (int i = 0; i < 8; i++) {
            double startAngle = dotStartAngle[i];
            float angleChange = dotAngleChanges[i];

            // The offset runs from 0 to -360, so each dot ends every cycle where it began.
            double currentAngle = startAngle + angleChange;

            double angleInRadius = Math.toRadians(currentAngle);

            //圆点轨迹的圆心相对于动画起始点的位置
            originDotCircleCenterX = radius;
            originDotCircleCenterY = radius;

            //屏幕Y轴向下，因此Y值减去正弦值
            cxOfOriginDotCircle = (float) (originDotCircleCenterX + (Math.cos(angleInRadius) * radius));
            // With the example values, 135 degrees gives cos -0.7071 and sin 0.7071, placing the
            // center at (17.41, 17.41) in the upper left; decreasing angles then move the dot
            // clockwise on screen.
            cyOfOriginDotCircle = (float) (originDotCircleCenterY - (Math.sin(angleInRadius) * radius));

            dotCenterX = animationStartX + cxOfOriginDotCircle;
            dotCenterY = animationStartY + cyOfOriginDotCircle;

            // Dots keep their base radius; only their position is animated.
            canvas.drawCircle(dotCenterX, dotCenterY, originRadius, paint);
        }
    }

    private void startLoadingAnimation() {
        stopLoadingAnimation();

        for (int i = 0; i < dotAnimators.length; i++) {
            ValueAnimator scaleAnimator = dotAnimators[i];

            if (scaleAnimator == null) {
                // One full turn backwards per cycle; AccelerateDecelerateInterpolator makes each
                // dot move slowest near the start and end of its turn.
                scaleAnimator = ValueAnimator.ofFloat(0f, -360f);

                long delay = (long) (DELAY_STEP * (i + 1));
                // The start delay applies before the first cycle only, so the offsets between dots
                // persist across repeats.
                scaleAnimator.setStartDelay(delay);

                scaleAnimator.setDuration(DEFAULT_DURATION);
                scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
                scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

                scaleAnimator.addUpdateListener(new AngleValueListener(i, this));

                dotAnimators[i] = scaleAnimator;
            }
        }

        for (ValueAnimator scaleAnimator : dotAnimators) {
            scaleAnimator.start();
        }
    }

    private void stopLoadingAnimation() {
        for (int i = 0; i < dotAnimators.length; i++) {
            ValueAnimator scaleAnimator = dotAnimators[i];

            if (scaleAnimator != null) {
                scaleAnimator.cancel();
                // end after cancel settles each animator on its final value, -360, which draws
                // each dot at its start angle.
                scaleAnimator.end();
            }
        }
    }

    private void updateScaleOfDot(float angle, int position) {
        // Stores the dot's angle offset rather than a scale, and invalidates so onDraw redraws
        // with it.
        dotAngleChanges[position] = angle;

        invalidate();
    }

    @Override
    public void stopLoading() {
        stopLoadingAnimation();
    }

    @Override
    public void startLoading() {
        startLoadingAnimation();
    }

    private static class AngleValueListener implements ValueAnimator.AnimatorUpdateListener {

        private int index;
        private DotRotateLoadingView view;

        public AngleValueListener(int index, DotRotateLoadingView view) {
            this.index = index;
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            // The Float from the ofFloat animator is passed on as the angle offset for this index.
            view.updateScaleOfDot((Float) animation.getAnimatedValue(), index);

        }
    }
}
