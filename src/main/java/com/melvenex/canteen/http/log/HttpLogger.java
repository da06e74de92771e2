/*
 * Sends a text record of an HTTP request or response to a local Logger, to the database logger, or
 * to both, as the config allows. Each write method gets pretty-printed JSON from JsonHttpLogger.
 * It splits that text into lines for the local log and passes the whole text to
 * HttpDatabaseLogger. The Logger set through setLogger is held on the one shared instance, so it
 * applies to every later write from any caller.
 */
package com.melvenex.canteen.http.log;

import com.syvotro.android.http_logger.HttpDatabaseLogger;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.HttpResponse;
import com.melvenex.canteen.log.Loggable;
import com.melvenex.canteen.log.Logger;

public class HttpLogger {
    /**
     * Built lazily in getInstance, where the class lock makes concurrent first calls still produce
     * only one instance.
     */
    private static HttpLogger instance;

    protected Logger logger;

    private HttpLogger() {

    }

    /**
     * 获取Http请求记录者
     */
    public static HttpLogger getInstance() {
        // Every call takes the class lock, not just the first one.
        synchronized (HttpLogger.class){
            if(instance == null) {
                instance = new HttpLogger();
            }
        }
        return instance;
    }

    /**
     * 设置请求记录者的本地日志记录
     * @param logger 本地日志记录者
     */
    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * 记录Http请求的响应
     * @param response Http请求的响应
     * @param defaultConfig 默认配置
     * @param <K> Http响应的数据类型
     */
    public <K> void write(HttpResponse<K> response, HttpRequestConfig defaultConfig) {
        if (defaultConfig == null) {
            return;
        }
        // Null means neither local nor database logging is enabled, so nothing at all is written.
        String rawContent = JsonHttpLogger.getInstance().write(response, defaultConfig);
        if (rawContent != null) {
            Writer writer = new Writer();
            // The JSON is pretty-printed over many lines, and each line becomes its own entry in
            // the Writer.
            String[] list = rawContent.split("\\n");
            for (int i = 0; i < list.length; i++) {
                writer.add(list[i]);
            }
            // Local output needs both a Logger set earlier and isLog() true; with no Logger, only
            // the database branch can run.
            if (logger != null && defaultConfig.isLog()) {
                logger.log(Loggable.builder().printable(writer).build());
            }
            // A null getDatabaseLog() counts as disabled.
            if (defaultConfig.getDatabaseLog() != null && defaultConfig.getDatabaseLog()) {
                HttpDatabaseLogger.getInstance().write(response, rawContent, defaultConfig);
            }
        }
    }

    /**
     * 记录Http请求
     * @param request Http请求
     * @param defaultConfig 默认配置
     */
    public void write(HttpRequest request, HttpRequestConfig defaultConfig) {
        if (defaultConfig == null) {
            return;
        }
        String rawContent = JsonHttpLogger.getInstance().write(request, defaultConfig);
        if (rawContent != null) {
            Writer writer = new Writer();
            String[] list = rawContent.split("\\n");
            for (int i = 0; i < list.length; i++) {
                writer.add(list[i]);
            }
            if (logger != null && defaultConfig.isLog()) {
                logger.log(Loggable.builder().printable(writer).build());
            }
            if (defaultConfig.getDatabaseLog() != null && defaultConfig.getDatabaseLog()) {
                HttpDatabaseLogger.getInstance().write(request, rawContent, defaultConfig);
            }
        }
    }
}
