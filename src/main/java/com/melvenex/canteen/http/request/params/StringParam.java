/*
 * Holds a string parameter: asParam returns it unchanged, and addToJson adds it as a JSON string
 * under the given name.
 */
package com.melvenex.canteen.http.request.params;

import com.google.gson.JsonObject;

public class StringParam extends Param {
    private final String value;

    public StringParam(String value) {
        this.value = value;
    }

    @Override
    public String asParam() {
        return this.value;
    }

    @Override
    public void addToJson(JsonObject json, String name) {
        json.addProperty(name, this.value);
    }
}
