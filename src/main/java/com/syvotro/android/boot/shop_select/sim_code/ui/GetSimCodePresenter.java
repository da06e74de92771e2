/*
 * Turns verification-code results into view updates and runs the resend countdown. On success it
 * disables the code button and schedules a once-per-second tick on the scheduled executor. Each
 * tick hops to the UI executor to show the remaining seconds. stopCountdown cancels the tick,
 * re-enables the button and resets the counter to 60. isWorking is true from success until
 * stopCountdown.
 */
package com.syvotro.android.boot.shop_select.sim_code.ui;

import com.syvotro.android.boot.shop_select.sim_code.interactor.IGetSimCodeOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class GetSimCodePresenter implements IGetSimCodeOutputPort {
    private Future<?> futre;

    private boolean isWorking;

    private int countDownTime = 60;
    private IGetSimCodeView view;

    public GetSimCodePresenter(IGetSimCodeView view) {
        this.view = view;
    }


    @Override
    public void startRequest() {
        view.startRequest();
    }

    @Override
    public void getSimCodeSuccess() {
        isWorking = true;
        futre = ExecutorProvider.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> ExecutorProvider.getInstance().uiExecutor().execute(() -> {
            // Shows the current value, then decrements, so the view sees 60, 59 and on down to 0;
            // after 0 is shown the counter is -1 and the countdown stops.
            view.startCountdown(countDownTime--);
            if (countDownTime < 0) {
                stopCountdown();
            }
        }), 0, 1000, TimeUnit.MILLISECONDS);
        view.disableGetSimCodeButton();
        view.endRequest();
        view.getSimCodeSuccess();
    }

    @Override
    public void getSimCodeFailed(String errorMsg) {
        view.endRequest();

        view.getSimCodeFailed(errorMsg);
    }


    public void stopCountdown() {
        if (futre != null) {
            futre.cancel(true);
            futre = null;
        }
        view.enableGetSimCodeButton();
        resetCountDownTime();
        isWorking = false;
    }

    private void resetCountDownTime() {
        countDownTime = 60;
    }

    public boolean isWorking() {
        return isWorking;
    }
}
