/*
 * Builds a JSON object through chainable add methods and sends it as a UTF-8 request body. Every
 * add writes into one shared JsonObject, so a repeated name replaces the earlier value. getContent
 * serializes the current state with Gson on each call, so it reflects adds made after earlier
 * calls.
 */
package com.melvenex.canteen.http.request.body;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

public class JsonHttpBody extends HttpBody {
    private final Gson gson;
    private final JsonObject content;

    /**
     * Private so that instances come only from newInstance.
     */
    private JsonHttpBody() {
        gson = new Gson();
        content = new JsonObject();
    }

    public static JsonHttpBody newInstance() {
        return new JsonHttpBody();
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public byte[] getContent() {
        String jsonString = gson.toJson(content);
        try {
            return jsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Java platforms must support UTF-8, so this empty array is reached only if getBytes
        // throws.
        return new byte[]{};
    }

    public JsonHttpBody add(String name, String value) {
        content.addProperty(name, value);
        return this;
    }

    public JsonHttpBody add(String name, Boolean value) {
        content.addProperty(name, value);
        return this;
    }

    public JsonHttpBody add(String name, Number value) {
        content.addProperty(name, value);
        return this;
    }

    public JsonHttpBody add(String name, JsonElement value) {
        content.add(name, value);
        return this;
    }

    /**
     * Copies each entry according to its runtime type. Values of any other type, including null,
     * are skipped silently. For example, {a=1, b=null, c=a java List} adds only a.
     */
    public JsonHttpBody add(Map<String, Object> map) {
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                content.addProperty(key, ((String) value));
            } else if (value instanceof Boolean) {
                content.addProperty(key, ((Boolean) value));
            } else if (value instanceof Number) {
                content.addProperty(key, ((Number) value));
            } else if (value instanceof Character) {
                content.addProperty(key, ((Character) value));
            } else if (value instanceof JsonElement) {
                content.add(key, ((JsonElement) value));
            }
        }
        return this;
    }

    @Override
    protected void addInfo(JsonObject result) {
        // Nests the JSON object itself under Content, so the summary shows the fields rather than
        // the serialized bytes.
        result.add("Content", content);
    }

}
