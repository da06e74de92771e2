/*
 * Static entry point returning the shared TaoistJaegerLoggerHandler. Its private constructor
 * blocks instantiation.
 */
package com.taldarel.taoist.common.logger;

public class TaoistJaegerLoggerFactory {
	
	private TaoistJaegerLoggerFactory() {}
	
	public static TaoistJaegerLogger getLogger() {
		return TaoistJaegerLoggerHandler.getSingleton();
	}
}
