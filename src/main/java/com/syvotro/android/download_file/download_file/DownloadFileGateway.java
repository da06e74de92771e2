/*
 * Fetches one chunk of a remote file: a GET whose Range header asks for at most 512 KiB from the
 * bytes already held, with 10-second read and connect timeouts.
 */
package com.syvotro.android.download_file.download_file;

import com.syvotro.android.download_file.DownloadEntity;
import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class DownloadFileGateway {

    private static final long once = 1024 * 512;

    /**
     * The range end is the smaller of downloadLength + once - 1 and contentLength - 1, so the last
     * chunk is shorter; e.g. 0 of 1,000,000 gives bytes=0-524287, and 524288 of 600,000 gives
     * bytes=524288-599999.
     */
    public ByteArrayResponse download(DownloadEntity downloadEntity, long downloadLength, long contentLength) {
        //构造下载请求
        ByteArrayResponse byteArrayResponse = HttpTools.getInstance().getBytes(
                HttpRequest.create()
                        .url(downloadEntity.getUrl())
                        .httpMethod(HttpMethod.GET)
                        .header("range", "bytes=" + downloadLength + "-" + (Math.min((downloadLength + once - 1), (contentLength - 1))))
                        .build(),
                HttpRequestConfig.create()
                        .timeout((long) (10 * 1000))
                        .log(false)
                        .connectTimeout((long) (10 * 1000))
                        .build()
        );
        return byteArrayResponse;
    }
}
