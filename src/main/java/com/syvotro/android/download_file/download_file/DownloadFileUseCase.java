/*
 * Downloads a file chunk by chunk on the network executor, asking the gateway for the next range
 * until the entity's download length reaches its content length. Each 206 reply advances the
 * stored length and hands the bytes to the callback. Any other reply reports failure, sleeps three
 * seconds and tries the same range again, with no limit on attempts. A volatile flag makes a
 * second call a no-op while a loop runs, and a finally block clears it when the loop ends.
 */
package com.syvotro.android.download_file.download_file;

import com.syvotro.android.download_file.DownloadEntity;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.http.response.ByteArrayResponse;

//开始下载文件
public class DownloadFileUseCase {
    private volatile boolean working = false;
    private DownloadFileGateway downloadGateway;
    private DownloadFileCallback downloadFileCallback;

    public DownloadFileUseCase(DownloadFileGateway downloadGateway, DownloadFileCallback downloadFileCallback) {
        this.downloadGateway = downloadGateway;
        this.downloadFileCallback = downloadFileCallback;
    }

    /**
     * Returns at once; all work runs on the executor thread, so every callback method is invoked
     * from that thread.
     */
    public void downLoadFile(final DownloadEntity downloadEntity){
        if (working) {
            return;
        }
        working = true;
        Executors.getInstance().network(new Runnable() {
            @Override
            public void run() {
                try {
                    // The entity's own length fields drive the loop, so a resumed entity starts
                    // from whatever download length the caller set.
                    while (downloadEntity.getDownloadLength() < downloadEntity.getContentLength()) {
                        //构造下载请求
                        ByteArrayResponse byteArrayResponse = downloadGateway.download(downloadEntity, downloadEntity.getDownloadLength(), downloadEntity.getContentLength());
                        if (byteArrayResponse.httpCode == 206) {
                            //如果状态不为206，则代表请求失败
                            if (byteArrayResponse.response != null) {
                                // The length is advanced before the callback runs, so the callback
                                // sees the new total and the next pass asks for the following
                                // range. A 206 with a null body leaves the length unchanged, so
                                // the same range is asked for again at once, without the pause.
                                downloadEntity.setDownloadLength(downloadEntity.getDownloadLength() + byteArrayResponse.response.length);
                                byte[] part = byteArrayResponse.response;
                                if (downloadFileCallback != null) {
                                    //每次下载完，保存下载了多少Byte数据以及写入文件
                                    downloadFileCallback.downloading(part, byteArrayResponse.duration, downloadEntity);
                                }
                            }
                        } else {
                            //下载失败 也回调
                            if (downloadFileCallback != null) {
                                downloadFileCallback.failed(byteArrayResponse.getErrors().toString());
                            }
                            try {
                                // Pause before retrying the same range; an interrupt only cuts the
                                // pause short and the loop goes on.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    downloadFileCallback.complete();
                } finally {
                    // Cleared even when a callback throws, so the same use case can be started
                    // again.
                    working = false;
                }
            }
        });
    }
}
