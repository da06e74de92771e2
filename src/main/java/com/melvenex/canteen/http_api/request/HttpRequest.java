/*
 * Describes a request through a nested Builder: URL, query parameters, headers, header names to
 * exclude, file and Bitmap uploads, two timeouts and logging options. The builder collects the
 * values, and build() assigns them to a new instance that exposes only getters. Builder methods
 * that take one entry create their collection on first use, while those that take a whole map or
 * list store the caller's object. Any field never set stays null, or UNSET for the timeouts.
 */
package com.melvenex.canteen.http_api.request;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class HttpRequest{

    /**
     * Sentinel left in timeout and connectTimeout when the builder's timeout methods are never
     * called.
     */
    public static final long UNSET=-1;

    private String url;

    /**
     * Filled from the builder's queries field. It is null only when neither queries nor query was
     * called.
     */
    private Map<String,String> params;

    private Map<String,String> headers;

    private List<String> excludeHeaders;

    private Map<String,File> files;

    private Map<String,Bitmap> images;

    private long timeout=UNSET;

    private long connectTimeout=UNSET;

    /**
     * null means no limit was set. The boxed type lets the field hold that absence.
     */
    private Integer maxLogLength=null;

    /**
     * Logging is on unless log(false) is called.
     */
    private boolean log=true;

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public List<String> getExcludeHeaders(){
        return excludeHeaders;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public Map<String, Bitmap> getImages() {
        return images;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public Integer getMaxLogLength() {
        return maxLogLength;
    }

    public boolean needLog() {
        return log;
    }

    public static class Builder{

        private String url;

        private Map<String,String> queries;

        private Map<String,String> headers;

        private List<String> excludeHeaders;

        private Map<String,File> files;

        private Map<String,Bitmap> images;

        private long timeout=UNSET;

        private long connectTimeout=UNSET;

        private Integer maxLogLength=null;

        private boolean log =true;

        public Builder(){}

        public Builder url(String url){
            this.url=url;
            return this;
        }

        /**
         * The map is created even when params is null or empty, so after this call getParams
         * returns an empty map rather than null. Entries merge, and later keys win: query("a","1")
         * then queries({a=2,b=3}) leaves {a=2,b=3}.
         */
        public Builder queries(Map<String,String> params){
            if(queries==null){
                queries=new HashMap<>();
            }
            if(params!=null&&params.size()>0){
                this.queries.putAll(params);
            }
            return this;
        }

        public Builder query(String key,String value){
            if(queries==null){
                queries=new HashMap<>();
            }
            queries.put(key,value);
            return this;
        }

        public Builder headers(Map<String,String> headers){
            // Unlike queries, this replaces the whole map and keeps the caller's own object.
            // header() calls made before are dropped, and later ones write into the caller's map.
            this.headers=headers;
            return this;
        }

        public Builder excludeHeaders(List<String> excludeHeaders){
            this.excludeHeaders=excludeHeaders;
            return this;
        }

        public Builder header(String key,String value){
            if(headers==null){
                headers=new HashMap<>();
            }
            this.headers.put(key,value);
            return this;
        }

        /**
         * The list keeps call order and does not remove duplicate names.
         */
        public Builder excludeHeader(String name){
            if(excludeHeaders==null){
                excludeHeaders=new ArrayList<>();
            }
            this.excludeHeaders.add(name);
            return this;
        }

        public Builder file(String key,File file){
            if(files==null){
                files=new HashMap<>();
            }
            this.files.put(key,file);
            return this;
        }

        public Builder image(String key,Bitmap bitmap){
            if(images==null){
                images=new HashMap<>();
            }
            this.images.put(key,bitmap);
            return this;
        }

        public Builder timeout(long timeout){
            this.timeout=timeout;
            return this;
        }

        public Builder connectTimeout(long connectTimeout){
            this.connectTimeout=connectTimeout;
            return this;
        }

        public Builder maxLogLength(int maxLogLength){
            // The int is boxed, so once this is called getMaxLogLength can no longer return null.
            this.maxLogLength=maxLogLength;
            return this;
        }

        public Builder log(boolean log){
            this.log=log;
            return this;
        }

        /**
         * Only references are copied. The built request shares its maps and list with this
         * builder, so further header, query, file or image calls also change requests already
         * built.
         */
        public HttpRequest build(){
            HttpRequest httpRequest=new HttpRequest();
            httpRequest.url=url;
            httpRequest.params=queries;
            httpRequest.headers=headers;
            httpRequest.excludeHeaders=excludeHeaders;
            httpRequest.files=files;
            httpRequest.images=images;
            httpRequest.timeout=timeout;
            httpRequest.connectTimeout=connectTimeout;
            httpRequest.maxLogLength=maxLogLength;
            httpRequest.log= log;
            return httpRequest;
        }

    }

}
