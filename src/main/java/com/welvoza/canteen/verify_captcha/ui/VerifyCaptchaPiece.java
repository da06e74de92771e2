/*
 * Shows the slide-puzzle captcha as a GUI piece and closes with the slider position the user
 * chose. The constructor builds the use case around an HTTP gateway and this piece's presenter.
 * onCreateView requests the first puzzle and wires the refresh and close buttons and the captcha
 * listener. The presenter calls the loading, image and error methods here, and they use views
 * looked up in onCreateView. When the user confirms a positive offset, the session key and offset
 * are saved and the piece is removed with OK, and the caller reads them through
 * getValidateSlideCaptchaInfo.
 */
package com.welvoza.canteen.verify_captcha.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvoza.canteen.verify_captcha.Captcha;
import com.welvoza.canteen.verify_captcha.R;
import com.welvoza.canteen.verify_captcha.entity.ValidateSlideCaptchaInfo;
import com.welvoza.canteen.verify_captcha.gateway.HttpSlideImgCaptchaGateWay;
import com.welvoza.canteen.verify_captcha.interactor.SlideImgCaptchaUseCase;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.http.all.singleton.HttpTools;

/**
 * 滑动拼图验证的Piece
 */

public class VerifyCaptchaPiece extends GuiPiece implements ISlideImgCaptchaView {
    private TextView errorHintTextView;
    /**
     * Built in the field initializer, before any view exists, so onCreateView sets its context
     * again once the piece has been created.
     */
    private SlideImgCaptchaPresenter slideImgCaptchaPresenter = new SlideImgCaptchaPresenter(getContext(), this);
    private SlideImgCaptchaUseCase slideImgCaptchaUseCase;
    private Captcha captchaView;
    private ProgressBar progressBar;
    private ValidateSlideCaptchaInfo validateSlideCaptchaInfo;
    private View close;
    private ImageView refresh;

    public VerifyCaptchaPiece(HttpTools httpTools, String webServiceUrl) {
        super();
        // The background executor runs the HTTP fetch and the UI executor delivers the presenter
        // callbacks.
        slideImgCaptchaUseCase = new SlideImgCaptchaUseCase(new HttpSlideImgCaptchaGateWay(httpTools, webServiceUrl), ExecutorProvider.getInstance().backgroundExecutor(), ExecutorProvider.getInstance().uiExecutor(), slideImgCaptchaPresenter);
    }

    @Override
    public void onCreateView(ViewGroup parentView, Context context) {
        super.onCreateView(parentView, context);
        slideImgCaptchaPresenter.setContext(getContext());
        slideImgCaptchaUseCase.getSlideImgCaptcha();
        refresh = view.findViewById(R.id.refresh);
        refresh.setOnClickListener(v -> {
            slideImgCaptchaUseCase.getSlideImgCaptcha();
        });
        //获取滑动拼图
        captchaView = (Captcha) view.findViewById(R.id.captCha);
        progressBar = view.findViewById(R.id.progress);
        // Hidden until a puzzle arrives; showSlideImgCaptcha makes it visible.
        captchaView.setVisibility(View.INVISIBLE);
        captchaView.setCaptchaListener(new Captcha.CaptchaListener() {

            @Override
            public void onNext(double squareLeftMargin) {
                // An offset of zero or less means the slider was not moved, so a toast asks the
                // user to slide and the piece stays open.
                if (squareLeftMargin <= 0.0) {
                    Toast.makeText(getContext(), "请移动滑块进行验证", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The offset is sent as text from String.valueOf(double): 42.5 becomes "42.5" and
                // 42 becomes "42.0".
                validateSlideCaptchaInfo = new ValidateSlideCaptchaInfo(slideImgCaptchaPresenter.getSeessionKey(), String.valueOf(squareLeftMargin));
                remove(Result.OK);
            }
        });
        close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> remove(Result.CANCEL));
        // The close button stays hidden until the first fetch finishes; both the success and error
        // paths make it visible.
        close.setVisibility(View.GONE);
        errorHintTextView = view.findViewById(R.id.error_hint_text_view);
        errorHintTextView.setText("");
        errorHintTextView.setVisibility(View.GONE);
    }

    @Override
    public int layout() {
        return R.layout.verify_captcha_piece;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public void showLoadingView() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showSlideImgCaptcha(Bitmap backgroundBitmap, Bitmap frontBitmap) {
        captchaView.setVisibility(View.VISIBLE);
        captchaView.setSlideImg(backgroundBitmap, frontBitmap);
        close.setVisibility(View.VISIBLE);
        errorHintTextView.setText("");
        errorHintTextView.setVisibility(View.GONE);
    }

    @Override
    public void getSlideImgError(String errorMsg) {
        // The captcha's visibility is left as it is, so a first-load failure shows only the error
        // text while a failed refresh keeps the previous puzzle on screen.
        close.setVisibility(View.VISIBLE);
        errorHintTextView.setVisibility(View.VISIBLE);
        errorHintTextView.setText(errorMsg);
    }

    /**
     * Null until the user confirms a valid offset, so after a CANCEL result this returns null.
     */
    public ValidateSlideCaptchaInfo getValidateSlideCaptchaInfo() {
        return validateSlideCaptchaInfo;
    }
}
