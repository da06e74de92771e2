/*
 * Carries per-request options for logging, log masking, timeouts, redirects, DNS, HTTPS skipping
 * and a proxy, built through the nested Builder. Most options are wrapper types whose null means
 * "not set", and merge() relies on that to lay one config over a base: it copies the base into a
 * builder, overwrites each option the newer config sets and appends its masking lists. The is...
 * helpers turn an unset flag into false, while the get... methods return the raw value, null
 * included. The proxy port is a primitive, so instead of null the builder uses -1 to mean "not
 * set".
 */
package com.melvenex.canteen.http.request;

import com.melvenex.canteen.dns.BaseDnsTool;
import com.melvenex.canteen.http.log.LogFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一次请求中的配置，如超时时间、是否打印日志等
 */
public class HttpRequestConfig {

    /**
     * 是否启用日志
     */
    private Boolean log = null;
    /**
     * 是否输出正文
     */
    private Boolean printContent = null;
    /**
     * 是否记录到数据库中
     */
    private Boolean databaseLog = null;
    /**
     * 日志输出格式
     */
    private LogFormat logFormat = null;
    /**
     * 日志打印中正文大小限制
     */
    private Integer maxResponseLength = null;
    /**
     * 日志脱敏的头部
     */
    private List<String> sensitiveHeader = null;
    /**
     * 日志脱敏的请求参数
     */
    private List<String> sensitiveParam = null;
    /**
     * 日志脱敏的 response 参数
     */
    private List<String> sensitiveResponse = null;
    /**
     * 超时时间
     */
    private Long timeout = null;
    /**
     * 连接超时
     */
    private Long connectTimeout = null;

    /**
     * Left null, this option and the wrapper options after it read as "not set": merge() keeps the
     * base value, and the plain getters return null.
     */
    private Boolean followRedirect = null;
    private Boolean useIp = null;
    private final Boolean cache = null;
    private final Long maxAge = null;
    private final Integer keepAliveTime = null;
    /**
     * Only Builder.dnsTimeout(long) sets this, and it takes a primitive, so a builder that has set
     * it cannot put it back to null.
     */
    private Long dnsTimeout = null;
    private Boolean skipHttps = null;

    /**
     * 代理服务器的地址
     */
    private String proxyAddress;

    /**
     * 代理服务器的端口号
     */
    private int proxyPort;

    /**
     * 代理服务器登录的用户名
     */
    private String proxyUserName;

    /**
     * 代理服务器登录的用户密码
     */
    private String proxyPassWord;

    /**
     * The same object is passed along from config to config; merge() replaces it only when the
     * newer config has one.
     */
    private BaseDnsTool dnsTool;

    /**
     * Starts an empty builder: every option is unset and proxyPort is -1.
     */
    public static Builder create() {
        return new Builder();
    }

    public Boolean getLog() {
        return log;
    }

    /**
     * Null counts as false here, while getLog() returns the raw Boolean so that merge() can tell
     * unset apart from false.
     */
    public boolean isLog() {
        return log != null && log;
    }

    public Boolean getPrintContent() {
        return printContent;
    }

    public void setPrintContent(Boolean printContent) {
        this.printContent = printContent;
    }
    public Boolean getDatabaseLog() {
        return databaseLog;
    }

    /**
     * Null and false both give false; getDatabaseLog() keeps the difference for merge().
     */
    public boolean isDatabaseLog() {
        return databaseLog != null && databaseLog;
    }

    public LogFormat getLogFormat() {
        return logFormat;
    }

    public Integer getMaxResponseLength() {
        return maxResponseLength;
    }

    public Long getTimeout() {
        return timeout;
    }

    public Long getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Returns a fresh empty list when nothing was added, otherwise a read-only view; merge()
     * therefore always receives a list from this getter, never null.
     */
    public List<String> getSensitiveHeader() {
        if (sensitiveHeader == null) {
            return new ArrayList<>();
        }
        return Collections.unmodifiableList(sensitiveHeader);
    }

    public List<String> getSensitiveParam() {
        if (sensitiveParam == null) {
            return new ArrayList<>();
        }
        return Collections.unmodifiableList(sensitiveParam);
    }

    public List<String> getSensitiveResponse() {
        if (sensitiveResponse == null) {
            return new ArrayList<>();
        }
        return Collections.unmodifiableList(sensitiveResponse);
    }

    /**
     * Returns the raw Boolean, null when unset, so unboxing it straight into a boolean throws
     * NullPointerException for a config that never set it.
     */
    public Boolean isFollowRedirect() {
        return followRedirect;
    }

    /**
     * Same as isFollowRedirect(): null when unset, so check for null before unboxing.
     */
    public Boolean useIp() {
        return useIp;
    }

    public Long getDnsTimeout() {
        return dnsTimeout;
    }

    public Boolean getSkipHttps() {
        return skipHttps;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    /**
     * A config built by a Builder holds -1 here when no port was set, and merge() treats any
     * negative value as unset.
     */
    public int getProxyPort() {
        return proxyPort;
    }

    public String getProxyUserName() {
        return proxyUserName;
    }

    public String getProxyPassWord() {
        return proxyPassWord;
    }

    /**
     * Null and false both give false, while getSkipHttps() returns the raw value.
     */
    public boolean isSkipHttps() {
        return skipHttps != null && skipHttps;
    }

    public BaseDnsTool getDnsTool() {
        return dnsTool;
    }

    /**
     * The builder holds copies of the masking lists, so editing them through the builder leaves
     * this config unchanged.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Returns a new config and changes neither input; a null newConfig gives a plain copy of this
     * one. Example: a base with timeout 10 and log true, merged with a config that sets only
     * timeout 20, gives timeout 20 with log still true.
     */
    public HttpRequestConfig merge(HttpRequestConfig newConfig) {
        Builder builder = new Builder(this);
        if (newConfig != null) {
            // An option is copied only when newConfig sets it, so null there keeps the base value;
            // merge() can change an option but can never return it to unset.
            if (newConfig.getLog() != null) {
                builder.log(newConfig.getLog());
            }
            if (newConfig.getPrintContent() != null) {
                builder.printContent(newConfig.getPrintContent());
            }
            if (newConfig.getLogFormat() != null) {
                builder.logFormat(newConfig.getLogFormat());
            }
            if (newConfig.getMaxResponseLength() != null) {
                builder.maxResponseLength(newConfig.getMaxResponseLength());
            }
            if (newConfig.getTimeout() != null) {
                builder.timeout(newConfig.getTimeout());
            }
            if (newConfig.getConnectTimeout() != null) {
                builder.connectTimeout(newConfig.getConnectTimeout());
            }
            // The getter never returns null, so this branch always runs. Sensitive lists are
            // appended, not replaced: base [a] merged with [b] gives [a, b], and [a] merged with
            // [a] gives [a, a]. The append goes to the builder's copy, so this config keeps its
            // own list.
            if (newConfig.getSensitiveHeader() != null) {
                builder.sensitiveHeaders(newConfig.getSensitiveHeader());
            }
            if (newConfig.getSensitiveParam() != null) {
                builder.sensitiveParams(newConfig.getSensitiveParam());
            }
            if (newConfig.getSensitiveResponse() != null) {
                builder.sensitiveResponses(newConfig.getSensitiveResponse());
            }
            if (newConfig.isFollowRedirect() != null) {
                builder.followRedirect(newConfig.isFollowRedirect());
            }
            if (newConfig.useIp() != null) {
                builder.useIp(newConfig.useIp());
            }
            if (newConfig.getDnsTimeout() != null) {
                builder.dnsTimeout(newConfig.getDnsTimeout());
            }
            if (newConfig.getSkipHttps() != null) {
                builder.skipHttps(newConfig.getSkipHttps());
            }
            if (newConfig.getProxyAddress() != null) {
                builder.proxyAddress(newConfig.getProxyAddress());
            }
            // Any port of 0 or more replaces the base port; a negative port, the builder default,
            // keeps the base. For example, base 8080 with new port 0 gives 0, and a config that
            // sets no port keeps 8080.
            if (newConfig.getProxyPort() > -1) {
                builder.proxyPort(newConfig.getProxyPort());
            }
            if (newConfig.getProxyUserName() != null) {
                builder.proxyUserName(newConfig.getProxyUserName());
            }
            if (newConfig.getProxyPassWord() != null) {
                builder.proxyPassWord(newConfig.getProxyPassWord());
            }
            if (newConfig.getDnsTool() != null) {
                builder.dnsTool(newConfig.getDnsTool());
            }
            if (newConfig.getDatabaseLog() != null) {
                builder.databaseLog(newConfig.getDatabaseLog());
            }
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return "HttpRequestConfig{" +
                "log=" + log +
                ", printContent=" + printContent +
                ", logFormat=" + logFormat +
                ", maxResponseLength=" + maxResponseLength +
                ", sensitiveHeader=" + sensitiveHeader +
                ", sensitiveParam=" + sensitiveParam +
                ", sensitiveResponse=" + sensitiveResponse +
                ", timeout=" + timeout +
                ", connectTimeout=" + connectTimeout +
                ", followRedirect=" + followRedirect +
                ", useIp=" + useIp +
                ", cache=" + cache +
                ", maxAge=" + maxAge +
                ", keepAliveTime=" + keepAliveTime +
                ", skipHttps=" + skipHttps +
                ", dnsTimeout=" + dnsTimeout +
                ", proxyAddress=" + proxyAddress +
                ", proxyPort=" + proxyPort +
                ", proxyUserName=" + proxyUserName +
                // 密码不输出明文
                ", proxyPassWord=" + (proxyPassWord == null ? null : "******") +
                '}';
    }

    public static class Builder {
        private Boolean log = null;
        private Boolean printContent = null;
        private LogFormat logFormat = null;
        private Integer maxResponseLength = null;
        private Long timeout = null;
        private Long connectTimeout = null;
        private List<String> sensitiveHeader = null;
        private List<String> sensitiveParam = null;
        private List<String> sensitiveResponse = null;
        private Boolean followRedirect = null;
        private Boolean useIp = null;
        private Long dnsTimeout = null;
        private Boolean skipHttps = null;
        private String proxyAddress = null;
        /**
         * The default is -1, meaning not set, so a merge keeps the base port.
         */
        private int proxyPort = -1;
        private String proxyUserName = null;
        private String proxyPassWord = null;
        private BaseDnsTool dnsTool;
        private Boolean databaseLog;

        public Builder() {
        }

        /**
         * Scalar options are taken as they stand, null included, so an option left unset in the
         * origin stays unset in this builder.
         */
        public Builder(HttpRequestConfig origin) {
            // An unset log stays unset, so merging the copy keeps the other config's log.
            this.log = origin.getLog();
            this.printContent = origin.getPrintContent();
            this.logFormat = origin.getLogFormat();
            this.maxResponseLength = origin.getMaxResponseLength();
            this.timeout = origin.getTimeout();
            this.connectTimeout = origin.getConnectTimeout();
            // Lists are copied, so add, remove and clear calls on this builder leave the origin
            // config's lists as they were.
            this.sensitiveHeader = origin.sensitiveHeader == null ? null : new ArrayList<>(origin.sensitiveHeader);
            this.sensitiveParam = origin.sensitiveParam == null ? null : new ArrayList<>(origin.sensitiveParam);
            this.sensitiveResponse = origin.sensitiveResponse == null ? null : new ArrayList<>(origin.sensitiveResponse);
            this.followRedirect = origin.followRedirect;
            this.useIp = origin.useIp;
            this.dnsTimeout = origin.dnsTimeout;
            this.skipHttps = origin.skipHttps;
            this.proxyAddress = origin.proxyAddress;
            // Copies -1 unchanged, so the copy still reads as having no port.
            this.proxyPort = origin.proxyPort;
            this.proxyUserName = origin.proxyUserName;
            this.proxyPassWord = origin.proxyPassWord;
            this.dnsTool = origin.dnsTool;
            this.databaseLog = origin.databaseLog;
        }

        /**
         * 启用或者禁用日志
         */
        public Builder log(Boolean log) {
            this.log = log;
            return this;
        }

        /**
         * 是否输出正文
         *
         * @param printContent 是否输出
         * @return Builder
         */
        public Builder printContent(Boolean printContent) {
            this.printContent = printContent;
            return this;
        }

        /**
         * 设置日志输出格式
         */
        public Builder logFormat(LogFormat logFormat) {
            this.logFormat = logFormat;
            return this;
        }

        /**
         * 设置日志输出时 body 的最大长度
         */
        public Builder maxResponseLength(Integer maxResponseLength) {
            this.maxResponseLength = maxResponseLength;
            return this;
        }

        /**
         * 设置超时
         *
         * @param timeout 超时时间
         */
        public Builder timeout(Long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * 设置连接超时
         *
         * @param connectTimeout 连接超时时间
         */
        public Builder connectTimeout(Long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * 添加一个日志脱敏的头部
         */
        public Builder sensitiveHeader(String sensitiveHeader) {
            // Creates the list on first add and keeps duplicates, so adding "X" twice lists it
            // twice.
            if (this.sensitiveHeader == null) {
                this.sensitiveHeader = new ArrayList<>();
            }
            this.sensitiveHeader.add(sensitiveHeader);
            return this;
        }

        /**
         * 添加多个日志脱敏的头部
         */
        public Builder sensitiveHeaders(List<String> sensitiveHeaders) {
            // Always appends, never replaces; a null or empty argument still creates the backing
            // list, so the built config returns a view of an empty list.
            if (this.sensitiveHeader == null) {
                this.sensitiveHeader = new ArrayList<>();
            }
            if (sensitiveHeaders != null && sensitiveHeaders.size() > 0) {
                this.sensitiveHeader.addAll(sensitiveHeaders);
            }
            return this;
        }

        /**
         * 添加一个日志脱敏的请求参数
         */
        public Builder sensitiveParam(String sensitiveParam) {
            // Follows the same rules as sensitiveHeader(): created on first add, duplicates kept.
            if (this.sensitiveParam == null) {
                this.sensitiveParam = new ArrayList<>();
            }
            this.sensitiveParam.add(sensitiveParam);
            return this;
        }

        /**
         * 添加多个日志脱敏的请求参数
         */
        public Builder sensitiveParams(List<String> sensitiveParams) {
            // Appends like sensitiveHeaders(); merge() calls it to join the base and newer lists.
            if (this.sensitiveParam == null) {
                this.sensitiveParam = new ArrayList<>();
            }
            if (sensitiveParams != null && sensitiveParams.size() > 0) {
                this.sensitiveParam.addAll(sensitiveParams);
            }
            return this;
        }

        /**
         * 添加一个日志脱敏的 response 参数
         */
        public Builder sensitiveResponse(String sensitiveResponse) {
            // Follows the same rules as sensitiveHeader(): created on first add, duplicates kept.
            if (this.sensitiveResponse == null) {
                this.sensitiveResponse = new ArrayList<>();
            }
            this.sensitiveResponse.add(sensitiveResponse);
            return this;
        }

        /**
         * 添加多个日志脱敏的 response 参数
         */
        public Builder sensitiveResponses(List<String> sensitiveResponses) {
            // Appends like sensitiveHeaders(); merge() calls it to join the base and newer lists.
            if (this.sensitiveResponse == null) {
                this.sensitiveResponse = new ArrayList<>();
            }
            if (sensitiveResponses != null && sensitiveResponses.size() > 0) {
                this.sensitiveResponse.addAll(sensitiveResponses);
            }
            return this;
        }

        /**
         * 删除一个日志脱敏的头部
         */
        public Builder removeSensitiveHeader(String sensitiveHeader) {
            if (this.sensitiveHeader != null) {
                // Removes only the first equal entry, so a name that was added twice needs two
                // calls to be gone.
                this.sensitiveHeader.remove(sensitiveHeader);
            }
            return this;
        }

        /**
         * 清空日志脱敏的头部
         */
        public Builder clearSensitiveHeader() {
            // Empties the list but keeps it, so a later add appends to an empty list instead of
            // creating a new one.
            if (this.sensitiveHeader != null) {
                this.sensitiveHeader.clear();
            }
            return this;
        }

        /**
         * 删除一个日志脱敏的请求参数
         */
        public Builder removeSensitiveParam(String sensitiveParam) {
            if (this.sensitiveParam != null) {
                this.sensitiveParam.remove(sensitiveParam);
            }
            return this;
        }

        /**
         * 清空日志脱敏的请求参数
         */
        public Builder clearSensitiveParam() {
            if (this.sensitiveParam != null) {
                this.sensitiveParam.clear();
            }
            return this;
        }

        /**
         * 删除一个日志脱敏的 response 参数
         */
        public Builder removeSensitiveResponse(String sensitiveResponse) {
            if (this.sensitiveResponse != null) {
                this.sensitiveResponse.remove(sensitiveResponse);
            }
            return this;
        }

        /**
         * 清空日志脱敏的 response 参数
         */
        public Builder clearSensitiveResponse() {
            if (this.sensitiveResponse != null) {
                this.sensitiveResponse.clear();
            }
            return this;
        }

        /**
         * Takes a primitive, so the builder can set true or false but cannot reset this option to
         * unset; the same holds for useIp, skipHttps, dnsTimeout and databaseLog.
         */
        public Builder followRedirect(boolean followRedirect) {
            this.followRedirect = followRedirect;
            return this;
        }

        public Builder useIp(boolean useIp) {
            this.useIp = useIp;
            return this;
        }

        public Builder skipHttps(boolean skipHttps) {
            this.skipHttps = skipHttps;
            return this;
        }

        public Builder dnsTimeout(long dnsTimeout) {
            this.dnsTimeout = dnsTimeout;
            return this;
        }

        public Builder proxyAddress(String proxyAddress) {
            this.proxyAddress = proxyAddress;
            return this;
        }

        /**
         * Stores any value, -1 included; passing -1 makes the port read as unset to merge().
         */
        public Builder proxyPort(int proxyPort) {
            this.proxyPort = proxyPort;
            return this;
        }

        public Builder proxyUserName(String proxyUserName) {
            this.proxyUserName = proxyUserName;
            return this;
        }

        public Builder proxyPassWord(String proxyPassWord) {
            this.proxyPassWord = proxyPassWord;
            return this;
        }

        public Builder dnsTool(BaseDnsTool dnsTool) {
            this.dnsTool = dnsTool;
            return this;
        }

        public Builder databaseLog(boolean databaseLog) {
            this.databaseLog = databaseLog;
            return this;
        }

        /**
         * Checks nothing, so a config with no options set is accepted; merging it over a base
         * leaves every scalar option of the base as it was.
         */
        public HttpRequestConfig build() {
            HttpRequestConfig config = new HttpRequestConfig();
            config.log = log;
            config.printContent = printContent;
            config.logFormat = logFormat;
            config.maxResponseLength = maxResponseLength;
            config.timeout = timeout;
            config.connectTimeout = connectTimeout;
            config.sensitiveHeader = sensitiveHeader;
            config.sensitiveParam = sensitiveParam;
            config.sensitiveResponse = sensitiveResponse;
            config.followRedirect = followRedirect;
            config.useIp = useIp;
            config.dnsTimeout = dnsTimeout;
            config.skipHttps = skipHttps;
            config.proxyAddress = proxyAddress;
            config.proxyPort = proxyPort;
            config.proxyUserName = proxyUserName;
            config.proxyPassWord = proxyPassWord;
            config.dnsTool = dnsTool;
            config.databaseLog = databaseLog;
            return config;
        }
    }
}
