/*
 * Stand-in for zbar's Symbol (com.yanzhenjie.zbar; native library Android only): one code found,
 * its text.
 */
package com.yanzhenjie.zbar;

public class Symbol {

    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
