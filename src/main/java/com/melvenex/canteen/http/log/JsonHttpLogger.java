/*
 * Turns an HTTP request, or a response together with its request, into pretty-printed JSON text
 * used for both the local log and the database log. The write methods build one JsonObject from
 * fixed keys. Headers, params and response fields whose names appear in the config's sensitive
 * lists are masked with HIDDEN_INFO. Error strings are kept on one line each and byte counts are
 * made readable. One shared instance holds the Gson, and a per-thread date formatter lets threads
 * format times without sharing a SimpleDateFormat.
 */
package com.melvenex.canteen.http.log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.request.body.HttpBody;
import com.melvenex.canteen.http.request.params.Param;
import com.melvenex.canteen.http.request.parts.HttpPart;
import com.melvenex.canteen.http.response.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class JsonHttpLogger {
    private static JsonHttpLogger instance;
    private static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own copy from this ThreadLocal
     * instead of sharing one formatter.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA);
        }
    };
    /**
     * Replaces the value of any header, param or response field whose name is on a sensitive list,
     * so the real value never reaches the log text.
     */
    public static final String HIDDEN_INFO = "****";

    private final Gson gson;

    private JsonHttpLogger() {
        // Pretty printing makes the output span many lines, which HttpLogger then splits on
        // newlines.
        gson = new GsonBuilder().setLenient().setPrettyPrinting().create();
    }

    public static JsonHttpLogger getInstance() {
        synchronized (JsonHttpLogger.class){
            if(instance == null) {
                instance = new JsonHttpLogger();
            }
        }
        return instance;
    }

    /**
     * Http请求响应的数据库格式记录
     * @param response Http请求的响应
     * @param defaultConfig 默认配置
     * @param <K> Http响应的数据类型
     * @return 数据库格式记录
     */
    public <K> String write(HttpResponse<K> response, HttpRequestConfig defaultConfig) {
        // Returns null when neither logging target is on, so callers can skip all further work.
        if (defaultConfig == null || (!defaultConfig.isLog() && !defaultConfig.isDatabaseLog())) {
            return null;
        }
        // The response carries its request; request fields come from it, but headers, length and
        // send time come from the final values stored on the response.
        HttpRequest request = response.request;

        JsonObject result = new JsonObject();
        result.addProperty("ORIGIN_URL", request.getOriginUrl());
        result.addProperty("URL", request.getUrl());
        result.addProperty("HTTP_METHOD", request.getMethod().toString());
        result.add("REQUEST_HEADER", headers(defaultConfig,response.finalRequestHeaders));
        // The SI flag gives units of 1000, so 1500 bytes is shown as "1.5 kB".
        result.addProperty("REQUEST_LENGTH", humanReadableByteCount(response.finalRequestLength, true));
        if (request.getDate() != null) {
            result.addProperty("CREATE_TIME", DATE_FORMAT.get().format(request.getDate()));
        }
        if (response.finalRequestDate != null) {
            result.addProperty("REQUEST_TIME", DATE_FORMAT.get().format(response.finalRequestDate));
        }
        result.add("PARAMS", params(defaultConfig, request.getParams()));
        result.add("PARTS", parts(request.getParts()));
        result.add("REQUEST_BODY",body(request.getBody()));
        result.addProperty("DURATION", response.duration + "ms");
        result.addProperty("HTTP_CODE", String.valueOf(response.httpCode));
        result.add("RESPONSE_HEADER",headers(defaultConfig,response.headers));
        result.addProperty("RESPONSE_LENGTH", humanReadableByteCount(response.contentLength, true));
        if (response.date != null) {
            result.addProperty("RESPONSE_TIME", DATE_FORMAT.get().format(response.date));
        }
        // The response body is added only when printing content is enabled; otherwise the key is
        // absent.
        if (defaultConfig.getPrintContent()) {
            result.add("RESPONSE_BODY", response(defaultConfig, response));
        }
        // getErrors() must not be null, because error() calls size() on the list.
        result.add("ERROR", error(response.getErrors()));

        return gson.toJson(result);
    }

    /**
     * Http请求的数据库格式记录
     * @param request Http请求
     * @param defaultConfig 默认配置
     */
    public String write(HttpRequest request, HttpRequestConfig defaultConfig) {
        // Same guard as the response version; this one records only what is known before sending:
        // no lengths, timing, status or errors.
        if (defaultConfig == null || (!defaultConfig.isLog() && !defaultConfig.isDatabaseLog())) {
            return null;
        }
        JsonObject result = new JsonObject();
        result.addProperty("ORIGIN_URL", request.getOriginUrl());
        result.addProperty("URL", request.getUrl());
        result.addProperty("HTTP_METHOD", request.getMethod().toString());
        // Uses the request's own headers, because the final headers only exist on a response.
        result.add("REQUEST_HEADER", headers(defaultConfig,request.getHeaders()));
        if (request.getDate() != null) {
            result.addProperty("CREATE_TIME", DATE_FORMAT.get().format(request.getDate()));
        }
        result.add("PARAMS", params(defaultConfig, request.getParams()));
        result.add("PARTS", parts(request.getParts()));
        result.add("REQUEST_BODY",body(request.getBody()));

        return gson.toJson(result);
    }

    /**
     * Http请求体的数据库格式记录
     * @param body Http请求体
     */
    private JsonObject body(HttpBody body) {
        // A null body yields an empty object, so REQUEST_BODY is always present.
        JsonObject data = new JsonObject();
        if (body != null) {
            data = body.toJsonObject();
        }
        return data;
    }

    /**
     * Http请求响应的数据库格式记录
     * @param response Http请求的响应
     * @param defaultConfig 默认配置
     * @param <K> Http响应的数据类型
     * @return 数据库格式记录
     */
    public <K> JsonObject response(HttpRequestConfig defaultConfig, HttpResponse<K> response) {
        JsonObject responseJson = new JsonObject();
        // The sensitive list must not be null; an empty list skips the recursive copy and logs
        // toJson() unchanged.
        List<String> sensitiveResponses = defaultConfig.getSensitiveResponse();
        if (response != null) {
            JsonObject json = response.toJson();
            if (sensitiveResponses.size() > 0) {
                // The cast holds because a JsonObject passed to censorResponse comes back as a new
                // JsonObject.
                responseJson = (JsonObject)censorResponse(sensitiveResponses,json);
            } else {
                responseJson = json;
            }
        }

        return responseJson;
    }

    /**
     * Http请求响应数据内容脱敏处理
     * @param sensitiveNames 需要脱敏的字段
     * @param originData 原始数据
     * @return 脱敏后的数据
     */
    private JsonElement censorResponse(List<String> sensitiveNames, JsonElement originData) {
        // Walks the tree and rebuilds objects and arrays, so masking never edits the tree that
        // toJson() returned.
        if(originData == null) {
            return originData;
        } else if(originData.isJsonObject()) {
            JsonObject originJsonObject = originData.getAsJsonObject();
            JsonObject jsonObject = new JsonObject();
            Set<String> names = originJsonObject.keySet();
            for(String name : names) {
                // A name matches at any depth, and the whole value is masked even when it is an
                // object or array; so {"user":{"token":"x"}} with "token" listed becomes
                // {"user":{"token":"****"}}.
                if(sensitiveNames.contains(name)) {
                    jsonObject.addProperty(name, HIDDEN_INFO);
                } else {
                    jsonObject.add(name, censorResponse(sensitiveNames,originJsonObject.get(name)));
                }
            }
            return jsonObject;
        } else if(originData.isJsonArray()) {
            JsonArray originJsonArray = originData.getAsJsonArray();
            JsonArray jsonArray = new JsonArray();
            for(int i = 0; i < originJsonArray.size(); i++) {
                JsonElement element = originJsonArray.get(i);
                jsonArray.add(censorResponse(sensitiveNames,element));
            }
            return jsonArray;
        } else {
            return originData;
        }
    }

    /**
     * 请求参数的数据库格式记录
     * @param defaultConfig 默认配置
     * @param params 请求参数列表
     * @return 请求参数列表数据库格式记录
     */
    private JsonObject params(HttpRequestConfig defaultConfig, Map<String, Param> params) {
        JsonObject paramsJson = new JsonObject();
        List<String> sensitiveParams = defaultConfig.getSensitiveParam();
        if (params != null && params.size() >0) {
            for (Map.Entry<String, Param> entry : params.entrySet()) {
                String name = entry.getKey();
                Param param = entry.getValue();
                // Names are compared with List.contains, so the match is exact and case-sensitive.
                if (sensitiveParams.contains(name)) {
                    paramsJson.addProperty(name, HIDDEN_INFO);
                } else {
                    // Each Param writes its own value into the object under the given name.
                    param.addToJson(paramsJson, name);
                }
            }
        }
        return paramsJson;
    }

    /**
     * 请求上传内容的数据库格式记录
     * @param parts 上传内容列表
     * @return 上传内容列表数据库格式记录
     */
    private JsonArray parts(List<HttpPart> parts) {
        JsonArray paramsJson = new JsonArray();
        if (parts != null && parts.size() >0) {
            for (HttpPart part : parts) {
                paramsJson.add(part.toJsonObject());
            }
        }
        return paramsJson;
    }

    /**
     * 请求头的数据库格式记录
     * @param defaultConfig 默认配置
     * @param headers 请求头列表
     * @return 请求头列表数据库格式记录
     */
    private JsonObject headers(HttpRequestConfig defaultConfig, Map<String, String> headers) {
        JsonObject paramsJson = new JsonObject();
        // Header names also need an exact, case-sensitive match, so "authorization" does not mask
        // "Authorization".
        List<String> sensitiveHeaders = defaultConfig.getSensitiveHeader();
        if (headers != null && headers.size() >0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String name = entry.getKey();
                String header = entry.getValue();
                if (sensitiveHeaders.contains(name)) {
                    paramsJson.addProperty(name, HIDDEN_INFO);
                } else {
                    paramsJson.addProperty(name, header);
                }
            }
        }
        return paramsJson;
    }

    /**
     * Http请求错误的数据库格式记录
     * @param errors 错误信息列表
     * @return 错误信息列表数据库格式记录
     */
    private JsonArray error(List<String> errors) {
        JsonArray jsonElements = new JsonArray();
        // Null or empty entries are skipped, so the array may be shorter than the list.
        for (int i = 0; i < errors.size(); i++) {
            String error = errors.get(i);
            if (error != null && error.length() > 0) {
                // Turns line breaks into visible "/r/n" and "/n" markers so each error reads as
                // one line.
                error = removeNewLineSymbol(error);
                jsonElements.add(error);
            }
        }
        return jsonElements;
    }

    /**
     * 字节数量转为带单位的可读格式
     * @param bytes 请求或者响应的body的原始字节数量
     * @param si 是否按照千为单位
     * @return 数量带单位显示（KB,M）
     */
    private String humanReadableByteCount(long bytes, boolean si) {
        // With si false the base is 1024; for example, 2048 bytes gives exp 1, prefix "Ki" and
        // "2.0 KiB".
        int unit = si ? 1000 : 1024;
        // Values below one unit, including negative counts, are shown as plain bytes with no
        // decimals.
        if (bytes < unit) return bytes + " B";
        // exp is the floor of log base unit; for 1500 with SI, ln 1500 / ln 1000 ≈ 1.06, so exp is
        // 1 and the prefix is 'k'.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.CHINA, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * 去除多余部分
     * @param response 需要去除的内容
     * @param maxLength 最大长度
     * @return 去除后的内容
     */
    private String removeExtraLength(String response, Integer maxLength) {
        // A null or negative maxLength leaves the text unchanged; otherwise "abcdef" with 3
        // becomes "abc".
        if (maxLength != null && maxLength >= 0){
            if(response.length() > maxLength) {
                return response.substring(0,maxLength);
            }
        }
        return response;
    }

    /**
     * 替换换行符
     * @param response 需要替换的内容
     * @return 替换后的内容
     */
    private String removeNewLineSymbol(String response){
        // CRLF is replaced first, so a Windows line break becomes one "/r/n" marker rather than a
        // raw carriage return followed by "/n".
        return response.replaceAll("\\r\\n", "/r/n").replaceAll("\\n", "/n");
    }

}
