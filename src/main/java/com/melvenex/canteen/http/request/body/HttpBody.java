/*
 * Base for request bodies: subclasses supply the content type and bytes. toJsonObject builds a
 * summary holding Content-Type and Content-Length as a string, then adds any fields from addInfo.
 */
package com.melvenex.canteen.http.request.body;

import com.google.gson.JsonObject;

public abstract class HttpBody {

    public abstract String getContentType();

    public abstract byte[] getContent();

    public JsonObject toJsonObject() {
        JsonObject result = new JsonObject();
        result.addProperty("Content-Type",getContentType());
        byte[] content = getContent();
        if (content != null){
            result.addProperty("Content-Length",String.valueOf(content.length));
        }else{
            result.addProperty("Content-Length","0");
        }
        addInfo(result);
        return result;
    }

    protected void addInfo(JsonObject result) {

    }

}
