/*
 * Drives a chain of interceptors. Each execute call gives the request to the interceptor at the
 * current position, together with a new executor positioned one step further on. Each interceptor
 * therefore decides whether and how the rest of the chain runs. Going past the end produces an
 * error response.
 */
package com.melvenex.canteen.http.interceptor;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;

import java.util.List;

/**
 * 依次执行拦截器：第index个拦截器拿到的是从index+1开始的执行器
 */
public class BaseHttpExecutor implements Interceptor.Executor {

    private final List<Interceptor> interceptors;
    private final int index;

    public BaseHttpExecutor(List<Interceptor> interceptors) {
        this(interceptors, 0);
    }

    private BaseHttpExecutor(List<Interceptor> interceptors, int index) {
        this.interceptors = interceptors;
        this.index = index;
    }

    @Override
    public ByteArrayResponse execute(HttpRequest request, HttpRequestConfig config) {
        // Reached once every interceptor has delegated onward. For example, with 2 interceptors,
        // index 2 lands here, and an empty list lands here at once; the result is a synthetic 400.
        if (index >= interceptors.size()) {
            ByteArrayResponse response = new ByteArrayResponse();
            response.httpCode = 400;
            response.error("No interceptor makes the response");
            return response;
        }
        // A new executor is made for each step and index is final, so this executor stays
        // reusable; calling execute on it again reruns the same interceptor.
        return interceptors.get(index).intercept(new BaseHttpExecutor(interceptors, index + 1), request, config);
    }

    @Override
    public Interceptor.Executor copy() {
        // Keeps the current position, so the copy can rerun the chain from here.
        return new BaseHttpExecutor(interceptors, index);
    }
}
