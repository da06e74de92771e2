package com.melvenex.canteen.activity;

import android.content.Intent;

/**
 * 接收Activity.onActivityResult的结果
 */
public interface ActivityResultHandler {

    /**
     * @return true：结果已被处理
     */
    boolean onResult(int requestCode, int resultCode, Intent data);
}
