/*
 * Base for request parameter values, which render either as text for forms and query strings or as
 * a member of a JSON object.
 */
package com.melvenex.canteen.http.request.params;

import com.google.gson.JsonObject;

/**
 * 请求参数的值
 */
public abstract class Param {

    /**
     * 作为表单或查询参数的文本
     */
    public abstract String asParam();

    public abstract void addToJson(JsonObject json, String name);
}
