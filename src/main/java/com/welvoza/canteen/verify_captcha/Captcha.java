/*
 * Builds the puzzle view in code: a PictureVerifyView stacked above a SeekBar. Seek bar touch
 * start, drags and release drive the picture view. The picture view answers through a callback:
 * success goes to the listener, and failure puts both the bar and the picture back to the start.
 */
package com.welvoza.canteen.verify_captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * 滑动拼图：上面是拼图，下面是滑条。拖动滑条移动滑块，松手时报告滑块在背景图上的位置
 */
public class Captcha extends LinearLayout {

    private final PictureVerifyView pictureView;
    private final SeekBar seekBar;
    private CaptchaListener captchaListener;

    public interface CaptchaListener {
        /**
         * @param squareLeftMargin 滑块左边在背景图上的位置（像素）
         */
        void onNext(double squareLeftMargin);
    }

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pictureView = new PictureVerifyView(context);
        // A height of 0 with weight 1 lets the picture take whatever height the seek bar leaves.
        addView(pictureView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        seekBar = new SeekBar(context);
        // Progress runs from 0 to 100 and is passed to move unchanged.
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pictureView.callback(new PictureVerifyView.Callback() {
            @Override
            public void onSuccess(double distance) {
                // With no listener set, a success is dropped.
                if (captchaListener != null) {
                    captchaListener.onNext(distance);
                }
            }

            @Override
            public void onFailed() {
                seekBar.setProgress(0);
                pictureView.reset();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags move the picture; the setProgress(0) calls made on failure or
                // for new images do not.
                if (fromUser) {
                    pictureView.move(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                pictureView.down(bar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                pictureView.loose();
            }
        });
    }

    public void setCaptchaListener(CaptchaListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    /**
     * 新的拼图：滑条回到起点
     */
    public void setSlideImg(Bitmap background, Bitmap front) {
        // The bar is reset before the images change, and since that change does not come from the
        // user, the picture is not moved by it.
        seekBar.setProgress(0);
        pictureView.reset();
        pictureView.setSlideImg(background, front);
    }
}
