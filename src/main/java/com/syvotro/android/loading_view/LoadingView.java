/*
 * Start and stop hooks for a busy indicator shown while work runs.
 */
package com.syvotro.android.loading_view;

/**
 * 加载中的动画
 */
public interface LoadingView {

    void startLoading();

    void stopLoading();
}
