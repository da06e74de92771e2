/*
 * Holds where trace data is sent, filled through chained with-methods and read through getters.
 * Each with-method stores its value and returns this same object, so calls can be strung together.
 * Nothing is checked, and any field never set reads back as null, including the port, which is an
 * Integer rather than an int.
 */
package com.taldarel.taoist.common.conf;

/**
 * 上报链路数据的目的地：Jaeger agent 的地址和端口，或 HTTP 收集端点及其账号
 */
public class TaoistSenderConfiguration {
    private String agentHost;
    private Integer agentPort;
    private String endpoint;
    private String authUsername;
    private String authPassword;

    public TaoistSenderConfiguration withAgentHost(String agentHost) {
        this.agentHost = agentHost;
        return this;
    }

    public TaoistSenderConfiguration withAgentPort(Integer agentPort) {
        this.agentPort = agentPort;
        return this;
    }

    public TaoistSenderConfiguration withEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public TaoistSenderConfiguration withAuthUsername(String authUsername) {
        this.authUsername = authUsername;
        return this;
    }

    public TaoistSenderConfiguration withAuthPassword(String authPassword) {
        this.authPassword = authPassword;
        return this;
    }

    public String getAgentHost() {
        return agentHost;
    }

    public Integer getAgentPort() {
        return agentPort;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getAuthUsername() {
        return authUsername;
    }

    public String getAuthPassword() {
        return authPassword;
    }
}
