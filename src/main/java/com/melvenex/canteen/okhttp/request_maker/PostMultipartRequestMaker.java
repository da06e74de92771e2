/*
 * Builds a multipart/form-data body from the request's params and parts and attaches it to the
 * base request as POST or PUT. Each param becomes a plain text field through asParam(). Each part
 * becomes a file field with its name, file name and optional content type. For any other method
 * the form is built but never attached, so the base request is sent unchanged as GET.
 */
package com.melvenex.canteen.okhttp.request_maker;

import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.request.params.Param;
import com.melvenex.canteen.http.request.parts.HttpPart;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostMultipartRequestMaker extends BaseRequestMaker {
    @Override
    public Request makeRequest(HttpUrl okHttpUrl, HttpRequest httpRequest, HttpRequestConfig config) {
        // 默认方法
        Request request = super.makeRequest(okHttpUrl, httpRequest, config);
        // form表单
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        // Without FORM, OkHttp's MultipartBody.Builder defaults to multipart/mixed, which form
        // servers do not parse as fields.
        formBuilder.setType(MultipartBody.FORM);
        // 处理普通参数
        if (httpRequest != null && httpRequest.getParams() != null) {
            Map<String, Param> params = httpRequest.getParams();
            for (Map.Entry<String, Param> entry : params.entrySet()) {
                // Entries with a null key or value are skipped instead of failing the whole form.
                if (entry.getKey() != null && entry.getValue() != null) {
                    formBuilder.addFormDataPart(entry.getKey(), entry.getValue().asParam());
                }
            }
        }
        // 处理HTTP部分(文件)
        if (httpRequest != null && httpRequest.getParts() != null && httpRequest.getParts().size() > 0) {
            for (HttpPart httpPart : httpRequest.getParts()) {
                // 获取文件名
                String fileName = httpPart.getFileName();
                // 获取ContentType
                String contentType = httpPart.getContentType();
                MediaType mediaType = null;
                if (contentType != null) {
                    // MediaType.parse returns null for a string it cannot parse, so a malformed
                    // content type ends up like a null one: the part is sent without its own
                    // Content-Type.
                    mediaType = MediaType.parse(contentType);
                }
                RequestBody requestBody = RequestBody.create(mediaType, httpPart.getContent());
                // 获取参数名
                String name = httpPart.getName();
                // Passing fileName makes the part's Content-Disposition carry a filename, which
                // marks it as a file upload rather than a text field.
                formBuilder.addFormDataPart(name, fileName, requestBody);
            }
        }
        // 添加为POST或PUT请求
        Request.Builder requestBuilder = request.newBuilder();
        if (httpRequest != null) {
            if (httpRequest.getMethod() == HttpMethod.POST) {
                // OkHttp's MultipartBody.Builder.build() throws IllegalStateException when no part
                // was added, so a POST or PUT with no params and no parts fails here.
                requestBuilder.post(formBuilder.build());
            } else if (httpRequest.getMethod() == HttpMethod.PUT) {
                requestBuilder.put(formBuilder.build());
            }
        }
        return requestBuilder.build();
    }
}
