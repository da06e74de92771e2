/*
 * Runs a configured list of interceptors around a call by handing the invocation and the list to
 * InterceptorChainSupport.
 */
package com.taldarel.taoist.common.interceptor;

import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class TaoistTracingInterceptorChain implements MethodInterceptor {
	private List<MethodInterceptor> chains = new ArrayList<MethodInterceptor>();

	public Object invoke(MethodInvocation invocation) throws Throwable {
		// A fresh copy of the list is made for each call.
		return new InterceptorChainSupport(invocation, new ArrayList<MethodInterceptor>(this.chains)).proceed();
	}

	/**
	 * Stores the given list itself. Later changes to it affect subsequent calls.
	 */
	public void setChains(List<MethodInterceptor> chains) {
		this.chains = chains;
	}
}
