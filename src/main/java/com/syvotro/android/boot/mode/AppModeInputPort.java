package com.syvotro.android.boot.mode;

/**
 * app模式输入端口
 * <p>
 * 负责切换外卖/柜面模式等功能
 */
public interface AppModeInputPort {

    /**
     * 新增页面模式输出端口
     *
     * @param outputPort 要新增的输出端口
     */
    void addOutputPort(AppModeOutputPort outputPort);

    /**
     * 移除页面模式输出端口
     * <p>
     * 当页面销毁时，需要移除输出端口
     *
     * @param outputPort 要移除输出端口
     */
    void removeOutputPort(AppModeOutputPort outputPort);


}
