package com.taldarel.taoist.common.logger;

import java.util.Map;

/**
 * Adds tags, logs or a name to the active span. Each call does nothing when no span is active.
 */
public interface TaoistJaegerLogger {

	/**
	 * 设置Tag
	 * @param key
	 * @param value
	 */
	 void setTag(final String key, final String value) ;

	 void setTag(final String key, final boolean value) ;

	 void setTag(final String key, final Number value);
	 /**
	  * 记录日志
	  * @param fields
	  */
	 void log(final Map<String, ?> fields);

	 /**
	  * 记录日志
	  * @param event
	  */
	 void log(final String event);
	 
	 /**
	 * 手动设置方法名
	 * @param operationName
	 */
	void setOperationName(final String operationName);

}
