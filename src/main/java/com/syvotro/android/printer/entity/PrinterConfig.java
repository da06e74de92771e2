/*
 * Base printer settings holding only the paper size; subclasses add connection details and pass
 * the paper size up.
 */
package com.syvotro.android.printer.entity;

/**
 * 打印机的配置；子类按打印机种类给出连接参数
 */
public abstract class PrinterConfig {

    private final int paperSize;

    /**
     * @param paperSize 纸宽，58或80（毫米）
     */
    protected PrinterConfig(int paperSize) {
        this.paperSize = paperSize;
    }

    public int getPaperSize() {
        return paperSize;
    }
}
