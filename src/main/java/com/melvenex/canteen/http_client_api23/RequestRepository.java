/*
 * Maps request tags to in-flight Apache requests through weak references, so the map does not keep
 * a request alive once nothing else holds it. Saving a tag twice keeps only the newer request.
 */
package com.melvenex.canteen.http_client_api23;

import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RequestRepository {

    private Map<String, WeakReference<HttpRequestBase>> requestMap=new HashMap<>();

    /**
     * 以弱引用保存requestTag对应的请求
     */
    public void saveRequest(String requestTag,HttpRequestBase httpRequestBase){
        requestMap.put(requestTag,new WeakReference<>(httpRequestBase));
    }

    /**
     * 若requestMap中没有绑定requestTag关联的对象,
     * 或对象已被回收,
     * 则返回null
     */
    public HttpRequestBase removeRequest(String requestTag){
        WeakReference<HttpRequestBase> weakReference = requestMap.remove(requestTag);
        if (weakReference!=null){
            return weakReference.get();
        }
        return null;
    }

}
