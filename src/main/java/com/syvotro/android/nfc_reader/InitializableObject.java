package com.syvotro.android.nfc_reader;

/**
 * init只做一次初始化工作，destroy之后可以再次init（与usb包的相同）
 */
public abstract class InitializableObject extends com.syvotro.android.usb.InitializableObject {
}
