/*
 * Runs the same app-wide setup as the activity but without UI: files, activities, logs, Bluetooth,
 * printers, network, theme, language and HTTP are set up with the service context. Unlike the
 * activity's onCreate, it adds a file logger and sets up Bluetooth, and it sets up no boxes,
 * cameras or NFC reader. Binding is not supported, and onDestroy releases printers and boxes.
 */
package com.syvotro.android.boilerplate;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.syvotro.android.all_printer.Printers;
import com.syvotro.android.block.TextInputManager;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.bluetooth.singleton.Bluetooth;
import com.syvotro.android.file.singleton.Files;
import com.syvotro.android.nfc_reader.NfcReaderCallback;
import com.syvotro.android.theme_center.singleton.Themes;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.console_log.ConsoleLogger;
import com.melvenex.canteen.file_log.FileLogger;
import com.melvenex.canteen.http.zys.ZysHttpFactory;
import com.melvenex.canteen.language.singleton.Languages;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.network_util.Networks;
import com.melvenex.canteen.permission.singleton.Permissions;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;

public class BoilerplateService extends Service implements NfcReaderCallback {
    @Override
    public void onCreate() {
        super.onCreate();

        // 数据文件夹
        Files.getInstance().init(this);
        // The root directory must be set before the file logger below reads getRootDir.
        Files.getInstance().setRootDir(getRootPath());
        // Activity 管理类初始化
        Activities.getInstance().init(this);

        // 日志初始化
        Logs.get().init(this, VersionUtil.get(getApplicationContext()));
        Logs.get().add(new ConsoleLogger());
        // File logs go under the same root folder, and Permissions serves as both the checker and
        // the delegate for any permission the logger checks.
        Logs.get().add(FileLogger.create()
                .rootDir(Files.getInstance().getRootDir())
                .permissionChecker(Permissions.getInstance())
                .permissionDelegate(Permissions.getInstance())
                .build());

        Bluetooth.getInstance().init(this);
        Printers.getInstance().init(this);

        // 网络管理类初始化
        Networks.getInstance().init(this);

        // 主题初始化
        Themes.getInstance().init(this);
        Languages.getInstance().init(this);

        // 创建一个 OkHttp 实例用于数据传输
        HttpTools.getInstance().setHttpTool(ZysHttpFactory.create("OkHttp"));

        Logs.get().i("BoilerplateService onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service can only be started.
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            Printers.getInstance().destroy(this);
        } catch (Exception e) {
            // Failures while releasing printers are ignored during destroy.
        }
        Boxes.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNfcTag(String nfcTag) {
        TextInputManager.getInstance().onTextInput(nfcTag, 0);
    }

    protected String getRootPath() {
        String appId = getApplicationContext().getPackageName();
        return new File(Environment.getExternalStorageDirectory(), appId).getAbsolutePath();
    }
}
