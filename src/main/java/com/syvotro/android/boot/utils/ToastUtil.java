/*
 * Shows the given text as a short-duration Android toast in the given context.
 */
package com.syvotro.android.boot.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast规范
 */

public class ToastUtil {

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
