/*
 * Holds a boolean parameter: asParam renders it as the text true or false, and addToJson adds it
 * as a JSON boolean under the given name.
 */
package com.melvenex.canteen.http.request.params;

import com.google.gson.JsonObject;

public class BooleanParam extends Param {
    private final boolean value;

    public BooleanParam(boolean value) {
        this.value = value;
    }

    @Override
    public String asParam() {
        return String.valueOf(this.value);
    }

    @Override
    public void addToJson(JsonObject json, String name) {
        json.addProperty(name, this.value);
    }
}
