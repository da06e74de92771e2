/*
 * Holds an OpenTracing Span alongside a call id, a time value and a poll counter, as a mutable
 * bean whose setters overwrite each value and whose toString prints every field except the span.
 */
package com.jaltenor.modle;

import io.opentracing.Span;

public class CallChainSpan {

    private long mTime = 0;

    private Span mSpan;

    private long callId = 0L;

    /**
     * Starts at zero and nothing in this class increments it, so a caller has to read it, add to
     * it and set it back.
     */
    private int pollCount = 0;

    public long getCallId() {
        return callId;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }

    public Span getSpan() {
        return mSpan;
    }

    public void setSpan(Span mSpan) {
        this.mSpan = mSpan;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long mTime) {
        this.mTime = mTime;
    }

    public int getPollCount() {
        return pollCount;
    }

    public void setPollCount(int pollCount) {
        this.pollCount = pollCount;
    }

    @Override
    public String toString() {
        return "CallChainSpan{" +
                "mTime=" + mTime +
                ", callId=" + callId +
                ", pollCount=" + pollCount +
                '}';
    }
}
