/*
 * Wraps one method call so that a list of interceptors runs first, in list order, with the index
 * as shared state. Each proceed() passes this same object to the next interceptor, and once the
 * list is used up it calls the wrapped invocation. With A and B, A's proceed runs B, and B's
 * proceed reaches the real call.
 */
package com.taldarel.taoist.common.interceptor;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 依次经过每个拦截器，最后执行原调用
 */
public class InterceptorChainSupport implements MethodInvocation {
    private final MethodInvocation invocation;
    private final List<MethodInterceptor> chains;
    private int index;

    public InterceptorChainSupport(MethodInvocation invocation, List<MethodInterceptor> chains) {
        this.invocation = invocation;
        this.chains = chains;
    }

    @Override
    public Object proceed() throws Throwable {
        if (index < chains.size()) {
            // The index moves before invoke, so an interceptor that calls proceed reaches the next
            // one, not itself.
            return chains.get(index++).invoke(this);
        }
        return invocation.proceed();
    }

    @Override
    public Method getMethod() {
        return invocation.getMethod();
    }

    @Override
    public Object[] getArguments() {
        return invocation.getArguments();
    }

    @Override
    public Object getThis() {
        return invocation.getThis();
    }

    @Override
    public AccessibleObject getStaticPart() {
        return invocation.getStaticPart();
    }
}
