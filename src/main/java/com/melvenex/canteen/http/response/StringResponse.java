/*
 * Decodes a response body as UTF-8 text and, in toJson, wraps it under one Content property.
 * Content holds a parsed JSON object or array only when the headers declare JSON and the text
 * parses to one of those. In every other case it holds the text as a plain string. A null body
 * gives an empty object.
 */
package com.melvenex.canteen.http.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringResponse extends HttpResponse<String> {

    private final Gson gson = new Gson();
    private final JsonParser jsonParser = new JsonParser();

    @Override
    public void read(byte[] bytes) {
        if (bytes != null) {
            try {
                response = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                response = null;
                e.printStackTrace();
            }
        } else {
            response = null;
        }
    }

    /**
     * 将字符串 {@link #response} 转换为 JsonObject
     * 如果 {@link #headers} 没有Content-Type,或者Content-Type不是application/json
     * 将赋值到 JsonObject 的 Content 属性
     */
    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        if (response != null) {
            // Example: Content-Type "application/json; charset=utf-8" with body {"a":1} gives
            // {"Content":{"a":1}}. The same body under "text/plain" gives {"Content":"{\"a\":1}"}.
            if (isContentTypeApplicationJson(headers)) {
                JsonElement jsonElement;
                try {
                    jsonElement = jsonParser.parse(response);
                } catch (JsonParseException e) {
                    jsonElement = null;
                }
                if (jsonElement != null) {
                    if (jsonElement.isJsonObject()) {
                        JsonObject jsonObject1 = jsonElement.getAsJsonObject();
                        if (jsonObject1 != null) {
                            jsonObject.add("Content", jsonObject1);
                        } else {
                            jsonObject.addProperty("Content", response);
                        }
                    } else if (jsonElement.isJsonArray()) {
                        JsonArray jsonArray = jsonElement.getAsJsonArray();
                        if (jsonArray != null) {
                            jsonObject.add("Content", jsonArray);
                        } else {
                            jsonObject.addProperty("Content", response);
                        }
                    } else {
                        jsonObject.addProperty("Content", response);
                    }
                } else {
                    jsonObject.addProperty("Content", response);
                }
            } else {
                jsonObject.addProperty("Content", response);
            }
        }
        return jsonObject;
    }

    private boolean isContentTypeApplicationJson(@Nullable Map<String, String> headers) {
        if (headers != null && headers.size() > 0) {
            // Lookup uses the exact key "Content-Type", so a map keyed "content-type" counts as
            // non-JSON. contains also matches values with parameters after a semicolon.
            final String contentType = headers.get("Content-Type");
            if (contentType != null && contentType.contains("application/json")) {
                return true;
            }
        }
        return false;
    }
}
