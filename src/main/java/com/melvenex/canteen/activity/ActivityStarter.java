/*
 * Launches activities either fire-and-forget or with a receiver that gets the outcome under the
 * given request code.
 */
package com.melvenex.canteen.activity;

import android.content.Intent;

/**
 * 启动Activity
 */
public interface ActivityStarter {

    void start(Intent intent);

    void startForResult(Intent intent, int requestCode, ActivityResultReceiver receiver);
}
