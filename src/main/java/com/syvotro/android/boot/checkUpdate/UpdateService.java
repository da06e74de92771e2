/*
 * Started service that downloads an APK on the network executor and writes it under the app's
 * update directory. It then opens the system installer through a FileProvider URI. Each start runs
 * on its own and stops only its own startId once done, whether it succeeded or not.
 */
package com.syvotro.android.boot.checkUpdate;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载新版本安装包（extra "updateurl"）存为 "appname".apk，然后交给系统安装程序
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String appName = intent.getStringExtra("appname");
        String url = intent.getStringExtra("updateurl");
        // Download and file I/O run off the main thread, so onStartCommand returns at once.
        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            File apk = download(url, appName + ".apk");
            if (apk != null) {
                install(apk);
            }
            // stopSelf with a startId stops the service only if no newer start has arrived, so
            // overlapping downloads each get to finish.
            stopSelf(startId);
        });
        // Not restarted if the process is killed; an interrupted download is dropped.
        return START_NOT_STICKY;
    }

    private File download(String url, String fileName) {
        ByteArrayResponse response = HttpTools.getInstance().getBytes(url);
        // A non-200 code or a missing body aborts; the error is logged and nothing is installed.
        if (response.httpCode != 200 || response.response == null) {
            Logs.get().e("下载更新失败:" + response.httpCode + " " + response.errorMessage);
            return null;
        }
        File dir = UpdateUtils.getUpdateDir(this);
        // Result ignored: an existing directory is fine, and a failed create shows up as an
        // IOException when writing.
        dir.mkdirs();
        File apk = new File(dir, fileName);
        // Overwrites any earlier file of the same name; try-with-resources closes the stream even
        // on failure.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(response.response);
            return apk;
        } catch (IOException e) {
            Logs.get().e("保存更新失败:" + e.getMessage());
            return null;
        }
    }

    private void install(File apk) {
        // Authority is the package name plus .update, which must match a FileProvider declared in
        // the manifest that covers this directory.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".update", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a service; the read grant lets the
        // installer open the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
