/*
 * Keeps the body bytes unchanged as the response and reports only their length in toJson, as a
 * count and as formatted text. A null body gives an empty object.
 */
package com.melvenex.canteen.http.response;

import com.google.gson.JsonObject;
import com.melvenex.canteen.http.log.format.ByteLengthFormatter;

public class ByteArrayResponse extends HttpResponse<byte[]> {

    @Override
    public void read(byte[] bytes) {
        response = bytes;
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        if (response != null) {
            jsonObject.addProperty("Size", response.length);
            jsonObject.addProperty("SizeFormat", ByteLengthFormatter.format(response.length, true));
        }
        return jsonObject;
    }
}
