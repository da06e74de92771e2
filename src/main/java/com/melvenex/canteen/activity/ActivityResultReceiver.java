/*
 * Callback for one result: it receives the caller's code, the Activity result code and the
 * returned Intent.
 */
package com.melvenex.canteen.activity;

import android.content.Intent;

/**
 * startForResult的结果；requestCode为调用方自己的请求码
 */
public interface ActivityResultReceiver {

    void onActivity(int requestCode, int resultCode, Intent data);
}
