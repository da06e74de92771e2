/*
 * Describes one outgoing HTTP request, assembled through the nested Builder: callers chain url,
 * param, part, header and exclude-header calls, then build() copies the collected values into a
 * new request. When no id or date was given, build() fills in a random UUID and the current time,
 * and it records the url as originUrl unless the builder already carried one. The collection
 * getters return read-only views, or fresh empty containers when nothing was added, so callers get
 * an empty collection rather than null. newBuilder() starts a builder from an existing request, so
 * a later step can change the url while originUrl keeps the first one.
 */
package com.melvenex.canteen.http.request;

import android.graphics.Bitmap;

import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.request.body.HttpBody;
import com.melvenex.canteen.http.request.params.BooleanParam;
import com.melvenex.canteen.http.request.params.NumberParam;
import com.melvenex.canteen.http.request.params.Param;
import com.melvenex.canteen.http.request.params.StringParam;
import com.melvenex.canteen.http.request.parts.BitmapHttpPart;
import com.melvenex.canteen.http.request.parts.FileHttpPart;
import com.melvenex.canteen.http.request.parts.HttpPart;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 一次网络请求
 */
public class HttpRequest {
    /**
     * 原始 url
     */
    private String originUrl;
    /**
     * request 的 id
     */
    private String id;
    /**
     * url
     */
    private String url;
    /**
     * 请求的参数
     */
    private Map<String, Param> params;
    /**
     * 表单的各部分，如文件、图片
     */
    private List<HttpPart> parts;
    /**
     * 请求类型
     */
    private HttpMethod method;
    /**
     * 请求时间
     */
    private Date date;
    /**
     * 请求头
     */
    private Map<String, String> headers;
    /**
     * 从底层框架中被排除的头部
     */
    private List<String> excludeHeaders;
    /**
     * 自定义 body
     */
    private HttpBody body;
    /**
     * 请求 tag，自定义
     */
    private String tag;

    /**
     * The constructor is private, so requests come only from Builder.build(), which assigns every
     * field.
     */
    private HttpRequest() {}

    /**
     * Returns an empty builder whose method starts as GET; build() fills in the id, date and
     * originUrl when they are left unset.
     */
    public static Builder create() {
        return new Builder();
    }

    /**
     * Differs from getUrl() only after newBuilder().url(...) changed the url of a request that was
     * built earlier; Builder.build() traces an example.
     */
    public String getOriginUrl() {
        return originUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    /**
     * When no parameter was added this returns a new empty HashMap, so writes to it never reach
     * the request; otherwise it returns a read-only view, which throws
     * UnsupportedOperationException on writes and shows later changes to the underlying map.
     */
    public Map<String, Param> getParams() {
        if (params == null) {
            return new HashMap<>();
        }
        return Collections.unmodifiableMap(params);
    }

    public Map<String, File> getFiles() {
        return null;
    }

    /**
     * Follows the same null rule as getParams(): a fresh empty list when no part was added,
     * otherwise a read-only view in the order the parts were added, duplicates included.
     */
    public List<HttpPart> getParts() {
        if (parts == null) {
            return new ArrayList<>();
        }
        return Collections.unmodifiableList(parts);
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Returns a fresh empty map when no header was added, otherwise a read-only view of the
     * headers.
     */
    public Map<String, String> getHeaders() {
        if (headers == null) {
            return new HashMap<>();
        }
        return Collections.unmodifiableMap(headers);
    }

    /**
     * Returns a fresh empty list when nothing was excluded, otherwise a read-only view that keeps
     * duplicates in the order they were added.
     */
    public List<String> getExcludeHeaders() {
        if (excludeHeaders == null) {
            return new ArrayList<>();
        }
        return Collections.unmodifiableList(excludeHeaders);
    }

    public HttpBody getBody() {
        return body;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The builder starts with this request's id, date and originUrl, so a request built from it
     * keeps the same id and time and still reports the first url as originUrl.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "HttpRequest{" +
                "originUrl='" + originUrl + '\'' +
                ", id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", params=" + params +
                ", parts=" + parts +
                ", method=" + method +
                ", date=" + date +
                ", headers=" + headers +
                ", excludeHeaders=" + excludeHeaders +
                ", body=" + body +
                ", tag=" + tag +
                '}';
    }

    /**
     * Collects values between calls and checks nothing, even in build(); each collection is
     * created on its first add, so a builder that never adds a header leaves headers null.
     */
    public static class Builder {

        private String originUrl;
        private String id;
        private String url;
        private Map<String, Param> params;
        private List<HttpPart> parts;
        //请求类型，默认 GET
        private HttpMethod httpMethod = HttpMethod.GET;
        private Date date;
        //请求头
        private Map<String, String> headers;
        //从底层框架中被排除的头部
        private List<String> excludeHeaders;
        //请求 body
        private HttpBody body;
        private String tag;

        public Builder() {
        }

        /**
         * Copies each field of origin, including originUrl, which no setter on a fresh builder can
         * fill; build() sees a non-null originUrl only through this constructor.
         */
        public Builder(HttpRequest origin) {
            this.originUrl = origin.originUrl;
            this.id = origin.id;
            this.url = origin.url;
            this.params = origin.params;
            this.httpMethod = origin.method;
            this.parts = origin.parts;
            this.date = origin.date;
            this.headers = origin.headers;
            this.excludeHeaders = origin.excludeHeaders;
            this.body = origin.body;
            this.tag = origin.tag;
        }

        /**
         * 设置请求地址
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * 设置请求 id
         */
        public Builder id(String id) {
            this.id = id;
            return this;
        }

        /**
         * 添加请求参数，废弃
         */
        @Deprecated
        public Builder query(String name, String value) {
            return param(name, value);
        }

        /**
         * 添加请求参数
         */
        public Builder param(String name, String value) {
            // Creates the map on first use; a later param with the same name replaces the earlier
            // value whatever its type, so param("n", 1) followed by param("n", "x") leaves a
            // StringParam under "n".
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(name, new StringParam(value));
            return this;
        }

        /**
         * 添加请求参数
         */
        public Builder param(String name, boolean value) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(name, new BooleanParam(value));
            return this;
        }

        /**
         * 添加请求参数
         */
        public Builder param(String name, Number value) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(name, new NumberParam(value));
            return this;
        }

        /**
         * 添加多个请求参数，废弃
         */
        @Deprecated
        public Builder queries(Map<String, String> params) {
            return params(params);
        }

        /**
         * 添加多个请求参数
         */
        public Builder params(Map<String, String> params) {
            // The map is created even for a null or empty argument, so toString() then shows
            // params={} instead of params=null.
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Every value is wrapped as a StringParam; names already present are
                    // overwritten and new names are added.
                    this.params.put(entry.getKey(), new StringParam(entry.getValue()));
                }
            }
            return this;
        }

        public Builder paramMap(Map<String, Param> params) {
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            if (params != null && params.size() > 0) {
                // Param objects are stored as given, without wrapping, and replace any entries
                // with equal names.
                this.params.putAll(params);
            }
            return this;
        }

        /**
         * 添加表单中的一个文件
         */
        public Builder file(String name, File value) {
            return part(new FileHttpPart(name, value));
        }

        /**
         * 添加表单中的多个文件
         */
        public Builder files(Map<String, File> files) {
            // Each entry becomes its own FileHttpPart, appended through part() in the map's
            // iteration order; a null or empty map adds nothing and does not create the parts
            // list.
            if (files != null && files.size() > 0) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    file(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * 添加表单中的一个图片
         */
        public Builder image(String name, Bitmap bitmap) {
            return part(new BitmapHttpPart(name, bitmap));
        }

        /**
         * 添加表单中的多个图片
         */
        public Builder images(Map<String, Bitmap> bitmaps) {
            // Works like files(): one BitmapHttpPart per entry, appended in iteration order, and
            // nothing is created for a null or empty map.
            if (bitmaps != null && bitmaps.size() > 0) {
                for (Map.Entry<String, Bitmap> entry : bitmaps.entrySet()) {
                    image(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * 添加表单中的一部分
         */
        public Builder part(HttpPart part) {
            // Parts are kept in a list, not a map, so two parts with the same name are both kept,
            // in call order.
            if (parts == null) {
                parts = new ArrayList<>();
            }
            parts.add(part);
            return this;
        }

        /**
         * 添加表单中的一部分
         */
        public Builder parts(List<HttpPart> parts) {
            // Unlike files() and images(), this creates the list even for a null or empty
            // argument.
            if (this.parts == null) {
                this.parts = new ArrayList<>();
            }
            if (parts != null && parts.size() > 0) {
                this.parts.addAll(parts);
            }
            return this;
        }
        
        /**
         * 设置请求类型
         */
        public Builder httpMethod(HttpMethod httpMethod) {
            // Accepts null, which replaces the GET default.
            this.httpMethod = httpMethod;
            return this;
        }

        /**
         * 设置自定义请求时间，如果不指定则为当前时间
         */
        public Builder date(Date date) {
            // Left null, build() stamps the time of the build() call, not the time of this call.
            this.date = date;
            return this;
        }

        /**
         * 添加自定义请求头
         */
        public Builder header(String name, String value) {
            // Headers are kept in a map, so each name holds one value and a repeated name keeps
            // the last one.
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(name, value);
            return this;
        }

        /**
         * 添加自定义请求头
         */
        public Builder headers(Map<String, String> headers) {
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            if (headers != null && headers.size() > 0) {
                this.headers.putAll(headers);
            }
            return this;
        }

        /**
         * 添加被排除的请求头
         */
        public Builder excludeHeader(String name) {
            // Names are kept in a list, so the same name can be added twice, and
            // removeExcludeHeader must then be called once for each copy.
            if (excludeHeaders == null) {
                excludeHeaders = new ArrayList<>();
            }
            excludeHeaders.add(name);
            return this;
        }

        /**
         * 添加被排除的请求头
         */
        public Builder excludeHeaders(List<String> headers) {
            if (excludeHeaders == null) {
                excludeHeaders = new ArrayList<>();
            }
            if (headers != null && headers.size() > 0) {
                excludeHeaders.addAll(headers);
            }
            return this;
        }

        /**
         * 删除一个自定义请求头
         */
        public Builder removeHeader(String name) {
            // Does nothing when no header was ever added.
            if (headers != null) {
                headers.remove(name);
            }
            return this;
        }

        /**
         * 清空自定义请求头
         */
        public Builder clearHeaders() {
            if (headers != null) {
                headers.clear();
            }
            return this;
        }

        /**
         * 删除一个自定义请求参数
         */
        public Builder removeParam(String name) {
            if (params != null) {
                params.remove(name);
            }
            return this;
        }

        /**
         * 清空自定义请求参数
         */
        public Builder clearParams() {
            if (params != null) {
                params.clear();
            }
            return this;
        }

        /**
         * 删除一个被排除的请求头
         */
        public Builder removeExcludeHeader(String name) {
            if (excludeHeaders != null) {
                // List.remove(Object) drops only the first equal entry, so ["A", "A"] becomes
                // ["A"].
                excludeHeaders.remove(name);
            }
            return this;
        }

        /**
         * 清空被排除的请求头
         */
        public Builder clearExcludeHeaders() {
            if (excludeHeaders != null) {
                excludeHeaders.clear();
            }
            return this;
        }

        /**
         * 设置一个自定义请求 body
         */
        public Builder body(HttpBody body) {
            this.body = body;
            return this;
        }

        /**
         * 设置自定义的请求 tag
         */
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Each build() call on a builder with no id draws a new random UUID, so two builds from
         * one such builder get different ids.
         */
        public HttpRequest build() {
            HttpRequest httpRequest = new HttpRequest();
            // A request made without an id gets its own, the key of its log rows.
            httpRequest.id = this.id == null ? UUID.randomUUID().toString() : this.id;
            httpRequest.url = this.url;
            httpRequest.params = this.params;
            httpRequest.parts = this.parts;
            httpRequest.method = this.httpMethod;
            // When no date was set, the date is taken at build time; a copy made through
            // newBuilder() keeps the first date.
            httpRequest.date = this.date == null ? new Date() : this.date;
            httpRequest.headers = this.headers;
            httpRequest.excludeHeaders = this.excludeHeaders;
            httpRequest.body = this.body;
            httpRequest.tag = this.tag;
            // Example: create().url("a").build() gives originUrl "a"; calling
            // newBuilder().url("b").build() on that request gives url "b" with originUrl still
            // "a".
            if (this.originUrl == null) {
                httpRequest.originUrl = this.url;
            } else {
                httpRequest.originUrl = this.originUrl;
            }
            return httpRequest;
        }
    }
}
