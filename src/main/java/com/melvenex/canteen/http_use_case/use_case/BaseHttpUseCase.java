/*
 * Runs one HTTP request per call on a background ExecutorService and reports its lifecycle through
 * an output port on a UI Executor. doReq drops the call if a request is already in flight, using a
 * lock-guarded isWorking flag. It posts start, runs the subclass's httpReq on the worker, then
 * posts succeed, failed or errorHandled based on the GatewayResponse, and always posts finished.
 * The subclass must assign errorHandler, outputPort, executor and uiExecutor before doReq is used.
 */
package com.melvenex.canteen.http_use_case.use_case;

import com.melvenex.canteen.http_use_case.error_handler.HttpErrorHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public abstract class BaseHttpUseCase<T,K>  implements BaseInputPort<T> {

    /**
     * Guards the check-and-set of isWorking so that two threads calling doReq at once cannot both
     * start a request.
     */
    private final Object lock = new Object();
    protected HttpErrorHandler errorHandler;
    protected BaseOutputPort<K> outputPort;
    protected ExecutorService executor;
    protected Executor uiExecutor;
    protected volatile boolean isWorking = false;

    @Override
    public void doReq(final T req) {
        synchronized (lock) {
            // A call made while a request is running is silently ignored. Its req is lost rather
            // than queued.
            if(isWorking) return;
            isWorking = true;
        }

        uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                outputPort.start();
                start();
            }
        });

        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the executor thread. The subclass performs the blocking request
                    // here.
                    final GatewayResponse<K> response = httpReq(req);

                    if (response.isSucceed()) {
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                outputPort.succeed(response.data);
                                succeed();
                            }
                        });
                    } else {
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The decision is made on the UI executor. A true result routes to
                                // errorHandled instead of failed.
                                if(!shouldHandleError(response.httpCode, response.httpErrMsg)){
                                    outputPort.failed(response.httpErrMsg);
                                    failed();
                                } else {
                                    outputPort.errorHandled(response.httpCode, response.httpErrMsg);
                                    errHandled();
                                }
                            }
                        });
                    }
                } finally {
                    // The finally block runs even when httpReq throws, so finished is still posted
                    // and isWorking is reset, allowing later calls to proceed.
                    uiExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            outputPort.finished();
                            finished();
                        }
                    });
                    // ended() runs on the worker thread, unlike the other hooks, and before
                    // isWorking is cleared.
                    ended();
                    synchronized (lock){
                        isWorking = false;
                    }
                }
            }
        });
    }

    /**
     * 是否应该有错误处理对象专门处理错误
     * @param httpCode http状态码
     * @param httpErrMsg http错误信息
     * @return 是否处理错误
     */
    protected boolean shouldHandleError(int httpCode, String httpErrMsg){
        // For example, 401 and 500 return true and go to errorHandled. 406 returns false and goes
        // to failed, as does any code below 400, such as 302.
        if(httpCode >= 400 && httpCode != 406){
            return true;
        }
        return false;
    }

    protected void start() {

    }

    /*
        生命周期回调，子类按需覆盖
     */
    protected void succeed(){}
    protected void failed(){}
    protected void errHandled(){}
    protected void finished(){}
    protected void ended(){}

    /**
     * 实际发起http请求的需要由继承类完成
     */
    protected abstract GatewayResponse<K> httpReq(T req);
}
