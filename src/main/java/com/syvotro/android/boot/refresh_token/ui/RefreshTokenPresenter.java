/*
 * Turns RefreshTokenUseCase callbacks into view calls: it shows a loading message on start, then
 * hides it and either passes the new token on or shows the error message.
 */
package com.syvotro.android.boot.refresh_token.ui;

import com.syvotro.android.boot.refresh_token.interactor.RefreshTokenOutputPort;

public class RefreshTokenPresenter implements RefreshTokenOutputPort {

    private RefreshTokenView view;

    public RefreshTokenPresenter(RefreshTokenView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoading("正在更新信息");
    }

    @Override
    public void succeed(String token) {
        view.hideLoading();

        view.refreshSucceed(token);
    }

    @Override
    public void failed(String message) {
        view.hideLoading();
        view.showErrorMessage(message);
    }

}
