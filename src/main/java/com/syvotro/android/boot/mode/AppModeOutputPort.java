package com.syvotro.android.boot.mode;

/**
 * app模式输出端口
 * <p>
 * 实现本接口以获得模式信息
 */
public interface AppModeOutputPort {

    /**
     * 当进入外卖模式时触发
     */
    void onTakeOutMode();

    /**
     * 当进入柜面模式时触发
     */
    void onCupboardMode();
}
