/*
 * Lists the available speaker voices, each paired with the name of its model file.
 */
package com.melvenex.canteen.text_to_speech.yzs;

/**
 * 发音人及其模型文件（在assets里）
 */
public enum Voice {
    LIN_ZHI_LING("backend_lzl");

    private final String modelName;

    Voice(String modelName) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }
}
