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
        model.setDnsST(time(ts.getDnsStart()));
        model.setDnsET(time(ts.getDnsEnd()));
        model.setTcpST(time(ts.getConnectStart()));
        model.setTcpET(time(ts.getConnectEnd()));
        model.setSslST(time(ts.getSecureConnectStart()));
        model.setSslET(time(ts.getSecureConnectEnd()));
        model.setConACT(time(ts.getConnectionAcquired()));
        model.setConRET(time(ts.getConnectionReleased()));
        model.setReqST(time(ts.getRequestHeadersStart()));
        model.setReqET(time(ts.getRequestHeadersEnd()));
        model.setReqBST(time(ts.getRequestBodyStart()));
        model.setReqBET(time(ts.getRequestBodyEnd()));
        model.setResST(time(ts.getResponseHeadersStart()));
        model.setResET(time(ts.getResponseHeadersEnd()));
        model.setResBST(time(ts.getResponseBodyStart()));
        model.setResBET(time(ts.getResponseBodyEnd()));
        model.setCallST(ts.getCallStart());
        model.setCallEND(time(ts.getCallEnd() > 0 ? ts.getCallEnd() : ts.getCallFailed()));
        model.setHost(ts.getHost());
        model.setPort(ts.getPort());
        model.setSchema(ts.getScheme());
        model.setReqM(ts.getRequestMethod());
        model.setReqPath(ts.getEncodedPath());
        model.setHttpCode(String.valueOf(ts.getStatusCode()));
        model.setException(ts.getException());
        model.setsIp(ts.getIp());
        model.setReqL(size(ts.getReqHcount() + ts.getReqBcount()));
        model.setResL(size(ts.getResHcount() + ts.getResBcount()));
        return model;
    }

    private static Long time(long millis) {
        return millis > 0 ? millis : null;
    }

    private static Long size(long bytes) {
        return bytes > 0 ? bytes : null;
    }
}
