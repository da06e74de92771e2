/*
 * Receives push SDK broadcasts. For each one it logs the extras through printBundle and starts
 * PushService, then branches on the intent action. Only the notification-opened branch acts on the
 * content: it parses the JSON held under the EXTRA key, and for an "orderId" entry it posts a task
 * to the UI executor. That task starts BoilerplateActivity and, when a GUI box already exists,
 * adds an OrderDetailPiece for the order to the first box. Registration, custom message,
 * notification received, rich push callback, connection change and unknown actions are only
 * logged.
 */
package com.syvotro.android.boot.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boilerplate.BoilerplateActivity;
import com.syvotro.android.boot.orderDetail.ui.OrderDetailPiece;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by every message written by onReceive and printBundle.
     */
    private static final String TAG = "JIGUANG";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // This single catch covers the whole body, so a broadcast with no extras bundle or
        // unexpected values ends as one error log line instead of leaving onReceive.
        try {
            Bundle bundle = intent.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // The service is started on every broadcast, whatever its action, before any branch
            // runs.
            Intent pushintent = new Intent(context, PushService.class);
            context.startService(pushintent);

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");

                // Walks all bundle keys but acts only on the EXTRA key, so a notification without
                // that key opens nothing.
                for (String key : bundle.keySet()) { //解析cn.jpush.android.EXTRA的json key数据
                    if (key.equals("cn.jpush.android.EXTRA")) {
                        // Empty or absent EXTRA data skips parsing, because new JSONObject throws
                        // on an empty string.
                        if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                            Logger.i(TAG, "This message has no Extra data");
                            continue;
                        }

                        try {
                            // json and myKey are final because the UI runnable below reads them
                            // later, after this loop has moved on.
                            final JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                            Iterator<String> it = json.keys();

                            while (it.hasNext()) {
                                final String myKey = it.next();
                                // Keys other than orderId are ignored; a JSONObject holds each key
                                // once, so at most one detail task is queued per notification.
                                if ("orderId".equals(myKey)) {
                                    // Starting the activity and changing GUI boxes run on the UI
                                    // executor instead of the broadcast thread.
                                    ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            //打开自定义的Activity
                                            Activities.getInstance().start(
                                                    new Intent(context, BoilerplateActivity.class));
                                            //已有界面容器时打开订单详情
                                            if (Boxes.getInstance().getBoxes().size() != 0) {
                                                // The size check above keeps getBox(0) from running
                                                // when no container exists yet; in that case only
                                                // the activity starts. optString turns a numeric
                                                // orderId such as 123 into "123".
                                                Boxes.getInstance().getBox(0).add(
                                                        new OrderDetailPiece(json.optString(myKey), 1));
                                            }
                                        }
                                    });
                                }

                            }
                        } catch (JSONException e) {
                            // Malformed EXTRA JSON is logged, and the loop goes on with the
                            // remaining bundle keys.
                            Logger.e(TAG, "Get message extra JSON error!");
                        }
                    }
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Falls back to false when the broadcast carries no connection flag.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.e(TAG, "[MyReceiver] onReceive failed: " + e);
        }
    }

    // 打印所有的字段
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per bundle key. The notification id and
        // connection flag are read with their typed getters, and EXTRA JSON is expanded into one
        // line per inner key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // Empty EXTRA data adds no line for this key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // For EXTRA {"orderId":"7"} this appends "\nkey:cn.jpush.android.EXTRA,
                        // value: [orderId - 7]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // The constructor throws before anything is appended, so malformed JSON adds
                    // no line for this key while later keys are still printed.
                    Logger.e(TAG, "Get message extra JSON error!");
                }
            } else {
                // Other values go through Bundle.get and string concatenation, so a null value
                // prints as "null".
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }
}
