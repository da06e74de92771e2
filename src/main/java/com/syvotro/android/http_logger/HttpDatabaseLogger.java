/*
 * Turns an HTTP request or response into an HttpLogEntity row, stores it through
 * HttpLogDatabaseGateway, and uses every write as the moment to prune old rows from both the log
 * and the test databases. The request overload stores only start-side data. The response overload
 * rebuilds the request text with JsonHttpLogger and adds the end time, status code, duration and
 * body. Both overloads key the row on httpRequest.getId(), and insert uses replace, so a later
 * response write overwrites the earlier request-only row.
 */
package com.syvotro.android.http_logger;

import com.syvotro.android.http_test.database.HttpTestDatabaseGateway;
import com.melvenex.canteen.http.log.JsonHttpLogger;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.HttpResponse;

import java.util.List;

public class HttpDatabaseLogger {
    /**
     * Created lazily on the first getInstance call; that check is not synchronized.
     */
    private static HttpDatabaseLogger instance;

    public static HttpDatabaseLogger getInstance() {
        if (instance == null) {
            instance = new HttpDatabaseLogger();
        }
        return instance;
    }

    private HttpDatabaseLogger() {
    }

    public void write(HttpRequest httpRequest, String requestString, HttpRequestConfig httpRequestConfig) {
        // A row is written only when a config exists, enables database logging and a request
        // string is present. Otherwise nothing is inserted, but the pruning below still runs.
        if (httpRequestConfig != null && httpRequestConfig.isDatabaseLog() && requestString != null) {
            HttpLogEntity entity = HttpLogEntity.newBuilder()
                    .id(httpRequest.getId())
                    .startTime(httpRequest.getDate() != null ? httpRequest.getDate().getTime() : 0)
                    .request(requestString)
                    .tag(httpRequest.getTag())
                    .url(httpRequest.getUrl())
                    .build();
            HttpLogDatabaseGateway.getInstance().insert(entity);
        }
        // Runs on every call, even with logging off, so each write costs two delete queries
        // against two databases.
        HttpLogDatabaseGateway.getInstance().deleteMoreThanFifteenDays();
        HttpTestDatabaseGateway.getInstance().deleteMoreThanThirtyDays();
    }

    public <K> void write(HttpResponse<K> httpResponse, String responseString, HttpRequestConfig httpRequestConfig) {
        if (httpRequestConfig != null && httpRequestConfig.isDatabaseLog() && responseString != null) {
            // The request is read from the response, so the stored id, url, tag and start time
            // always match the request the response belongs to.
            HttpRequest httpRequest = httpResponse.request;

            HttpLogEntity entity = HttpLogEntity.newBuilder()
                    .id(httpRequest.getId())
                    .startTime(httpRequest.getDate() != null ? httpRequest.getDate().getTime() : 0)
                    .request(JsonHttpLogger.getInstance().write(httpRequest, httpRequestConfig))
                    .url(httpRequest.getUrl())
                    .tag(httpRequest.getTag())
                    .endTime(httpResponse.date != null ? httpResponse.date.getTime() : 0)
                    .code(httpResponse.httpCode)
                    .duration(httpResponse.duration)
                    .response(responseString)
                    .build();
            HttpLogDatabaseGateway.getInstance().insert(entity);
        }
        HttpLogDatabaseGateway.getInstance().deleteMoreThanFifteenDays();
        HttpTestDatabaseGateway.getInstance().deleteMoreThanThirtyDays();
    }

    public List<HttpLogEntity> findTag(String tag) {
        return HttpLogDatabaseGateway.getInstance().findTag(tag);
    }
}
