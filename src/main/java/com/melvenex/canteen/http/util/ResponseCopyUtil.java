/*
 * Copies the public fields and error lines of a byte-array response onto another typed response,
 * so status, headers, timing and request details carry over.
 */
package com.melvenex.canteen.http.util;

import android.text.TextUtils;

import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.canteen.http.response.HttpResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 将lastResponse的属性、错误信息复制到response
 */
public class ResponseCopyUtil {

    public static <K, T extends HttpResponse<K>> void copyFromArrayResponse(ByteArrayResponse lastResponse, T response) {
        // getFields returns only public fields, inherited ones included, so the private errors
        // list is not copied here and is appended after the loop.
        Field[] fields = lastResponse.getClass().getFields();
        for (Field field : fields) {
            boolean accessible = field.isAccessible();
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            if (field.isAccessible()) {
                try {
                    Field destField = response.getClass().getField(field.getName());
                    if (destField != null && !Modifier.isFinal(field.getModifiers())) {
                        destField.set(response, field.get(lastResponse));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            field.setAccessible(accessible);
        }
        // Source errors are appended after any the target already holds.
        response.errors(lastResponse.getErrors());
        // ZysApiUtil reads the transport's error text from errorMessage.
        if (response.errorMessage == null && response.getErrors().size() > 0) {
            // An errorMessage copied above is kept. Otherwise the lines are joined, so
            // ["timeout","retry"] becomes "timeout\nretry".
            response.errorMessage = TextUtils.join("\n", response.getErrors());
        }
    }
}
