/*
 * Singleton implementation of TaoistJaegerLogger. Each method wraps a single Span call in an
 * OpTemplate and passes it to execLogger. Tags, log entries and renames therefore go to whatever
 * span the global tracer's scope manager reports as active, such as one opened by
 * TaoistJaegerTracingHandler. When no such span exists they are dropped without error.
 */
package com.taldarel.taoist.common.logger;

import io.opentracing.Span;

import java.util.Map;

public class TaoistJaegerLoggerHandler extends BaseLogger implements TaoistJaegerLogger{
	
    /**
     * Created eagerly when the class loads, so every caller of getSingleton receives this one
     * instance.
     */
    private static volatile TaoistJaegerLoggerHandler INSTANCE = new TaoistJaegerLoggerHandler();
    
    private TaoistJaegerLoggerHandler() {
    }
        
    public static TaoistJaegerLoggerHandler getSingleton() {
    	return INSTANCE;
    }

	@Override
	public void setOperationName(final String operationName) {
		// Parameters are final so the anonymous OpTemplate can capture them.
		this.execLogger(new OpTemplate() {
			@Override
			public void doAction(Span span) {
				// Replaces the name given when the span was built, such as the class-dot-method
				// name set by TaoistJaegerTracingHandler.
				span.setOperationName(operationName);
			}
		});
	}
	

	@Override
	public void setTag(final String key,final String value) {
		this.execLogger(new OpTemplate() {
			@Override
			public void doAction(Span span) {
				span.setTag(key, value);
			}
		});
	}

	@Override
	public void setTag(final String key, final boolean value) {
		this.execLogger(new OpTemplate() {
			@Override
			public void doAction(Span span) {
				span.setTag(key, value);
			}
		});
	}

	@Override
	public void setTag(final String key, final Number value) {
		this.execLogger(new OpTemplate() {
			@Override
			public void doAction(Span span) {
				span.setTag(key, value);
			}
		});
	}

	@Override
	public void log(final Map<String, ?> fields) {
		this.execLogger(new OpTemplate() {
			@Override
			public void doAction(Span span) {
				span.log(fields);
			}
		});
	}

	@Override
	public void log(final String event) {
		this.execLogger(new OpTemplate() {
			
			@Override
			public void doAction(Span span) {
				span.log(event);
			}
		});
	}
}
