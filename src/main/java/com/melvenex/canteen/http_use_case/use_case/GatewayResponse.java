/*
 * Holds the outcome of a gateway call: the data, the HTTP status and the error text. It is built
 * through a small builder or through the two factory methods.
 */
package com.melvenex.canteen.http_use_case.use_case;

public class GatewayResponse<T> {
    public T data;
    public int httpCode;
    public String httpErrMsg;

    protected GatewayResponse(T data, int httpCode, String httpErrMsg){
        this.data = data;
        this.httpCode = httpCode;
        this.httpErrMsg = httpErrMsg;
    }

    /**
     * 响应是否成功
     * @return 是否成功
     */
    public boolean isSucceed(){
        // Only exactly 200 counts as success. A builder with no code set leaves httpCode at 0,
        // which counts as failure.
        return httpCode == 200;
    }

    public static <T>GatewayResponse<T> createSucResp(T data){
        return GatewayResponse.<T>createBuilder().setCode(200).setData(data).build();
    }

    /**
     * The data stays null, and the caller's chosen code decides success.
     */
    public static <T>GatewayResponse<T> createErrResp(int httpCode, String errorMessage){
        return GatewayResponse.<T>createBuilder().setCode(httpCode).setErrMsg(errorMessage).build();
    }

    public static class Builder<T> {
        private T data;
        private int httpCode;
        private String httpErrMsg;

        private Builder(){}

        public Builder<T> setData(T data){
            this.data = data;
            return this;
        }

        public Builder<T> setCode(int httpCode){
            this.httpCode = httpCode;
            return this;
        }

        public Builder<T> setErrMsg(String errMsg){
            this.httpErrMsg = errMsg;
            return this;
        }

        public GatewayResponse<T> build(){
            return new GatewayResponse<T>(data, httpCode, httpErrMsg);
        }
    }

    public static <T>Builder<T> createBuilder(){
        return new Builder<>();
    }
}
