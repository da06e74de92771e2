/*
 * Data shape for a body that carries a string error code and an error message.
 */
package com.melvenex.canteen.http.zys.dto;

/**
 * 200和500以外的错误响应体
 */
public class Non500Or200Dto {
    public String errCode;
    public String errMsg;
}
