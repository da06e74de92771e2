/*
 * Shared constant holder; the UUID is parsed once when the class loads.
 */
package com.syvotro.android.bluetooth;

import java.util.UUID;

public class BluetoothConstant {

    /**
     * 串口（SPP）服务的UUID，蓝牙打印机和秤都用它
     */
    public static final UUID BT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
