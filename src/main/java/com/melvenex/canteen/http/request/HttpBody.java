/*
 * Base type for a request body: subclasses supply the bytes and may override the content type.
 */
package com.melvenex.canteen.http.request;

/**
 *
 * <p>内容部分</p>
 */
public abstract class HttpBody {

    /**
     * 返回的是内容的字节数组
     */
    public abstract byte[] getContent();

    /**
     * 返回内容的类型
     * 返回null，表示没有设置默认的enctype
     */
    public String getContentType() {
        return null;
    }

}
