/*
 * Callback the statistics adapter fires after the user picks a start or end date.
 */
package com.syvotro.android.boot.mine.adapter;

public interface RequestListener {

    /**
     * 选择日期请求
     */
    void onRequest();
}
