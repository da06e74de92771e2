/*
 * Fetches a slide-puzzle captcha through the gateway on the task executor and reports start,
 * success or failure to the output port on the UI executor. The isWorking flag makes calls that
 * arrive while a fetch is in flight return at once, so repeated refresh taps on one instance do
 * not start extra requests.
 */
package com.welvoza.canteen.verify_captcha.interactor;

import com.welvoza.canteen.verify_captcha.entity.SlideImgCaptchaResponse;
import com.welvoza.canteen.verify_captcha.gateway.ISlideImgCaptchaGateWay;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * SlideImgCaptcha的用例实现
 */

public class SlideImgCaptchaUseCase implements ISlideImgCaptchaInputPort {
    private ISlideImgCaptchaGateWay gateWay;
    private ExecutorService taskExecutor;
    private Executor uiHandler;
    private ISlideImgCaptchaOutputPort outputPort;
    private volatile boolean isWorking;

    public SlideImgCaptchaUseCase(ISlideImgCaptchaGateWay gateWay, ExecutorService taskExecutor, Executor uiHandler, ISlideImgCaptchaOutputPort outputPort) {
        this.gateWay = gateWay;
        this.taskExecutor = taskExecutor;
        this.uiHandler = uiHandler;
        this.outputPort = outputPort;
    }


    @Override
    public void getSlideImgCaptcha() {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiHandler.execute(() -> {
            outputPort.startRequest("正在获取拼图信息");
        });

        // The gateway call blocks, so it runs on the task executor; its response is dereferenced
        // directly, so the gateway must return a non-null object.
        taskExecutor.execute(() -> {
            SlideImgCaptchaResponse slideImgCaptchaResponse = gateWay.getCaptchaInfo();
            if (slideImgCaptchaResponse.success) {
                uiHandler.execute(() -> {
                    outputPort.getSlideImgSuccess(slideImgCaptchaResponse.slideImgCaptchaData);
                });
            } else {
                uiHandler.execute(() -> {
                    outputPort.getSlideImgFailed(slideImgCaptchaResponse.errorMsg);
                });
            }
            // The flag is cleared once the result has been queued on the UI executor, so a refresh
            // made before then is ignored.
            isWorking = false;
        });
    }

}
