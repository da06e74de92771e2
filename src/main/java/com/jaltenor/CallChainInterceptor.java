/*
 * Traces each OkHttp request with an OpenTracing span and finishes it later on one background
 * thread, once the matching network transaction has ended. intercept opens the span, writes its
 * context into the outgoing request headers, and reads the call id from the HttpEventListener
 * attached to the call. It then puts the span and call id into a bounded static queue. The worker
 * loop takes items from that queue and looks up the TransactionState in AlsarexCallChain.mMapDate
 * by call id. It re-queues items whose call is still running, and passes finished ones to
 * spanFinish, which reports by timeout, must-report path or sampling. The thresholds and path
 * lists come from the shared "call_chain" MMKV store that CallParamServices fills.
 */
package com.jaltenor;

import android.os.Build;
import android.util.ArrayMap;

import com.jaltenor.modle.CallChainSpan;
import com.jaltenor.modle.TransactionState;
import com.jaltenor.tools.EventTools;
import com.tencent.mmkv.MMKV;
import com.alsarex.logutils.YLog;
import com.taldarel.taoist.common.ComponentsEnums;
import com.taldarel.taoist.common.util.ExceptionUtils;

import io.jaegertracing.internal.JaegerSpanContext;
import io.opentracing.Span;
import io.opentracing.SpanContext;
import io.opentracing.propagation.Format;
import io.opentracing.propagation.TextMap;
import io.opentracing.tag.Tags;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * 调用链
 */
public class CallChainInterceptor implements Interceptor {

    private static final String TAG = "CallChainInterceptor";
    /**
     * Capacity is 1000, and every producer uses offer. When the queue is full, offer returns
     * false, so a span from intercept's finally block or a re-queued item is dropped without a
     * log.
     */
    public static final LinkedBlockingQueue<CallChainSpan> mLinkedBlockingDeque = new LinkedBlockingQueue<>(1000);
    /**
     * Same id and multi-process mode as the store in CallParamServices, so the keys that service
     * writes (tagpath, overtime, Sample) are the ones read here.
     */
    private static MMKV mKV = MMKV.mmkvWithID("call_chain", MMKV.MULTI_PROCESS_MODE, "param");
    /**
     * Default timeout threshold in milliseconds, used when "overtime" has not been stored yet.
     */
    private static final int TIME_OUT = 2000;
    /**
     * One worker thread, so span finishing and removals from mMapDate never run in parallel with
     * each other.
     */
    public static ExecutorService mPool = Executors.newFixedThreadPool(1);


    /**
     * Each construction submits another drain loop to the single-thread pool. A later loop runs
     * only after the running one returns, which happens only on interrupt.
     */
    public CallChainInterceptor() {
        try {
            mPool.execute(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName("XY_chain");
                    while (true) {
                        // polls are 10 ms apart: the loop does not spin, and the 1000 re-polls give a call 10 s to end
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                        if (mLinkedBlockingDeque.size() > 0) {
                            CallChainSpan callChainSpan = mLinkedBlockingDeque.poll();
                            if (callChainSpan != null) {
                                final long mCallId = callChainSpan.getCallId();
                                // If mMapDate has no transaction for this call id, the item is
                                // neither finished nor re-queued, so the span is silently
                                // discarded.
                                TransactionState mTransition = AlsarexCallChain.mMapDate.get(mCallId);
                                final Span span = callChainSpan.getSpan();

                                if (mTransition !=null) {
                                    if (span != null) {
                                        //span结束
                                        if (mTransition.getCallEnd() > 0 || mTransition.getCallFailed() > 0 || !mTransition.getException().equals("")) {
                                            try {
                                                // The compressed transaction is attached as a tag
                                                // before the span can be finished, so it is reported
                                                // with the span. A compression failure only skips
                                                // the tag.
                                                span.setTag("call_chain", EventTools.compressJson(AlsarexCallChain.mContext, mTransition));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }

                                            // An HTTP status of 400 or above marks the span as an
                                            // error. The error event carries error.kind and
                                            // message only when the transaction holds non-empty
                                            // values for them.
                                            if (mTransition.getStatusCode() >= 400) {
                                                YLog.d(TAG, "返回异常 code ：" + mTransition.getStatusCode());
                                                Tags.ERROR.set(span, true);

                                                // android.util.ArrayMap needs API 19, so older
                                                // devices get the error tag but no error event.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                    ArrayMap<String, Object> exceptionData = new ArrayMap<>();
                                                    exceptionData.put("event", "error");
                                                    String errorKid = mTransition.getException();
                                                    if (errorKid != null && !errorKid.equals("")) {
                                                        exceptionData.put("error.kind", errorKid);
                                                    }
                                                    String message = mTransition.getMessage();
                                                    if (message != null && !"".equals(message)) {
                                                        exceptionData.put("message", message);
                                                    }

                                                    span.log(exceptionData);
                                                }
                                            }
                                            //正常上报 && 接口异常  返回
                                            spanFinish(span, mTransition, callChainSpan.getTime());
                                            // The map entry is dropped whether or not spanFinish
                                            // reported the span, so a sampled-out call leaves
                                            // nothing behind.
                                            AlsarexCallChain.mMapDate.remove(mTransition);
                                            AlsarexCallChain.mMapDate.keySet().remove(mCallId);

                                            YLog.i(TAG, "run: map size： " + AlsarexCallChain.mMapDate.size());
                                            YLog.i(TAG, "run: 队列 size：" + mLinkedBlockingDeque.size());
                                        } else {
                                            YLog.d(TAG, "run: " + callChainSpan.toString());
                                            // An unfinished call is re-queued with its counter
                                            // increased. Example: at count 999 it becomes 1000 and
                                            // is offered again; on the next poll 1000 is not below
                                            // 1000, so the item is abandoned.
                                            if (callChainSpan.getPollCount() < 1000) {
                                                callChainSpan.setPollCount(callChainSpan.getPollCount() + 1);
                                                mLinkedBlockingDeque.offer(callChainSpan);
                                            } else {
                                                //放弃的数据
                                                YLog.d(TAG, "run: 放弃该条数据" + callChainSpan.toString());
                                                // The abandoned call's transaction is removed so
                                                // mMapDate does not keep growing with calls that
                                                // never completed.
                                                if (AlsarexCallChain.mMapDate.containsValue(mTransition)) {
                                                    AlsarexCallChain.mMapDate.remove(mTransition);
                                                    AlsarexCallChain.mMapDate.keySet().remove(mCallId);
                                                }
                                            }
                                            YLog.d(TAG, "run: 队列长度：" + mLinkedBlockingDeque.size());
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            YLog.e(TAG, "call_chain队列运行异常" + e);
        }
    }

    /**
     * Builds the span, proceeds with the header-injected request, and records the end time in
     * microseconds. Any exception is rethrown after the span is tagged. Whatever the outcome, a
     * created span is queued for the worker.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        Response response = null;
        Span span = null;
        CallChainSpan callChainSpan = new CallChainSpan();
        try {

            // When the tracer is gone, registConfig is tried again. If it is still null, no span
            // is created and the request proceeds untraced.
            if (AlsarexCallChain.mCallTracer == null) {
                //调用链已经关闭
                YLog.i(TAG, "intercept: mCallTracer is null");
                AlsarexCallChain.registConfig();
            }

            // The ignore list is a single string checked with contains, so a path is skipped when
            // it is a substring of any stored entry. The default "-" ignores nothing, because
            // encoded paths start with "/".
            String ignorePath = mKV.decodeString("igrP", "-");

            // Headers are injected into a copy of the request, and only that copy (injectRequest)
            // is sent down the chain.
            final Request.Builder newBuilder = chain.request().newBuilder();
            Request request = chain.request();
            if (request != null && AlsarexCallChain.mCallTracer != null && (ignorePath != null && !ignorePath.contains(request.url().encodedPath()))) {
                String operationName = request.url().encodedPath();
                String method = request.method();

                span = AlsarexCallChain.mCallTracer.buildSpan(operationName).start();
                span.setTag(Tags.HTTP_METHOD.getKey(), method);
                span.setTag(Tags.HTTP_URL.getKey(), request.url().toString());
                span.setTag("sn", EventTools.getSN());
            }

            if ((span != null) && (AlsarexCallChain.mCallTracer != null)) {
                // inject calls put once for each propagation field, turning the span context into
                // request headers. iterator is used only for extraction and is never reached here.
                AlsarexCallChain.mCallTracer.inject(span.context(), Format.Builtin.TEXT_MAP, new TextMap() {
                    @Override
                    public Iterator<Map.Entry<String, String>> iterator() {
                        throw new UnsupportedOperationException("TextMapInjectAdapter should only be used with Tracer.inject()");
                    }

                    @Override
                    public void put(String key, String value) { //向头中加入参数
                        if (newBuilder != null)
                            newBuilder.addHeader(key, value);
                    }

                });
            } else {
                YLog.d(TAG, "intercept: span is null " + (span != null));
            }

            YLog.e(TAG, "intercept: *******************************************************");

            Request injectRequest = newBuilder.build();
            TransactionState transactionState = null;

            // The cast relies on OkHttp's RealInterceptorChain. A ClassCastException here goes to
            // the catch block and is rethrown.
            EventListener listener = ((RealInterceptorChain) chain).eventListener();

            // The call id links this span to the transaction that HttpEventListener stores in
            // mMapDate. Without that listener, the worker later finds no transaction for this
            // item.
            if (listener != null && listener instanceof HttpEventListener) {
                //callid 关联
                long id = ((HttpEventListener) listener).getCallId();
                callChainSpan.setCallId(id);
                YLog.i(TAG, "intercept: map 数据：" + AlsarexCallChain.mMapDate.size());
                transactionState = AlsarexCallChain.mMapDate.get(id);
            }


            if (transactionState != null && span != null) {

                SpanContext spanContext = span.context();

                if (spanContext instanceof JaegerSpanContext) {
                    long maxTraceId = ((JaegerSpanContext) spanContext).getTraceId();
                    // The 64-bit trace id is stored in hex without leading zeros. For example, 255
                    // becomes "ff".
                    String indexStr = Long.toHexString(maxTraceId);

                    YLog.i(TAG, "recordEventLog: traceId   :" + maxTraceId);
                    transactionState.setTraceID(indexStr);
                }
            }
            if (injectRequest != null) {
                response = chain.proceed(injectRequest);

            }

            if (response != null && span != null) {
                // span.finish takes microseconds, so 1,500 ms becomes 1,500,000 µs. This time, not
                // the worker's later clock, becomes the span's end.
                callChainSpan.setTime(TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis()));
                Tags.COMPONENT.set(span, ComponentsEnums.okhttp3.getCode());
                Tags.HTTP_STATUS.set(span, response.code());
            }
            YLog.i(TAG, "intercept: -----------------------------------------");
        } catch (Exception e) {
            // The span records the exception type, message and stack, then the same exception is
            // rethrown so the caller still sees the failure.
            YLog.i(TAG, "调用链异常trace：" + ExceptionUtils.getStackTrace(e));
            if (span != null) {
                Tags.ERROR.set(span, true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ArrayMap<String, Object> exceptionData = new ArrayMap<>();
                    exceptionData.put("event", "error");
                    exceptionData.put("error.kind", e.getClass().getSimpleName());
                    exceptionData.put("message", e.getMessage());
                    exceptionData.put("stack", ExceptionUtils.getStackTrace(e));

                    span.log(exceptionData);
                }
                callChainSpan.setTime(TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis()));
            }
            throw e;
        } finally {
            // Only a created span is queued. The worker decides whether it is reported, re-queued
            // or dropped.
            if (span != null) {
                Tags.COMPONENT.set(span, ComponentsEnums.okhttp3.getCode());
                callChainSpan.setSpan(span);
                mLinkedBlockingDeque.offer(callChainSpan);
                YLog.i(TAG, "数据 队列: " + mLinkedBlockingDeque.size());
            } else {
                YLog.i(TAG, "intercept:  span is null");
            }
        }
        return response;
    }

    /**
     * 判定是否超过时间阀值 或者是否 上报指定控制码
     *
     * @param span            待上报的 span
     * @param mTransactionLog 事务数据
     * @param time            结束时间（微秒）
     */
    private void spanFinish(final Span span, TransactionState mTransactionLog, long time) {
        // A span is reported when it passed the timeout or matched a must-report path. Otherwise a
        // random draw is compared with the "Sample" percentage. Example: Sample 30 with draw 12
        // finishes the span, while draw 45 leaves it unfinished and unreported. With the default
        // 0, the span finishes only if the draw is below zero.
        YLog.d(TAG, "spanFinish: " + mTransactionLog.toJSON());
        if (isTimeOUT(mTransactionLog) || isMustPath(mTransactionLog)) {
            YLog.e(TAG, "spanFinish for path: " + isMustPath(mTransactionLog));
            span.finish(time);
            YLog.e(TAG, "spanFinish --上报---time out||is must");
        } else if (mKV != null) {
            int sample = mKV.decodeInt("Sample", 0);
            int random = EventTools.randomNumber(99);
            YLog.d(TAG, " sample:" + sample + "   random:" + random);
            if (random < sample) {
                span.finish(time);
                YLog.e(TAG, "spanFinish for sample  --上报---random < sample is true");
            }

        } else {
            YLog.e(TAG, "not spanFinish : Data in this article to abandon");
        }
    }


    /**
     * Matching is a substring test on two stored strings: the server's "tagpath" JSON and "mustP".
     * A null path or the root path "/" never matches. Example: a tagpath containing "/user/info"
     * matches both "/user/info" and "/user".
     */
    private boolean isMustPath(TransactionState mTransactionLog) {

        String path = "/";
        if (mTransactionLog != null) {
            path = mTransactionLog.getEncodedPath();
            YLog.i(TAG, "request path：" + path);
        }


        if (mKV != null) {
            YLog.i(TAG, "server   path： " + mKV.decodeString("tagpath", "-"));
            YLog.i(TAG, "code set path：" + mKV.decodeString("mustP", "-"));

        }

        return path != null && mKV != null && !path.equals("/") && (mKV.decodeString("tagpath", "-").contains(path) || mKV.decodeString("mustP", "-").contains(path));

    }

    /**
     * 判定是否超时
     */
    private boolean isTimeOUT(TransactionState mTransactionLog) {

        long time = 0L;

        if (mTransactionLog != null) {

            long mEnd = mTransactionLog.getCallEnd() == 0L ? mTransactionLog.getCallFailed() : mTransactionLog.getCallEnd();
            time = mEnd - mTransactionLog.getCallStart();
            YLog.i(TAG, "isTimeOUT time : " + time);
        } else {
            time = TIME_OUT;
        }

        if (mKV == null) {
            return time > TIME_OUT;
        } else {

            YLog.i(TAG, "是否超时 : " + (time > mKV.decodeInt("overtime", TIME_OUT)) + "  阀值：" + mKV.decodeInt("overtime", TIME_OUT));
            return time > mKV.decodeInt("overtime", TIME_OUT);
        }

    }

}
