/*
 * Method interceptor that wraps each intercepted call in a span named after the declaring class's
 * simple name and the method name. For example, pay declared on OrderService gives
 * "OrderService.pay". When no global tracer is registered the call simply proceeds. Otherwise the
 * span is activated for the duration of the call and tagged with the configured app name.
 * Exceptions are recorded on the span and rethrown.
 */
package com.taldarel.taoist.common.interceptor;

import com.google.common.collect.ImmutableMap;
import com.taldarel.taoist.common.conf.TaoistTracerConfig;
import com.taldarel.taoist.common.util.ExceptionUtils;

import io.opentracing.Scope;
import io.opentracing.Span;
import io.opentracing.Tracer;
import io.opentracing.log.Fields;
import io.opentracing.tag.Tags;
import io.opentracing.util.GlobalTracer;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaoistJaegerTracingHandler implements MethodInterceptor {
	
	TaoistTracerConfig taoistTraceConfig;
	
	/**
	 * Must be called before any traced call once a tracer is registered, because invoke reads the
	 * app name from this config.
	 */
	public void setTaoistTraceConfig(TaoistTracerConfig taoistTraceConfig) {
		this.taoistTraceConfig = taoistTraceConfig;
	}

	public final Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		String operationName = invocation.getMethod().getDeclaringClass().getSimpleName() + "."
				+ invocation.getMethod().getName();
		if (!GlobalTracer.isRegistered()) {
			return invocation.proceed();
		}
		Tracer tracer = GlobalTracer.get();
		Span span = tracer.buildSpan(operationName).start();
		Tags.COMPONENT.set(span, this.taoistTraceConfig.getAppName());
		// Passing false means closing the scope does not finish the span, so the finally block
		// finishes it exactly once.
		try (Scope scope = tracer.scopeManager().activate(span, false)) {
			Object result = invocation.proceed();
			return result;
		} catch (Exception e) {
			Tags.ERROR.set(span, true);
			// ImmutableMap rejects null values, so a missing message is logged as "null"
			span.log(new ImmutableMap.Builder<String, Object>().
					put(Fields.EVENT, "error").
					put(Fields.ERROR_KIND, e.getClass().getSimpleName()).
					put(Fields.MESSAGE, String.valueOf(e.getMessage())).
					put(Fields.STACK, ExceptionUtils.getStackTrace(e)).
					build());
			throw e;
		} finally {
			span.finish();
		}
	}
}
