/*
 * Runs a callback against the active span, but only when a global tracer is registered and it has
 * an active scope with a non-null span. In any other case it returns quietly and the callback
 * never runs.
 */
package com.taldarel.taoist.common.logger;

import io.opentracing.Scope;
import io.opentracing.Span;
import io.opentracing.util.GlobalTracer;

public class BaseLogger {
	
	public void execLogger(OpTemplate template){
	    if(!GlobalTracer.isRegistered()) {
	    	return;
	    }
	    Scope scope = GlobalTracer.get().scopeManager().active();
	    if(scope == null) {
	    	return;
	    }
    	Span span = scope.span();
    	if(span == null) {
    		return;
    	}
    	template.doAction(span);
	}
}
