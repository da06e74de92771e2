/*
 * Holds a numeric parameter: asParam renders it with the number's toString, and addToJson adds it
 * as a JSON number under the given name.
 */
package com.melvenex.canteen.http.request.params;

import com.google.gson.JsonObject;

public class NumberParam extends Param {
    private final Number value;

    public NumberParam(Number value) {
        this.value = value;
    }

    @Override
    public String asParam() {
        return this.value.toString();
    }

    @Override
    public void addToJson(JsonObject json, String name) {
        json.addProperty(name, this.value);
    }
}
