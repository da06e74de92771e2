/*
 * Turns a TaoistSenderConfiguration into a Jaeger SenderConfiguration in one of two modes: agent
 * host and port, or HTTP endpoint with username and password. getConfig and getTestConfig return
 * preset settings that fill both sets of fields. Every call creates new objects.
 */
package com.taldarel.taoist.common.util;

import com.taldarel.taoist.common.conf.TaoistSenderConfiguration;

import io.jaegertracing.Configuration.SenderConfiguration;

public class TaoistSenderFactory {
	
	
	/**
	 * Copies only agent host and port. Endpoint and credentials are ignored.
	 */
	public static SenderConfiguration getAgent(TaoistSenderConfiguration config){
		SenderConfiguration sender = new SenderConfiguration();
		sender.withAgentHost(config.getAgentHost()).withAgentPort(config.getAgentPort());
		return sender;
	}
	
	/**
	 * Copies only endpoint and credentials. Agent host and port are ignored.
	 */
	public static SenderConfiguration getAliyun(TaoistSenderConfiguration config) {
		SenderConfiguration sender = new SenderConfiguration();
		sender.withEndpoint(config.getEndpoint()).withAuthUsername(config.getAuthUsername()).withAuthPassword(config.getAuthPassword());
		return sender;
	}
	
	public static TaoistSenderConfiguration getConfig() {
		TaoistSenderConfiguration config = new TaoistSenderConfiguration();
		config.withAgentHost("10.200.41.227").withAgentPort(5775)
		.withEndpoint("http://tracing-analysis-dc-bj.aliyuncs.com/api/traces")
		.withAuthUsername("YOUR_AUTH_USERNAME")
		.withAuthPassword("YOUR_AUTH_PASSWORD");
		
		return config ;
	}
	
	/**
	 * Same agent host, port and endpoint as getConfig. Only the credential values differ.
	 */
	public static TaoistSenderConfiguration getTestConfig() {
		TaoistSenderConfiguration config = new TaoistSenderConfiguration();
		config.withAgentHost("10.200.41.227").withAgentPort(5775)
		.withEndpoint("http://tracing-analysis-dc-bj.aliyuncs.com/api/traces")
		.withAuthUsername("YOUR_TEST_AUTH_USERNAME")
		.withAuthPassword("YOUR_TEST_AUTH_PASSWORD");
		
		return config ;
	}
}
