/*
 * Holds one logged HTTP call: url, start and end times, status code, duration, request and
 * response text, and a tag. The class has only getters; newBuilder returns a Builder whose setters
 * write straight into a single instance and return the builder for chaining, and build hands that
 * instance back.
 */
package com.syvotro.android.http_logger;

/**
 * httpLog表的一行：一次请求及其响应
 */
public class HttpLogEntity {

    private String id;
    private String url;
    private long startTime;
    private long endTime;
    private int code;
    /**
     * Stored as given and not computed from startTime and endTime; for example, start 1000 and end
     * 1250 still leave duration at 0 unless duration(250) is called.
     */
    private long duration;
    private String request;
    private String response;
    private String tag;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getCode() {
        return code;
    }

    public long getDuration() {
        return duration;
    }

    public String getRequest() {
        return request;
    }

    public String getResponse() {
        return response;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder {

        /**
         * One instance per builder: build returns this same object, so setter calls made after
         * build still change the entity already returned, and a second build returns the same
         * object again.
         */
        private final HttpLogEntity entity = new HttpLogEntity();

        public Builder id(String id) {
            entity.id = id;
            return this;
        }

        public Builder url(String url) {
            entity.url = url;
            return this;
        }

        public Builder startTime(long startTime) {
            entity.startTime = startTime;
            return this;
        }

        public Builder endTime(long endTime) {
            entity.endTime = endTime;
            return this;
        }

        public Builder code(int code) {
            entity.code = code;
            return this;
        }

        public Builder duration(long duration) {
            entity.duration = duration;
            return this;
        }

        public Builder request(String request) {
            entity.request = request;
            return this;
        }

        public Builder response(String response) {
            entity.response = response;
            return this;
        }

        public Builder tag(String tag) {
            entity.tag = tag;
            return this;
        }

        public HttpLogEntity build() {
            return entity;
        }
    }
}
