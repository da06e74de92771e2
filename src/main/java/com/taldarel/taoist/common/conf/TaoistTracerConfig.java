/*
 * Tracer settings read by JaegertracingConfigurationFactory: service name, sampler type and
 * parameter, span logging, flush interval and queue size. Each field has a plain setter and a
 * with* variant that returns this for chaining. Every field is a wrapper type and stays null until
 * set.
 */
package com.taldarel.taoist.common.conf;

import java.io.Serializable;

public class TaoistTracerConfig implements Serializable {

    private static final long serialVersionUID = 1L;
    
    //服务Name
    private String appName;
    
    //采样类型
    private String samplerType;
    
    //采样参数
    private String param;
    
    //是否记录span日志
    private Boolean logSpans;
    
    //上传间隔
    private Integer flushIntervalMs;
    
    //最大队列
    private Integer maxQueueSize;
    
    
	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getSamplerType() {
		return samplerType;
	}

	public void setSamplerType(String samplerType) {
		this.samplerType = samplerType;
	}

	public Boolean getLogSpans() {
		return logSpans;
	}

	public void setLogSpans(Boolean logSpans) {
		this.logSpans = logSpans;
	}

	public Integer getFlushIntervalMs() {
		return flushIntervalMs;
	}

	public void setFlushIntervalMs(Integer flushIntervalMs) {
		this.flushIntervalMs = flushIntervalMs;
	}

	public Integer getMaxQueueSize() {
		return maxQueueSize;
	}

	public void setMaxQueueSize(Integer maxQueueSize) {
		this.maxQueueSize = maxQueueSize;
	}
	

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	/**
	 * Returns the same instance, so a chain of with* calls changes one object.
	 * createTestJaegertracingConfiguration relies on this.
	 */
	public TaoistTracerConfig withLogSpans(Boolean logSpans){
		this.logSpans = logSpans;
		return this ;
	}
	
	/**
	 * Sets flushIntervalMs, which the factory passes to the Jaeger reporter's flush interval in
	 * milliseconds. For example, 100 means a flush every 100 ms.
	 */
	public TaoistTracerConfig withFlushInterval(Integer flushIntervalMs){
		this.flushIntervalMs = flushIntervalMs;
		return this ;
	}
	
	
	public TaoistTracerConfig withMaxQueueSize(Integer maxQueueSize){
		this.maxQueueSize = maxQueueSize;
		return this ;
	}
	
	
	public TaoistTracerConfig withSamplerType(String samplerType){
		this.samplerType = samplerType;
		return this ;
	}
	
	
	/**
	 * Kept as text but parsed with Integer.valueOf in the factory. A null or non-numeric value
	 * there makes the factory return null.
	 */
	public TaoistTracerConfig withParam(String param){
		this.param = param;
		return this ;
	}
	
	/**
	 * Becomes the Jaeger service name and the component tag that TaoistJaegerTracingHandler puts
	 * on every span.
	 */
	public TaoistTracerConfig withAppName(String appName){
		this.appName = appName;
		return this ;
	}
	
	
}
