/*
 * Obtains a file's length through the gateway on the network executor and reports the outcome to
 * the callback on the UI thread. The callback's start runs on the caller's thread before the
 * request is sent. A zero length counts as failure and a positive one goes to success. When the
 * gateway fails, failed is posted, the worker sleeps three seconds and the request is issued
 * again, repeating until a successful reply. The working flag blocks overlapping calls and is
 * cleared only inside the posted success or zero-length callbacks, so it stays set through every
 * retry.
 */
package com.syvotro.android.download_file.get_file_length;

import com.syvotro.android.download_file.DownloadEntity;
import com.melvenex.canteen.executor.singleton.Executors;

/**
 * 获取文件长度
 */
public class GetFileLengthUseCase {

    private volatile boolean working = false;
    private GetFileLengthGateway getFileLengthGateway;
    private GetFileLengthCallback fileLengthCallback;

    public GetFileLengthUseCase(GetFileLengthGateway getFileLengthGateway, GetFileLengthCallback fileLengthCallback) {
        this.getFileLengthGateway = getFileLengthGateway;
        this.fileLengthCallback = fileLengthCallback;
    }

    public void getFileLength(DownloadEntity downloadEntity) {
        if (working) {
            return;
        }
        working = true;
        fileLengthCallback.start();
        request(downloadEntity);
    }


    private void request(DownloadEntity downloadEntity) {
        Executors.getInstance().network(new Runnable() {
            @Override
            public void run() {
                // Final so the UI runnables below can read the result after this task has moved
                // on.
                final GetFileLengthRespone respone = getFileLengthGateway.getLength((downloadEntity));
                if (respone.isSuccess()) {
                    if (respone.getLength() == 0) {
                        Executors.getInstance().ui(new Runnable() {
                            @Override
                            public void run() {
                                fileLengthCallback.failed(" failed 下载的文件长度为0 ");
                                // Cleared after the callback returns, so a new getFileLength call
                                // made from inside the callback is still ignored.
                                working = false;
                            }
                        });
                    } else {
                        Executors.getInstance().ui(new Runnable() {
                            @Override
                            public void run() {
                                fileLengthCallback.success(respone.getLength());
                                working = false;
                            }
                        });
                    }

                } else {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            // The failed callback can fire many times for one request, once per
                            // retry.
                            fileLengthCallback.failed(" failed 获取文件长度失败");
                        }
                    });
                    try {
                        Thread.sleep(3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Retries by scheduling a fresh task on the network executor rather than
                    // looping, so this task ends after queuing it.
                    request(downloadEntity);
                }
            }
        });
    }

}
