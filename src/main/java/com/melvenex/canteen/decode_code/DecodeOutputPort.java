/*
 * A single-method sink that receives the text of each successful decode.
 */
package com.melvenex.canteen.decode_code;

public interface DecodeOutputPort {

    /**
     * @param result 识别出的内容，在UI线程上回调
     */
    void succeed(String result);
}
