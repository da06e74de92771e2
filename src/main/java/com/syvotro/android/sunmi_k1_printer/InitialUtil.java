package com.syvotro.android.sunmi_k1_printer;

/**
 * 一个对象是否已初始化（与printer_sunmi包的相同）
 */
public class InitialUtil extends com.syvotro.android.printer_sunmi.InitialUtil {
}
