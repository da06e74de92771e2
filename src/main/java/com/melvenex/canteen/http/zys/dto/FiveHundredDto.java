/*
 * Data shape for a body that carries a numeric code and a message.
 */
package com.melvenex.canteen.http.zys.dto;

/**
 * 500的响应体
 */
public class FiveHundredDto {
    public int code;
    public String message;
}
