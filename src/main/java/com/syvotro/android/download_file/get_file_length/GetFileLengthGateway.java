/*
 * Asks the server for a file's size with a HEAD request (10-second timeouts) and wraps the outcome
 * in a result object. A 200 reply whose Content-Length header parses as an int yields success with
 * that length. A missing or unparsable header, or any other status, yields failure with a message
 * that includes the HTTP status. Nothing here retries.
 */
package com.syvotro.android.download_file.get_file_length;

import com.syvotro.android.download_file.DownloadEntity;
import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

/**
 * 获取文件长度
 */
public class GetFileLengthGateway {

    public GetFileLengthRespone getLength(DownloadEntity downloadEntity) {
        Logs.get().i("ContentValues" + downloadEntity.getUrl() + "  获取下载任务 网络文件长度 ");
        ByteArrayResponse byteArrayResponse = HttpTools.getInstance().getBytes(
                HttpRequest.create()
                        .url(downloadEntity.getUrl())
                        .httpMethod(HttpMethod.HEAD)
                        .build(),
                HttpRequestConfig.create()
                        .timeout((long) (10 * 1000))
                        .log(false)
                        .connectTimeout((long) (10 * 1000))
                        .build()
        );

        GetFileLengthRespone respone = new GetFileLengthRespone();
        if (byteArrayResponse.httpCode == 200) {
            try {
                respone.setSuccess(true);
                // Integer.parseInt throws for a null or non-numeric header and for values above
                // 2147483647, so any of these ends in the failure branch below.
                respone.setLength(Integer.parseInt(byteArrayResponse.headers.get("Content-Length")));
            } catch (Exception e) {
                respone.setSuccess(false);
                respone.setErrorMsg("获取失败 :" + byteArrayResponse.headers.get("Content-Length") + " httpCode:" + byteArrayResponse.httpCode);
            }
        } else {
            respone.setSuccess(false);
            // For a non-200 reply the message is the response's error list followed by the status
            // code.
            respone.setErrorMsg(byteArrayResponse.getErrors().toString() + " httpCode:" + byteArrayResponse.httpCode);
        }
        return respone;
    }
}
