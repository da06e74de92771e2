/*
 * Draws twelve filled dots at fixed positions inside a centered square, and they pulse one after
 * another while the view is attached to a window. Each dot has its own infinitely repeating
 * ValueAnimator, whose listener writes a scale into dotScales and invalidates. onDraw reads those
 * scales to size each circle. Animators are created on the first start and reused; they start in
 * onAttachedToWindow or startLoading and stop in onDetachedFromWindow or stopLoading.
 */
package com.syvotro.android.loading_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

public class DotLoadingView extends View implements LoadingView {

    private static final long DEFAULT_DURATION = 1200;
    private Paint paint;

    /**
     * Base dot diameter as a fraction of the shorter view side; on a 128-pixel side it gives a
     * 10-pixel dot.
     */
    private float dotWidthRatio = 0.078125f;

    /**
     * Fractions of the square's side giving each dot's top-left corner; index i pairs with index i
     * in dotXRelativePosition and dotScales.
     */
    private float[] dotYRelativePosition = {
            0.640625f, 0.781250f, 0.828125f, 0.781250f, 0.640625f, 0.453125f,
            0.281250f, 0.140625f, 0.093750f, 0.140625f, 0.281250f, 0.453125f
    };

    private float[] dotXRelativePosition = {
            0.781250f, 0.640625f, 0.453125f, 0.281250f, 0.140625f, 0.093750f,
            0.140625f, 0.281250f, 0.453125f, 0.640625f, 0.781250f, 0.828125f
    };

    /**
     * One animator per dot, so this length must match the twelve entries in the position and scale
     * arrays and the loop bound in onDraw.
     */
    private ValueAnimator[] dotAnimators = new ValueAnimator[12];

    /**
     * Current scale for each dot, written by the animators and read by onDraw; 1 means the base
     * diameter.
     */
    private float[] dotScales = {
            1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f
    };

    public DotLoadingView(Context context) {
        super(context);
        init(context);
    }

    public DotLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DotLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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

        // Dots are laid out in a square of the shorter side, centered in the view. For example, a
        // 200x100 view gives a 100-pixel square starting at (50, 0); dot 0 has its top-left at
        // (128.125, 64.0625), its center at (132.03, 67.97) and a radius of 3.906 at scale 1.
        float borderLength = Math.min(width, height);

        float halfOfWidth = width / 2f;
        float halfOfHeight = height / 2f;
        float dotDiameterWithoutScale = dotWidthRatio * borderLength;

        float animationWidth = borderLength;
        float animationHeight = borderLength;

        float dotAnimationStartX = halfOfWidth - (animationWidth / 2f);
        float dotAnimationStartY = halfOfHeight - (animationHeight / 2f);

        float diameter = dotWidthRatio * borderLength;
        float halfOfDiameter = diameter / 2f;

        float dotX;
        float dotY;

        float dotCenterX;
        float dotCenterY;

        float scale;

        float scaledDiameter;
        float scaledHalfOfDiameter;

        for (int i = 0; i < 12; i++) {
            dotX = dotAnimationStartX + dotXRelativePosition[i] * borderLength;
            dotY = dotAnimationStartY + dotYRelativePosition[i] * borderLength;

            dotCenterX = dotX + halfOfDiameter;
            dotCenterY = dotY + halfOfDiameter;

            scale = dotScales[i];

            // Scale changes only the drawn radius, not the center, so a pulsing dot grows around a
            // fixed point.
            scaledDiameter = dotDiameterWithoutScale * scale;
            scaledHalfOfDiameter = scaledDiameter / 2f;

            canvas.drawCircle(dotCenterX, dotCenterY, scaledHalfOfDiameter, paint);
        }
    }

    private void startLoadingAnimation() {
        // Stopping first means that each start, from attach or from startLoading, begins every dot
        // again from its initial offset.
        stopLoadingAnimation();

        for (int i = 0; i < dotAnimators.length; i++) {
            ValueAnimator scaleAnimator = dotAnimators[i];

            // Staggers the dots by equal shares of one cycle, 1200 * i / 12, so dot i starts 100 *
            // i ms late; dot 3, for example, starts at 300 ms.
            long delay = (long) (DEFAULT_DURATION * ((float) i / (float) dotAnimators.length));

            if (scaleAnimator == null) {
                // Five evenly spaced keyframes over 1200 ms: the scale holds at 1 until 300 ms,
                // rises to 1.5 at 600 ms, falls back to 1 at 900 ms and holds to the end.
                scaleAnimator = ValueAnimator.ofFloat(1f, 1f, 1.5f, 1f, 1f);

                // The start delay precedes only the first cycle, so the stagger carries through
                // later repeats.
                scaleAnimator.setStartDelay(delay);

                scaleAnimator.setDuration(DEFAULT_DURATION);
                scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
                scaleAnimator.setInterpolator(new LinearInterpolator());

                scaleAnimator.addUpdateListener(new ScaleValueListener(i, this));

                dotAnimators[i] = scaleAnimator;
            }

        }

        // Every slot is filled by this point, because the loop above creates any animator that is
        // missing.
        for (ValueAnimator scaleAnimator : dotAnimators) {
            scaleAnimator.start();
        }
    }

    private void stopLoadingAnimation() {
        for (int i = 0; i < dotAnimators.length; i++) {
            ValueAnimator scaleAnimator = dotAnimators[i];

            if (scaleAnimator != null) {
                scaleAnimator.cancel();
                // end after cancel settles each animator on its final keyframe, a scale of 1.
                scaleAnimator.end();
            }
        }

    }

    @Override
    public void stopLoading() {
        stopLoadingAnimation();
    }

    @Override
    public void startLoading() {
        startLoadingAnimation();
    }

    private void updateScaleOfDot(float scale, int position) {
        // Called from the animator's update listener; invalidate schedules onDraw so the new scale
        // is drawn.
        dotScales[position] = scale;

        invalidate();
    }

    /**
     * A static nested class holding the dot index and the view, so each animator updates only its
     * own slot.
     */
    private static class ScaleValueListener implements ValueAnimator.AnimatorUpdateListener {

        private int index;
        private DotLoadingView view;

        public ScaleValueListener(int index, DotLoadingView view) {
            this.index = index;
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            // The animated value is a Float because the animator was built with ofFloat.
            view.updateScaleOfDot((Float) animation.getAnimatedValue(), index);

        }
    }
}
