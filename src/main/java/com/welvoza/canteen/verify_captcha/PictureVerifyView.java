/*
 * Draws a slide-captcha block over a background image and reports how far the block was slid
 * through Callback. The owner calls setSlideImg after layout, then drives down and move with a
 * 0–100 progress value that sets blockMarginLeft. A touch release calls loose, which converts that
 * offset into background-image pixels. mState decides whether onDraw paints the block.
 */
package com.welvoza.canteen.verify_captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.math.BigDecimal;

/**
 * 图片验证View
 */
class PictureVerifyView extends AppCompatImageView {
    private static final int STATE_DOWN = 1;// 按下
    private static final int STATE_MOVE = 2;// 拖动
    private static final int STATE_LOOSEN = 3;// 松开
    private static final int STATE_IDEL = 4;// 空闲
    private static final int STATE_ACCESS = 5;// 通过
    private static final int STATE_UNACCESS = 6;// 未通过

    private Bitmap verfityBlock;
    private Paint bitmapPaint;
    private Rect srcRect, destRect;
    private float xScales, yScales;
    private Callback callback;
    private int blockMarginLeft = 0;
    /**
     * Background width in its own pixels, used by checkAccess; 280 applies only until setSlideImg
     * replaces it.
     */
    private int backgroundWidth = 280;
    private int mState = STATE_IDEL;

    public PictureVerifyView(Context context) {
        this(context, null);
    }

    public PictureVerifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bitmapPaint = new Paint();
        setLayerType(View.LAYER_TYPE_SOFTWARE,bitmapPaint);

        // FIT_XY stretches the background to fill the view, matching the separate x and y ratios
        // from setSlideImg.
        setScaleType(ImageView.ScaleType.FIT_XY);
        srcRect = new Rect();
        destRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 滑块图片尚未设置时只绘制背景
        if (verfityBlock == null) {
            return;
        }
        // The block's width is scaled by xScales; top stays 0 and bottom is the view height, so a
        // 60 px block with xScales 2 is drawn 120 px wide.
        destRect.left = blockMarginLeft;
        destRect.right = (int) (blockMarginLeft + verfityBlock.getWidth() * xScales);
        if (mState == STATE_MOVE || mState == STATE_IDEL || mState == STATE_DOWN || mState == STATE_UNACCESS) {
            if (verfityBlock != null) {
                canvas.drawBitmap(verfityBlock, srcRect, destRect, bitmapPaint);
            }
        }
    }


    /**
     * 摁下
     *
     * @param progress
     */
    void down(int progress) {
        mState = STATE_DOWN;
        // Maps progress linearly onto 0 … (view width − twice the block bitmap width); view 600,
        // block 50, progress 40 gives 0.4 × 500 = 200.
        blockMarginLeft = (int) ((progress / 100f) * (getWidth() - verfityBlock.getWidth() * 2));
        invalidate();
    }

    /**
     * 移动
     *
     * @param progress
     */
    void move(int progress) {
        mState = STATE_MOVE;
        blockMarginLeft = (int) ((progress / 100f) * (getWidth() - verfityBlock.getWidth() * 2));
        invalidate();
    }

    /**
     * 松手
     */
    void loose() {
        mState = STATE_LOOSEN;
        checkAccess();
    }

    void reset() {
        mState = STATE_IDEL;
        blockMarginLeft = 0;
        invalidate();
    }


    void unAccess() {
        mState = STATE_UNACCESS;
        invalidate();
    }

    void access() {
        mState = STATE_ACCESS;
        invalidate();
    }

    void callback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 设置滑动验证背景块
     *
     * @param background 背景图
     * @param block      滑动图
     */
    public void setSlideImg(Bitmap background, Bitmap block) {
        verfityBlock = block;
        srcRect.right = block.getWidth();
        srcRect.bottom = block.getHeight();
        // Reads the view's current size, so it must be called after layout; before that the sizes
        // are 0.
        destRect.bottom = getHeight();
        yScales = getHeight() / (float) background.getHeight();
        xScales = getWidth() / (float) background.getWidth();
        backgroundWidth = background.getWidth();
        setImageBitmap(background);
        invalidate();
    }


    interface Callback {
        void onSuccess(double distance);

        void onFailed();
    }

    private void checkAccess() {
        // Scales the view offset back to background pixels and rounds half-up to two decimals:
        // background 280, view 560, offset 200 gives 100.00.
        double result = new BigDecimal((double) (backgroundWidth) / getWidth() * blockMarginLeft).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        callback.onSuccess(result);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event keeps the view receiving the gesture until ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            loose();
        }
        return true;
    }
}
