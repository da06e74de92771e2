package com.syvotro.android.block;

/**
 * 扫码枪、键盘或NFC输入的一段文字
 */
public interface TextInputListener {

    /**
     * @return true：已消费
     */
    boolean onTextInput(String text, int deviceId);
}
