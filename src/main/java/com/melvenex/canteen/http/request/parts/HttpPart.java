/*
 * Base for multipart parts: each part has a name, and subclasses supply the content type, the file
 * name and the bytes through read. getContent calls read on first use and caches the result.
 * toJsonObject summarizes the part with its type, length, name, file name and any addInfo fields.
 */
package com.melvenex.canteen.http.request.parts;

import com.google.gson.JsonObject;

public abstract class HttpPart {
    private final String name;
    private byte[] content;

    public HttpPart(String name) {
        this.name = name;
    }

    public abstract String getContentType();

    protected abstract byte[] read();

    public abstract String getFileName();

    public byte[] getContent(){
        // A null from read is not cached, so read is tried again on the next call.
        if (content == null){
            content = read();
        }
        return content;
    }

    public String getName() {
        return name;
    }

    public JsonObject toJsonObject(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Content-Type",getContentType());
        byte[] content = getContent();
        if (content != null){
            jsonObject.addProperty("Content-Length",content.length);
        }else{
            jsonObject.addProperty("Content-Length",0);
        }
        jsonObject.addProperty("name",getName());
        jsonObject.addProperty("fileName",getFileName());
        addInfo(jsonObject);
        return jsonObject;
    }

    protected void addInfo(JsonObject result){

    }
}
