package com.jaltenor.tools;

import android.content.Context;

import com.jaltenor.modle.CallchainDetailModel;
import com.jaltenor.modle.TransactionState;

public class CallChainTools {

    /**
     * One call's record as the detail of the call_chain tag. A step that did not happen (time 0,
     * or no bytes counted) stays null, so its key is left out.
     */
    public static CallchainDetailModel callChainConverter(Context context, TransactionState ts) {
        CallchainDetailModel model = new CallchainDetailModel();
        model.setTraceID(ts.getTraceID());
        model.setDnsST(orNull(ts.getDnsStart()));
        model.setDnsET(orNull(ts.getDnsEnd()));
        model.setTcpST(orNull(ts.getConnectStart()));
        model.setTcpET(orNull(ts.getConnectEnd()));
        model.setSslST(orNull(ts.getSecureConnectStart()));
        model.setSslET(orNull(ts.getSecureConnectEnd()));
        model.setConACT(orNull(ts.getConnectionAcquired()));
        model.setConRET(orNull(ts.getConnectionReleased()));
        model.setReqST(orNull(ts.getRequestHeadersStart()));
        model.setReqET(orNull(ts.getRequestHeadersEnd()));
        model.setReqBST(orNull(ts.getRequestBodyStart()));
        model.setReqBET(orNull(ts.getRequestBodyEnd()));
        model.setResST(orNull(ts.getResponseHeadersStart()));
        model.setResET(orNull(ts.getResponseHeadersEnd()));
        model.setResBST(orNull(ts.getResponseBodyStart()));
        model.setResBET(orNull(ts.getResponseBodyEnd()));
        model.setCallST(ts.getCallStart());
        model.setCallEND(orNull(ts.getCallEnd() > 0 ? ts.getCallEnd() : ts.getCallFailed()));
        model.setHost(ts.getHost());
        model.setPort(ts.getPort());
        model.setSchema(ts.getScheme());
        model.setReqM(ts.getRequestMethod());
        model.setReqPath(ts.getEncodedPath());
        model.setHttpCode(String.valueOf(ts.getStatusCode()));
        model.setException(ts.getException());
        model.setsIp(ts.getIp());
        model.setReqL(orNull(ts.getReqHcount() + ts.getReqBcount()));
        model.setResL(orNull(ts.getResHcount() + ts.getResBcount()));
        return model;
    }

    /** A time or byte count of 0, a step that did not happen, as null. */
    private static Long orNull(long value) {
        return value > 0 ? value : null;
    }
}
